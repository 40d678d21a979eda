/*
 * Lets a Dagger object graph provide and fill in TavlaPlus objects, whose dependencies all arrive
 * through fields. In order, the constructor registers the keys under which TavlaPlus can be
 * provided or member-injected, attach asks the Linker for one binding per injected field plus one
 * for the AbstractGame parent, getDependencies reports those same bindings, and get or
 * injectMembers later reads a value from each and writes it into the target. Every Binding field
 * stays null until attach has run, so injection before linking fails. A new injected field in
 * TavlaPlus needs a matching entry in all four of these places.
 */
package net.renroria.mobile.android.tavlaplus.core;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.holmes.HolmesInterface;
import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.mobile.android.admob.AdmobManager;
import net.renroria.mobile.android.alert.AlertInterface;
import net.renroria.mobile.android.appinfo.ApplicationInfoInterface;
import net.renroria.mobile.android.apprating.AppRatingInterface;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.ccpa.ICCPA;
import net.renroria.mobile.android.common.util.AndroidUtilsInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.deeplink.DeepLinkInterface;
import net.renroria.mobile.android.eos.IEOS;
import net.renroria.mobile.android.facebook.FacebookInterface;
import net.renroria.mobile.android.gdpr.GDPRServiceInterface;
import net.renroria.mobile.android.gpgs.login.GpgsLoginInterface;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.inappbilling.FraudControlInterface;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.payerquery.PayerQueryService;
import net.renroria.mobile.android.input.KeyboardInterface;
import net.renroria.mobile.android.localization.LanguageManager;
import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.mobilemessage.MobileMessageInterface;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.Messenger;
import net.renroria.mobile.android.notification.NotificationInterface;
import net.renroria.mobile.android.notification.push.PushNotificationInterface;
import net.renroria.mobile.android.phplogin.LoginServiceHelper;
import net.renroria.mobile.android.sound.AudioPlayer;
import net.renroria.mobile.android.spinner.SpinnerInterface;
import net.renroria.mobile.android.tavlaplus.core.ads.AdsInterface;
import net.renroria.mobile.android.tavlaplus.core.ads.InterstitialInterface;
import net.renroria.mobile.android.tavlaplus.core.audio.AudioManager;
import net.renroria.mobile.android.tavlaplus.core.campaign.CampaignInterface;
import net.renroria.mobile.android.tavlaplus.core.configuration.Configuration;
import net.renroria.mobile.android.tavlaplus.core.crm.CrmManager;
import net.renroria.mobile.android.tavlaplus.core.facebook.AchievementManager;
import net.renroria.mobile.android.tavlaplus.core.feedback.ScreenshotHelperInterface;
import net.renroria.mobile.android.tavlaplus.core.guestlogin.DeviceIdSupport;
import net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginManager;
import net.renroria.mobile.android.tavlaplus.core.logic.campaign.CrossPromoManager;
import net.renroria.mobile.android.tavlaplus.core.model.DeviceModel;
import net.renroria.mobile.android.tavlaplus.core.model.GameModel;
import net.renroria.mobile.android.tavlaplus.core.model.ServerModel;
import net.renroria.mobile.android.tavlaplus.core.model.SettingsModel;
import net.renroria.mobile.android.tavlaplus.core.model.StatsModel;
import net.renroria.mobile.android.tavlaplus.core.model.UserModel;
import net.renroria.mobile.android.tavlaplus.core.net.request.AuthService;
import net.renroria.mobile.android.tavlaplus.core.notification.NotificationManager;
import net.renroria.mobile.android.tavlaplus.core.onetap.OneTapManager;
import net.renroria.mobile.android.tavlaplus.core.partner.PartnerInterface;
import net.renroria.mobile.android.tavlaplus.core.partner.PartnerManager;
import net.renroria.mobile.android.tavlaplus.utils.AdjustHelper;
import net.renroria.mobile.android.tavlaplus.utils.ApplicationChecker;
import net.renroria.mobile.android.tavlaplus.utils.HourlyBonusNotificationInterface;
import net.renroria.mobile.android.tavlaplus.utils.ProfilePictureListener;
import net.renroria.mobile.android.util.timer.TimerManager;
import net.renroria.mobile.android.webview.WebViewInterface;
import net.renroria.mobile.android.ztrack.IZyngaAnalytics;
import net.renroria.mobile.core.ui.logic.TimeChestManager;

/**
 * Dagger 1.x adapter for TavlaPlus, providing constructor (Provider) binding
 * and member injection (MembersInjector) for the @Inject fields.
 */
public final class TavlaPlus$$InjectAdapter extends Binding<TavlaPlus> implements Provider<TavlaPlus>, MembersInjector<TavlaPlus> {

    /**
     * Each Binding field is the resolved source for the TavlaPlus field of the same name. All 65
     * of them, plus supertype, stay null until attach runs. After that they are reused for every
     * TavlaPlus this adapter builds or fills, so the adapter holds no per-instance state.
     */
    private Binding<Messenger> messenger;
    private Binding<FacebookInterface> facebook;
    private Binding<IabFactoryInterface> iabFactory;
    private Binding<MobileMessageInterface> mobileMessage;
    private Binding<UUIdInterface> uuid;
    private Binding<Logger> log;
    /**
     * The value assigned to globalBus is whatever unqualified com.squareup.otto.Bus the graph
     * binds. The field name has no part in the lookup, because the key is built from the type
     * alone.
     */
    private Binding<Bus> globalBus;
    /**
     * userModel, gameModel, settingsModel, statsModel, deviceModel and serverModel are each
     * requested under their own class key. Each model type therefore needs its own binding in the
     * graph, even when several could come from one module.
     */
    private Binding<UserModel> userModel;
    private Binding<GameModel> gameModel;
    private Binding<LocalizationManager> localizationManager;
    private Binding<ApplicationBuildInterface> buildInfo;
    private Binding<KeyboardInterface> keyboard;
    private Binding<PreferencesInterface> preferences;
    private Binding<SettingsModel> settingsModel;
    private Binding<AudioManager> audioManager;
    private Binding<AudioPlayer> audioPlayer;
    private Binding<Configuration> configuration;
    private Binding<TaskExecutorInterface> taskExecutor;
    private Binding<WebViewInterface> webViewInterface;
    private Binding<SessionLogger> sessionLogger;
    private Binding<FraudControlInterface> fraudControlInterface;
    private Binding<StatsModel> statsModel;
    private Binding<SpinnerInterface> spinnerInterface;
    private Binding<LanguageManager> languageManager;
    private Binding<AppRatingInterface> appRatingInterface;
    private Binding<ImageRepository> imageRepository;
    private Binding<ProfilePictureListener> profilePictureListener;
    /**
     * The field name nativeAlert differs from its type AlertInterface. The lookup key follows the
     * type, and the TavlaPlus field that gets filled follows the name, so a rename must be applied
     * on the TavlaPlus side as well.
     */
    private Binding<AlertInterface> nativeAlert;
    private Binding<TimeChestManager> timeChestManager;
    private Binding<LoginServiceHelper> loginServiceHelper;
    private Binding<PushNotificationInterface> pushNotificationInterface;
    private Binding<PartnerInterface> partnerInterface;
    private Binding<CampaignInterface> campaignInterface;
    private Binding<HttpRequestInterface> httpRequestInterface;
    private Binding<NotificationInterface> notificationInterface;
    private Binding<PayerQueryService> payerQueryService;
    private Binding<AdjustHelper> adjustHelper;
    private Binding<TimerManager> timerManager;
    private Binding<AdmobManager> admobManager;
    private Binding<HolmesInterface> holmes;
    private Binding<AuthService> authService;
    /**
     * As with nativeAlert, the name hourlyBonusNotificationService does not match its type
     * HourlyBonusNotificationInterface. Only the type string in attach decides which binding is
     * used.
     */
    private Binding<HourlyBonusNotificationInterface> hourlyBonusNotificationService;
    private Binding<ApplicationChecker> applicationChecker;
    private Binding<CrmManager> crmManager;
    private Binding<ScreenshotHelperInterface> screenshotHelperInterface;
    private Binding<DeviceModel> deviceModel;
    private Binding<NotificationManager> notificationManager;
    private Binding<CrashlyticsInterface> crashlytics;
    private Binding<ServerModel> serverModel;
    private Binding<AchievementManager> achievementManager;
    private Binding<GpgsLoginInterface> gpgsLogin;
    private Binding<DeviceIdSupport> deviceIdSupport;
    private Binding<GuestLoginManager> guestLoginManager;
    private Binding<AndroidUtilsInterface> androidUtilsInterface;
    private Binding<OneTapManager> oneTapManager;
    private Binding<AdsInterface> ads;
    private Binding<GDPRServiceInterface> gdprService;
    private Binding<ApplicationInfoInterface> applicationInfoInterface;
    private Binding<IZyngaAnalytics> zTrack;
    private Binding<PartnerManager> partnerManager;
    private Binding<CrossPromoManager> crossPromoManager;
    private Binding<DeepLinkInterface> deepLinkInterface;
    private Binding<ICCPA> ccpaService;
    private Binding<IEOS> eos;
    private Binding<InterstitialInterface> interstitial;
    /**
     * Unlike the other fields, this is a members-injection binding for the AbstractGame parent
     * class. It is used only to fill that class's injected fields after TavlaPlus's own fields are
     * set, and it never constructs an AbstractGame.
     */
    private Binding<AbstractGame> supertype;

    /**
     * Takes no arguments because all configuration is fixed at compile time. The real work starts
     * when the Linker calls attach.
     */
    public TavlaPlus$$InjectAdapter() {
        // The first key lets the graph provide a TavlaPlus by class name, and the members/ key
        // lets it inject one that already exists. false marks the binding as non-singleton, so
        // each get call builds a fresh object. TavlaPlus.class is recorded as what required this
        // binding.
        super("net.renroria.mobile.android.tavlaplus.core.TavlaPlus", "members/net.renroria.mobile.android.tavlaplus.core.TavlaPlus", false, TavlaPlus.class);
    }

    /**
     * Called by the Linker while it links the graph. If a requested binding is not yet available,
     * requestBinding can return null; the Linker then queues the request and calls attach again
     * later. For that reason attach must do nothing but assign fields, and it must not read values
     * from the bindings it receives.
     */
    @Override
    public void attach(Linker linker) {
        // Each key is the fully qualified class name with no qualifier and must match the bound
        // key exactly. The cast is unchecked, so a key that names a different type than the field
        // would fail only later, with a ClassCastException when injectMembers assigns the value.
        messenger = (Binding<Messenger>) linker.requestBinding("net.renroria.mobile.android.net.Messenger", TavlaPlus.class, getClass().getClassLoader());
        // TavlaPlus.class is passed as requiredBy so a missing binding can be traced back to this
        // class. This adapter's own class loader is used to locate the adapter for each key.
        facebook = (Binding<FacebookInterface>) linker.requestBinding("net.renroria.mobile.android.facebook.FacebookInterface", TavlaPlus.class, getClass().getClassLoader());
        iabFactory = (Binding<IabFactoryInterface>) linker.requestBinding("net.renroria.mobile.android.inappbilling.IabFactoryInterface", TavlaPlus.class, getClass().getClassLoader());
        mobileMessage = (Binding<MobileMessageInterface>) linker.requestBinding("net.renroria.mobile.android.mobilemessage.MobileMessageInterface", TavlaPlus.class, getClass().getClassLoader());
        uuid = (Binding<UUIdInterface>) linker.requestBinding("net.renroria.mobile.android.common.uuid.UUIdInterface", TavlaPlus.class, getClass().getClassLoader());
        log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlus.class, getClass().getClassLoader());
        globalBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TavlaPlus.class, getClass().getClassLoader());
        userModel = (Binding<UserModel>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.model.UserModel", TavlaPlus.class, getClass().getClassLoader());
        gameModel = (Binding<GameModel>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.model.GameModel", TavlaPlus.class, getClass().getClassLoader());
        localizationManager = (Binding<LocalizationManager>) linker.requestBinding("net.renroria.mobile.android.localization.LocalizationManager", TavlaPlus.class, getClass().getClassLoader());
        buildInfo = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", TavlaPlus.class, getClass().getClassLoader());
        keyboard = (Binding<KeyboardInterface>) linker.requestBinding("net.renroria.mobile.android.input.KeyboardInterface", TavlaPlus.class, getClass().getClassLoader());
        preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", TavlaPlus.class, getClass().getClassLoader());
        settingsModel = (Binding<SettingsModel>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.model.SettingsModel", TavlaPlus.class, getClass().getClassLoader());
        // AudioManager and AudioPlayer are separate keys resolved independently. The graph must
        // bind both, and nothing here ties one to the other.
        audioManager = (Binding<AudioManager>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.audio.AudioManager", TavlaPlus.class, getClass().getClassLoader());
        audioPlayer = (Binding<AudioPlayer>) linker.requestBinding("net.renroria.mobile.android.sound.AudioPlayer", TavlaPlus.class, getClass().getClassLoader());
        configuration = (Binding<Configuration>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.configuration.Configuration", TavlaPlus.class, getClass().getClassLoader());
        taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", TavlaPlus.class, getClass().getClassLoader());
        webViewInterface = (Binding<WebViewInterface>) linker.requestBinding("net.renroria.mobile.android.webview.WebViewInterface", TavlaPlus.class, getClass().getClassLoader());
        sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", TavlaPlus.class, getClass().getClassLoader());
        fraudControlInterface = (Binding<FraudControlInterface>) linker.requestBinding("net.renroria.mobile.android.inappbilling.FraudControlInterface", TavlaPlus.class, getClass().getClassLoader());
        statsModel = (Binding<StatsModel>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.model.StatsModel", TavlaPlus.class, getClass().getClassLoader());
        spinnerInterface = (Binding<SpinnerInterface>) linker.requestBinding("net.renroria.mobile.android.spinner.SpinnerInterface", TavlaPlus.class, getClass().getClassLoader());
        languageManager = (Binding<LanguageManager>) linker.requestBinding("net.renroria.mobile.android.localization.LanguageManager", TavlaPlus.class, getClass().getClassLoader());
        appRatingInterface = (Binding<AppRatingInterface>) linker.requestBinding("net.renroria.mobile.android.apprating.AppRatingInterface", TavlaPlus.class, getClass().getClassLoader());
        imageRepository = (Binding<ImageRepository>) linker.requestBinding("net.renroria.mobile.android.image.ImageRepository", TavlaPlus.class, getClass().getClassLoader());
        profilePictureListener = (Binding<ProfilePictureListener>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.utils.ProfilePictureListener", TavlaPlus.class, getClass().getClassLoader());
        nativeAlert = (Binding<AlertInterface>) linker.requestBinding("net.renroria.mobile.android.alert.AlertInterface", TavlaPlus.class, getClass().getClassLoader());
        // This key lies outside the tavlaplus and android package trees. Resolution is by exact
        // string, so only the full class name matters, not where the class lives.
        timeChestManager = (Binding<TimeChestManager>) linker.requestBinding("net.renroria.mobile.core.ui.logic.TimeChestManager", TavlaPlus.class, getClass().getClassLoader());
        loginServiceHelper = (Binding<LoginServiceHelper>) linker.requestBinding("net.renroria.mobile.android.phplogin.LoginServiceHelper", TavlaPlus.class, getClass().getClassLoader());
        pushNotificationInterface = (Binding<PushNotificationInterface>) linker.requestBinding("net.renroria.mobile.android.notification.push.PushNotificationInterface", TavlaPlus.class, getClass().getClassLoader());
        // PartnerInterface and PartnerManager are requested as two distinct keys. Even if one
        // implements the other, the lookup does not assume it, and each needs its own binding.
        partnerInterface = (Binding<PartnerInterface>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.partner.PartnerInterface", TavlaPlus.class, getClass().getClassLoader());
        campaignInterface = (Binding<CampaignInterface>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.campaign.CampaignInterface", TavlaPlus.class, getClass().getClassLoader());
        httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", TavlaPlus.class, getClass().getClassLoader());
        notificationInterface = (Binding<NotificationInterface>) linker.requestBinding("net.renroria.mobile.android.notification.NotificationInterface", TavlaPlus.class, getClass().getClassLoader());
        payerQueryService = (Binding<PayerQueryService>) linker.requestBinding("net.renroria.mobile.android.inappbilling.payerquery.PayerQueryService", TavlaPlus.class, getClass().getClassLoader());
        adjustHelper = (Binding<AdjustHelper>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.utils.AdjustHelper", TavlaPlus.class, getClass().getClassLoader());
        timerManager = (Binding<TimerManager>) linker.requestBinding("net.renroria.mobile.android.util.timer.TimerManager", TavlaPlus.class, getClass().getClassLoader());
        admobManager = (Binding<AdmobManager>) linker.requestBinding("net.renroria.mobile.android.admob.AdmobManager", TavlaPlus.class, getClass().getClassLoader());
        holmes = (Binding<HolmesInterface>) linker.requestBinding("net.renroria.holmes.HolmesInterface", TavlaPlus.class, getClass().getClassLoader());
        authService = (Binding<AuthService>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.net.request.AuthService", TavlaPlus.class, getClass().getClassLoader());
        hourlyBonusNotificationService = (Binding<HourlyBonusNotificationInterface>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.utils.HourlyBonusNotificationInterface", TavlaPlus.class, getClass().getClassLoader());
        applicationChecker = (Binding<ApplicationChecker>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.utils.ApplicationChecker", TavlaPlus.class, getClass().getClassLoader());
        crmManager = (Binding<CrmManager>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.crm.CrmManager", TavlaPlus.class, getClass().getClassLoader());
        screenshotHelperInterface = (Binding<ScreenshotHelperInterface>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.feedback.ScreenshotHelperInterface", TavlaPlus.class, getClass().getClassLoader());
        deviceModel = (Binding<DeviceModel>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.model.DeviceModel", TavlaPlus.class, getClass().getClassLoader());
        // NotificationManager is requested in addition to NotificationInterface and
        // PushNotificationInterface. These are three independent keys, and each resolves
        // separately.
        notificationManager = (Binding<NotificationManager>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.notification.NotificationManager", TavlaPlus.class, getClass().getClassLoader());
        crashlytics = (Binding<CrashlyticsInterface>) linker.requestBinding("net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface", TavlaPlus.class, getClass().getClassLoader());
        serverModel = (Binding<ServerModel>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.model.ServerModel", TavlaPlus.class, getClass().getClassLoader());
        achievementManager = (Binding<AchievementManager>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.facebook.AchievementManager", TavlaPlus.class, getClass().getClassLoader());
        gpgsLogin = (Binding<GpgsLoginInterface>) linker.requestBinding("net.renroria.mobile.android.gpgs.login.GpgsLoginInterface", TavlaPlus.class, getClass().getClassLoader());
        deviceIdSupport = (Binding<DeviceIdSupport>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.guestlogin.DeviceIdSupport", TavlaPlus.class, getClass().getClassLoader());
        guestLoginManager = (Binding<GuestLoginManager>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginManager", TavlaPlus.class, getClass().getClassLoader());
        androidUtilsInterface = (Binding<AndroidUtilsInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.AndroidUtilsInterface", TavlaPlus.class, getClass().getClassLoader());
        oneTapManager = (Binding<OneTapManager>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.onetap.OneTapManager", TavlaPlus.class, getClass().getClassLoader());
        // AdsInterface and InterstitialInterface are separate keys. Removing either binding from
        // the graph leaves the other request unaffected but breaks linking of this adapter.
        ads = (Binding<AdsInterface>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.ads.AdsInterface", TavlaPlus.class, getClass().getClassLoader());
        gdprService = (Binding<GDPRServiceInterface>) linker.requestBinding("net.renroria.mobile.android.gdpr.GDPRServiceInterface", TavlaPlus.class, getClass().getClassLoader());
        applicationInfoInterface = (Binding<ApplicationInfoInterface>) linker.requestBinding("net.renroria.mobile.android.appinfo.ApplicationInfoInterface", TavlaPlus.class, getClass().getClassLoader());
        zTrack = (Binding<IZyngaAnalytics>) linker.requestBinding("net.renroria.mobile.android.ztrack.IZyngaAnalytics", TavlaPlus.class, getClass().getClassLoader());
        partnerManager = (Binding<PartnerManager>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.partner.PartnerManager", TavlaPlus.class, getClass().getClassLoader());
        crossPromoManager = (Binding<CrossPromoManager>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.logic.campaign.CrossPromoManager", TavlaPlus.class, getClass().getClassLoader());
        deepLinkInterface = (Binding<DeepLinkInterface>) linker.requestBinding("net.renroria.mobile.android.deeplink.DeepLinkInterface", TavlaPlus.class, getClass().getClassLoader());
        ccpaService = (Binding<ICCPA>) linker.requestBinding("net.renroria.mobile.android.ccpa.ICCPA", TavlaPlus.class, getClass().getClassLoader());
        eos = (Binding<IEOS>) linker.requestBinding("net.renroria.mobile.android.eos.IEOS", TavlaPlus.class, getClass().getClassLoader());
        interstitial = (Binding<InterstitialInterface>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.ads.InterstitialInterface", TavlaPlus.class, getClass().getClassLoader());
        // Only this request uses the members/ prefix, asking for the binding that injects
        // AbstractGame's fields rather than one that creates an AbstractGame. The extra false lets
        // AbstractGame have no injectable members of its own. The true marks the request as a
        // library binding.
        supertype = (Binding<AbstractGame>) linker.requestBinding("members/net.renroria.libgdx.stagebuilder.core.AbstractGame", TavlaPlus.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Reports dependencies in two sets: getBindings for what get needs beyond member injection,
     * and injectMembersBindings for what injectMembers reads. TavlaPlus is built with its
     * no-argument constructor, so getBindings is left untouched. All 66 bindings, supertype
     * included, go into the members set.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The 66 adds here mirror the 66 requests in attach one for one. A binding requested in
        // attach but left out here would still be used by injectMembers yet would not be reported
        // as a dependency. Since the arguments are sets, adding the same binding twice has no
        // extra effect.
        injectMembersBindings.add(messenger);
        injectMembersBindings.add(facebook);
        injectMembersBindings.add(iabFactory);
        injectMembersBindings.add(mobileMessage);
        injectMembersBindings.add(uuid);
        injectMembersBindings.add(log);
        injectMembersBindings.add(globalBus);
        injectMembersBindings.add(userModel);
        injectMembersBindings.add(gameModel);
        injectMembersBindings.add(localizationManager);
        injectMembersBindings.add(buildInfo);
        injectMembersBindings.add(keyboard);
        injectMembersBindings.add(preferences);
        injectMembersBindings.add(settingsModel);
        injectMembersBindings.add(audioManager);
        injectMembersBindings.add(audioPlayer);
        injectMembersBindings.add(configuration);
        injectMembersBindings.add(taskExecutor);
        injectMembersBindings.add(webViewInterface);
        injectMembersBindings.add(sessionLogger);
        injectMembersBindings.add(fraudControlInterface);
        injectMembersBindings.add(statsModel);
        injectMembersBindings.add(spinnerInterface);
        injectMembersBindings.add(languageManager);
        injectMembersBindings.add(appRatingInterface);
        injectMembersBindings.add(imageRepository);
        injectMembersBindings.add(profilePictureListener);
        injectMembersBindings.add(nativeAlert);
        injectMembersBindings.add(timeChestManager);
        injectMembersBindings.add(loginServiceHelper);
        injectMembersBindings.add(pushNotificationInterface);
        injectMembersBindings.add(partnerInterface);
        injectMembersBindings.add(campaignInterface);
        injectMembersBindings.add(httpRequestInterface);
        injectMembersBindings.add(notificationInterface);
        injectMembersBindings.add(payerQueryService);
        injectMembersBindings.add(adjustHelper);
        injectMembersBindings.add(timerManager);
        injectMembersBindings.add(admobManager);
        injectMembersBindings.add(holmes);
        injectMembersBindings.add(authService);
        injectMembersBindings.add(hourlyBonusNotificationService);
        injectMembersBindings.add(applicationChecker);
        injectMembersBindings.add(crmManager);
        injectMembersBindings.add(screenshotHelperInterface);
        injectMembersBindings.add(deviceModel);
        injectMembersBindings.add(notificationManager);
        injectMembersBindings.add(crashlytics);
        injectMembersBindings.add(serverModel);
        injectMembersBindings.add(achievementManager);
        injectMembersBindings.add(gpgsLogin);
        injectMembersBindings.add(deviceIdSupport);
        injectMembersBindings.add(guestLoginManager);
        injectMembersBindings.add(androidUtilsInterface);
        injectMembersBindings.add(oneTapManager);
        injectMembersBindings.add(ads);
        injectMembersBindings.add(gdprService);
        injectMembersBindings.add(applicationInfoInterface);
        injectMembersBindings.add(zTrack);
        injectMembersBindings.add(partnerManager);
        injectMembersBindings.add(crossPromoManager);
        injectMembersBindings.add(deepLinkInterface);
        injectMembersBindings.add(ccpaService);
        injectMembersBindings.add(eos);
        injectMembersBindings.add(interstitial);
        // supertype is reported as well because injectMembers delegates to it. This makes
        // AbstractGame's member injection part of what injecting a TavlaPlus depends on.
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a new TavlaPlus on every call, because the constructor declared this binding
     * non-singleton. Any sharing of the game object has to be arranged by whoever calls get.
     */
    @Override
    public TavlaPlus get() {
        // The no-argument constructor runs before any field is set, so code in TavlaPlus's
        // constructor sees all 65 injected fields, and AbstractGame's, as null. Work that needs
        // them must run after injection finishes.
        TavlaPlus result = new TavlaPlus();
        // Delegating here gives one path for both get and direct member injection. A TavlaPlus
        // created elsewhere and injected later is filled exactly the same way as one obtained from
        // get.
        injectMembers(result);
        return result;
    }

    /**
     * Fills an existing TavlaPlus in place and returns nothing. It assumes attach has linked every
     * binding: a Binding field still null here would throw NullPointerException on its get call.
     */
    @Override
    public void injectMembers(TavlaPlus object) {
        // Each get call asks that dependency's binding for a value, so whether the object is
        // shared or fresh depends on how the dependency is bound, not on this adapter. Assignments
        // run in field order: messenger is set first and interstitial 65th. If any get throws,
        // later fields stay unset and supertype is never reached.
        object.messenger = messenger.get();
        // Direct assignment requires each TavlaPlus field to be non-private and visible from this
        // package. Making one of them private would stop this adapter from compiling.
        object.facebook = facebook.get();
        object.iabFactory = iabFactory.get();
        object.mobileMessage = mobileMessage.get();
        object.uuid = uuid.get();
        object.log = log.get();
        // Only the reference is stored. Nothing here registers the TavlaPlus object on the Bus, so
        // any subscription has to happen elsewhere once injection is complete.
        object.globalBus = globalBus.get();
        object.userModel = userModel.get();
        object.gameModel = gameModel.get();
        object.localizationManager = localizationManager.get();
        object.buildInfo = buildInfo.get();
        object.keyboard = keyboard.get();
        object.preferences = preferences.get();
        object.settingsModel = settingsModel.get();
        object.audioManager = audioManager.get();
        object.audioPlayer = audioPlayer.get();
        object.configuration = configuration.get();
        object.taskExecutor = taskExecutor.get();
        object.webViewInterface = webViewInterface.get();
        object.sessionLogger = sessionLogger.get();
        object.fraudControlInterface = fraudControlInterface.get();
        object.statsModel = statsModel.get();
        object.spinnerInterface = spinnerInterface.get();
        object.languageManager = languageManager.get();
        object.appRatingInterface = appRatingInterface.get();
        object.imageRepository = imageRepository.get();
        object.profilePictureListener = profilePictureListener.get();
        // The value from the AlertInterface binding lands in the field named nativeAlert. This
        // matches the name-versus-type split noted on the field declarations.
        object.nativeAlert = nativeAlert.get();
        object.timeChestManager = timeChestManager.get();
        object.loginServiceHelper = loginServiceHelper.get();
        object.pushNotificationInterface = pushNotificationInterface.get();
        object.partnerInterface = partnerInterface.get();
        object.campaignInterface = campaignInterface.get();
        object.httpRequestInterface = httpRequestInterface.get();
        object.notificationInterface = notificationInterface.get();
        object.payerQueryService = payerQueryService.get();
        object.adjustHelper = adjustHelper.get();
        object.timerManager = timerManager.get();
        object.admobManager = admobManager.get();
        object.holmes = holmes.get();
        object.authService = authService.get();
        // As above, the field name comes from TavlaPlus and the binding from the
        // HourlyBonusNotificationInterface key.
        object.hourlyBonusNotificationService = hourlyBonusNotificationService.get();
        object.applicationChecker = applicationChecker.get();
        object.crmManager = crmManager.get();
        object.screenshotHelperInterface = screenshotHelperInterface.get();
        object.deviceModel = deviceModel.get();
        object.notificationManager = notificationManager.get();
        object.crashlytics = crashlytics.get();
        object.serverModel = serverModel.get();
        object.achievementManager = achievementManager.get();
        object.gpgsLogin = gpgsLogin.get();
        object.deviceIdSupport = deviceIdSupport.get();
        object.guestLoginManager = guestLoginManager.get();
        object.androidUtilsInterface = androidUtilsInterface.get();
        object.oneTapManager = oneTapManager.get();
        object.ads = ads.get();
        object.gdprService = gdprService.get();
        object.applicationInfoInterface = applicationInfoInterface.get();
        object.zTrack = zTrack.get();
        object.partnerManager = partnerManager.get();
        object.crossPromoManager = crossPromoManager.get();
        object.deepLinkInterface = deepLinkInterface.get();
        object.ccpaService = ccpaService.get();
        object.eos = eos.get();
        object.interstitial = interstitial.get();
        // AbstractGame's injected members are filled last, after all 65 TavlaPlus fields. Anything
        // AbstractGame receives is therefore still unset while the subclass fields are being
        // assigned, and moving this call would change that order.
        supertype.injectMembers(object);
    }

}
