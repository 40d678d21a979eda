/*
 * Wires the Android build of the game together: each method builds one concrete implementation
 * from the already-built objects passed in as its parameters and returns it under an interface or
 * class type. Each method carries javax.inject @Singleton, so the injector builds each result once
 * and hands that same instance to every consumer; any value a provider reads from its arguments is
 * therefore read only once. Dependencies flow outward from a few roots (logger(),
 * provideFilesModule, providePreferencesInterface and the HttpRequestInterface from
 * provideHttpRequestHelper) into models, managers, and the ad, login and privacy services. The
 * graph must stay acyclic, because each object is constructed only after its parameters are
 * finished.
 */
package net.renroria.mobile.android.tavlaplus.android;

import com.chartboost.sdk.ChartboostDelegate;
import com.squareup.otto.Bus;

import javax.inject.Singleton;

import net.renroria.holmes.HolmesAndroid;
import net.renroria.holmes.HolmesInterface;
import net.renroria.mobile.android.admob.AdmobBackendService;
import net.renroria.mobile.android.admob.AdmobBackendServiceImpl;
import net.renroria.mobile.android.admob.AdmobManager;
import net.renroria.mobile.android.admob.AdmobManagerAndroid;
import net.renroria.mobile.android.alert.AlertInterface;
import net.renroria.mobile.android.alert.AndroidAlert;
import net.renroria.mobile.android.appinfo.AndroidAppInfo;
import net.renroria.mobile.android.appinfo.ApplicationInfoInterface;
import net.renroria.mobile.android.apprating.AndroidAppRater;
import net.renroria.mobile.android.apprating.AppRatingInterface;
import net.renroria.mobile.android.apptracking.AdjustAndroid;
import net.renroria.mobile.android.apptracking.AdjustInterface;
import net.renroria.mobile.android.buildinfo.AndroidBuild;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.ccpa.AndroidCCPA;
import net.renroria.mobile.android.ccpa.ICCPA;
import net.renroria.mobile.android.ccpa.cache.AndroidCCPACache;
import net.renroria.mobile.android.ccpa.cache.ICCPACache;
import net.renroria.mobile.android.common.util.AndroidPreferences;
import net.renroria.mobile.android.common.util.AndroidUtilsImpl;
import net.renroria.mobile.android.common.util.AndroidUtilsInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.common.uuid.UUidAndroid;
import net.renroria.mobile.android.deeplink.AndroidDeepLink;
import net.renroria.mobile.android.deeplink.DeepLinkInterface;
import net.renroria.mobile.android.eos.AndroidEOS;
import net.renroria.mobile.android.eos.IEOS;
import net.renroria.mobile.android.facebook.AndroidFacebook;
import net.renroria.mobile.android.facebook.FacebookInterface;
import net.renroria.mobile.android.file.AndroidFiles;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.gdpr.GDPRService;
import net.renroria.mobile.android.gdpr.GDPRServiceInterface;
import net.renroria.mobile.android.gdpr.pin.GDPRPin;
import net.renroria.mobile.android.gdpr.pin.GDPRPinInterface;
import net.renroria.mobile.android.gdpr.view.GDPRView;
import net.renroria.mobile.android.gpgs.login.GpgsLogin;
import net.renroria.mobile.android.gpgs.login.GpgsLoginInterface;
import net.renroria.mobile.android.image.AndroidImageDownload;
import net.renroria.mobile.android.image.ImageDownloadInterface;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.inappbilling.FraudControl;
import net.renroria.mobile.android.inappbilling.FraudControlInterface;
import net.renroria.mobile.android.inappbilling.payerquery.PayerQueryService;
import net.renroria.mobile.android.inappbilling.payerquery.PayerQueryServiceImpl;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.input.AndroidKeyboard;
import net.renroria.mobile.android.input.KeyboardInterface;
import net.renroria.mobile.android.localization.LanguageManager;
import net.renroria.mobile.android.localization.LanguageManagerImpl;
import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.android.localization.LocalizationManagerImpl;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.mobilemessage.AndroidMobileMessage;
import net.renroria.mobile.android.mobilemessage.MobileMessageInterface;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.net.HttpRequestImpl;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.NetworkInterface;
import net.renroria.mobile.android.net.SocketImpl;
import net.renroria.mobile.android.net.protocol.MessageFactoryInterface;
import net.renroria.mobile.android.notification.AndroidNotification;
import net.renroria.mobile.android.notification.NotificationInterface;
import net.renroria.mobile.android.notification.push.GooglePushNotification;
import net.renroria.mobile.android.notification.push.PushNotificationInterface;
import net.renroria.mobile.android.screenshot.AndroidScreenshot;
import net.renroria.mobile.android.screenshot.ScreenshotInterface;
import net.renroria.mobile.android.sound.AudioPlayer;
import net.renroria.mobile.android.sound.AudioPlayerAndroid;
import net.renroria.mobile.android.spinner.AndroidSpinner;
import net.renroria.mobile.android.spinner.SpinnerInterface;
import net.renroria.mobile.android.tavlaplus.android.iap.GooglePlayPurchaseVerifier;
import net.renroria.mobile.android.tavlaplus.core.ads.AdManager;
import net.renroria.mobile.android.tavlaplus.core.ads.AdsInterface;
import net.renroria.mobile.android.tavlaplus.core.ads.ChartboostInterface;
import net.renroria.mobile.android.tavlaplus.core.ads.InterstitialInterface;
import net.renroria.mobile.android.tavlaplus.core.audio.AudioManager;
import net.renroria.mobile.android.tavlaplus.core.campaign.CampaignInterface;
import net.renroria.mobile.android.tavlaplus.core.configuration.Configuration;
import net.renroria.mobile.android.tavlaplus.core.crm.CrmManager;
import net.renroria.mobile.android.tavlaplus.core.facebook.AchievementManager;
import net.renroria.mobile.android.tavlaplus.core.feedback.ScreenshotHelperInterface;
import net.renroria.mobile.android.tavlaplus.core.guestlogin.DeviceIdSupport;
import net.renroria.mobile.android.tavlaplus.core.guestlogin.DeviceIdSupportImpl;
import net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginBackend;
import net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginBackendImpl;
import net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginManager;
import net.renroria.mobile.android.tavlaplus.core.logic.campaign.CrossPromoManager;
import net.renroria.mobile.android.tavlaplus.core.model.DeviceModel;
import net.renroria.mobile.android.tavlaplus.core.model.GameModel;
import net.renroria.mobile.android.tavlaplus.core.model.ServerModel;
import net.renroria.mobile.android.tavlaplus.core.model.SettingsModel;
import net.renroria.mobile.android.tavlaplus.core.model.StatsModel;
import net.renroria.mobile.android.tavlaplus.core.model.UserModel;
import net.renroria.mobile.android.tavlaplus.core.net.TavlaPlusMessageFactory;
import net.renroria.mobile.android.tavlaplus.core.net.request.AuthService;
import net.renroria.mobile.android.tavlaplus.core.notification.NotificationManager;
import net.renroria.mobile.android.tavlaplus.core.onetap.OneTapManager;
import net.renroria.mobile.android.tavlaplus.core.partner.PartnerInterface;
import net.renroria.mobile.android.tavlaplus.core.partner.PartnerManager;
import net.renroria.mobile.android.tavlaplus.utils.AdjustHelper;
import net.renroria.mobile.android.tavlaplus.utils.ApplicationChecker;
import net.renroria.mobile.android.tavlaplus.utils.HourlyBonusNotificationInterface;
import net.renroria.mobile.android.tavlaplus.utils.ProfilePictureListener;
import net.renroria.mobile.android.util.SystemTimeInterface;
import net.renroria.mobile.android.util.timer.TimerManager;
import net.renroria.mobile.android.webview.AndroidWebView;
import net.renroria.mobile.android.webview.WebViewInterface;
import net.renroria.mobile.android.ztrack.IZyngaAnalytics;
import net.renroria.mobile.android.ztrack.ZyngaAnalyticsAndroid;
import net.renroria.mobile.android.ztrack.builddata.AndroidBuildData;
import net.renroria.mobile.android.ztrack.builddata.IBuildData;
import net.renroria.mobile.android.ztrack.device.AndroidDeviceData;
import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.prefs.AndroidPrefs;
import net.renroria.mobile.android.ztrack.prefs.IPrefs;
import net.renroria.mobile.core.ui.logic.TimeChestManager;

/**
 * Has no fields and keeps no state between calls, so the order of providers in this class does not
 * matter; the injector decides construction order from each method's parameter list.
 */
public class TavlaPlusAndroidModule {

    /**
     * Socket-based networking, built from the tagged logger. Like several providers here it has no
     * public modifier, so only code in this package can call it directly.
     */
    @Singleton
    NetworkInterface provideNetworkInterface(Logger logger) {
        return new SocketImpl(logger);
    }

    /**
     * Uses the nested builder instead of a constructor; the builder receives the shared event bus,
     * task executor and session logger in that order.
     */
    @Singleton
    public FacebookInterface facebook(Bus bus, Logger logger, TaskExecutorInterface taskExecutor, SessionLogger sessionLogger) {
        AndroidFacebook.AndroidFacebookBuilder androidFacebookBuilder = new AndroidFacebook.AndroidFacebookBuilder();
        return androidFacebookBuilder.build(bus, logger, taskExecutor, sessionLogger);
    }

    /**
     * Gets the same Bus instance as the models, the web view, the ad manager and the partner
     * manager.
     */
    @Singleton
    public MobileMessageInterface mobileMessage(Bus bus, Logger logger) {
        AndroidMobileMessage androidMobileMessage = new AndroidMobileMessage(bus, logger);
        return androidMobileMessage;
    }

    @Singleton
    public WebViewInterface webView(Bus bus, Logger logger) {
        AndroidWebView androidWebView = new AndroidWebView(bus, logger);
        return androidWebView;
    }

    /**
     * Reads through the single Files instance from provideFilesModule; provideLanguageManager then
     * layers on top of this manager, so the two share one localization source.
     */
    @Singleton
    public LocalizationManager localizationManager(Files files, Logger logger) {
        LocalizationManager manager = new LocalizationManagerImpl(files, logger);
        return manager;
    }

    /**
     * Sits near the root of the graph, needing only the logger. Build info, settings, stats,
     * language, ads, device id, guest login and several other providers take this same instance,
     * so they all read and write preferences through one object.
     */
    @Singleton
    public PreferencesInterface providePreferencesInterface(Logger logger) {
        AndroidPreferences androidPreferences = new AndroidPreferences(logger);
        return androidPreferences;
    }

    @Singleton
    public UUIdInterface uuid() {
        return new UUidAndroid();
    }

    /**
     * Builds the protocol message factory with the crash reporter from provideCrashlytics, the
     * same instance that the guest login, one-tap and partner managers receive.
     */
    @Singleton
    MessageFactoryInterface provideMessageFactory(Logger logger, CrashlyticsInterface crashlyticsInterface) {
        return new TavlaPlusMessageFactory(logger, crashlyticsInterface);
    }

    /**
     * UserModel and GameModel each get the one shared Bus. provideStatsModel and
     * provideAdsInterface depend on this UserModel, so it is always constructed before them.
     */
    @Singleton
    UserModel userModel(Bus eventBus) {
        return new UserModel(eventBus);
    }

    @Singleton
    GameModel gameModel(Bus eventBus) {
        return new GameModel(eventBus);
    }

    /**
     * Build info is derived from preferences and then feeds AndroidUtilsImpl, DeviceModel, push
     * notifications, image downloads and the ad manager, giving the chain logger, then
     * preferences, then build info, then those consumers.
     */
    @Singleton
    public ApplicationBuildInterface buildInfo(PreferencesInterface preferencesInterface) {
        return new AndroidBuild(preferencesInterface);
    }

    @Singleton
    public KeyboardInterface keyboard() {
        return new AndroidKeyboard();
    }

    /**
     * Settings are backed by the preferences singleton; provideAudioManager takes this model, so
     * audio settings come from the same stored preferences.
     */
    @Singleton
    public SettingsModel settingsModel(PreferencesInterface preferences) { return new SettingsModel(preferences); }

    @Singleton
    public AudioPlayer provideAudioPlayer(Logger logger) {
        return new AudioPlayerAndroid(logger);
    }

    /**
     * Combines settings with the logger only. The AudioPlayer from provideAudioPlayer is a
     * separate singleton and is not passed in here.
     */
    @Singleton
    public AudioManager provideAudioManager(SettingsModel settings, Logger log) { return new AudioManager(settings,
            log); }

    /**
     * Built with no arguments and shared by the purchase verifier, notification manager, guest
     * login backend, ad manager and partner manager.
     */
    @Singleton
    Configuration configuration() {
        return new Configuration();
    }

    /**
     * The tag is set before the instance escapes, and because the method runs once, every Logger
     * injected from here writes under "TavlaPlus". Nearly every other provider takes this logger,
     * directly or through preferences.
     */
    @Singleton
    public Logger logger() {
        final AndroidLogger androidLogger = new AndroidLogger();
        androidLogger.setTag("TavlaPlus");
        return androidLogger;
    }

    /**
     * userModel.getUserId() is called once, when StatsModel is first built. Since the result is a
     * singleton this provider never runs again, so StatsModel is given whatever id the user model
     * held at that moment and never a later one.
     */
    @Singleton
    StatsModel provideStatsModel(PreferencesInterface preferencesInterface, UserModel userModel){
        return new StatsModel(preferencesInterface, userModel.getUserId());
    }

    @Singleton
    SpinnerInterface spinnerInterface() {
        return new AndroidSpinner();
    }

    /**
     * Stacks the language choice on the localization manager and preferences singletons.
     */
    @Singleton
    LanguageManager provideLanguageManager(LocalizationManager localizationManager, PreferencesInterface preferencesInterface) {
        return new LanguageManagerImpl(localizationManager, preferencesInterface);
    }

    /**
     * Needs five collaborators; HttpRequestInterface and AndroidUtilsInterface in turn need build
     * info, which needs preferences, so the rater is one of the last objects in its chain to be
     * built.
     */
    @Singleton
    public AppRatingInterface appRater(PreferencesInterface preferencesInterface, TaskExecutorInterface taskExecutorInterface, Logger log, HttpRequestInterface httpRequestInterface, AndroidUtilsInterface androidUtilsInterface) {
        return new AndroidAppRater(preferencesInterface, taskExecutorInterface, log, httpRequestInterface, androidUtilsInterface);
    }


    /**
     * Uses the shared HttpRequestInterface for its network calls.
     */
    @Singleton
    public FraudControlInterface provideFraudControlInterface(Logger logger, HttpRequestInterface httpRequestInterface){
        return new FraudControl(logger, httpRequestInterface);
    }

    @Singleton
    public ProfilePictureListener profilePictureListener(Logger log) {
        return new ProfilePictureListener(log);
    }

    /**
     * Unlike most network consumers, takes the lower-level HttpRequestHelper directly rather than
     * the HttpRequestInterface that provideHttpRequestHelper builds from that helper, and also
     * receives the shared Configuration.
     */
    @Singleton
    public PurchaseVerifierInterface provideVerifier(Logger log, SessionLogger sessionLogger, HttpRequestHelper httpRequestHelper, Configuration configuration){
        return new GooglePlayPurchaseVerifier(log, sessionLogger, httpRequestHelper, configuration);
    }

    @Singleton
    AlertInterface provideAlertInterface() {
        return new AndroidAlert();
    }

    @Singleton
    TimeChestManager provideTimeChestManager(){
        return new TimeChestManager();
    }

    /**
     * Combines the logger, HTTP access and the shared Files instance.
     */
    @Singleton
    ScreenshotInterface provideScreenshotUtils(Logger logger, HttpRequestInterface httpRequestInterface, Files files) {
        return new AndroidScreenshot(logger, httpRequestInterface, files);
    }
    /**
     * Push setup reads both preferences and build info, so it depends on the chain from logger
     * through preferences to build info.
     */
    @Singleton
    public PushNotificationInterface provideGcmInterface(Logger log, PreferencesInterface preferencesInterface, ApplicationBuildInterface buildInterface) {
        return new GooglePushNotification(log, preferencesInterface, buildInterface);
    }

    /**
     * Returns the HttpRequestInterface, built from the raw HttpRequestHelper plus session logging,
     * the logger and the task executor. The rater, fraud control, notification service and
     * manager, payer query, auth, CRM, ad backend, guest login backend, GDPR pin, EOS, screenshot,
     * partner and image download providers each take this one instance.
     */
    @Singleton
    public HttpRequestInterface provideHttpRequestHelper(SessionLogger sessionLogger, Logger logger, HttpRequestHelper httpRequestHelper, TaskExecutorInterface taskExecutorInterface) {
        return new HttpRequestImpl(sessionLogger, logger, httpRequestHelper, taskExecutorInterface);
    }

    @Singleton
    public NotificationInterface provideNotificationService(Logger logger, HttpRequestInterface httpRequestInterface) {
        return new AndroidNotification(logger, httpRequestInterface);
    }


    /**
     * Gets HTTP access, preferences and the logger; the constructor takes them in the same order
     * as the parameters.
     */
    @Singleton
    PayerQueryService providePayerQueryService(HttpRequestInterface httpRequestInterface, PreferencesInterface preferences, Logger logger) {
        return new PayerQueryServiceImpl(httpRequestInterface, preferences, logger);
    }

    /**
     * Gets build info, which ties it to the preferences chain; the rater and CCPA providers take
     * this instance.
     */
    @Singleton
    AndroidUtilsInterface provideAndroidUtils(Logger logger, ApplicationBuildInterface buildInterface) {
        return new AndroidUtilsImpl(logger, buildInterface);
    }

    @Singleton
    public Files provideFilesModule() {
        return new AndroidFiles();
    }

    /**
     * Built from the logger, preferences and the UUID generator from uuid().
     */
    @Singleton
    public AdjustInterface provideAdjustInterface(Logger logger, PreferencesInterface preferencesInterface, UUIdInterface uuIdInterface) {
        return new AdjustAndroid(logger, preferencesInterface, uuIdInterface);
    }


    /**
     * The second constructor argument is fixed to false here for every injection, so changing it
     * means editing this provider.
     */
    @Singleton
    public AdjustHelper provideAdjustHelper(AdjustInterface adjustInterface, PreferencesInterface preferencesInterface) {
        return new AdjustHelper(adjustInterface, false, preferencesInterface);
    }

    /**
     * A single TimerManager is shared by the ad manager and the ad backend manager, so timers for
     * both live in one instance.
     */
    @Singleton
    public TimerManager provideTimerManager() {
        return new TimerManager();
    }

    /**
     * The helper class is not imported, so it resolves from this same package; it takes build info
     * and the shared Bus.
     */
    @Singleton
    OneSignalHelper provideOneSignalHelper(Logger logger, ApplicationBuildInterface build, Bus bus) {
        return new OneSignalHelper(logger, build, bus);
    }

    /**
     * The constructor takes the backend service before the timer manager, the reverse of the
     * parameter order. Every argument has a distinct type, so a wrong order fails to compile
     * rather than passing the wrong object.
     */
    @Singleton
    public AdmobManager provideAdmobManager(SessionLogger sessionLogger, Logger logger, TimerManager timerManager, AdmobBackendService admobBackendService){
        return new AdmobManagerAndroid(sessionLogger, logger, admobBackendService, timerManager);
    }

    /**
     * Built with no arguments.
     */
    @Singleton
    public HolmesInterface provideHolmes() {
        return new HolmesAndroid();
    }

    /**
     * The auth service's only collaborator is the shared HTTP interface.
     */
    @Singleton
    public AuthService provideAuthService(HttpRequestInterface httpRequestInterface) {
        return new AuthService(httpRequestInterface);
    }

    /**
     * Built with no arguments from a class in this package.
     */
    @Singleton
    public HourlyBonusNotificationInterface provideHourlyBonusNotification() {
        return new AndroidHourlyBonusNotification();
    }

    /**
     * Application info is shared by ApplicationChecker and CrossPromoManager, so both query
     * through the same instance.
     */
    @Singleton
    public ApplicationInfoInterface provideApplicationInfo(Logger log) {
        return new AndroidAppInfo(log);
    }

    @Singleton
    public ApplicationChecker provideApplicationChecker(ApplicationInfoInterface applicationInfoInterface) {
        return new ApplicationChecker(applicationInfoInterface);
    }

    /**
     * Gets HTTP access and the logger.
     */
    @Singleton
    public CrmManager provideCrmManager(HttpRequestInterface httpRequestInterface, Logger logger){
        return new CrmManager(httpRequestInterface, logger);
    }

    /**
     * Built with no arguments from a class in this package.
     */
    @Singleton
    public ScreenshotHelperInterface provideFeedbackHelper() {
        return new ScreenshotHelperAndroid();
    }

    /**
     * DeviceModel derives its data from build info.
     */
    @Singleton
    public DeviceModel provideDeviceModel(ApplicationBuildInterface buildInterface) {
        return new DeviceModel(buildInterface);
    }

    /**
     * Has the widest fan-in here, at eight collaborators including the social service from
     * facebook() and GameModel; the constructor takes them in exactly the parameter order.
     */
    @Singleton
    public NotificationManager provideNotificationManager(HttpRequestInterface httpRequestInterface,
            FacebookInterface facebookInterface, ImageRepository imageRepository,
            Configuration configuration, LanguageManager languageManager,
            LocalizationManager localizationManager, PreferencesInterface preferencesInterface, GameModel gameModel) {
        return new NotificationManager(httpRequestInterface, facebookInterface, imageRepository, configuration,
                languageManager, localizationManager, preferencesInterface, gameModel);
    }

    /**
     * The crash reporter has no dependencies, so it can be built before the message factory and
     * the managers that take it.
     */
    @Singleton
    CrashlyticsInterface provideCrashlytics() {
        return new CrashlyticsImpl();
    }

    /**
     * Built with no arguments.
     */
    @Singleton
    ServerModel provideServerModel() {
        return new ServerModel();
    }

    /**
     * Built with no arguments.
     */
    @Singleton
    AchievementManager provideAchievementManager() {
        return new AchievementManager();
    }

    /**
     * The ad backend service is built here and passed to provideAdmobManager, so it is created
     * before that manager.
     */
    @Singleton
    public AdmobBackendService provideAdmobBackendService(SessionLogger sessionLogger, Logger logger, HttpRequestInterface httpRequestInterface){
        return new AdmobBackendServiceImpl(sessionLogger, logger, httpRequestInterface);
    }

    /**
     * Built with no arguments; it is passed into provideGuestLoginManager.
     */
    @Singleton
    public GpgsLoginInterface provideGpgsLoginInterface() {
        return new GpgsLogin();
    }

    /**
     * This provider and provideChartboostDelegate form a chain: AdsInterface (an AdManager) feeds
     * TavlaChartboostDelegate, which feeds ChartboostAndroid together with the Bus. AdManager's
     * own parameters must therefore never include ChartboostInterface or ChartboostDelegate, or
     * these singletons would need each other before either exists.
     */
    @Singleton
    public ChartboostInterface provideChartboostInterface(Bus bus, ChartboostDelegate cbDelegate) {
        return new ChartboostAndroid(bus, cbDelegate);
    }

    /**
     * Wraps the ads singleton as the com.chartboost.sdk delegate that the ChartboostInterface
     * provider consumes.
     */
    @Singleton
    public ChartboostDelegate provideChartboostDelegate(AdsInterface adsInterface) {
        return new TavlaChartboostDelegate(adsInterface);
    }

    /**
     * Combines the UUID generator with preferences; the guest login manager takes this instance.
     */
    @Singleton
    public DeviceIdSupport provideDeviceIdSupport(UUIdInterface uuIdInterface, PreferencesInterface preferencesInterface) {
        return new DeviceIdSupportImpl(uuIdInterface, preferencesInterface);
    }

    /**
     * Gets the shared Configuration, HTTP access and the logger.
     */
    @Singleton
    public GuestLoginBackend provideGuestLoginBackend(Configuration configuration, HttpRequestInterface httpRequestInterface, Logger logger) {
        return new GuestLoginBackendImpl(configuration, httpRequestInterface, logger);
    }

    /**
     * The constructor takes prefs before sessionLogger, unlike the parameter list; the distinct
     * types make any misordering a compile error. The manager gathers the login, backend and
     * device id singletons built above.
     */
    @Singleton
    public GuestLoginManager provideGuestLoginManager(GpgsLoginInterface gpgsLoginInterface, GuestLoginBackend guestLoginBackend,
        DeviceIdSupport deviceIdSupport, SessionLogger sessionLogger, Logger logger, PreferencesInterface prefs, CrashlyticsInterface crashlyticsInterface) {
        return new GuestLoginManager(gpgsLoginInterface, guestLoginBackend, deviceIdSupport, prefs, sessionLogger, logger, crashlyticsInterface);
    }

    /**
     * Gets preferences and the crash reporter.
     */
    @Singleton
    OneTapManager provideOneTapManager(PreferencesInterface preferencesInterface, CrashlyticsInterface crashlyticsInterface) {
        return new OneTapManager(preferencesInterface, crashlyticsInterface);
    }

    /**
     * Built with no arguments from a class in this package.
     */
    @Singleton
    public CampaignInterface provideCampaignInterface(){
        return new CampaignAndroid();
    }

    /**
     * The anonymous implementation returns wall-clock milliseconds since the epoch on each call,
     * so its values jump if the device clock is changed. The ad manager is the only provider here
     * that takes it.
     */
    @Singleton
    public SystemTimeInterface provideTimeInterface() {
        return new SystemTimeInterface() {
            @Override
            public long currentTimeMillis() {
                return System.currentTimeMillis();
            }
        };
    }

    /**
     * The eight parameters are reordered for AdManager: timer, time source, preferences, logger,
     * build info, bus, user model, then configuration. The types all differ, so a wrong order is
     * caught when the code compiles.
     */
    @Singleton
    public AdsInterface provideAdsInterface(Configuration configuration, UserModel userModel, TimerManager timerManager, ApplicationBuildInterface applicationBuildInterface, SystemTimeInterface timeInterface, PreferencesInterface preferences, Logger logger, Bus bus) {
        return new AdManager(timerManager, timeInterface, preferences, logger, applicationBuildInterface, bus, userModel, configuration);
    }

    /**
     * The GDPRView is created inline instead of injected; since this provider runs once, there is
     * exactly one view per service.
     */
    @Singleton
    public GDPRServiceInterface provideGDPRManagerInterface(GDPRPinInterface gdprPin) {
        return new GDPRService(gdprPin, new GDPRView());
    }

    /**
     * One GDPRPin instance is shared by the GDPR service and the CCPA provider.
     */
    @Singleton
    public GDPRPinInterface provideGDPRPin(HttpRequestInterface httpRequest, Logger log){
        return new GDPRPin(httpRequest,log);
    }

    /**
     * Gets HTTP access and the logger.
     */
    @Singleton
    public IEOS provideEOS(HttpRequestInterface http, Logger logger) {
        return new AndroidEOS(http, logger);
    }

    /**
     * Combines the CCPA cache, the shared GDPR pin, the Android utils and the logger, so it
     * depends on both the preferences and HTTP chains.
     */
    @Singleton
    public ICCPA provideCCPA(ICCPACache cache, GDPRPinInterface pinService, AndroidUtilsInterface androidUtils, Logger logger) {
        return new AndroidCCPA(cache, pinService, androidUtils, logger);
    }

    /**
     * Takes only the logger; provideCCPA consumes it.
     */
    @Singleton
    public ICCPACache provideCCPACache(Logger logger) {
        return new AndroidCCPACache(logger);
    }

    /**
     * This provider and the next two take no arguments; each feeds the analytics builder below.
     */
    @Singleton
    public IPrefs providePrefs(){
        return new AndroidPrefs();
    }

    @Singleton
    public IDeviceData provideDeviceData(){
        return new AndroidDeviceData();
    }

    @Singleton
    public IBuildData provideBuildData(){
        return new AndroidBuildData();
    }

    /**
     * The builder receives the prefs, device data and build data singletons provided just above,
     * then safeBuild(false) produces the instance.
     */
    @Singleton
    public IZyngaAnalytics provideZyngaAnalytics(IPrefs prefs, IDeviceData deviceData, IBuildData buildData){
        return new ZyngaAnalyticsAndroid.Builder()
                .prefs(prefs)
                .deviceData(deviceData)
                .buildData(buildData)
                .safeBuild(false);
    }

    /**
     * Takes seven collaborators, including the Bus and the shared Configuration, and passes them
     * in the same order as the parameters.
     */
    @Singleton
    public PartnerManager providePartnerManager(Bus bus, Configuration configuration, HttpRequestInterface httpRequestInterface,
                                                ImageRepository imageRepository, SessionLogger sessionLogger, Logger logger,
                                                CrashlyticsInterface crashlyticsInterface) {
        return new PartnerManager(bus, configuration, httpRequestInterface, imageRepository, sessionLogger, logger, crashlyticsInterface);
    }

    /**
     * Built with no arguments from a class in this package.
     */
    @Singleton
    public PartnerInterface providePartnerInterface() {
        return new PartnerAndroid();
    }

    /**
     * Image downloads use the shared HTTP interface together with build info.
     */
    @Singleton
    ImageDownloadInterface provideImageDownloadInterface(HttpRequestInterface httpInterface, ApplicationBuildInterface buildInterface, Logger logger) {
        return new AndroidImageDownload(httpInterface, buildInterface, logger);
    }

    /**
     * Reads through the same application info instance as ApplicationChecker.
     */
    @Singleton
    CrossPromoManager provideCrossPromoManager(ApplicationInfoInterface applicationInfoInterface) {
        return new CrossPromoManager(applicationInfoInterface);
    }

    /**
     * Deep-link handling takes only the logger.
     */
    @Singleton
    DeepLinkInterface provideDeepLinkInterface(Logger logger) {
        return new AndroidDeepLink(logger);
    }

    /**
     * Built with no arguments from a class in this package.
     */
    @Singleton
    InterstitialInterface provideInterstitialAd() {
        return new InterstitialImpl();
    }

}
