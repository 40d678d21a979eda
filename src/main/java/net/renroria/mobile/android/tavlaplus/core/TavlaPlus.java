/*
 * Acts as the central libGDX game object: it owns the injected services, builds and switches
 * screens, and reacts to connection, server-response, purchase and campaign events. Screens are
 * created with this instance and reach every service through its getters. Events arrive on the
 * injected global Otto bus, are re-posted on the render thread into a private gdxBus, and wait in
 * a queue while a screen switch is in progress. Purchases run from initializePurchaseService,
 * which loads CRM packages and campaign flags, through continueWithPurchase to
 * onPurchaseVerificationEvent. initialize must run before switchScreen, because it creates the
 * asset interface and registers the atlas keys that every switch loads by.
 */
package net.renroria.mobile.android.tavlaplus.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.renroria.holmes.HolmesInterface;
import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.assets.AssetLoaderListener;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.admob.AdmobManager;
import net.renroria.mobile.android.admob.AdmobUser;
import net.renroria.mobile.android.alert.AlertInterface;
import net.renroria.mobile.android.appinfo.ApplicationInfoInterface;
import net.renroria.mobile.android.apprating.AppRatingInterface;
import net.renroria.mobile.android.apprating.AppRatingListener;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.ccpa.ICCPA;
import net.renroria.mobile.android.common.util.AndroidUtilsInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.deeplink.DeepLinkInterface;
import net.renroria.mobile.android.eos.EOSConfig;
import net.renroria.mobile.android.eos.IEOS;
import net.renroria.mobile.android.facebook.FacebookInterface;
import net.renroria.mobile.android.facebook.events.FacebookLoginSuccessEvent;
import net.renroria.mobile.android.gdpr.GDPRServiceInterface;
import net.renroria.mobile.android.gpgs.login.GpgsLoginInterface;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.inappbilling.FraudControlInterface;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.IabInterface;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.payerquery.PayerQueryService;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.input.KeyboardInputInterface;
import net.renroria.mobile.android.input.KeyboardInterface;
import net.renroria.mobile.android.localization.LanguageManager;
import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;
import net.renroria.mobile.android.log.session.SessionLogConfig;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.mobilemessage.MobileMessageInterface;
import net.renroria.mobile.android.net.ConnectionEvent;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.Messenger;
import net.renroria.mobile.android.net.NetworkInterface;
import net.renroria.mobile.android.net.SlowConnectionEvent;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.net.protocol.ResponseHolder;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.notification.NotificationInterface;
import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.push.PushNotificationInterface;
import net.renroria.mobile.android.phplogin.LoginServiceHelper;
import net.renroria.mobile.android.sound.AudioPlayer;
import net.renroria.mobile.android.spinner.SpinnerInterface;
import net.renroria.mobile.android.tavlaplus.core.ads.AdsInterface;
import net.renroria.mobile.android.tavlaplus.core.ads.InterstitialInterface;
import net.renroria.mobile.android.tavlaplus.core.audio.AudioManager;
import net.renroria.mobile.android.tavlaplus.core.campaign.CampaignInterface;
import net.renroria.mobile.android.tavlaplus.core.configuration.Configuration;
import net.renroria.mobile.android.tavlaplus.core.crm.CampaignModel;
import net.renroria.mobile.android.tavlaplus.core.crm.CrmManager;
import net.renroria.mobile.android.tavlaplus.core.crm.ProductModel;
import net.renroria.mobile.android.tavlaplus.core.events.LevelUpEvent;
import net.renroria.mobile.android.tavlaplus.core.events.OneSignalPlayerIdEvent;
import net.renroria.mobile.android.tavlaplus.core.facebook.AchievementManager;
import net.renroria.mobile.android.tavlaplus.core.feedback.ScreenshotHelperInterface;
import net.renroria.mobile.android.tavlaplus.core.guestlogin.DeviceIdSupport;
import net.renroria.mobile.android.tavlaplus.core.guestlogin.GdxUI;
import net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginManager;
import net.renroria.mobile.android.tavlaplus.core.logic.campaign.CampaignPopupManager;
import net.renroria.mobile.android.tavlaplus.core.logic.campaign.CrossPromoManager;
import net.renroria.mobile.android.tavlaplus.core.logic.campaign.PermanentCampaignPopupManager;
import net.renroria.mobile.android.tavlaplus.core.logic.campaign.UpsaleCampaignPopupManager;
import net.renroria.mobile.android.tavlaplus.core.logic.specialoffer.DummySpecialOfferManager;
import net.renroria.mobile.android.tavlaplus.core.logic.specialoffer.SpecialOfferManager;
import net.renroria.mobile.android.tavlaplus.core.logic.specialoffer.SpecialOfferManagerInterface;
import net.renroria.mobile.android.tavlaplus.core.logic.specialoffer.SpecialOfferRuleExecutor;
import net.renroria.mobile.android.tavlaplus.core.logic.welcomebonus.WelcomeBonusManager;
import net.renroria.mobile.android.tavlaplus.core.model.DeviceModel;
import net.renroria.mobile.android.tavlaplus.core.model.GDPRModel;
import net.renroria.mobile.android.tavlaplus.core.model.GameModel;
import net.renroria.mobile.android.tavlaplus.core.model.HourlyBonusModel;
import net.renroria.mobile.android.tavlaplus.core.model.ServerModel;
import net.renroria.mobile.android.tavlaplus.core.model.SettingsModel;
import net.renroria.mobile.android.tavlaplus.core.model.StatsModel;
import net.renroria.mobile.android.tavlaplus.core.model.UserModel;
import net.renroria.mobile.android.tavlaplus.core.net.TavlaPingImpl;
import net.renroria.mobile.android.tavlaplus.core.net.request.AuthService;
import net.renroria.mobile.android.tavlaplus.core.net.request.UserRefreshChipsRequest;
import net.renroria.mobile.android.tavlaplus.core.net.response.AddFriendResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ReconnectResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.TurnPlayResponse;
import net.renroria.mobile.android.tavlaplus.core.notification.NotificationManager;
import net.renroria.mobile.android.tavlaplus.core.onetap.OneTapManager;
import net.renroria.mobile.android.tavlaplus.core.partner.PartnerInterface;
import net.renroria.mobile.android.tavlaplus.core.partner.PartnerManager;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BuyChipsScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.InboxScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.IntroScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.LobbyScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.NewTableScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.ProfileScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.RootScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.SplashScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.Top25Screen;
import net.renroria.mobile.android.tavlaplus.utils.AdjustHelper;
import net.renroria.mobile.android.tavlaplus.utils.ApplicationChecker;
import net.renroria.mobile.android.tavlaplus.utils.HourlyBonusNotificationInterface;
import net.renroria.mobile.android.tavlaplus.utils.HttpRequestComplaintMessage;
import net.renroria.mobile.android.tavlaplus.utils.ProfilePictureListener;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.android.util.timer.SimpleTimerTask;
import net.renroria.mobile.android.util.timer.TimerManager;
import net.renroria.mobile.android.webview.WebViewInterface;
import net.renroria.mobile.android.ztrack.IZyngaAnalytics;
import net.renroria.mobile.android.ztrack.event.PaymentEvent;
import net.renroria.mobile.android.ztrack.util.TextUtil;
import net.renroria.mobile.core.ui.logic.TimeChestManager;

/**
 * Besides being the game, this object is the AppRatingListener, so a successful rating comes back
 * through onAppRatingSuccess, which refreshes chips and shows a result popup.
 */
public class TavlaPlus extends AbstractGame implements AppRatingListener {

    /**
     * Static, so one token is shared by every instance. It is written through the instance method
     * setClientAccessToken and read by the static getProfilePictureUrl, which formats it into each
     * picture URL.
     */
    private static String clientAccessToken;
    /**
     * Level threshold used by isShowFacebookCell: a guest at level 4 still gets the cell, and a
     * guest at level 5 or above does not.
     */
    private final int LEVEL_LIMIT_FOR_FB_POPUP = 5;
    @Inject
    LanguageManager languageManager;
    @Inject
    MobileMessageInterface mobileMessage;
    @Inject
    TimerManager timerManager;
    @Inject
    AudioPlayer audioPlayer;
    @Inject
    Configuration configuration;
    @Inject
    UserModel userModel;
    @Inject
    PartnerManager partnerManager;
    @Inject
    ServerModel serverModel;
    @Inject
    FacebookInterface facebook;
    @Inject
    GameModel gameModel;
    @Inject
    ApplicationBuildInterface buildInfo;
    @Inject
    Logger log;
    @Inject
    Messenger messenger;
    @Inject
    PreferencesInterface preferences;
    @Inject
    SettingsModel settingsModel;
    @Inject
    AudioManager audioManager;
    @Inject
    WebViewInterface webViewInterface;
    @Inject
    StatsModel statsModel;
    @Inject
    SpinnerInterface spinnerInterface;
    @Inject
    Bus globalBus;
    @Inject
    LocalizationManager localizationManager;
    @Inject
    AlertInterface nativeAlert;
    @Inject
    AppRatingInterface appRatingInterface;
    @Inject
    IabFactoryInterface iabFactory;
    @Inject
    FraudControlInterface fraudControlInterface;
    @Inject
    TimeChestManager timeChestManager;
    @Inject
    SessionLogger sessionLogger;
    @Inject
    CrossPromoManager crossPromoManager;
    @Inject
    PayerQueryService payerQueryService;
    @Inject
    ImageRepository imageRepository;
    @Inject
    PushNotificationInterface pushNotificationInterface;
    @Inject
    HttpRequestInterface httpRequestInterface;
    @Inject
    NotificationInterface notificationInterface;
    @Inject
    OneTapManager oneTapManager;
    @Inject
    AndroidUtilsInterface androidUtilsInterface;
    @Inject
    DeepLinkInterface deepLinkInterface;
    @Inject
    ApplicationInfoInterface applicationInfoInterface;
    @Inject
    ApplicationChecker applicationChecker;
    @Inject
    CrmManager crmManager;
    @Inject
    LoginServiceHelper loginServiceHelper;
    @Inject
    CampaignInterface campaignInterface;
    @Inject
    DeviceModel deviceModel;
    @Inject
    ScreenshotHelperInterface screenshotHelperInterface;
    @Inject
    CrashlyticsInterface crashlytics;
    @Inject
    AdjustHelper adjustHelper;
    @Inject
    HourlyBonusNotificationInterface hourlyBonusNotificationService;
    @Inject
    NotificationManager notificationManager;
    @Inject
    HolmesInterface holmes;
    @Inject
    KeyboardInterface keyboard;
    @Inject
    AchievementManager achievementManager;
    @Inject
    AdmobManager admobManager;
    @Inject
    DeviceIdSupport deviceIdSupport;
    @Inject
    UUIdInterface uuid;
    @Inject
    GuestLoginManager guestLoginManager;
    @Inject
    ProfilePictureListener profilePictureListener;
    @Inject
    GpgsLoginInterface gpgsLogin;
    @Inject
    IZyngaAnalytics zTrack;
    @Inject
    GDPRServiceInterface gdprService;
    @Inject
    AuthService authService;
    @Inject
    TaskExecutorInterface taskExecutor;
    @Inject
    ICCPA ccpaService;
    @Inject
    IEOS eos;
    @Inject
    InterstitialInterface interstitial;
    @Inject
    PartnerInterface partnerInterface;
    @Inject
    AdsInterface ads;

    /**
     * These three popup managers are only assigned through their setters. The campaign checks set
     * them back to null when the matching campaign is gone or fails to load, and
     * isContainsCampaignOffer tests campaignPopupManager for null.
     */
    private UpsaleCampaignPopupManager upsaleCampaignPopupManager;
    private PermanentCampaignPopupManager permanentCampaignPopupManager;
    private CampaignPopupManager campaignPopupManager;
    /**
     * Plain state that screens store and read through the getters and setters below; this class
     * never reads inboxJson or the two inbox flags itself.
     */
    private String inboxJson;
    private boolean canUseInboxResponseFromCache;
    private boolean shouldRouteToInbox;
    /**
     * One-shot hand-off: the PLAY case of switchScreen passes it to the new BoardScreen and then
     * clears it, so a later board screen does not replay the same reconnect.
     */
    private ReconnectResponse reconnectResponse;
    private boolean isReconnectFromPopup;
    private HourlyBonusModel hourlyBonusModel;
    private GDPRModel gdprModel;

    /**
     * Double-brace initialisation builds an anonymous HashMap subclass that maps each screen class
     * to its ScreenType. SPLASH has no entry, so looking up SplashScreen returns null.
     */
    public Map<Class<? extends RootScreen>, ScreenType> screenTypeMap = new HashMap<Class<? extends RootScreen>, ScreenType>() {{
        put(IntroScreen.class, ScreenType.INTRO);
        put(MenuScreen.class, ScreenType.MENU);
        put(Top25Screen.class, ScreenType.TOP25);
        put(NewTableScreen.class, ScreenType.CREATE_TABLE);
        put(LobbyScreen.class, ScreenType.LOBBY);
        put(BuyChipsScreen.class, ScreenType.PURCHASE);
        put(BoardScreen.class, ScreenType.PLAY);
        put(ProfileScreen.class, ScreenType.PROFILE);
        put(InboxScreen.class, ScreenType.INBOX);
    }};

    /**
     * Filled by addChatMessage and sent whole with each complaint in sendComplaintMessage; it is
     * emptied only by removeChatMessages, so messages build up until that is called.
     */
    private List<String> chatMessages = new ArrayList<String>();
    /**
     * Render-side bus. ThreadEnforcer.ANY lifts Otto's thread check; events reach it through
     * postRunnable from handleGlobalBusMessage or through direct postToGdxBus calls.
     */
    private Bus gdxBus = new Bus(ThreadEnforcer.ANY);
    /**
     * FIFO buffer for events posted while gdxBusPaused is true; resumeGdxBus drains it in arrival
     * order.
     */
    private Queue<Object> gdxBusQueue = new LinkedList<Object>();
    private boolean gdxBusPaused;
    private IabStatus iabStatus = IabStatus.INITIAL;
    private NetworkInterface.State connectionState = NetworkInterface.State.INITIAL;
    private IabInterface iab;
    /**
     * Command codes whose responses onServerResponseReceived logs only as command and success. It
     * is a set, so adding the same code twice has no effect.
     */
    private Set<Integer> nonLogingResponseTypes = new HashSet<Integer>();
    private AssetsInterface assets;
    private WelcomeBonusManager welcomeBonusManager;
    /**
     * Starts as the dummy and is only ever replaced with a new object, so getSpecialOfferManager
     * does not return null in this class.
     */
    private SpecialOfferManagerInterface specialOfferManager = new DummySpecialOfferManager();
    private boolean waitingForLoginResponse;
    private boolean facebookLoginState, guestLoginState;

    /**
     * Kept from initialize because getWidth and getHeight return these fields rather than the base
     * class values.
     */
    private int width, height;
    private int totalInboxCount = 0;
    private boolean userChatDisabled;
    private String oneSignalPlayerId;
    private String howEnterTheGame;
    private KeyboardInputInterface keyboardInputInterface;
    private boolean cameToProfileScreen;
    private FacebookLoginSuccessEvent facebookSuccessEvent;
    private boolean isDisplayConnectedOnOtherPlatformPopup;
    /**
     * Starts true and is only changed through setFacebookOpen; this class does not read it.
     */
    private boolean isFacebookOpen = true;
    private boolean startRouteToInbox;
    private boolean reconnectForMissingPermissions;
    /**
     * One-shot suppression of the disconnect popup. connectWithFacebook and reconnectWithoutPopup
     * set it, and the next disconnect runnable in onConnectionStateChanged clears it instead of
     * showing the popup.
     */
    private boolean disconnectPopupHidden = false;
    private ShortcutType shortcutType;

    /**
     * Menu-screen flags set by the CRM callbacks below and exposed through the is/set pairs. The
     * "Update" flags mark a countdown campaign; the "Show" flags are cleared on failure.
     */
    private boolean menuScreenShouldShowPermanentCampaignPopup;
    private boolean menuScreenShouldUpdateForPermanentCampaign;
    private boolean menuScreenShouldShowCampaignPopup;
    private boolean menuScreenShouldUpdateForWelcomeBonus;
    private boolean appIsInBackground;

    private boolean menuScreenShouldShowUpsaleCampaignPopup;
    private boolean menuScreenShouldUpdateForUpsaleCampaign;

    /**
     * Set by checkForMothersDayCampaign from hasHTMLCampaign, and cleared by openCampaignPage
     * before it schedules the page, so the page opens at most once per time the flag is set.
     */
    private boolean menuScreenShouldShowMothersDayCampaignPopup;
    private boolean menuScreenShouldUpdateForCampaign;
    private CampaignModel defaultCampaignModel;
    private CampaignModel welcomeBonusCampaign;
    private CampaignModel permanentCampaignModel;
    /**
     * Both are stored and read only through their accessors; nothing in this class branches on
     * them.
     */
    private boolean GDPRStatus;
    private boolean blockCCPAForLaunch;

    /**
     * super.render draws the current screen first; then the shared timer and the welcome-bonus
     * countdown advance by the same frame delta. Timers scheduled on timerManager, such as the one
     * in openCampaignPage, therefore only progress while frames are rendered.
     */
    @Override
    public void render() {
        super.render();

        float deltaTime = Gdx.graphics.getDeltaTime();
        timerManager.update(deltaTime);
        // welcomeBonusManager exists only between createWelcomeBonusManager and resetWelcomeBonus,
        // hence the null check.
        if (welcomeBonusManager != null) {
            welcomeBonusManager.update(deltaTime);
        }
    }

    /**
     * Two reference sizes from the Resolution enum, small first: 800x480 and 1280x800.
     */
    @Override
    public List<Vector2> getSupportedResolutions() {
        List<Vector2> supportedResolutions = new ArrayList<Vector2>();
        supportedResolutions.add(Resolution.SMALL.getRes());
        supportedResolutions.add(Resolution.BIG.getRes());
        return supportedResolutions;
    }

    @Override
    public LocalizationService getLocalizationService() {
        // A new adapter is built on each call; it holds no state and forwards both lookups to
        // localizationManager.
        return new LocalizationService() {
            @Override
            public String getString(String key) {
                return localizationManager.getString(key);
            }

            @Override
            public String getString(String key, Object... params) {
                return localizationManager.getString(key, params);
            }
        };
    }

    /**
     * Ads are never requested on builds where getBuildInfo().isAmazon() is true; the session log
     * records each request.
     */
    public void requestAd() {

        if (!getBuildInfo().isAmazon()) {
            sessionLogger.append("Request ad on menu screen");
            admobManager.requestAd();
        }
    }

    /**
     * Order matters: the session logger is initialized before anything appends to it, and the bus
     * registration comes before assets and the time chest are set up.
     */
    @Override
    public void initialize(int width, int height) {
        super.initialize(width, height, 1280, 768);
        this.width = width;
        this.height = height;
        sessionLogger.initialize(getSessionLoggerInfo());
        // Registering here is what lets the @Subscribe methods (connection, responses, purchases,
        // level-up, generic forwarding) receive global events; before this call none of them fire.
        globalBus.register(this);
        // Must precede any switchScreen call, because switchScreen uses the assets field and the
        // keys that configureAssetLoader registers.
        initializeAssets();
        initializeTimeChest();
        // Gives the messenger a ping implementation that writes to the same session logger and log
        // as the game.
        messenger.setPingInterface(new TavlaPingImpl(sessionLogger, log));
        log.d("initialize");
    }

    /**
     * The real manager is created only when the CRM data has the "END_GAME_OFFER_SCREEN" campaign;
     * otherwise a fresh dummy replaces any earlier real one. This runs again after every
     * successful CRM load or package update, so the choice follows the latest CRM data.
     */
    private void initializeSpecialOfferManager() {
        log.d("initializeSpecialOfferManager");
        if (crmManager.hasCampaign("END_GAME_OFFER_SCREEN")) {
            log.d("SpecialOfferManager created!!!");
            // The rule executor reads its state from preferences and is seeded with the current
            // wall-clock time in milliseconds at the moment the manager is built.
            SpecialOfferRuleExecutor specialOfferRuleExecutor = new SpecialOfferRuleExecutor(preferences);
            specialOfferRuleExecutor.initialize(System.currentTimeMillis());
            specialOfferManager = new SpecialOfferManager(this, specialOfferRuleExecutor);
        } else {
            specialOfferManager = new DummySpecialOfferManager();
        }
    }

    private void initializeTimeChest() {
        timeChestManager.initialize(Constants.TIME_CHEST_ITEMS);
    }

    private void initializeAssets() {
        assets = getAssetsInterface();
        configureAssetLoader();
        log.d("initialize");
    }

    /**
     * Each key is the screen's simple class name, the same string switchScreen passes to
     * loadAssetsAsync; renaming a screen class changes its key on both sides.
     */
    private void configureAssetLoader() {
        assets.addAssetConfiguration(MenuScreen.class.getSimpleName(), "MenuScreen.atlas", TextureAtlas.class);
        assets.addAssetConfiguration(BoardScreen.class.getSimpleName(), "BoardScreen.atlas", TextureAtlas.class);
        assets.addAssetConfiguration(BuyChipsScreen.class.getSimpleName(), "BuyChipsScreen.atlas", TextureAtlas.class);
        assets.addAssetConfiguration(NewTableScreen.class.getSimpleName(), "NewTableScreen.atlas", TextureAtlas.class);
        assets.addAssetConfiguration(LobbyScreen.class.getSimpleName(), "LobbyScreen.atlas", TextureAtlas.class);
        assets.addAssetConfiguration(Top25Screen.class.getSimpleName(), "Top25Screen.atlas", TextureAtlas.class);
        assets.addAssetConfiguration(ProfileScreen.class.getSimpleName(), "ProfileScreen.atlas", TextureAtlas.class);
        assets.addAssetConfiguration(InboxScreen.class.getSimpleName(), "InboxScreen.atlas", TextureAtlas.class);
    }

    /**
     * The splash screen is set before the language is loaded, so anything it shows right away is
     * resolved against whatever locale localizationManager already has.
     */
    @Override
    public void create() {
        super.create();
        GdxUI.INSTANCE.initialize();

        log.d("TavlaPlus game is created.");
        SplashScreen screen = new SplashScreen(this);
        setScreen(screen);
        initializeLanguageManager();
        Gdx.input.setCatchBackKey(true); // Handle the back key inside the game
        // Starts a session in the logger that initialize configured; create appends nothing before
        // this point.
        sessionLogger.startSession();
        imageRepository.initialize();

        // Reports the post-install event with the current user id, which may still be whatever
        // UserModel holds before any login.
        sendEventsToTrackers();
    }

    private void sendEventsToTrackers() {
        adjustHelper.sendPostInstallEvent(userModel.getUserId());
    }

    /**
     * Responses of these types are logged only with their command and success, not wholly.
     *
     * @param command command of non loging response
     */
    public void addNonLogResponse(int command) {
        // Later responses with this command are logged as "command : X, success : Y" through
        // toStringSummary.
        nonLogingResponseTypes.add(command);
    }

    /**
     * Until this or addNonLogResponse is called, the set is empty and every response is logged in
     * full. The four codes are fixed here.
     */
    public void prepareDefaultNonLogingResponse() {
        nonLogingResponseTypes.add(1016);
        nonLogingResponseTypes.add(1005);
        nonLogingResponseTypes.add(1001);
        nonLogingResponseTypes.add(2004);
    }

    /**
     * Called on the thread that posts to the global bus; all UI work is moved to the render thread
     * with Gdx.app.postRunnable.
     */
    @Subscribe
    public void onConnectionStateChanged(ConnectionEvent connectionEvent) {
        final NetworkInterface.State state = connectionEvent.getState();
        log.d("Server connection state is " + state);
        sessionLogger.append("Connection state changed " + state);
        switch (state) {
            // No break follows: a MANUAL_DISCONNECTED event first clears the other-platform flag
            // and then runs the DISCONNECTED steps too, so the popup can show even though that
            // flag was set before.
            case MANUAL_DISCONNECTED:
                if (isDisplayConnectedOnOtherPlatformPopup()) {
                    setDisplayConnectedOnOtherPlatformPopup(false);
                }
            case DISCONNECTED:
                // Only the two disconnect states are stored here; FAILED_TO_CONNECT only shows the
                // popup.
                connectionState = state;
                // The flags are read when the runnable runs on the render thread, not when the
                // event arrived, so a flag set in between still counts.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDisconnectPopupHidden() && !isDisplayConnectedOnOtherPlatformPopup()) {
                            displayDisconnectPopup();
                        } else {
                            // Consumes the one-shot suppression: the first disconnect after it was
                            // set is silent, and the next one shows the popup again.
                            setDisconnectPopupHidden(false);
                        }
                    }
                });

                break;
            case FAILED_TO_CONNECT:
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Shown unconditionally, ignoring disconnectPopupHidden and the
                        // other-platform flag.
                        displayDisconnectPopup();
                    }
                });
                break;
        }
    }

    /**
     * The stored preference wins over the device locale. Example: no "PREFERRED_LANGUAGE" and a
     * device language that setPreferredLanguage rejects with an exception gives "en" for both
     * managers and the GDPR service.
     */
    private void initializeLanguageManager() {
        // Seeds localizationManager with English so lookups work before the preferred language is
        // known; it is initialized a second time at the end.
        localizationManager.initialize(new Locale("en")); // init it with default locale
        String preferredLanguage = preferences.getString("PREFERRED_LANGUAGE", null);
        if (preferredLanguage == null) {
            preferredLanguage = Locale.getDefault().getLanguage();
            log.d("Preferred language not found in preferences. Using device locale " + preferredLanguage);
        } else {
            log.d("Preferred language found in preferences " + preferredLanguage);
        }
        // languageManager must know its keys before setPreferredLanguage is called, so this line
        // comes first.
        languageManager.initialize(Constants.DEFAULT_LANGUAGE_KEYS);
        try {
            languageManager.setPreferredLanguage(preferredLanguage);
        } catch (Exception e) {
            log.w("Language " + preferredLanguage + " is not supported. Using default en");
            preferredLanguage = "en";
            // The retry with "en" sits outside any try, so an exception here propagates out of
            // create.
            languageManager.setPreferredLanguage(preferredLanguage);
        }
        // The GDPR service receives the final language, after any fallback to "en".
        getGdprService().setLanguage(preferredLanguage);
        localizationManager.initialize(new Locale(preferredLanguage));
        log.d("Preferred language is set to " + preferredLanguage);
    }

    /**
     * Sets INITIALIZING now; the CRM listener later sets INIT_SUCCESS or INIT_FAILED, so
     * isIabInitialized is false until the success callback runs. The iab passed in is whatever
     * setIab last stored.
     */
    public void initializePurchaseService() {
        iabStatus = IabStatus.INITIALIZING;
        sessionLogger.append("Initializing purchase service...");
        // The fallback URL is a format string filled with the device type, "kindle" on isAmazon
        // builds and "android" otherwise; the same string also goes in as its own argument.
        getCrmManager().initializeCrm(getIab(), getConfiguration().getCrmUrl(), String.format(getConfiguration().getCrmFallbackUrl(), getDeviceTypeString()), getUserModel().getUserId(), getDeviceTypeString(), new CrmManager.CrmListener()

        {
            @Override
            public void onSuccess(CampaignModel defaultPackage) {
                log.i("Successfully initialized purchase service. ");
                iabStatus = IabStatus.INIT_SUCCESS;

                // Only logs each SKU with its chip count; the package itself is read later through
                // getDefaultPackage.
                for (ProductModel item : defaultPackage.getProductModelList()) {
                    log.d("Iab Item : " + item.getSku() + " :" + item.getChip());
                }

                // The special-offer choice and all campaign checks rerun with the new CRM data
                // before the menu is touched.
                initializeSpecialOfferManager();
                checkForWelcomeBonus();
                checkForCampaign();
                checkForPermanentCampaign();
                checkForUpsaleCampaign();
                // This check is synchronous, so the flag tested below already reflects it.
                checkForMothersDayCampaign();

                // Only an open MenuScreen is updated here; other screens read the counts and flags
                // when they are built.
                if (getCurrentScreen() instanceof MenuScreen) {
                    ((MenuScreen) getCurrentScreen()).updateCampaignCount(getDefaultPackage());

                    if (menuScreenShouldShowMothersDayCampaignPopup) {
                        // openCampaignPage clears the flag and opens the page after a one-second
                        // timer, and only if the menu is still shown then.
                        openCampaignPage();
                    }
                }
            }

            @Override
            public void onFail(String message) {
                log.i("Initialize purchase service failed: " + message);
                sessionLogger.append("Initialize purchase service failed: " + message);
                // On failure the CRM-derived flags and managers keep their earlier values.
                iabStatus = IabStatus.INIT_FAILED;
            }
        });

    }

    private void checkForMothersDayCampaign() {
        // Depends only on configuration: the flag is true whenever getSpecialCampaignUrl is
        // non-null.
        menuScreenShouldShowMothersDayCampaignPopup = hasHTMLCampaign();
    }

    public void checkForUpsaleCampaign() {
        // getUpsaleCampaignItem reads crmManager.getDefaultPackage directly, not through the
        // guarded getDefaultPackage of this class; the upsale state is kept only when the product
        // exists and has a countdown.
        if (getUpsaleCampaignItem() != null && getUpsaleCampaignItem().hasUpsaleCountdown()) {
            setMenuScreenShouldUpdateForUpsaleCampaign(true);
        } else {
            // Any other case clears both flags and drops the popup manager.
            setMenuScreenShouldShowUpsaleCampaignPopup(false);
            setMenuScreenShouldUpdateForUpsaleCampaign(false);
            setUpsaleCampaignPopupManager(null);
        }
    }

    /**
     * Uses the "SPECIAL_ALWAYS_OFFER_SCREEN" campaign. On success the model and flag are set only
     * when it has items and a countdown; otherwise the earlier values stay as they are.
     */
    private void checkForPermanentCampaign() {
        crmManager.getCampaignModel("SPECIAL_ALWAYS_OFFER_SCREEN", new CrmManager.CrmListener() {
            @Override
            public void onSuccess(CampaignModel defaultPackage) {
                if (defaultPackage.hasItems() && defaultPackage.hasCountdown()) {
                    permanentCampaignModel = defaultPackage;
                    setMenuScreenShouldUpdateForPermanentCampaign(true);
                }
            }

            @Override
            public void onFail(String message) {
                // A failed lookup clears both menu flags, the popup manager and the stored model,
                // so getPermanentCampaignModel returns null afterwards.
                setMenuScreenShouldUpdateForPermanentCampaign(false);
                setMenuScreenShouldShowPermanentCampaignPopup(false);
                setPermanentCampaignPopupManager(null);
                permanentCampaignModel = null;
                log.d(message);
                sessionLogger.append(message);
            }
        });
    }

    /**
     * Same pattern as checkForPermanentCampaign, with the "RAMADAN_SCREEN" campaign feeding
     * defaultCampaignModel and the campaign flags.
     */
    private void checkForCampaign() {
        crmManager.getCampaignModel("RAMADAN_SCREEN", new CrmManager.CrmListener() {
            @Override
            public void onSuccess(CampaignModel defaultPackage) {
                if (defaultPackage.hasItems() && defaultPackage.hasCountdown()) {
                    defaultCampaignModel = defaultPackage;
                    setMenuScreenShouldUpdateForCampaign(true);
                }
            }

            @Override
            public void onFail(String message) {
                setCampaignPopupManager(null);
                setMenuScreenShouldUpdateForCampaign(false);
                setMenuScreenShouldShowCampaignPopup(false);
                defaultCampaignModel = null;
                log.d(message);
                sessionLogger.append(message);
            }
        });
    }

    public CampaignModel getDefaultCampaignModel() {
        return defaultCampaignModel;
    }

    public CampaignModel getPermanentCampaignModel() {
        return permanentCampaignModel;
    }

    /**
     * Convenience overload: an empty parameter map and push, not replace.
     */
    public void switchScreen(final ScreenType screenType) {
        switchScreen(screenType, Collections.<String, String>emptyMap());
    }

    public void switchScreen(final ScreenType screenType, final Map<String, String> parameters) {
        switchScreen(screenType, parameters, false);
    }

    /**
     * Like switchScreen with an empty map, but the new screen replaces the top of the stack for
     * the cases that honour replace.
     */
    public void replaceScreen(final ScreenType screenType) {
        switchScreen(screenType, Collections.<String, String>emptyMap(), true);
    }

    /**
     * Pauses gdxBus and shows the loading widget on the current screen, then builds the new
     * screen. Events posted on gdxBus during the switch are queued until resumeGdxBus is called.
     * The replace flag is honoured by LOBBY, PURCHASE, CREATE_TABLE, TOP25 and PLAY only.
     */
    public void switchScreen(final ScreenType screenType, final Map<String, String> parameters, final boolean replace) {
        String message = "Switching to screen " + screenType + " with parameters " + parameters + " replace:" + replace;
        log.d(message);
        sessionLogger.append(message);
        pauseGdxBus();
        displayLoadingWidget();
        switch (screenType) {
            // INTRO loads its assets synchronously and is set before this method returns, so
            // callers can cast getScreen() to IntroScreen right after.
            case INTRO:
                switchToIntroScreen(parameters);
                break;
            case MENU:
                // MENU uses setScreen instead of the add/replace stack calls, so the replace
                // argument has no effect on it.
                assets.loadAssetsAsync(MenuScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        MenuScreen menuScreen = new MenuScreen(TavlaPlus.this, parameters);
                        // Each screen is initialized before it is shown, inside the asset
                        // callback, so its atlas is loaded by the time initialize runs.
                        menuScreen.initialize();
                        setScreen(menuScreen);

                    }
                });
                break;
            case LOBBY:
                assets.loadAssetsAsync(LobbyScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        LobbyScreen lobbyScreen = new LobbyScreen(TavlaPlus.this, parameters);
                        lobbyScreen.initialize();
                        addOrReplaceScreen(lobbyScreen, replace);
                    }
                });
                break;
            case PURCHASE:
                assets.loadAssetsAsync(BuyChipsScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        BuyChipsScreen buyChipsScreen = new BuyChipsScreen(TavlaPlus.this, parameters);
                        buyChipsScreen.initialize();
                        addOrReplaceScreen(buyChipsScreen, replace);
                    }
                });
                break;
            case CREATE_TABLE:
                assets.loadAssetsAsync(NewTableScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        NewTableScreen newTableScreen = new NewTableScreen(TavlaPlus.this, parameters);
                        newTableScreen.initialize();
                        addOrReplaceScreen(newTableScreen, replace);
                    }
                });
                break;
            case TOP25:
                assets.loadAssetsAsync(Top25Screen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        Top25Screen top25Screen = new Top25Screen(TavlaPlus.this, parameters);
                        top25Screen.initialize();
                        addOrReplaceScreen(top25Screen, replace);
                    }
                });
                break;
            case PLAY:
                assets.loadAssetsAsync(BoardScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        BoardScreen boardScreen = new BoardScreen(TavlaPlus.this, parameters);
                        boardScreen.initialize();
                        // The stored reconnect response goes only to a board screen built in this
                        // case, and it is cleared so it is handled once.
                        if (reconnectResponse != null) {
                            boardScreen.handleReconnectResponse(reconnectResponse);
                            reconnectResponse = null;
                        }
                        addOrReplaceScreen(boardScreen, replace);
                    }
                });
                break;
            case PROFILE:
                assets.loadAssetsAsync(ProfileScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        ProfileScreen profileScreen = new ProfileScreen(TavlaPlus.this, parameters);
                        profileScreen.initialize();
                        // PROFILE and INBOX always push with addScreen, whatever replace says.
                        addScreen(profileScreen);
                    }
                });
                break;
            case INBOX:
                assets.loadAssetsAsync(InboxScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        InboxScreen inboxScreen = new InboxScreen(TavlaPlus.this, parameters);
                        inboxScreen.initialize();
                        addScreen(inboxScreen);
                    }
                });
                break;
        }
    }

    /**
     * replaceTopScreen for true, addScreen for false; both come from the base game class.
     */
    public void addOrReplaceScreen(Screen s, boolean replace) {
        if (replace) {
            replaceTopScreen(s);
        } else {
            addScreen(s);
        }
    }

    /**
     * The flag is set right after switchScreen returns, which can be before the ProfileScreen is
     * created, since that happens in the asset callback.
     */
    public void switchToProfileScreen(String profileUserId) {
        Map<String, String> parametersMap = new HashMap<String, String>();
        parametersMap.put("profileUserId", profileUserId);
        switchScreen(ScreenType.PROFILE, parametersMap);
        setCameToProfileScreen(true);
    }

    /**
     * While paused, postToGdxBus queues events instead of delivering them; switchScreen calls this
     * before every switch.
     */
    public void pauseGdxBus() {
        gdxBusPaused = true;
        log.d("Gdx bus paused");
        sessionLogger.append("Gdx bus paused");
    }

    /**
     * Drains the queue in FIFO order. The loop re-checks gdxBusPaused on each pass, so if a
     * handler pauses the bus again the rest of the queue stays for the next resume.
     */
    public void resumeGdxBus() {
        gdxBusPaused = false;
        log.d("Gdx bus resumed");
        sessionLogger.append("Gdx bus resumed.");
        while (!gdxBusPaused && !gdxBusQueue.isEmpty()) {
            Object event = gdxBusQueue.poll();
            if (event instanceof ResponseHolder) {
                // Only ResponseHolder events are named in the session log, by their response type.
                sessionLogger.append("Poll from gdxBusQueue " + ((ResponseHolder) event).getResponse().getType());
            }
            gdxBus.post(event);
        }
    }

    /**
     * Delivers right away when running, otherwise appends to the queue; nothing is dropped either
     * way.
     */
    public void postToGdxBus(Object event) {
        if (gdxBusPaused) {
            if (event instanceof ResponseHolder) {
                sessionLogger.append("Add to gdxBusQueue " + ((ResponseHolder) event).getResponse().getType());
            }
            gdxBusQueue.add(event);
        } else {
            gdxBus.post(event);
        }
    }

    /**
     * A thin wrapper; events posted here also come back through handleGlobalBusMessage into
     * gdxBus.
     */
    public void postToGlobalBus(Object event) {
        globalBus.post(event);
    }

    /**
     * Registration is direct, not queued; pausing affects only posting.
     */
    public void registerToGdxBus(Object subscriber) {
        gdxBus.register(subscriber);
    }

    public void unregisterToGdxBus(Object subscriber) {
        gdxBus.unregister(subscriber);
    }


    /**
     * Every server response is logged first, in full or as a summary depending on
     * nonLogingResponseTypes; then only two command codes trigger handling here.
     */
    @Subscribe
    public void onServerResponseReceived(ResponseHolder responseHolder) {
        Response response = responseHolder.getResponse();
        if (nonLogingResponseTypes.contains(response.getType())) {
            sessionLogger.append("RES : " + toStringSummary(response));
        } else {
            sessionLogger.append("RES : " + response.toString());
        }
        // The casts assume a response of type 3008 is an AddFriendResponse and one of type 4002 is
        // a TurnPlayResponse; any other type is only logged.
        switch (response.getType()) {
            case 3008:
                handleAddFriendResponse((AddFriendResponse) response);
                break;
            case 4002:
                handleTurnPlayResponse((TurnPlayResponse) response);
        }
    }

    /**
     * Example: a response of type 1005 that succeeded becomes "command : 1005, success : true".
     */
    private String toStringSummary(Response response) {
        StringBuilder sb = new StringBuilder();
        sb.append("command : ").append(response.getType()).append(", success : ").append(response.isSuccess());
        return sb.toString();
    }

    /**
     * Runs on the render thread because it touches the current screen and the game model.
     */
    private void handleAddFriendResponse(final AddFriendResponse response) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Result 0 only shows the notice with false; any other result shows it with true
                // and also adds the friend to GameModel.
                if (response.getResult() == 0) {
                    getRootScreen().showFriendNotice(response.getFriend(), false);
                } else {
                    getRootScreen().showFriendNotice(response.getFriend(), true);
                    getGameModel().addFriend(response.getFriend());
                }
            }
        });
    }

    /**
     * Subscribing to Object makes Otto deliver every globalBus event here, including types handled
     * elsewhere, and each is re-posted on the render thread into gdxBus, so gdxBus subscribers run
     * on the render thread and respect the pause queue.
     */
    @Subscribe
    public void handleGlobalBusMessage(final Object object) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                postToGdxBus(object);
            }
        });
    }

    /**
     * The alert is shown on the render thread and skipped while the intro screen, or any screen
     * that is not a RootScreen, is current.
     */
    @Subscribe
    public void onSlowConnection(SlowConnectionEvent slowConnectionEvent) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (currentScreenIsNotIntroScreen())
                    getCurrentScreen().showSlowConnectionAlert();
            }
        });
    }

    /**
     * getCurrentScreen casts to RootScreen, so a non-RootScreen such as the splash screen throws
     * ClassCastException, which is treated like the intro screen and returns false.
     */
    private boolean currentScreenIsNotIntroScreen() {
        try {
            return !(getCurrentScreen() instanceof IntroScreen);
        } catch (ClassCastException e) {
            return false;
        }
    }

    /**
     * A local notification is sent only while the app is in the background and the turn belongs to
     * this user; in the foreground nothing happens here.
     */
    public void handleTurnPlayResponse(TurnPlayResponse turnPlayResponse) {
        if (isAppInBackground() && userModel.getUserId().equals(turnPlayResponse.getTurn())) {
            sendNotificationForYourTurn();
        }
    }

    private void sendNotificationForYourTurn() {
        // The current millisecond timestamp becomes the notification's unique id, so two
        // notifications in the same millisecond would share it.
        String notificationUniqueId = String.valueOf(System.currentTimeMillis());

        Map<String, String> urlParameters = new HashMap<String, String>();
        urlParameters.put("uniqueNotifId", notificationUniqueId);

        notificationInterface.displayNotification(createYourTurnNotificationInfo(), urlParameters);
    }

    /**
     * Title and message text are looked up in the current language when the notification is built;
     * it uses the default sound, vibrates and is cancelled when the app resumes.
     */
    public NotificationModel createYourTurnNotificationInfo() {
        NotificationModel notificationInfo = new NotificationModel();
        notificationInfo.title(localizationManager.getString("app_name"))
                .message(localizationManager.getString("notification_your_turn"))
                .ticketText(localizationManager.getString("notification_your_turn"))
                .soundDefault(true)
                .vibrate(true)
                .cancelOnResume(true);
        return notificationInfo;
    }

    /**
     * Screens that are not RootScreen instances, such as the splash, get no widget; no exception
     * is raised.
     */
    public void displayLoadingWidget() {
        Screen currentScreen = getScreen();
        if (currentScreen instanceof RootScreen) {
            ((RootScreen) currentScreen).displayLoadingWidget(localizationManager.getString("loading"));
        }
    }

    /**
     * Loads the intro atlas synchronously on the calling thread before building the screen, so
     * this can block until the atlas is read.
     */
    public IntroScreen switchToIntroScreen(Map<String, String> parameters) {
        assets.loadAssetsSync(IntroScreen.class.getSimpleName());
        IntroScreen introScreen = new IntroScreen(this, parameters);
        introScreen.initialize();
        setScreen(introScreen);
        return introScreen;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public FacebookInterface getFacebook() {
        return facebook;
    }

    public Logger getLog() {
        return log;
    }

    public AssetsInterface getAssets() {
        return assets;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public GameModel getGameModel() {
        return gameModel;
    }

    public ApplicationBuildInterface getBuildInfo() {
        return buildInfo;
    }

    public PreferencesInterface getPreferences() {
        return preferences;
    }

    public SettingsModel getSettingsModel() {
        return settingsModel;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public IabInterface getIab() {
        return iab;
    }

    public void setIab(IabInterface iab) {
        this.iab = iab;
    }

    public MobileMessageInterface getMobileMessage() {
        return mobileMessage;
    }

    public WebViewInterface getWebViewInterface() {
        return webViewInterface;
    }

    public SessionLogger getSessionLogger() {
        return sessionLogger;
    }

    public StatsModel getStatsModel() {
        return statsModel;
    }

    public SpinnerInterface getSpinnerInterface() {
        return spinnerInterface;
    }

    public LocalizationManager getLocalizationManager() {
        return localizationManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public AppRatingInterface getAppRatingInterface() {
        return appRatingInterface;
    }

    /**
     * The base class is disposed first; then audio is unloaded and the server connection closed.
     */
    @Override
    public void dispose() {
        super.dispose();
        audioManager.unload();
        messenger.disconnect();
    }

    /**
     * Forces the intro screen and marks the next disconnect as silent before switching to Facebook
     * login. Any exception in the intro steps is logged and the disconnect popup is shown instead.
     */
    public void connectWithFacebook() {
        switchScreen(ScreenType.INTRO);
        try {
            this.disconnectPopupHidden = true;
            activateFacebookLoginState();
            ((IntroScreen) getScreen()).checkFacebookStatus();
            displayLoadingWidget();
        } catch (Exception e) {
            log.e("Failed to reconnect to server", e);
            // Show disconnect popup
            ((RootScreen) getScreen()).displayDisconnectPopup();
        }
    }

    /**
     * The flag is set before disconnecting, so a disconnect event that this produces is consumed
     * silently by onConnectionStateChanged.
     */
    public void reconnectWithoutPopup() {
        switchScreen(ScreenType.INTRO);
        this.disconnectPopupHidden = true;
        messenger.disconnect();
    }

    public boolean isDisconnectPopupHidden() {
        return disconnectPopupHidden;
    }

    public void setDisconnectPopupHidden(boolean disconnectPopupHidden) {
        this.disconnectPopupHidden = disconnectPopupHidden;
    }

    /**
     * Casts without a check, so it expects a RootScreen to be current.
     */
    public void displayDisconnectPopup() {
        ((RootScreen) getScreen()).displayDisconnectPopup();
    }

    /**
     * Reference screen sizes reported by getSupportedResolutions.
     */
    public enum Resolution {
        SMALL(new Vector2(800, 480)),
        BIG(new Vector2(1280, 800));

        private Vector2 res;

        private Resolution(Vector2 res) {
            this.res = res;
        }

        public Vector2 getRes() {
            return res;
        }
    }

    /**
     * Life cycle of purchase-service setup: INITIAL until initializePurchaseService runs,
     * INITIALIZING while the CRM call is pending, then INIT_SUCCESS or INIT_FAILED.
     */
    public enum IabStatus {
        INITIAL, INITIALIZING, INIT_SUCCESS, INIT_FAILED
    }

    /**
     * SPLASH is listed here but switchScreen has no case for it and screenTypeMap has no entry.
     */
    public enum ScreenType {
        SPLASH,
        INTRO,
        MENU,
        PLAY,
        PURCHASE,
        LOBBY,
        CREATE_TABLE,
        TOP25,
        PROFILE,
        INBOX
    }

    public void setReconnectResponse(ReconnectResponse reconnectResponse) {
        this.reconnectResponse = reconnectResponse;
    }

    /**
     * Guest ids, as judged by UserModel.isGuest, get no request. The size depends on the stored
     * width: above 480 gives 128x128, so an 800-wide game asks for 128 and a 480-wide one for 50.
     */
    public void requestProfilePicture(String facebookUserId, String userModelUserId) {

        if (!UserModel.isGuest(facebookUserId)) {
            int imageSize = 50;
            if (getWidth() > 480) {
                imageSize = 128;
            }

            String url = getProfilePictureUrl(facebookUserId, imageSize, imageSize);
            // The image is stored under the game's user id, not the Facebook id, so lookups must
            // use userModelUserId.
            imageRepository.requestImage(url, userModelUserId);
        }
    }

    /**
     * Builds the Graph picture URL with the static client token, so the token must be set through
     * setClientAccessToken before URLs are built.
     */
    public static String getProfilePictureUrl(String facebookId, int width, int height) {
        return String.format("https://graph.facebook.com/%s/picture?width=%s&height=%s&access_token=%s", facebookId, width, height, clientAccessToken);
    }

    public KeyboardInputInterface getKeyboardInputInterface() {
        return keyboardInputInterface;
    }

    public void setKeyboardInputInterface(KeyboardInputInterface keyboardInputInterface) {
        this.keyboardInputInterface = keyboardInputInterface;
    }

    /**
     * The null check only covers an absent screen; a non-RootScreen still fails the cast.
     */
    private void showPurchaseFailurePopup() {
        Screen currentScreen = getScreen();
        if (currentScreen != null) {
            ((RootScreen) currentScreen).displayPurchaseResultPopup(getLocalizedString("purchase_failure"));
        }
    }

    private void showPurchaseSuccessPopup(String message) {
        Screen currentScreen = getScreen();
        if (currentScreen != null) {
            ((RootScreen) currentScreen).displayPurchaseResultPopup(message);
        }
    }

    /**
     * Rewards a rating by asking the server for fresh chip counts through the global bus, then
     * shows the localized success message in the purchase-result popup.
     */
    @Override
    public void onAppRatingSuccess() {
        UserRefreshChipsRequest userRefreshChipsRequest = new UserRefreshChipsRequest();
        globalBus.post(new RequestHolder(userRefreshChipsRequest));

        showPurchaseSuccessPopup(getLocalizedString("app_rater_success"));
    }



    /**
     * Turns each literal backslash-n pair in the localized text into the platform line separator;
     * a missing key gives null rather than an exception. The overloads differ only in the
     * arguments passed to localizationManager.
     */
    public String getLocalizedString(String key) {
        String string = localizationManager.getString(key);
        return string == null ? null : string.replace("\\n", String.format("%n"));
    }

    public String getLocalizedString(String key, String... params) {
        String string = localizationManager.getString(key, params);
        return string == null ? null : string.replace("\\n", String.format("%n"));
    }

    public String getLocalizedString(String key, String param) {
        String string = localizationManager.getString(key, param);
        return string == null ? null : string.replace("\\n", String.format("%n"));
    }

    public String getLocalizedString(String key, int one, int two, int three) {
        String string = localizationManager.getString(key, one, two, three);
        return string == null ? null : string.replace("\\n", String.format("%n"));
    }

    public String getLocalizedString(String key, int param) {
        String string = localizationManager.getString(key, param);
        return string == null ? null : string.replace("\\n", String.format("%n"));
    }

    public FraudControlInterface getFraudControlInterface() {
        return fraudControlInterface;
    }

    public IabFactoryInterface getIabFactory() {
        return iabFactory;
    }

    public boolean hasDefaultPackage() {
        return crmManager.hasDefaultPackage();
    }

    public ProfilePictureListener getProfilePictureListener() {
        return profilePictureListener;
    }

    /**
     * Non-retry events are dispatched by state. A retry shows a native alert only when it
     * succeeded or was already verified; a failed retry shows nothing. In every case the
     * welcome-bonus check and the first-purchase event run afterwards.
     */
    @Subscribe
    public void onPurchaseVerificationEvent(PurchaseVerificationEvent event) {
        logPurchase("PurchaseVerificationEvent received : " + event);
        if (!event.isRetry()) {
            switch (event.getState()) {
                case SUCCESS:
                    onVerificationSuccess(event);
                    break;
                case FAILED:
                    onVerificationFailed(event);
                    break;
                case ALREADY_VERIFIED:
                    onVerificationAlreadyVerified(event);
                    break;
                case ERROR:
                    onVerificationError(event);
                    break;
                case UNSUCCESSFUL_MARKET_PURCHASE:
                    onUnsuccessfulMarketPurchase(event);
                    break;
                default:
                    log.e("Default case reached!");
                    onVerificationError(event);
                    break;
            }
        } else if(event.isSuccessOrAlreadyVerified()) {
            logPurchase("Purchase retry success");
            String title = getLocalizedString("purchase_success_title");
            // The localized message is filled with the purchase time from the original success
            // event.
            String message = getLocalizedString("purchase_retry_success", event.getPurchaseSuccessEvent().getFormattedPurchaseTime());
            String okButton = getLocalizedString("mobile_message_cancel");
            nativeAlert.show(title + "\n" + message, okButton, null);
            sendRefreshUserInfoRequest();
            sendRawPurchaseEventAndSetAsPayer(event);
        }

        finishWelcomeBonusIfNecessary(event);
        getAdjustHelper().sendFirstPurchaseEvent(event);
    }

    /**
     * Reads the bundle entries set in continueWithPurchase; PB_CHIP_COUNT must hold an integer, or
     * Integer.valueOf throws NumberFormatException. The price string is converted to a float
     * before being sent as text.
     */
    private void sendPaymentEvent(PurchaseSuccessEvent purchaseSuccessEvent) {
        final int chips = Integer.valueOf(purchaseSuccessEvent.getPurchaseBundle().getBundleData("PB_CHIP_COUNT"));
        final String orderID = purchaseSuccessEvent.getPurchaseBundle().getBundleData("PB_ORDER_ID");
        final String price = purchaseSuccessEvent.getPurchaseBundle().getBundleData("priceActual");
        final String currency = purchaseSuccessEvent.getPurchaseBundle().getBundleData("currency");

        zTrack.sendPaymentEvent(new PaymentEvent(chips, "chip", "android",
                purchaseSuccessEvent.getSku(), String.valueOf(TextUtil.convertPriceStringToFloat(price)),
                currency, orderID));
    }

    /**
     * Ends the welcome bonus only when a manager exists, the purchase succeeded or was already
     * verified, and the bought SKU equals the welcome-bonus SKU.
     */
    private void finishWelcomeBonusIfNecessary(PurchaseVerificationEvent event) {
        if (welcomeBonusManager != null &&
                event.isSuccessOrAlreadyVerified() &&
                event.getPurchaseSuccessEvent().getSku().equals(welcomeBonusManager.getWelcomeBonusIabModel().getSku())) {
            welcomeBonusManager.notifyWelcomeBonusPurchased();
        }
    }

    /**
     * UI work and the chip refresh run on the render thread, while the payment event and payer
     * status are sent at once on the calling thread.
     */
    public void onVerificationSuccess(final PurchaseVerificationEvent event) {
        logPurchase("Purchase verification success");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                getCurrentScreen().dismissLoadingWidget();
                UserRefreshChipsRequest userRefreshChipsRequest = new UserRefreshChipsRequest();
                globalBus.post(new RequestHolder(userRefreshChipsRequest));

                String infoMessage = getLocalizedString("purchase_success");
                showPurchaseSuccessPopup(infoMessage);

                audioManager.playBuyChipsSound();
                // Reloads CRM packages so campaign flags and purchase items reflect the new
                // purchase.
                updateIabItems();

                getAdsManager().userBoughtChips();
            }
        });

        sendRawPurchaseEventAndSetAsPayer(event);
    }

    /**
     * Reruns the same checks as a successful initializePurchaseService, except the HTML campaign
     * check, and rebuilds the items if BuyChipsScreen is open; a failed update leaves all state as
     * it was.
     */
    private void updateIabItems() {
        crmManager.updateCrmPackages(new CrmManager.CrmListener() {
            @Override
            public void onSuccess(CampaignModel defaultPackage) {
                initializeSpecialOfferManager();
                checkForWelcomeBonus();
                checkForCampaign();
                checkForPermanentCampaign();
                checkForUpsaleCampaign();
                if (getCurrentScreen() instanceof BuyChipsScreen) {
                    ((BuyChipsScreen) getCurrentScreen()).initializeItems();
                }
            }

            @Override
            public void onFail(String message) {
                //Do nothing.
            }
        });
    }

    public void onVerificationFailed(final PurchaseVerificationEvent event) {
        logPurchase("Purchase verification failed.");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                getCurrentScreen().dismissLoadingWidget();
                showPurchaseFailurePopup();
            }
        });
    }

    /**
     * Treated as a paid purchase for tracking and payer status, but shows no popup.
     */
    public void onVerificationAlreadyVerified(final PurchaseVerificationEvent event) {
        logPurchase("Purchase already verified.");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                getCurrentScreen().dismissLoadingWidget();
            }
        });

        sendRawPurchaseEventAndSetAsPayer(event);
    }

    public void onVerificationError(final PurchaseVerificationEvent event) {
        logPurchase("Purchase verification error.");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                getCurrentScreen().dismissLoadingWidget();
                showPurchaseFailurePopup();
            }
        });
    }

    /**
     * On isAmazon builds the loading widget is dismissed with no failure popup.
     */
    public void onUnsuccessfulMarketPurchase(final PurchaseVerificationEvent event) {
        logPurchase("Unsuccessful market purchase.");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                getCurrentScreen().dismissLoadingWidget();
                if (!buildInfo.isAmazon()) {
                    showPurchaseFailurePopup();
                }
            }
        });
    }

    /**
     * True only after the CRM success callback; INITIALIZING and INIT_FAILED both count as not
     * initialized.
     */
    public boolean isIabInitialized() {
        return iabStatus == IabStatus.INIT_SUCCESS;
    }

    public IabStatus getIabStatus() {
        return iabStatus;
    }

    /**
     * Unchecked cast, like getRootScreen; callers that run while a non-RootScreen is shown get
     * ClassCastException.
     */
    private RootScreen getCurrentScreen() {
        return (RootScreen) getScreen();
    }

    public void sendRefreshUserInfoRequest() {
        UserRefreshChipsRequest userRefreshChipsRequest = new UserRefreshChipsRequest();
        postToGlobalBus(new RequestHolder(userRefreshChipsRequest));
    }

    /**
     * Purchase messages go to the separate purchase log of the session logger as well as the debug
     * log.
     */
    public void logPurchase(String message) {
        log.d(message);
        sessionLogger.appendPurchaseLog(message);
    }

    public boolean isUserChatEnabled() {
        return !userChatDisabled;
    }

    public void setUserChatDisabled(boolean userChatDisabled) {
        this.userChatDisabled = userChatDisabled;
    }

    public TimeChestManager getTimeChestManager() {
        return timeChestManager;
    }

    public PushNotificationInterface getPushNotificationInterface() {
        return pushNotificationInterface;
    }

    public void setHowEnterTheGame(String howEnterTheGame) {
        this.howEnterTheGame = howEnterTheGame;
    }

    public void addChatMessage(String message) {
        chatMessages.add(message);
    }

    public void removeChatMessages() {
        chatMessages.clear();
    }

    /**
     * Sends the report together with every message collected in chatMessages. A response body of
     * exactly "1" shows the support_success text; any other body shows support_failed; a transport
     * failure shows nothing.
     */
    public void sendComplaintMessage(String message, int category, String complaintUserId) {
        log.d("Sending report : from " + userModel.getUserId() + " for " + complaintUserId + " message " + message + " category " + category);
        HttpRequest httpComplaintMessage = HttpRequestComplaintMessage.createComplaintRequest(userModel.getUserId(), complaintUserId, category, message, chatMessages, configuration.getComplaintMessageKey(), configuration.getComplaintMessageUrl());
        httpRequestInterface.send(httpComplaintMessage, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, String responseBody) {
                final String result = responseBody;
                // The HTTP callback may arrive off the render thread, so the popup is posted with
                // postRunnable.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if ("1".equals(result)) {
                            showSuccessInfoPopup("support_success");
                        } else {
                            showSuccessInfoPopup("support_failed");
                        }
                    }
                });
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable t) {
            }
        });
    }

    private void showSuccessInfoPopup(String messageKey) {
        getRootScreen().showInfoPopup(localizationManager.getString(messageKey));
    }

    public RootScreen getRootScreen() {
        return (RootScreen) getScreen();
    }

    /**
     * The block list lives in preferences under "BLOCK_LIST", so it survives restarts and is kept
     * per device, not per account.
     */
    public boolean isUserBlocked(String profileUserId) {
        return preferences.existInList("BLOCK_LIST", profileUserId);
    }

    public void unblockUser(String profileUserId) {
        preferences.removeFromList("BLOCK_LIST", profileUserId);
    }

    public void blockUser(String profileUserId) {
        preferences.putToList("BLOCK_LIST", profileUserId);
    }

    public void setCameToProfileScreen(boolean cameToProfileScreen) {
        this.cameToProfileScreen = cameToProfileScreen;
    }

    public boolean isCameToProfileScreen() {
        return cameToProfileScreen;
    }

    public NetworkInterface.State getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(NetworkInterface.State connectionState) {
        this.connectionState = connectionState;
    }

    public PartnerInterface getPartnerInterface() {
        return partnerInterface;
    }

    public HttpRequestInterface getHttpRequestInterface() {
        return httpRequestInterface;
    }

    public void setAppIsInBackground(boolean appIsInBackground) {
        this.appIsInBackground = appIsInBackground;
    }

    public boolean isAppInBackground() {
        return appIsInBackground;
    }

    /**
     * Covers the three failure states; INITIAL and any other state count as connected.
     */
    public boolean isDisconnected() {
        return connectionState == NetworkInterface.State.DISCONNECTED ||
                connectionState == NetworkInterface.State.MANUAL_DISCONNECTED ||
                connectionState == NetworkInterface.State.FAILED_TO_CONNECT;
    }

    public PayerQueryService getPayerQueryService() {
        return payerQueryService;
    }

    /**
     * Queries the remote service only while the stored status is 3, with no listener, so the
     * result is seen only through getStatus later.
     */
    public void checkIfUserIsPayer(String userId) {
        // status 3: payer status not known yet
        if (payerQueryService.getStatus(userId) == 3) {
            payerQueryService.checkStatus(userId, getConfiguration().getPayerQueryServiceUrl(), null);
        }
    }

    public NotificationInterface getNotificationInterface() {
        return notificationInterface;
    }

    /**
     * Status 1 is what continueWithPurchase reads as payer when it fills "PurchaseIsPayer".
     */
    public void sendRawPurchaseEventAndSetAsPayer(PurchaseVerificationEvent event) {
        sendPaymentEvent(event.getPurchaseSuccessEvent());
        payerQueryService.updateStatus(1, userModel.getUserId());
    }

    /**
     * Level 3 also sends the adjust event; every level-up goes to the analytics tracker.
     */
    @Subscribe
    public void onLevelUp(LevelUpEvent levelUpEvent) {
        if (levelUpEvent.getNewLevel() == 3) {
            adjustHelper.sendLevelThreeReachedEvent(getUserModel().getUserId());
        }
        getZTrack().sendLevelUpEvent(levelUpEvent.getNewLevel());
    }

    public AdjustHelper getAdjustHelper() {
        return adjustHelper;
    }

    public SpecialOfferManagerInterface getSpecialOfferManager() {
        return specialOfferManager;
    }

    /**
     * Falls back to CrmManager.EMPTY_PACKAGE_MODEL instead of asking crmManager when no default
     * package exists.
     */
    public CampaignModel getDefaultPackage() {
        return hasDefaultPackage() ? crmManager.getDefaultPackage() : CrmManager.EMPTY_PACKAGE_MODEL;
    }

    /**
     * isAmazon builds format chips with dots only; other builds use the variant with a dollar
     * symbol.
     */
    public String formatChips(long chips) {
        return getBuildInfo().isAmazon() ? TextUtils.formatChipsWithDot(chips) : TextUtils.formatChipsWithDotAndDollarSymbol(chips);
    }

    /**
     * Packs user, price and campaign context into a PurchaseBundle and starts the iab purchase.
     * parameters must be non-null; keys it lacks are stored as null values.
     */
    public void continueWithPurchase(IabItem selectedItem, Map<String, String> parameters) {
        log.d("Purchase allowed");

        // A null micros value becomes 0; a non-numeric one makes Long.parseLong throw before any
        // purchase starts.
        long priceAmountMicros = Long.parseLong(selectedItem.getPriceAmountMicros() == null ? "0" : selectedItem.getPriceAmountMicros());
        String priceAmountActual = selectedItem.getPriceAmountActual();
        Map<String, String> bundleDatas = new HashMap<String, String>(6);
        bundleDatas.put("PB_USER_ID", userModel.getUserId());
        bundleDatas.put("PB_CHIP_COUNT", String.valueOf(selectedItem.getChip()));
        bundleDatas.put("PB_IS_TEST_SERVER", configuration.isTest() ? "1" : "0");
        bundleDatas.put("PurchaseComingFrom", parameters.get("PurchaseComingFrom"));
        bundleDatas.put("priceAmountMicros", priceAmountMicros + "");
        bundleDatas.put("currency", selectedItem.getCurrencyCode());
        bundleDatas.put("prePurchaseChips", userModel.getChips() + "");
        // Example: a user whose payer status is 1 gets "1"; status 3 (not known yet) or any other
        // value gets "0".
        bundleDatas.put("PurchaseIsPayer", payerQueryService.getStatus(userModel.getUserId()) == 1 ? "1" : "0");
        bundleDatas.put("priceActual", priceAmountActual == null ? "0" : priceAmountActual);

        // Campaign markers are copied through unchanged so the verification side can tell which
        // offer the purchase came from.
        bundleDatas.put("CAMPAIGN_POPUP", parameters.get("CAMPAIGN_POPUP"));
        bundleDatas.put("WELCOME", parameters.get("WELCOME"));
        bundleDatas.put("UPSALE", parameters.get("UPSALE"));
        bundleDatas.put("PERMANENT", parameters.get("PERMANENT"));


        PurchaseBundle purchaseBundle = new PurchaseBundle(bundleDatas);
        iab.purchase(selectedItem.getSku(), purchaseBundle);
    }

    public TimerManager getTimerManager() {
        return timerManager;
    }

    /**
     * Resets the current screen's bus-listening state before the base class pops it.
     */
    @Override
    public boolean backToPreviousScreen() {
        if (getScreen() instanceof RootScreen) {
            ((RootScreen) getScreen()).resetKeepListeningToBus();
        }
        return super.backToPreviousScreen();
    }

    public WelcomeBonusManager getWelcomeBonusManager() {
        return welcomeBonusManager;
    }

    /**
     * Uses the "WELCOME_CAMPAIGN_SCREEN" campaign. Success sets the campaign and flag only with
     * items and a countdown; failure deactivates any live manager but does not null it.
     */
    public void checkForWelcomeBonus() {
        crmManager.getCampaignModel("WELCOME_CAMPAIGN_SCREEN", new CrmManager.CrmListener() {
            @Override
            public void onSuccess(CampaignModel defaultPackage) {
                if (defaultPackage.hasItems() && defaultPackage.hasCountdown()) {
                    welcomeBonusCampaign = defaultPackage;
                    setMenuScreenShouldUpdateForWelcomeBonus(true);
                }
            }

            @Override
            public void onFail(String message) {
                if (getWelcomeBonusManager() != null) {
                    getWelcomeBonusManager().deactivateWelcomeBonus();
                }
                welcomeBonusCampaign = null;
                setMenuScreenShouldUpdateForWelcomeBonus(false);
                log.d(message);
                sessionLogger.append(message);
            }
        });
    }

    /**
     * Does nothing unless the flag is set. The flag is cleared first, and the page opens one
     * second later through timerManager, only if MenuScreen is still current, with the preferred
     * language put into the campaign URL.
     */
    public void openCampaignPage() {
        if (menuScreenShouldShowMothersDayCampaignPopup) {
            menuScreenShouldShowMothersDayCampaignPopup = false;
            getTimerManager().schedule(1, TimeUnit.SECONDS, new SimpleTimerTask() {
                @Override
                public void update(float deltaTime) {
                }

                @Override
                public void completed() {
                    if (getCurrentScreen() instanceof MenuScreen) {
                        getCampaignInterface().openCampaignPage(String.format(getConfiguration().getSpecialCampaignUrl(), getLanguageManager().getPreferredLanguage()));
                    }
                }
            });
        }
    }

    /**
     * The CCPA service gets the config before the experiment fetch; it is initialized with the EOS
     * service only when the fetch succeeds. On failure only the error is logged. The environment
     * follows configuration.isTest().
     */
    public void startEOSAndCCPAProcess(String userId, final GDPRModel gdprModel) {
        log.d("CCPA, startEOSAndCCPAProcess!");

        EOSConfig config = new EOSConfig(gdprModel.gdprData.authToken,
                gdprModel.gdprData.appId,
                userId,
                gdprModel.gdprData.zyngaId,
                getConfiguration().isTest() ? EOSConfig.Environment.Development : EOSConfig.Environment.Production);

        getCCPAService().updateConfig(config);
        getEOSService().fetchExperiments(config, new IEOS.EOSListener() {
            @Override
            public void eosLoadSucceeded() {
                log.d("CCPA, eosLoadSucceeded!");
                getCCPAService().initialize(getEOSService(), gdprModel.gdprData.zyngaId, gdprModel.gdprData.pinServiceUrl, gdprModel.gdprData.appId, gdprModel.gdprData.authToken);
                log.d("CCPA, shouldShowCCPAOption : " + getCCPAService().shouldShowCCPAOption(gdprModel.gdprData.zyngaId));
                log.d("CCPA, isPlayerOptedOut : " + getCCPAService().isPlayerOptedOut(gdprModel.gdprData.zyngaId));
                log.d("CCPA, shouldBlock : " + getCCPAService().shouldBlock());
                log.d("CCPA, gdpr portal url : " + gdprModel.gdprData.gdprPortalUrl);
            }

            @Override
            public void eosLoadFailed(int errorCode, String messsage) {
                log.d("CCPA, errorCode : " + errorCode);
                log.d("CCPA, messsage : " + messsage);
            }
        });
    }

    /**
     * Stores the player id from the event; getOneSignalPlayerId returns null until the first event
     * arrives.
     */
    @Subscribe
    public void initializedOneSignalPlayerId(OneSignalPlayerIdEvent oneSignalPlayerIdEvent) {
        oneSignalPlayerId = oneSignalPlayerIdEvent.getPlayerId();
    }

    public boolean isContainsWelcomeBonus() {
        return welcomeBonusManager != null;
    }

    public boolean isContainsCampaignOffer() {
        return campaignPopupManager != null;
    }

    /**
     * Creates at most one manager; while one exists, further calls do nothing. When its time runs
     * out, the listener calls resetWelcomeBonus.
     */
    public void createWelcomeBonusManager() {
        if (welcomeBonusManager == null) {
            welcomeBonusManager = new WelcomeBonusManager(this, welcomeBonusCampaign, new WelcomeBonusManager.WelcomeBonusManagerListener() {
                @Override
                public void onTimeOver() {
                    resetWelcomeBonus();
                }
            });
        }
    }

    /**
     * Deactivates only a manager that is still counting down, then drops it, so render stops
     * updating it and isContainsWelcomeBonus turns false.
     */
    public void resetWelcomeBonus() {
        if(welcomeBonusManager != null && welcomeBonusManager.isCountingDown()){
            welcomeBonusManager.deactivateWelcomeBonus();
        }
        setMenuScreenShouldUpdateForWelcomeBonus(false);
        welcomeBonusManager = null;
    }

    public boolean isMenuScreenShouldUpdateForWelcomeBonus() {
        return menuScreenShouldUpdateForWelcomeBonus;
    }

    public void setMenuScreenShouldUpdateForWelcomeBonus(boolean shouldUpdate) {
        menuScreenShouldUpdateForWelcomeBonus = shouldUpdate;
    }

    public boolean isWaitingForLoginResponse()
    {
        return waitingForLoginResponse;
    }

    public void setWaitingForLoginResponse(boolean flag)
    {
        this.waitingForLoginResponse = flag;
    }

    public boolean isFacebookLogin() {
        return facebookLoginState;
    }

    public boolean isGuestLogin() {
        return guestLoginState;
    }

    /**
     * The two login states are mutually exclusive here: activating one clears the other, and
     * resetLoginState clears both.
     */
    public void activateGuestLoginState() {
        this.guestLoginState = true;
        this.facebookLoginState = false;
    }

    public void activateFacebookLoginState() {
        this.guestLoginState = false;
        this.facebookLoginState = true;
    }

    public void resetLoginState() {
        this.guestLoginState = false;
        this.facebookLoginState = false;
    }

    /**
     * Vibrates for 500 milliseconds, only when the vibration setting is on.
     */
    public void vibrate() {
        if (getSettingsModel().isVibrationOn()) {
            Gdx.input.vibrate(500);
        }
    }

    /**
     * Logs at error level with the tag, but the session log gets only the message.
     */
    public void sessionLog(String tag, String message) {
        log.e(tag + ": " + message);
        sessionLogger.append(message);
    }

    /**
     * Integer halving: with 1000 chips, 501 returns true and 500 false; with 1001 chips the half
     * is still 500.
     */
    public boolean hasMoreThanHalfMyChips(long chips) {
        return chips > (getUserModel().getChips() / 2);
    }

    public void setDisplayConnectedOnOtherPlatformPopup(boolean displayConnectedOnOtherPlatformPopup) {
        this.isDisplayConnectedOnOtherPlatformPopup = displayConnectedOnOtherPlatformPopup;
    }

    public boolean isDisplayConnectedOnOtherPlatformPopup() {
        return isDisplayConnectedOnOtherPlatformPopup;
    }

    private SessionLogConfig getSessionLoggerInfo() {
        return new SessionLogConfig.Builder().logPath("session_logs").fileNameSuffix("tp").build();
    }

    public ImageRepository getImageRepository() {
        return imageRepository;
    }

    public void setFacebookSuccessEvent(FacebookLoginSuccessEvent facebookLoginSuccessEvent) {
        this.facebookSuccessEvent = facebookLoginSuccessEvent;
    }

    public FacebookLoginSuccessEvent getFacebookSuccessEvent() {
        return facebookSuccessEvent;
    }

    public AuthService getAuthService() {
        return authService;
    }

    public String getHolmesString(String key) {
        String response = holmes.get(key);
        log.d("holmes '" + key + "' = '" + response + "'");
        return response;
    }

    /**
     * True for a guest when more than 86,400,000 ms, one day, have passed since the free-chips
     * popup was last shown.
     */
    public boolean isShowFacebookPopup() {
        return ((System.currentTimeMillis() - getStatsModel().getFreeChipsPopupLastShown()) > 86400000L) && getUserModel().isGuestUser();
    }

    public void setGDPRStatus(boolean response) {
        this.GDPRStatus = response;
    }

    public boolean isEnabledGDPR() {
        return this.GDPRStatus;
    }

    public AdmobUser getAdmobUser() {
        // A new object on each call, built from the current user id, level and chips, with the
        // same platform string as getDeviceTypeString.
        AdmobUser admobUser = new AdmobUser(getUserModel().getUserId(), getUserModel().getLevel(), getUserModel().getChips(), getBuildInfo().isAmazon() ? "kindle" : "android");
        return admobUser;
    }

    /**
     * Equivalent to level below LEVEL_LIMIT_FOR_FB_POPUP and guest user.
     */
    public boolean isShowFacebookCell() {
        return !(getUserModel().getLevel() >= LEVEL_LIMIT_FOR_FB_POPUP) && getUserModel().isGuestUser();
    }

    public void setTotalInboxCount(int totalInboxCount) {
        this.totalInboxCount = totalInboxCount;
    }

    public int getTotalInboxCount() {
        return totalInboxCount;
    }

    /**
     * Reads crmManager.getDefaultPackage without the hasDefaultPackage guard used by
     * getDefaultPackage.
     */
    public ProductModel getUpsaleCampaignItem() {
        return crmManager.getDefaultPackage().getUpsaleProduct();
    }

    public HourlyBonusNotificationInterface getHourlyBonusNotificationService() {
        return hourlyBonusNotificationService;
    }

    public boolean isFacebookOpen() {
        return isFacebookOpen;
    }

    public void setFacebookOpen(boolean facebookOpen) {
        isFacebookOpen = facebookOpen;
    }

    public void setMenuScreenShouldShowPermanentCampaignPopup(boolean menuScreenShouldShowPermanentCampaignPopup) {
        this.menuScreenShouldShowPermanentCampaignPopup = menuScreenShouldShowPermanentCampaignPopup;
    }

    public boolean isMenuScreenShouldShowPermanentCampaignPopup() {
        return menuScreenShouldShowPermanentCampaignPopup;
    }

    public boolean isMenuScreenShouldUpdateForPermanentCampaign() {
        return menuScreenShouldUpdateForPermanentCampaign;
    }

    public void setMenuScreenShouldUpdateForPermanentCampaign(boolean menuScreenShouldUpdateForPermanentCampaign) {
        this.menuScreenShouldUpdateForPermanentCampaign = menuScreenShouldUpdateForPermanentCampaign;
    }

    public void setMenuScreenShouldUpdateForCampaign(boolean menuScreenShouldUpdateForCampaign) {
        this.menuScreenShouldUpdateForCampaign = menuScreenShouldUpdateForCampaign;
    }

    public boolean isMenuScreenShouldUpdateForCampaign() {
        return this.menuScreenShouldUpdateForCampaign;
    }

    public void setMenuScreenShouldShowCampaignPopup(boolean menuScreenShouldShowCampaignPopup) {
        this.menuScreenShouldShowCampaignPopup = menuScreenShouldShowCampaignPopup;
    }

    public boolean isMenuScreenShouldShowCampaignPopup() {
        return this.menuScreenShouldShowCampaignPopup;
    }

    public void setCampaignPopupManager(CampaignPopupManager campaignPopupManager) {
        this.campaignPopupManager = campaignPopupManager;
    }

    public void setMenuScreenShouldShowUpsaleCampaignPopup(boolean menuScreenShouldShowUpsaleCampaignPopup) {
        this.menuScreenShouldShowUpsaleCampaignPopup = menuScreenShouldShowUpsaleCampaignPopup;
    }

    public void setMenuScreenShouldUpdateForUpsaleCampaign(boolean menuScreenShouldUpdateForUpsaleCampaign) {
        this.menuScreenShouldUpdateForUpsaleCampaign = menuScreenShouldUpdateForUpsaleCampaign;
    }

    public boolean isMenuScreenShouldShowUpsaleCampaignPopup() {
        return menuScreenShouldShowUpsaleCampaignPopup;
    }

    public boolean isMenuScreenShouldUpdateForUpsaleCampaign() {
        return menuScreenShouldUpdateForUpsaleCampaign;
    }

    public CampaignPopupManager getCampaignPopupManager() {
        return this.campaignPopupManager;
    }

    public PermanentCampaignPopupManager getPermanentCampaignPopupManager() {
        return permanentCampaignPopupManager;
    }

    public void setInboxJson(String json) {
        this.inboxJson = json;
    }

    public String getInboxJson() {
        return this.inboxJson;
    }

    public void setCanUseInboxResponseFromCache(boolean canUse) {
        this.canUseInboxResponseFromCache = canUse;
    }

    public boolean canUseInboxResponseFromCache() {
        return this.canUseInboxResponseFromCache;
    }

    public void setShouldRouteToInbox(boolean shouldRouteToInbox) {
        this.shouldRouteToInbox = shouldRouteToInbox;
    }

    public boolean isShouldRouteToInbox() {
        return shouldRouteToInbox;
    }

    public void setReconnectFromPopup(boolean reconnectFromPopup) {
        this.isReconnectFromPopup = reconnectFromPopup;
    }

    public boolean isReconnectFromPopup() {
        return isReconnectFromPopup;
    }

    public void setHourlyBonusModel(HourlyBonusModel hourlyBonusModel) {
        this.hourlyBonusModel = hourlyBonusModel;
    }

    public HourlyBonusModel getHourlyBonusModel() {
        return hourlyBonusModel;
    }

    public ApplicationChecker getApplicationChecker() {
        return applicationChecker;
    }

    public CrmManager getCrmManager() {
        return crmManager;
    }

    /**
     * "kindle" on isAmazon builds, otherwise "android"; also used in the CRM fallback URL.
     */
    public String getDeviceTypeString() {
        return getBuildInfo().isAmazon() ? "kindle" : "android";
    }

    public ScreenshotHelperInterface getScreenshotHelper() {
        return screenshotHelperInterface;
    }

    public String getDeviceInfo() {
        return deviceModel.getDeviceInfo();
    }

    public void setReconnectForMissingPermissions(boolean reconnectForMissingPermissions) {
        this.reconnectForMissingPermissions = reconnectForMissingPermissions;
    }

    public boolean isReconnectForMissingPermissions() {
        return reconnectForMissingPermissions;
    }


    public AdmobManager getAdmobManager() {
        return admobManager;
    }

    public void setAdmobManager(AdmobManager admobManager) {
        this.admobManager = admobManager;
    }

    public void setPermanentCampaignPopupManager(PermanentCampaignPopupManager permanentCampaignPopupManager) {
        this.permanentCampaignPopupManager = permanentCampaignPopupManager;
    }

    public void setUpsaleCampaignPopupManager(UpsaleCampaignPopupManager upsaleCampaignPopupManager) {
        this.upsaleCampaignPopupManager = upsaleCampaignPopupManager;
    }

    public UpsaleCampaignPopupManager getUpsaleCampaignPopupManager() {
        return upsaleCampaignPopupManager;
    }

    public void setShortcutType(ShortcutType type) {
        shortcutType = type;
    }

    public ShortcutType getShortcutType() {
        return shortcutType;
    }

    public void setStartRouteToInbox(boolean startRouteToInbox) {
        this.startRouteToInbox = startRouteToInbox;
    }

    public boolean isStartRouteToInbox() {
        return startRouteToInbox;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public CrashlyticsInterface getCrashlytics() {
        return crashlytics;
    }

    public ServerModel getServerModel() {
        return serverModel;
    }

    public AchievementManager getAchievementManager() {
        return achievementManager;
    }

    public DeviceIdSupport getDeviceIdSupport() {
        return deviceIdSupport;
    }

    public GuestLoginManager getGuestLoginManager() {
        return guestLoginManager;
    }

    public AndroidUtilsInterface getAndroidUtilsInterface() {
        return androidUtilsInterface;
    }


    public Bus getGlobalBus() {
        return globalBus;
    }

    public OneTapManager getOneTapManager() {
        return oneTapManager;
    }

    public void setAds(AdsInterface ads) {
        this.ads = ads;
    }

    public AdsInterface getAdsManager() {
        return ads;
    }

    /**
     * Maps shortcut strings to actions; getType returns NONE for any string that matches no value.
     */
    public enum ShortcutType {
        PLAY_NOW("play_now"),
        CREATE_TABLE("create_table"),
        SELECT_ROOM("select_room"),
        NONE("none");

        private final String value;

        ShortcutType(String newValue) {
            this.value = newValue;
        }

        public String getValue() {
            return value;
        }

        /**
         * Linear search over all values; null or an unknown string falls through to NONE because
         * equals never matches.
         */
        public static ShortcutType getType(String shortcut) {
            for (ShortcutType shortcutType : values()) {
                if (shortcutType.getValue().equals(shortcut)) {
                    return shortcutType;
                }
            }
            return NONE;
        }
    }

    public String getOneSignalPlayerId() {
        return oneSignalPlayerId;
    }

    public GDPRServiceInterface getGdprService() {
        return gdprService;
    }

    /**
     * Only checks that the configured URL is non-null; it does not check its content.
     */
    public boolean hasHTMLCampaign() {
        return getConfiguration().getSpecialCampaignUrl() != null;
    }

    public CampaignInterface getCampaignInterface() {
        return campaignInterface;
    }

    /**
     * The losing-streak methods forward to the ads manager held in the ads field, which setAds can
     * replace.
     */
    public void increaseLosingStreak(){
        getAdsManager().increaseLosingStreak();
    }

    public void resetLosingStreak(){
        getAdsManager().resetLosingStreak();
    }

    public void showAdIfLosingStreakReached(){
        getAdsManager().showAdIfLosingStreakReached();
    }

    public IZyngaAnalytics getZTrack() {
        return zTrack;
    }

    public void setGdprModel(GDPRModel gdprModel) {
        this.gdprModel = gdprModel;
    }

    public GDPRModel getGdprModel() {
        return gdprModel;
    }

    public PartnerManager getPartnerManager() {
        return partnerManager;
    }

    public CrossPromoManager getCrossPromoManager() {
        return crossPromoManager;
    }

    public DeepLinkInterface getDeepLinkInterface() {
        return deepLinkInterface;
    }

    public boolean shouldBlockCCPAForLaunch(){
        return blockCCPAForLaunch;
    }

    public void setBlockCCPAForLaunch(boolean blockCCPAForLaunch){
        this.blockCCPAForLaunch = blockCCPAForLaunch;
    }

    public ICCPA getCCPAService() {
        return ccpaService;
    }

    public IEOS getEOSService() {
        return eos;
    }

    public InterstitialInterface getInterstitial() {
        return interstitial;
    }

    /**
     * An instance setter that writes the static field, so the value applies to every later
     * getProfilePictureUrl call, whatever the instance.
     */
    public void setClientAccessToken(String clientAccessToken) {
        TavlaPlus.clientAccessToken = clientAccessToken;
    }
}
