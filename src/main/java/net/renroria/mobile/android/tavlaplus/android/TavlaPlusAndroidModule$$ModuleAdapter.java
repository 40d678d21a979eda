package net.renroria.mobile.android.tavlaplus.android;

import com.chartboost.sdk.ChartboostDelegate;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.holmes.HolmesInterface;
import net.renroria.mobile.android.admob.AdmobBackendService;
import net.renroria.mobile.android.admob.AdmobManager;
import net.renroria.mobile.android.alert.AlertInterface;
import net.renroria.mobile.android.appinfo.ApplicationInfoInterface;
import net.renroria.mobile.android.apprating.AppRatingInterface;
import net.renroria.mobile.android.apptracking.AdjustInterface;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.ccpa.ICCPA;
import net.renroria.mobile.android.ccpa.cache.ICCPACache;
import net.renroria.mobile.android.common.BaseModule;
import net.renroria.mobile.android.common.util.AndroidUtilsInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.deeplink.DeepLinkInterface;
import net.renroria.mobile.android.eos.IEOS;
import net.renroria.mobile.android.facebook.FacebookInterface;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.gdpr.GDPRServiceInterface;
import net.renroria.mobile.android.gdpr.pin.GDPRPinInterface;
import net.renroria.mobile.android.gpgs.login.GpgsLoginInterface;
import net.renroria.mobile.android.image.ImageDownloadInterface;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.inappbilling.FraudControlInterface;
import net.renroria.mobile.android.inappbilling.payerquery.PayerQueryService;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.input.KeyboardInterface;
import net.renroria.mobile.android.localization.LanguageManager;
import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.mobilemessage.MobileMessageInterface;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.NetModule;
import net.renroria.mobile.android.net.NetworkInterface;
import net.renroria.mobile.android.net.protocol.MessageFactoryInterface;
import net.renroria.mobile.android.notification.NotificationInterface;
import net.renroria.mobile.android.notification.push.PushNotificationInterface;
import net.renroria.mobile.android.screenshot.ScreenshotInterface;
import net.renroria.mobile.android.sound.AudioPlayer;
import net.renroria.mobile.android.spinner.SpinnerInterface;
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
import net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginBackend;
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
import net.renroria.mobile.android.util.SystemTimeInterface;
import net.renroria.mobile.android.util.timer.TimerManager;
import net.renroria.mobile.android.webview.WebViewInterface;
import net.renroria.mobile.android.ztrack.IZyngaAnalytics;
import net.renroria.mobile.android.ztrack.builddata.IBuildData;
import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.prefs.IPrefs;
import net.renroria.mobile.core.ui.logic.TimeChestManager;

/**
 * A manager for the creation of additive {@link dagger.Module}-annotated
 * objects.  The complete list of entry points ("injects") and static
 * injections ("staticInjections") are listed in the {@code ModuleAdapter}
 * along with flags regarding API completeness ("complete" - false if there are
 * injections requested that are not listed; "library" - it is unsafe to call
 * {@link dagger.ObjectGraph#validate()} when this module is present;
 * "overrides" - the contributions from this module will override pre-existing
 * bindings).  Module sub-types, if present, are included within the
 * {@code includes} param.  Finally, the {@link dagger.Provides}-annotated
 * methods are analyzed to create {@link dagger.internal.ProvidesBinding}s.
 */
public final class TavlaPlusAndroidModule$$ModuleAdapter extends ModuleAdapter<TavlaPlusAndroidModule> {
  /**
   * Entry points for this graph. The "members/" prefix asks for field injection into these classes
   * rather than a binding of the class itself, so only their injected members need resolving here.
   */
  private static final String[] INJECTS = new String[] {
    "members/net.renroria.mobile.android.tavlaplus.android.TavlaPlusActivity",
    "members/net.renroria.mobile.android.tavlaplus.core.TavlaPlus",
  };
  /**
   * Empty, so this module asks for no static field injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  /**
   * These modules join the same graph. Bindings they need but do not declare, such as Bus,
   * TaskExecutorInterface, SessionLogger, HttpRequestHelper and ImageRepository, must come from
   * them or from another module in the graph.
   */
  private static final Class<?>[] INCLUDES = new Class<?>[] {
      BaseModule.class,
      NetModule.class,
  };

  public TavlaPlusAndroidModule$$ModuleAdapter() {
    // The overrides flag lets the bindings below replace the same keys from the included modules.
    // The complete flag means every key requested in attach must resolve when the graph links, or
    // linking fails. The library flag is off, so a binding that nothing uses can be reported when
    // the graph is validated.
    super(TavlaPlusAndroidModule.class, INJECTS, STATIC_INJECTIONS,
        true /* overrides */, INCLUDES, true /* complete */, false /* not a library */);
  }

  /**
   * This creates the module instance that getBindings receives when the caller supplies no
   * instance of its own.
   */
  @Override public TavlaPlusAndroidModule newModule() {
    return new TavlaPlusAndroidModule();
  }

  /**
   * Each key is the fully qualified type name as a string. It must match, character for character,
   * the key that consumers request; a mismatch shows up only when the graph links, not at compile
   * time. A key contributed twice from one module is a conflict.
   */
  @Override public void getBindings(BindingsGroup map, TavlaPlusAndroidModule module) {
    map.contributeProvidesBinding("net.renroria.mobile.android.net.NetworkInterface", new ProvideNetworkInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.facebook.FacebookInterface", new FacebookProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.mobilemessage.MobileMessageInterface", new MobileMessageProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.webview.WebViewInterface", new WebViewProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.localization.LocalizationManager", new LocalizationManagerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.common.util.PreferencesInterface", new ProvidePreferencesInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.common.uuid.UUIdInterface", new UuidProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.net.protocol.MessageFactoryInterface", new ProvideMessageFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.model.UserModel", new UserModelProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.model.GameModel", new GameModelProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", new BuildInfoProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.input.KeyboardInterface", new KeyboardProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.model.SettingsModel", new SettingsModelProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.sound.AudioPlayer", new ProvideAudioPlayerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.audio.AudioManager", new ProvideAudioManagerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.configuration.Configuration", new ConfigurationProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.log.Logger", new LoggerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.model.StatsModel", new ProvideStatsModelProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.spinner.SpinnerInterface", new SpinnerInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.localization.LanguageManager", new ProvideLanguageManagerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.apprating.AppRatingInterface", new AppRaterProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.inappbilling.FraudControlInterface", new ProvideFraudControlInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.utils.ProfilePictureListener", new ProfilePictureListenerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", new ProvideVerifierProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.alert.AlertInterface", new ProvideAlertInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.core.ui.logic.TimeChestManager", new ProvideTimeChestManagerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.screenshot.ScreenshotInterface", new ProvideScreenshotUtilsProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.notification.push.PushNotificationInterface", new ProvideGcmInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.net.HttpRequestInterface", new ProvideHttpRequestHelperProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.notification.NotificationInterface", new ProvideNotificationServiceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.inappbilling.payerquery.PayerQueryService", new ProvidePayerQueryServiceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.common.util.AndroidUtilsInterface", new ProvideAndroidUtilsProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.file.Files", new ProvideFilesModuleProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.apptracking.AdjustInterface", new ProvideAdjustInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.utils.AdjustHelper", new ProvideAdjustHelperProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.util.timer.TimerManager", new ProvideTimerManagerProvidesAdapter(module));
    // OneSignalHelper needs no import because it lives in this package. Its key still has to be
    // written out in full.
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.android.OneSignalHelper", new ProvideOneSignalHelperProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.admob.AdmobManager", new ProvideAdmobManagerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.holmes.HolmesInterface", new ProvideHolmesProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.net.request.AuthService", new ProvideAuthServiceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.utils.HourlyBonusNotificationInterface", new ProvideHourlyBonusNotificationProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.appinfo.ApplicationInfoInterface", new ProvideApplicationInfoProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.utils.ApplicationChecker", new ProvideApplicationCheckerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.crm.CrmManager", new ProvideCrmManagerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.feedback.ScreenshotHelperInterface", new ProvideFeedbackHelperProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.model.DeviceModel", new ProvideDeviceModelProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.notification.NotificationManager", new ProvideNotificationManagerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface", new ProvideCrashlyticsProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.model.ServerModel", new ProvideServerModelProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.facebook.AchievementManager", new ProvideAchievementManagerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.admob.AdmobBackendService", new ProvideAdmobBackendServiceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.gpgs.login.GpgsLoginInterface", new ProvideGpgsLoginInterfaceProvidesAdapter(module));
    // ChartboostInterface depends on ChartboostDelegate, and ChartboostDelegate depends on
    // AdsInterface. AdsInterface must therefore not depend on either of them, or the singleton
    // chain becomes a cycle.
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.ads.ChartboostInterface", new ProvideChartboostInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("com.chartboost.sdk.ChartboostDelegate", new ProvideChartboostDelegateProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.guestlogin.DeviceIdSupport", new ProvideDeviceIdSupportProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginBackend", new ProvideGuestLoginBackendProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginManager", new ProvideGuestLoginManagerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.onetap.OneTapManager", new ProvideOneTapManagerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.campaign.CampaignInterface", new ProvideCampaignInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.util.SystemTimeInterface", new ProvideTimeInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.ads.AdsInterface", new ProvideAdsInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.gdpr.GDPRServiceInterface", new ProvideGDPRManagerInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.gdpr.pin.GDPRPinInterface", new ProvideGDPRPinProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.eos.IEOS", new ProvideEOSProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.ccpa.ICCPA", new ProvideCCPAProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.ccpa.cache.ICCPACache", new ProvideCCPACacheProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.ztrack.prefs.IPrefs", new ProvidePrefsProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.ztrack.device.IDeviceData", new ProvideDeviceDataProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.ztrack.builddata.IBuildData", new ProvideBuildDataProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.ztrack.IZyngaAnalytics", new ProvideZyngaAnalyticsProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.partner.PartnerManager", new ProvidePartnerManagerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.partner.PartnerInterface", new ProvidePartnerInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.image.ImageDownloadInterface", new ProvideImageDownloadInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.logic.campaign.CrossPromoManager", new ProvideCrossPromoManagerProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.deeplink.DeepLinkInterface", new ProvideDeepLinkInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("net.renroria.mobile.android.tavlaplus.core.ads.InterstitialInterface", new ProvideInterstitialAdProvidesAdapter(module));
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideNetworkInterfaceProvidesAdapter extends ProvidesBinding<NetworkInterface>
      implements Provider<NetworkInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> logger;

    public ProvideNetworkInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      // The arguments are the bound key, the singleton flag, the declaring module and the provider
      // method name. Because the singleton flag is true, the graph keeps the first instance and
      // reuses it, even though the comment above speaks of more than one instance.
      super("net.renroria.mobile.android.net.NetworkInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideNetworkInterface");
      this.module = module;
      // Not a library binding, so validation treats it as part of the module's required surface.
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // The linker resolves this key at link time. Until attach has run the field is null, so get
      // must never be called first.
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Every binding that get reads must be listed here. Otherwise graph validation and cycle
      // checks cannot see the edge.
      getBindings.add(logger);
    }

    @Override public NetworkInterface get() {
      // Arguments must be passed in the parameter order of provideNetworkInterface. A reorder
      // still compiles if the types match, but it would hand the wrong objects.
      return module.provideNetworkInterface(logger.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class FacebookProvidesAdapter extends ProvidesBinding<FacebookInterface>
      implements Provider<FacebookInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<com.squareup.otto.Bus> bus;
    private Binding<net.renroria.mobile.android.log.Logger> logger;
    private Binding<net.renroria.mobile.android.common.util.TaskExecutorInterface> taskExecutor;
    private Binding<net.renroria.mobile.android.log.session.SessionLogger> sessionLogger;

    public FacebookProvidesAdapter(TavlaPlusAndroidModule module) {
      // This is bound to the module method "facebook". Renaming that method requires changing this
      // string, which is used for diagnostics.
      super("net.renroria.mobile.android.facebook.FacebookInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "facebook");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Bus is not bound in this module, so it has to come from an included module.
      bus = (Binding<com.squareup.otto.Bus>) linker.requestBinding("com.squareup.otto.Bus", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      taskExecutor = (Binding<net.renroria.mobile.android.common.util.TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      sessionLogger = (Binding<net.renroria.mobile.android.log.session.SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
      getBindings.add(logger);
      getBindings.add(taskExecutor);
      getBindings.add(sessionLogger);
    }

    @Override public FacebookInterface get() {
      // The order here must match the facebook method: bus, logger, task executor, then session
      // logger.
      return module.facebook(bus.get(), logger.get(), taskExecutor.get(), sessionLogger.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class MobileMessageProvidesAdapter extends ProvidesBinding<MobileMessageInterface>
      implements Provider<MobileMessageInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<com.squareup.otto.Bus> bus;
    private Binding<net.renroria.mobile.android.log.Logger> logger;

    public MobileMessageProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.mobilemessage.MobileMessageInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "mobileMessage");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      bus = (Binding<com.squareup.otto.Bus>) linker.requestBinding("com.squareup.otto.Bus", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
      getBindings.add(logger);
    }

    @Override public MobileMessageInterface get() {
      // Both dependencies are resolved per call, but as singletons they return the same objects
      // each time.
      return module.mobileMessage(bus.get(), logger.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class WebViewProvidesAdapter extends ProvidesBinding<WebViewInterface>
      implements Provider<WebViewInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<com.squareup.otto.Bus> bus;
    private Binding<net.renroria.mobile.android.log.Logger> logger;

    public WebViewProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.webview.WebViewInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "webView");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      bus = (Binding<com.squareup.otto.Bus>) linker.requestBinding("com.squareup.otto.Bus", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
      getBindings.add(logger);
    }

    @Override public WebViewInterface get() {
      return module.webView(bus.get(), logger.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class LocalizationManagerProvidesAdapter extends ProvidesBinding<LocalizationManager>
      implements Provider<LocalizationManager> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.file.Files> files;
    private Binding<net.renroria.mobile.android.log.Logger> logger;

    public LocalizationManagerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.localization.LocalizationManager", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "localizationManager");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      files = (Binding<net.renroria.mobile.android.file.Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(files);
      getBindings.add(logger);
    }

    @Override public LocalizationManager get() {
      // Files is bound by this module through provideFilesModule. The localization manager
      // therefore shares that singleton.
      return module.localizationManager(files.get(), logger.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvidePreferencesInterfaceProvidesAdapter extends ProvidesBinding<PreferencesInterface>
      implements Provider<PreferencesInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> logger;

    public ProvidePreferencesInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.common.util.PreferencesInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "providePreferencesInterface");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(logger);
    }

    @Override public PreferencesInterface get() {
      return module.providePreferencesInterface(logger.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class UuidProvidesAdapter extends ProvidesBinding<UUIdInterface>
      implements Provider<UUIdInterface> {
    private final TavlaPlusAndroidModule module;

    public UuidProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.common.uuid.UUIdInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "uuid");
      this.module = module;
      this.setLibrary(false);
    }

    /**
     * With no dependencies there is no attach or getDependencies override, and the provider method
     * is called directly.
     */
    @Override public UUIdInterface get() {
      return module.uuid();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideMessageFactoryProvidesAdapter extends ProvidesBinding<MessageFactoryInterface>
      implements Provider<MessageFactoryInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> logger;
    private Binding<net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface> crashlyticsInterface;

    public ProvideMessageFactoryProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.net.protocol.MessageFactoryInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideMessageFactory");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      // Crashlytics is bound by this module, so the message factory depends on another binding in
      // this same adapter.
      crashlyticsInterface = (Binding<net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface>) linker.requestBinding("net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(logger);
      getBindings.add(crashlyticsInterface);
    }

    @Override public MessageFactoryInterface get() {
      return module.provideMessageFactory(logger.get(), crashlyticsInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class UserModelProvidesAdapter extends ProvidesBinding<UserModel>
      implements Provider<UserModel> {
    private final TavlaPlusAndroidModule module;
    private Binding<com.squareup.otto.Bus> bus;

    public UserModelProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.model.UserModel", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "userModel");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      bus = (Binding<com.squareup.otto.Bus>) linker.requestBinding("com.squareup.otto.Bus", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
    }

    @Override public UserModel get() {
      // UserModel and GameModel each get the singleton Bus. Events flow through one shared
      // instance only while Bus is bound as a singleton upstream.
      return module.userModel(bus.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class GameModelProvidesAdapter extends ProvidesBinding<GameModel>
      implements Provider<GameModel> {
    private final TavlaPlusAndroidModule module;
    private Binding<com.squareup.otto.Bus> bus;

    public GameModelProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.model.GameModel", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "gameModel");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      bus = (Binding<com.squareup.otto.Bus>) linker.requestBinding("com.squareup.otto.Bus", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
    }

    @Override public GameModel get() {
      return module.gameModel(bus.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class BuildInfoProvidesAdapter extends ProvidesBinding<ApplicationBuildInterface>
      implements Provider<ApplicationBuildInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<PreferencesInterface> preferencesInterface;

    public BuildInfoProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "buildInfo");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // This key is PreferencesInterface, bound here by providePreferencesInterface, so build info
      // is created after the preferences singleton.
      preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferencesInterface);
    }

    @Override public ApplicationBuildInterface get() {
      return module.buildInfo(preferencesInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class KeyboardProvidesAdapter extends ProvidesBinding<KeyboardInterface>
      implements Provider<KeyboardInterface> {
    private final TavlaPlusAndroidModule module;

    public KeyboardProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.input.KeyboardInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "keyboard");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public KeyboardInterface get() {
      return module.keyboard();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class SettingsModelProvidesAdapter extends ProvidesBinding<SettingsModel>
      implements Provider<SettingsModel> {
    private final TavlaPlusAndroidModule module;
    private Binding<PreferencesInterface> preferences;

    public SettingsModelProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.model.SettingsModel", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "settingsModel");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public SettingsModel get() {
      return module.settingsModel(preferences.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideAudioPlayerProvidesAdapter extends ProvidesBinding<AudioPlayer>
      implements Provider<AudioPlayer> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> logger;

    public ProvideAudioPlayerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.sound.AudioPlayer", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideAudioPlayer");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(logger);
    }

    @Override public AudioPlayer get() {
      return module.provideAudioPlayer(logger.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideAudioManagerProvidesAdapter extends ProvidesBinding<AudioManager>
      implements Provider<AudioManager> {
    private final TavlaPlusAndroidModule module;
    private Binding<SettingsModel> settings;
    private Binding<net.renroria.mobile.android.log.Logger> log;

    public ProvideAudioManagerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.audio.AudioManager", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideAudioManager");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // AudioManager depends on SettingsModel, which in turn depends on PreferencesInterface. All
      // three come from this module.
      settings = (Binding<SettingsModel>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.model.SettingsModel", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      log = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(settings);
      getBindings.add(log);
    }

    @Override public AudioManager get() {
      return module.provideAudioManager(settings.get(), log.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ConfigurationProvidesAdapter extends ProvidesBinding<Configuration>
      implements Provider<Configuration> {
    private final TavlaPlusAndroidModule module;

    public ConfigurationProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.configuration.Configuration", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "configuration");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public Configuration get() {
      return module.configuration();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class LoggerProvidesAdapter extends ProvidesBinding<Logger>
      implements Provider<Logger> {
    private final TavlaPlusAndroidModule module;

    public LoggerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.log.Logger", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "logger");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public Logger get() {
      return module.logger();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideStatsModelProvidesAdapter extends ProvidesBinding<StatsModel>
      implements Provider<StatsModel> {
    private final TavlaPlusAndroidModule module;
    private Binding<PreferencesInterface> preferencesInterface;
    private Binding<UserModel> userModel;

    public ProvideStatsModelProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.model.StatsModel", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideStatsModel");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      userModel = (Binding<UserModel>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.model.UserModel", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferencesInterface);
      getBindings.add(userModel);
    }

    @Override public StatsModel get() {
      // StatsModel reads the same UserModel singleton that AdsInterface receives.
      return module.provideStatsModel(preferencesInterface.get(), userModel.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class SpinnerInterfaceProvidesAdapter extends ProvidesBinding<SpinnerInterface>
      implements Provider<SpinnerInterface> {
    private final TavlaPlusAndroidModule module;

    public SpinnerInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.spinner.SpinnerInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "spinnerInterface");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public SpinnerInterface get() {
      return module.spinnerInterface();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideLanguageManagerProvidesAdapter extends ProvidesBinding<LanguageManager>
      implements Provider<LanguageManager> {
    private final TavlaPlusAndroidModule module;
    private Binding<LocalizationManager> localizationManager;
    private Binding<PreferencesInterface> preferencesInterface;

    public ProvideLanguageManagerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.localization.LanguageManager", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideLanguageManager");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      localizationManager = (Binding<LocalizationManager>) linker.requestBinding("net.renroria.mobile.android.localization.LocalizationManager", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(localizationManager);
      getBindings.add(preferencesInterface);
    }

    @Override public LanguageManager get() {
      // LanguageManager pulls LocalizationManager, which pulls Files. Replacing any of these
      // bindings affects the whole chain.
      return module.provideLanguageManager(localizationManager.get(), preferencesInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class AppRaterProvidesAdapter extends ProvidesBinding<AppRatingInterface>
      implements Provider<AppRatingInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<PreferencesInterface> preferencesInterface;
    private Binding<TaskExecutorInterface> taskExecutorInterface;
    private Binding<net.renroria.mobile.android.log.Logger> log;
    private Binding<HttpRequestInterface> httpRequestInterface;
    private Binding<AndroidUtilsInterface> androidUtilsInterface;

    public AppRaterProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.apprating.AppRatingInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "appRater");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      taskExecutorInterface = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      log = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      androidUtilsInterface = (Binding<AndroidUtilsInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.AndroidUtilsInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferencesInterface);
      getBindings.add(taskExecutorInterface);
      getBindings.add(log);
      getBindings.add(httpRequestInterface);
      getBindings.add(androidUtilsInterface);
    }

    @Override public AppRatingInterface get() {
      // The argument order must follow appRater: preferences, executor, logger, HTTP, then Android
      // utilities.
      return module.appRater(preferencesInterface.get(), taskExecutorInterface.get(), log.get(), httpRequestInterface.get(), androidUtilsInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideFraudControlInterfaceProvidesAdapter extends ProvidesBinding<FraudControlInterface>
      implements Provider<FraudControlInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> logger;
    private Binding<HttpRequestInterface> httpRequestInterface;

    public ProvideFraudControlInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.inappbilling.FraudControlInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideFraudControlInterface");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(logger);
      getBindings.add(httpRequestInterface);
    }

    @Override public FraudControlInterface get() {
      return module.provideFraudControlInterface(logger.get(), httpRequestInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProfilePictureListenerProvidesAdapter extends ProvidesBinding<ProfilePictureListener>
      implements Provider<ProfilePictureListener> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> log;

    public ProfilePictureListenerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.utils.ProfilePictureListener", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "profilePictureListener");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      log = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(log);
    }

    @Override public ProfilePictureListener get() {
      return module.profilePictureListener(log.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideVerifierProvidesAdapter extends ProvidesBinding<PurchaseVerifierInterface>
      implements Provider<PurchaseVerifierInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> log;
    private Binding<HttpRequestHelper> httpRequestHelper;
    private Binding<net.renroria.mobile.android.log.session.SessionLogger> sessionLogger;
    private Binding<Configuration> configuration;

    public ProvideVerifierProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideVerifier");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      log = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      // Here the request order differs from the field declaration order. Only the argument order
      // in get must match provideVerifier.
      sessionLogger = (Binding<net.renroria.mobile.android.log.session.SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      // HttpRequestHelper, the concrete helper, is a different key from HttpRequestInterface. This
      // key is not bound in this module.
      httpRequestHelper = (Binding<HttpRequestHelper>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestHelper", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      configuration = (Binding<Configuration>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.configuration.Configuration", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(log);
      getBindings.add(sessionLogger);
      getBindings.add(httpRequestHelper);
      getBindings.add(configuration);
    }

    @Override public PurchaseVerifierInterface get() {
      // The call passes the session logger before the HTTP helper, which matches the request order
      // rather than the field order.
      return module.provideVerifier(log.get(), sessionLogger.get(), httpRequestHelper.get(), configuration.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideAlertInterfaceProvidesAdapter extends ProvidesBinding<AlertInterface>
      implements Provider<AlertInterface> {
    private final TavlaPlusAndroidModule module;

    public ProvideAlertInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.alert.AlertInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideAlertInterface");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public AlertInterface get() {
      return module.provideAlertInterface();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideTimeChestManagerProvidesAdapter extends ProvidesBinding<TimeChestManager>
      implements Provider<TimeChestManager> {
    private final TavlaPlusAndroidModule module;

    public ProvideTimeChestManagerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.core.ui.logic.TimeChestManager", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideTimeChestManager");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public TimeChestManager get() {
      return module.provideTimeChestManager();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideScreenshotUtilsProvidesAdapter extends ProvidesBinding<ScreenshotInterface>
      implements Provider<ScreenshotInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> logger;
    private Binding<HttpRequestInterface> httpRequestInterface;
    private Binding<Files> files;

    public ProvideScreenshotUtilsProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.screenshot.ScreenshotInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideScreenshotUtils");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      files = (Binding<Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(logger);
      getBindings.add(httpRequestInterface);
      getBindings.add(files);
    }

    @Override public ScreenshotInterface get() {
      return module.provideScreenshotUtils(logger.get(), httpRequestInterface.get(), files.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideGcmInterfaceProvidesAdapter extends ProvidesBinding<PushNotificationInterface>
      implements Provider<PushNotificationInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> log;
    private Binding<PreferencesInterface> preferencesInterface;
    private Binding<ApplicationBuildInterface> buildInterface;

    public ProvideGcmInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.notification.push.PushNotificationInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideGcmInterface");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      log = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(log);
      getBindings.add(preferencesInterface);
      getBindings.add(buildInterface);
    }

    @Override public PushNotificationInterface get() {
      // The HTTP request binding, defined under this key, wraps the helper named below. Both keys
      // coexist in the graph.
      return module.provideGcmInterface(log.get(), preferencesInterface.get(), buildInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideHttpRequestHelperProvidesAdapter extends ProvidesBinding<HttpRequestInterface>
      implements Provider<HttpRequestInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.session.SessionLogger> sessionLogger;
    private Binding<net.renroria.mobile.android.log.Logger> logger;
    private Binding<HttpRequestHelper> httpRequestHelper;
    private Binding<TaskExecutorInterface> taskExecutorInterface;

    public ProvideHttpRequestHelperProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.net.HttpRequestInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideHttpRequestHelper");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      sessionLogger = (Binding<net.renroria.mobile.android.log.session.SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      httpRequestHelper = (Binding<HttpRequestHelper>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestHelper", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      taskExecutorInterface = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(sessionLogger);
      getBindings.add(logger);
      getBindings.add(httpRequestHelper);
      getBindings.add(taskExecutorInterface);
    }

    @Override public HttpRequestInterface get() {
      // provideHttpRequestHelper returns the interface key but also consumes the raw
      // HttpRequestHelper key, so the two must stay distinct.
      return module.provideHttpRequestHelper(sessionLogger.get(), logger.get(), httpRequestHelper.get(), taskExecutorInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideNotificationServiceProvidesAdapter extends ProvidesBinding<NotificationInterface>
      implements Provider<NotificationInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> logger;
    private Binding<HttpRequestInterface> httpRequestInterface;

    public ProvideNotificationServiceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.notification.NotificationInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideNotificationService");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(logger);
      getBindings.add(httpRequestInterface);
    }

    @Override public NotificationInterface get() {
      return module.provideNotificationService(logger.get(), httpRequestInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvidePayerQueryServiceProvidesAdapter extends ProvidesBinding<PayerQueryService>
      implements Provider<PayerQueryService> {
    private final TavlaPlusAndroidModule module;
    private Binding<HttpRequestInterface> httpRequestInterface;
    private Binding<PreferencesInterface> preferences;
    private Binding<net.renroria.mobile.android.log.Logger> logger;

    public ProvidePayerQueryServiceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.inappbilling.payerquery.PayerQueryService", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "providePayerQueryService");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpRequestInterface);
      getBindings.add(preferences);
      getBindings.add(logger);
    }

    @Override public PayerQueryService get() {
      return module.providePayerQueryService(httpRequestInterface.get(), preferences.get(), logger.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideAndroidUtilsProvidesAdapter extends ProvidesBinding<AndroidUtilsInterface>
      implements Provider<AndroidUtilsInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> logger;
    private Binding<ApplicationBuildInterface> buildInterface;

    public ProvideAndroidUtilsProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.common.util.AndroidUtilsInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideAndroidUtils");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(logger);
      getBindings.add(buildInterface);
    }

    @Override public AndroidUtilsInterface get() {
      return module.provideAndroidUtils(logger.get(), buildInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideFilesModuleProvidesAdapter extends ProvidesBinding<Files>
      implements Provider<Files> {
    private final TavlaPlusAndroidModule module;

    public ProvideFilesModuleProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.file.Files", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideFilesModule");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public Files get() {
      return module.provideFilesModule();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideAdjustInterfaceProvidesAdapter extends ProvidesBinding<AdjustInterface>
      implements Provider<AdjustInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> logger;
    private Binding<PreferencesInterface> preferencesInterface;
    private Binding<net.renroria.mobile.android.common.uuid.UUIdInterface> uuIdInterface;

    public ProvideAdjustInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.apptracking.AdjustInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideAdjustInterface");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      uuIdInterface = (Binding<net.renroria.mobile.android.common.uuid.UUIdInterface>) linker.requestBinding("net.renroria.mobile.android.common.uuid.UUIdInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(logger);
      getBindings.add(preferencesInterface);
      getBindings.add(uuIdInterface);
    }

    @Override public AdjustInterface get() {
      return module.provideAdjustInterface(logger.get(), preferencesInterface.get(), uuIdInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideAdjustHelperProvidesAdapter extends ProvidesBinding<AdjustHelper>
      implements Provider<AdjustHelper> {
    private final TavlaPlusAndroidModule module;
    private Binding<AdjustInterface> adjustInterface;
    private Binding<PreferencesInterface> preferencesInterface;

    public ProvideAdjustHelperProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.utils.AdjustHelper", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideAdjustHelper");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      adjustInterface = (Binding<AdjustInterface>) linker.requestBinding("net.renroria.mobile.android.apptracking.AdjustInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adjustInterface);
      getBindings.add(preferencesInterface);
    }

    @Override public AdjustHelper get() {
      return module.provideAdjustHelper(adjustInterface.get(), preferencesInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideTimerManagerProvidesAdapter extends ProvidesBinding<TimerManager>
      implements Provider<TimerManager> {
    private final TavlaPlusAndroidModule module;

    public ProvideTimerManagerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.util.timer.TimerManager", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideTimerManager");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public TimerManager get() {
      return module.provideTimerManager();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideOneSignalHelperProvidesAdapter extends ProvidesBinding<OneSignalHelper>
      implements Provider<OneSignalHelper> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> logger;
    private Binding<ApplicationBuildInterface> build;
    private Binding<Bus> bus;

    public ProvideOneSignalHelperProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.android.OneSignalHelper", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideOneSignalHelper");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      build = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(logger);
      getBindings.add(build);
      getBindings.add(bus);
    }

    @Override public OneSignalHelper get() {
      // The argument order is logger, build info, then bus, matching provideOneSignalHelper.
      return module.provideOneSignalHelper(logger.get(), build.get(), bus.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideAdmobManagerProvidesAdapter extends ProvidesBinding<AdmobManager>
      implements Provider<AdmobManager> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.session.SessionLogger> sessionLogger;
    private Binding<net.renroria.mobile.android.log.Logger> logger;
    private Binding<TimerManager> timerManager;
    private Binding<AdmobBackendService> admobBackendService;

    public ProvideAdmobManagerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.admob.AdmobManager", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideAdmobManager");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      sessionLogger = (Binding<net.renroria.mobile.android.log.session.SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      timerManager = (Binding<TimerManager>) linker.requestBinding("net.renroria.mobile.android.util.timer.TimerManager", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      // AdmobManager needs AdmobBackendService, which needs HttpRequestInterface. The backend must
      // not come to depend on the manager.
      admobBackendService = (Binding<AdmobBackendService>) linker.requestBinding("net.renroria.mobile.android.admob.AdmobBackendService", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(sessionLogger);
      getBindings.add(logger);
      getBindings.add(timerManager);
      getBindings.add(admobBackendService);
    }

    @Override public AdmobManager get() {
      return module.provideAdmobManager(sessionLogger.get(), logger.get(), timerManager.get(), admobBackendService.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideHolmesProvidesAdapter extends ProvidesBinding<HolmesInterface>
      implements Provider<HolmesInterface> {
    private final TavlaPlusAndroidModule module;

    public ProvideHolmesProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.holmes.HolmesInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideHolmes");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public HolmesInterface get() {
      return module.provideHolmes();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideAuthServiceProvidesAdapter extends ProvidesBinding<AuthService>
      implements Provider<AuthService> {
    private final TavlaPlusAndroidModule module;
    private Binding<HttpRequestInterface> httpRequestInterface;

    public ProvideAuthServiceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.net.request.AuthService", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideAuthService");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpRequestInterface);
    }

    @Override public AuthService get() {
      return module.provideAuthService(httpRequestInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideHourlyBonusNotificationProvidesAdapter extends ProvidesBinding<HourlyBonusNotificationInterface>
      implements Provider<HourlyBonusNotificationInterface> {
    private final TavlaPlusAndroidModule module;

    public ProvideHourlyBonusNotificationProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.utils.HourlyBonusNotificationInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideHourlyBonusNotification");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public HourlyBonusNotificationInterface get() {
      return module.provideHourlyBonusNotification();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideApplicationInfoProvidesAdapter extends ProvidesBinding<ApplicationInfoInterface>
      implements Provider<ApplicationInfoInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> log;

    public ProvideApplicationInfoProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.appinfo.ApplicationInfoInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideApplicationInfo");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      log = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(log);
    }

    @Override public ApplicationInfoInterface get() {
      return module.provideApplicationInfo(log.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideApplicationCheckerProvidesAdapter extends ProvidesBinding<ApplicationChecker>
      implements Provider<ApplicationChecker> {
    private final TavlaPlusAndroidModule module;
    private Binding<ApplicationInfoInterface> applicationInfoInterface;

    public ProvideApplicationCheckerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.utils.ApplicationChecker", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideApplicationChecker");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      applicationInfoInterface = (Binding<ApplicationInfoInterface>) linker.requestBinding("net.renroria.mobile.android.appinfo.ApplicationInfoInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(applicationInfoInterface);
    }

    @Override public ApplicationChecker get() {
      return module.provideApplicationChecker(applicationInfoInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideCrmManagerProvidesAdapter extends ProvidesBinding<CrmManager>
      implements Provider<CrmManager> {
    private final TavlaPlusAndroidModule module;
    private Binding<HttpRequestInterface> httpRequestInterface;
    private Binding<net.renroria.mobile.android.log.Logger> logger;

    public ProvideCrmManagerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.crm.CrmManager", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideCrmManager");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpRequestInterface);
      getBindings.add(logger);
    }

    @Override public CrmManager get() {
      return module.provideCrmManager(httpRequestInterface.get(), logger.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideFeedbackHelperProvidesAdapter extends ProvidesBinding<ScreenshotHelperInterface>
      implements Provider<ScreenshotHelperInterface> {
    private final TavlaPlusAndroidModule module;

    public ProvideFeedbackHelperProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.feedback.ScreenshotHelperInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideFeedbackHelper");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public ScreenshotHelperInterface get() {
      return module.provideFeedbackHelper();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideDeviceModelProvidesAdapter extends ProvidesBinding<DeviceModel>
      implements Provider<DeviceModel> {
    private final TavlaPlusAndroidModule module;
    private Binding<ApplicationBuildInterface> buildInterface;

    public ProvideDeviceModelProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.model.DeviceModel", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideDeviceModel");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(buildInterface);
    }

    @Override public DeviceModel get() {
      return module.provideDeviceModel(buildInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideNotificationManagerProvidesAdapter extends ProvidesBinding<NotificationManager>
      implements Provider<NotificationManager> {
    private final TavlaPlusAndroidModule module;
    private Binding<HttpRequestInterface> httpRequestInterface;
    private Binding<FacebookInterface> facebookInterface;
    private Binding<ImageRepository> imageRepository;
    private Binding<Configuration> configuration;
    private Binding<LanguageManager> languageManager;
    private Binding<LocalizationManager> localizationManager;
    private Binding<PreferencesInterface> preferencesInterface;
    private Binding<GameModel> gameModel;

    public ProvideNotificationManagerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.notification.NotificationManager", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideNotificationManager");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      facebookInterface = (Binding<FacebookInterface>) linker.requestBinding("net.renroria.mobile.android.facebook.FacebookInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      imageRepository = (Binding<ImageRepository>) linker.requestBinding("net.renroria.mobile.android.image.ImageRepository", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      configuration = (Binding<Configuration>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.configuration.Configuration", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      languageManager = (Binding<LanguageManager>) linker.requestBinding("net.renroria.mobile.android.localization.LanguageManager", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      localizationManager = (Binding<LocalizationManager>) linker.requestBinding("net.renroria.mobile.android.localization.LocalizationManager", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      gameModel = (Binding<GameModel>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.model.GameModel", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpRequestInterface);
      getBindings.add(facebookInterface);
      getBindings.add(imageRepository);
      getBindings.add(configuration);
      getBindings.add(languageManager);
      getBindings.add(localizationManager);
      getBindings.add(preferencesInterface);
      getBindings.add(gameModel);
    }

    @Override public NotificationManager get() {
      // This takes eight dependencies. The argument order must exactly match
      // provideNotificationManager, and ImageRepository must be supplied by an included module.
      return module.provideNotificationManager(httpRequestInterface.get(), facebookInterface.get(), imageRepository.get(), configuration.get(), languageManager.get(), localizationManager.get(), preferencesInterface.get(), gameModel.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideCrashlyticsProvidesAdapter extends ProvidesBinding<CrashlyticsInterface>
      implements Provider<CrashlyticsInterface> {
    private final TavlaPlusAndroidModule module;

    public ProvideCrashlyticsProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideCrashlytics");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public CrashlyticsInterface get() {
      return module.provideCrashlytics();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideServerModelProvidesAdapter extends ProvidesBinding<ServerModel>
      implements Provider<ServerModel> {
    private final TavlaPlusAndroidModule module;

    public ProvideServerModelProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.model.ServerModel", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideServerModel");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public ServerModel get() {
      return module.provideServerModel();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideAchievementManagerProvidesAdapter extends ProvidesBinding<AchievementManager>
      implements Provider<AchievementManager> {
    private final TavlaPlusAndroidModule module;

    public ProvideAchievementManagerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.facebook.AchievementManager", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideAchievementManager");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public AchievementManager get() {
      return module.provideAchievementManager();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideAdmobBackendServiceProvidesAdapter extends ProvidesBinding<AdmobBackendService>
      implements Provider<AdmobBackendService> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.session.SessionLogger> sessionLogger;
    private Binding<net.renroria.mobile.android.log.Logger> logger;
    private Binding<HttpRequestInterface> httpRequestInterface;

    public ProvideAdmobBackendServiceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.admob.AdmobBackendService", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideAdmobBackendService");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      sessionLogger = (Binding<net.renroria.mobile.android.log.session.SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(sessionLogger);
      getBindings.add(logger);
      getBindings.add(httpRequestInterface);
    }

    @Override public AdmobBackendService get() {
      return module.provideAdmobBackendService(sessionLogger.get(), logger.get(), httpRequestInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideGpgsLoginInterfaceProvidesAdapter extends ProvidesBinding<GpgsLoginInterface>
      implements Provider<GpgsLoginInterface> {
    private final TavlaPlusAndroidModule module;

    public ProvideGpgsLoginInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.gpgs.login.GpgsLoginInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideGpgsLoginInterface");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public GpgsLoginInterface get() {
      return module.provideGpgsLoginInterface();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideChartboostInterfaceProvidesAdapter extends ProvidesBinding<ChartboostInterface>
      implements Provider<ChartboostInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<Bus> bus;
    private Binding<ChartboostDelegate> cbDelegate;

    public ProvideChartboostInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.ads.ChartboostInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideChartboostInterface");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      // The delegate is a separate singleton key, so the interface and any other consumer share
      // one delegate.
      cbDelegate = (Binding<ChartboostDelegate>) linker.requestBinding("com.chartboost.sdk.ChartboostDelegate", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
      getBindings.add(cbDelegate);
    }

    @Override public ChartboostInterface get() {
      return module.provideChartboostInterface(bus.get(), cbDelegate.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideChartboostDelegateProvidesAdapter extends ProvidesBinding<ChartboostDelegate>
      implements Provider<ChartboostDelegate> {
    private final TavlaPlusAndroidModule module;
    private Binding<AdsInterface> adsInterface;

    public ProvideChartboostDelegateProvidesAdapter(TavlaPlusAndroidModule module) {
      super("com.chartboost.sdk.ChartboostDelegate", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideChartboostDelegate");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      adsInterface = (Binding<AdsInterface>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.ads.AdsInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adsInterface);
    }

    @Override public ChartboostDelegate get() {
      // The delegate is built from AdsInterface, so creating ChartboostInterface also creates
      // AdsInterface and its eight dependencies.
      return module.provideChartboostDelegate(adsInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideDeviceIdSupportProvidesAdapter extends ProvidesBinding<DeviceIdSupport>
      implements Provider<DeviceIdSupport> {
    private final TavlaPlusAndroidModule module;
    private Binding<UUIdInterface> uuIdInterface;
    private Binding<PreferencesInterface> preferencesInterface;

    public ProvideDeviceIdSupportProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.guestlogin.DeviceIdSupport", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideDeviceIdSupport");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      uuIdInterface = (Binding<UUIdInterface>) linker.requestBinding("net.renroria.mobile.android.common.uuid.UUIdInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(uuIdInterface);
      getBindings.add(preferencesInterface);
    }

    @Override public DeviceIdSupport get() {
      return module.provideDeviceIdSupport(uuIdInterface.get(), preferencesInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideGuestLoginBackendProvidesAdapter extends ProvidesBinding<GuestLoginBackend>
      implements Provider<GuestLoginBackend> {
    private final TavlaPlusAndroidModule module;
    private Binding<Configuration> configuration;
    private Binding<HttpRequestInterface> httpRequestInterface;
    private Binding<net.renroria.mobile.android.log.Logger> logger;

    public ProvideGuestLoginBackendProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginBackend", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideGuestLoginBackend");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      configuration = (Binding<Configuration>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.configuration.Configuration", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(configuration);
      getBindings.add(httpRequestInterface);
      getBindings.add(logger);
    }

    @Override public GuestLoginBackend get() {
      return module.provideGuestLoginBackend(configuration.get(), httpRequestInterface.get(), logger.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideGuestLoginManagerProvidesAdapter extends ProvidesBinding<GuestLoginManager>
      implements Provider<GuestLoginManager> {
    private final TavlaPlusAndroidModule module;
    private Binding<GpgsLoginInterface> gpgsLoginInterface;
    private Binding<GuestLoginBackend> guestLoginBackend;
    private Binding<DeviceIdSupport> deviceIdSupport;
    private Binding<net.renroria.mobile.android.log.session.SessionLogger> sessionLogger;
    private Binding<net.renroria.mobile.android.log.Logger> logger;
    private Binding<PreferencesInterface> prefs;
    private Binding<net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface> crashlyticsInterface;

    public ProvideGuestLoginManagerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginManager", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideGuestLoginManager");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // GuestLoginManager fans out to seven bindings. GuestLoginBackend and DeviceIdSupport are
      // also provided here, and GpgsLoginInterface comes from provideGpgsLoginInterface.
      gpgsLoginInterface = (Binding<GpgsLoginInterface>) linker.requestBinding("net.renroria.mobile.android.gpgs.login.GpgsLoginInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      guestLoginBackend = (Binding<GuestLoginBackend>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginBackend", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      deviceIdSupport = (Binding<DeviceIdSupport>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.guestlogin.DeviceIdSupport", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      sessionLogger = (Binding<net.renroria.mobile.android.log.session.SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      prefs = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      crashlyticsInterface = (Binding<net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface>) linker.requestBinding("net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gpgsLoginInterface);
      getBindings.add(guestLoginBackend);
      getBindings.add(deviceIdSupport);
      getBindings.add(sessionLogger);
      getBindings.add(logger);
      getBindings.add(prefs);
      getBindings.add(crashlyticsInterface);
    }

    @Override public GuestLoginManager get() {
      // The argument order must follow provideGuestLoginManager exactly. Several of these types
      // could be swapped silently only if their types matched, and here they do not.
      return module.provideGuestLoginManager(gpgsLoginInterface.get(), guestLoginBackend.get(), deviceIdSupport.get(), sessionLogger.get(), logger.get(), prefs.get(), crashlyticsInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideOneTapManagerProvidesAdapter extends ProvidesBinding<OneTapManager>
      implements Provider<OneTapManager> {
    private final TavlaPlusAndroidModule module;
    private Binding<PreferencesInterface> preferencesInterface;
    private Binding<net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface> crashlyticsInterface;

    public ProvideOneTapManagerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.onetap.OneTapManager", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideOneTapManager");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      crashlyticsInterface = (Binding<net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface>) linker.requestBinding("net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferencesInterface);
      getBindings.add(crashlyticsInterface);
    }

    @Override public OneTapManager get() {
      return module.provideOneTapManager(preferencesInterface.get(), crashlyticsInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideCampaignInterfaceProvidesAdapter extends ProvidesBinding<CampaignInterface>
      implements Provider<CampaignInterface> {
    private final TavlaPlusAndroidModule module;

    public ProvideCampaignInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.campaign.CampaignInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideCampaignInterface");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public CampaignInterface get() {
      return module.provideCampaignInterface();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideTimeInterfaceProvidesAdapter extends ProvidesBinding<SystemTimeInterface>
      implements Provider<SystemTimeInterface> {
    private final TavlaPlusAndroidModule module;

    public ProvideTimeInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.util.SystemTimeInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideTimeInterface");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public SystemTimeInterface get() {
      return module.provideTimeInterface();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideAdsInterfaceProvidesAdapter extends ProvidesBinding<AdsInterface>
      implements Provider<AdsInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<Configuration> configuration;
    private Binding<UserModel> userModel;
    private Binding<TimerManager> timerManager;
    private Binding<ApplicationBuildInterface> applicationBuildInterface;
    private Binding<SystemTimeInterface> timeInterface;
    private Binding<PreferencesInterface> preferences;
    private Binding<net.renroria.mobile.android.log.Logger> logger;
    private Binding<Bus> bus;

    public ProvideAdsInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.ads.AdsInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideAdsInterface");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      configuration = (Binding<Configuration>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.configuration.Configuration", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      userModel = (Binding<UserModel>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.model.UserModel", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      timerManager = (Binding<TimerManager>) linker.requestBinding("net.renroria.mobile.android.util.timer.TimerManager", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      applicationBuildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      timeInterface = (Binding<SystemTimeInterface>) linker.requestBinding("net.renroria.mobile.android.util.SystemTimeInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(configuration);
      getBindings.add(userModel);
      getBindings.add(timerManager);
      getBindings.add(applicationBuildInterface);
      getBindings.add(timeInterface);
      getBindings.add(preferences);
      getBindings.add(logger);
      getBindings.add(bus);
    }

    @Override public AdsInterface get() {
      // The order is configuration, user model, timer, build info, time, preferences, logger, then
      // bus. The timer and time bindings are singletons from this module.
      return module.provideAdsInterface(configuration.get(), userModel.get(), timerManager.get(), applicationBuildInterface.get(), timeInterface.get(), preferences.get(), logger.get(), bus.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideGDPRManagerInterfaceProvidesAdapter extends ProvidesBinding<GDPRServiceInterface>
      implements Provider<GDPRServiceInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<GDPRPinInterface> gdprPin;

    public ProvideGDPRManagerInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.gdpr.GDPRServiceInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideGDPRManagerInterface");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      gdprPin = (Binding<GDPRPinInterface>) linker.requestBinding("net.renroria.mobile.android.gdpr.pin.GDPRPinInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gdprPin);
    }

    @Override public GDPRServiceInterface get() {
      // The GDPR service depends on the PIN binding, which the CCPA binding also uses. Both share
      // one PIN singleton.
      return module.provideGDPRManagerInterface(gdprPin.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideGDPRPinProvidesAdapter extends ProvidesBinding<GDPRPinInterface>
      implements Provider<GDPRPinInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<HttpRequestInterface> httpRequest;
    private Binding<net.renroria.mobile.android.log.Logger> log;

    public ProvideGDPRPinProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.gdpr.pin.GDPRPinInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideGDPRPin");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      httpRequest = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      log = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpRequest);
      getBindings.add(log);
    }

    @Override public GDPRPinInterface get() {
      return module.provideGDPRPin(httpRequest.get(), log.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideEOSProvidesAdapter extends ProvidesBinding<IEOS>
      implements Provider<IEOS> {
    private final TavlaPlusAndroidModule module;
    private Binding<HttpRequestInterface> http;
    private Binding<net.renroria.mobile.android.log.Logger> logger;

    public ProvideEOSProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.eos.IEOS", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideEOS");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      http = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(http);
      getBindings.add(logger);
    }

    @Override public IEOS get() {
      return module.provideEOS(http.get(), logger.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideCCPAProvidesAdapter extends ProvidesBinding<ICCPA>
      implements Provider<ICCPA> {
    private final TavlaPlusAndroidModule module;
    private Binding<ICCPACache> cache;
    private Binding<GDPRPinInterface> pinService;
    private Binding<AndroidUtilsInterface> androidUtils;
    private Binding<net.renroria.mobile.android.log.Logger> logger;

    public ProvideCCPAProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.ccpa.ICCPA", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideCCPA");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // The CCPA cache is its own key, bound by provideCCPACache, so the cache outlives individual
      // CCPA lookups only as long as the graph does.
      cache = (Binding<ICCPACache>) linker.requestBinding("net.renroria.mobile.android.ccpa.cache.ICCPACache", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      pinService = (Binding<GDPRPinInterface>) linker.requestBinding("net.renroria.mobile.android.gdpr.pin.GDPRPinInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      androidUtils = (Binding<AndroidUtilsInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.AndroidUtilsInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(cache);
      getBindings.add(pinService);
      getBindings.add(androidUtils);
      getBindings.add(logger);
    }

    @Override public ICCPA get() {
      return module.provideCCPA(cache.get(), pinService.get(), androidUtils.get(), logger.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideCCPACacheProvidesAdapter extends ProvidesBinding<ICCPACache>
      implements Provider<ICCPACache> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> logger;

    public ProvideCCPACacheProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.ccpa.cache.ICCPACache", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideCCPACache");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(logger);
    }

    @Override public ICCPACache get() {
      return module.provideCCPACache(logger.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvidePrefsProvidesAdapter extends ProvidesBinding<IPrefs>
      implements Provider<IPrefs> {
    private final TavlaPlusAndroidModule module;

    public ProvidePrefsProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.ztrack.prefs.IPrefs", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "providePrefs");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public IPrefs get() {
      return module.providePrefs();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideDeviceDataProvidesAdapter extends ProvidesBinding<IDeviceData>
      implements Provider<IDeviceData> {
    private final TavlaPlusAndroidModule module;

    public ProvideDeviceDataProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.ztrack.device.IDeviceData", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideDeviceData");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public IDeviceData get() {
      return module.provideDeviceData();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideBuildDataProvidesAdapter extends ProvidesBinding<IBuildData>
      implements Provider<IBuildData> {
    private final TavlaPlusAndroidModule module;

    public ProvideBuildDataProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.ztrack.builddata.IBuildData", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideBuildData");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public IBuildData get() {
      return module.provideBuildData();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideZyngaAnalyticsProvidesAdapter extends ProvidesBinding<IZyngaAnalytics>
      implements Provider<IZyngaAnalytics> {
    private final TavlaPlusAndroidModule module;
    private Binding<IPrefs> prefs;
    private Binding<IDeviceData> deviceData;
    private Binding<IBuildData> buildData;

    public ProvideZyngaAnalyticsProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.ztrack.IZyngaAnalytics", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideZyngaAnalytics");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // The three analytics inputs are each bound below as dependency-free singletons from this
      // module.
      prefs = (Binding<IPrefs>) linker.requestBinding("net.renroria.mobile.android.ztrack.prefs.IPrefs", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      deviceData = (Binding<IDeviceData>) linker.requestBinding("net.renroria.mobile.android.ztrack.device.IDeviceData", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      buildData = (Binding<IBuildData>) linker.requestBinding("net.renroria.mobile.android.ztrack.builddata.IBuildData", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(prefs);
      getBindings.add(deviceData);
      getBindings.add(buildData);
    }

    @Override public IZyngaAnalytics get() {
      return module.provideZyngaAnalytics(prefs.get(), deviceData.get(), buildData.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvidePartnerManagerProvidesAdapter extends ProvidesBinding<PartnerManager>
      implements Provider<PartnerManager> {
    private final TavlaPlusAndroidModule module;
    private Binding<Bus> bus;
    private Binding<Configuration> configuration;
    private Binding<HttpRequestInterface> httpRequestInterface;
    private Binding<ImageRepository> imageRepository;
    private Binding<SessionLogger> sessionLogger;
    /**
     * Here Logger is the imported simple name; it is the same key string as the fully qualified
     * uses elsewhere.
     */
    private Binding<Logger> logger;
    private Binding<CrashlyticsInterface> crashlyticsInterface;

    public ProvidePartnerManagerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.partner.PartnerManager", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "providePartnerManager");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      configuration = (Binding<Configuration>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.configuration.Configuration", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      imageRepository = (Binding<ImageRepository>) linker.requestBinding("net.renroria.mobile.android.image.ImageRepository", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      crashlyticsInterface = (Binding<CrashlyticsInterface>) linker.requestBinding("net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
      getBindings.add(configuration);
      getBindings.add(httpRequestInterface);
      getBindings.add(imageRepository);
      getBindings.add(sessionLogger);
      getBindings.add(logger);
      getBindings.add(crashlyticsInterface);
    }

    @Override public PartnerManager get() {
      // The argument order is bus, configuration, HTTP, image repository, session logger, logger,
      // then crashlytics, as providePartnerManager declares.
      return module.providePartnerManager(bus.get(), configuration.get(), httpRequestInterface.get(), imageRepository.get(), sessionLogger.get(), logger.get(), crashlyticsInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvidePartnerInterfaceProvidesAdapter extends ProvidesBinding<PartnerInterface>
      implements Provider<PartnerInterface> {
    private final TavlaPlusAndroidModule module;

    public ProvidePartnerInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.partner.PartnerInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "providePartnerInterface");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public PartnerInterface get() {
      return module.providePartnerInterface();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideImageDownloadInterfaceProvidesAdapter extends ProvidesBinding<ImageDownloadInterface>
      implements Provider<ImageDownloadInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<HttpRequestInterface> httpInterface;
    private Binding<ApplicationBuildInterface> buildInterface;
    private Binding<Logger> logger;

    public ProvideImageDownloadInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.image.ImageDownloadInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideImageDownloadInterface");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpInterface);
      getBindings.add(buildInterface);
      getBindings.add(logger);
    }

    @Override public ImageDownloadInterface get() {
      return module.provideImageDownloadInterface(httpInterface.get(), buildInterface.get(), logger.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideCrossPromoManagerProvidesAdapter extends ProvidesBinding<CrossPromoManager>
      implements Provider<CrossPromoManager> {
    private final TavlaPlusAndroidModule module;
    private Binding<ApplicationInfoInterface> applicationInfoInterface;

    public ProvideCrossPromoManagerProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.logic.campaign.CrossPromoManager", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideCrossPromoManager");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      applicationInfoInterface = (Binding<ApplicationInfoInterface>) linker.requestBinding("net.renroria.mobile.android.appinfo.ApplicationInfoInterface", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(applicationInfoInterface);
    }

    @Override public CrossPromoManager get() {
      // CrossPromoManager and ApplicationChecker both read the ApplicationInfoInterface singleton.
      return module.provideCrossPromoManager(applicationInfoInterface.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideDeepLinkInterfaceProvidesAdapter extends ProvidesBinding<DeepLinkInterface>
      implements Provider<DeepLinkInterface> {
    private final TavlaPlusAndroidModule module;
    private Binding<net.renroria.mobile.android.log.Logger> logger;

    public ProvideDeepLinkInterfaceProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.deeplink.DeepLinkInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideDeepLinkInterface");
      this.module = module;
      this.setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      logger = (Binding<net.renroria.mobile.android.log.Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TavlaPlusAndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(logger);
    }

    @Override public DeepLinkInterface get() {
      return module.provideDeepLinkInterface(logger.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements
   * {@link javax.inject.Provider}.  Because calling
   * {@link dagger.ObjectGraph#get(Class)} or {@code injectMembers} will cause
   * the {@link javax.inject.Provider#get()} method to be invoked, each of these
   * call may result in the creation of more than one instance of the bound
   * type.
   */
  public static final class ProvideInterstitialAdProvidesAdapter extends ProvidesBinding<InterstitialInterface>
      implements Provider<InterstitialInterface> {
    private final TavlaPlusAndroidModule module;

    public ProvideInterstitialAdProvidesAdapter(TavlaPlusAndroidModule module) {
      super("net.renroria.mobile.android.tavlaplus.core.ads.InterstitialInterface", true, "net.renroria.mobile.android.tavlaplus.android.TavlaPlusAndroidModule", "provideInterstitialAd");
      this.module = module;
      this.setLibrary(false);
    }

    @Override public InterstitialInterface get() {
      return module.provideInterstitialAd();
    }
  }
}
