/*
 * Builds and runs the game on Android, in an order the code depends on. onCreate injects the
 * activity from the subclass's graph first, because every later step reads injected fields; then
 * it creates and injects the game and starts libgdx, and only after that sets up whatever needs
 * the libgdx view. The later lifecycle callbacks forward to the game's platform services. onResume
 * asks the game to reconnect on the render thread when it returns to an existing activity while
 * disconnected. onActivityResult offers each result first to billing, then to the handler from
 * game.getFacebook(), then to the campaign and partner checks. The inner SoftKeyboard turns layout
 * changes into keyboard height events.
 */
package net.renroria.mobile.android.tavlaplus.android.base;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import dagger.ObjectGraph;

import net.renroria.libgdx.stagebuilder.core.keyboard.SoftKeyboardEventInterface;
import net.renroria.libgdx.stagebuilder.core.keyboard.SoftKeyboardEventListener;
import net.renroria.mobile.android.admob.AdmobManagerAndroid;
import net.renroria.mobile.android.alert.AlertInterface;
import net.renroria.mobile.android.alert.AndroidAlert;
import net.renroria.mobile.android.appinfo.AndroidAppInfo;
import net.renroria.mobile.android.appinfo.ApplicationInfoInterface;
import net.renroria.mobile.android.apprating.AppRatingInterface;
import net.renroria.mobile.android.apptracking.AdjustAndroid;
import net.renroria.mobile.android.apptracking.AdjustInterface;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.ccpa.cache.AndroidCCPACache;
import net.renroria.mobile.android.ccpa.cache.ICCPACache;
import net.renroria.mobile.android.common.util.AndroidPreferences;
import net.renroria.mobile.android.common.util.AndroidUtilsImpl;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.common.uuid.UUidAndroid;
import net.renroria.mobile.android.deeplink.AndroidDeepLink;
import net.renroria.mobile.android.facebook.AndroidFacebook;
import net.renroria.mobile.android.file.AndroidFiles;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.gdpr.GDPRService;
import net.renroria.mobile.android.gpgs.login.GpgsLoginInterface;
import net.renroria.mobile.android.inappbilling.AndroidIabBase;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.input.AndroidKeyboard;
import net.renroria.mobile.android.input.AndroidKeyboardInput;
import net.renroria.mobile.android.input.KeyboardInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.mobilemessage.AndroidMobileMessage;
import net.renroria.mobile.android.notification.AndroidNotification;
import net.renroria.mobile.android.notification.OnNotificationOpenedListener;
import net.renroria.mobile.android.notification.model.NotificationOpenedPayload;
import net.renroria.mobile.android.notification.push.PushNotificationInterface;
import net.renroria.mobile.android.screenshot.AndroidScreenshot;
import net.renroria.mobile.android.screenshot.ScreenshotInterface;
import net.renroria.mobile.android.sound.AudioPlayerAndroid;
import net.renroria.mobile.android.spinner.AndroidSpinner;
import net.renroria.mobile.android.tavlaplus.android.AndroidHourlyBonusNotification;
import net.renroria.mobile.android.tavlaplus.android.CampaignAndroid;
import net.renroria.mobile.android.tavlaplus.android.ChartboostAndroid;
import net.renroria.mobile.android.tavlaplus.android.CrashlyticsImpl;
import net.renroria.mobile.android.tavlaplus.android.InterstitialImpl;
import net.renroria.mobile.android.tavlaplus.android.OneSignalHelper;
import net.renroria.mobile.android.tavlaplus.android.PartnerAndroid;
import net.renroria.mobile.android.tavlaplus.android.ScreenshotHelperAndroid;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ads.ChartboostInterface;
import net.renroria.mobile.android.tavlaplus.core.events.ReconnectOnResumeActivity;
import net.renroria.mobile.android.tavlaplus.core.events.UserInfo;
import net.renroria.mobile.android.tavlaplus.utils.AdjustHelper;
import net.renroria.mobile.android.webview.WebViewInterface;
import net.renroria.mobile.android.ztrack.ZyngaAnalyticsAndroid;
import net.renroria.mobile.android.ztrack.builddata.AndroidBuildData;
import net.renroria.mobile.android.ztrack.builddata.IBuildData;
import net.renroria.mobile.android.ztrack.db.ZyngaDB;
import net.renroria.mobile.android.ztrack.device.AndroidDeviceData;
import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.log.AndroidZLog;
import net.renroria.mobile.android.ztrack.log.ZLog;
import net.renroria.mobile.android.ztrack.prefs.AndroidPrefs;
import net.renroria.mobile.android.ztrack.prefs.IPrefs;

/**
 * The libgdx activity every market build starts from: it builds the object graph, hands the
 * Android implementations their Context, Activity or view, creates and injects the game, starts
 * libgdx with it and forwards the Activity's lifecycle. A market build fills the hooks.
 */
public abstract class TavlaPlusBaseActivity extends AndroidApplication implements OnNotificationOpenedListener {

    private static final String ADMOB_REWARDED_UNIT_ID = "YOUR_ADMOB_REWARDED_UNIT_ID";
    private static final String ADMOB_INTERSTITIAL_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    private static final String CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID";
    private static final String CHARTBOOST_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
    /**
     * A campaign result opens the purchase screen only when this value matches both the request
     * code and the "result" int extra of the returned Intent.
     */
    private static final int CAMPAIGN_REQUEST_CODE = 111;
    /**
     * A partner result counts only when its Intent's "code" extra equals PARTNER_CLOSE_SUCCESS;
     * the activity's result code is not checked for it.
     */
    private static final int PARTNER_REQUEST_CODE = 44;
    private static final int PARTNER_CLOSE_SUCCESS = 34;

    /**
     * These fields are filled by objectGraph.inject(this) at the start of onCreate and are null
     * before that. Several are cast below to their Android classes, so the graph has to bind those
     * exact classes or the casts throw ClassCastException.
     */
    @Inject protected PushNotificationInterface pushNotificationInterface;
    @Inject protected AppRatingInterface appRatingInterface;
    @Inject protected GpgsLoginInterface gpgsLogin;
    @Inject protected Logger log;
    @Inject protected OneSignalHelper oneSignalHelper;
    @Inject protected AdjustInterface adjustInterface;
    @Inject protected AdjustHelper adjustHelper;
    @Inject protected ApplicationBuildInterface buildInfo;
    @Inject protected WebViewInterface webViewInterface;
    @Inject protected Bus bus;
    @Inject protected PreferencesInterface preferences;
    @Inject protected Files files;
    @Inject protected UUIdInterface uuid;
    @Inject protected ApplicationInfoInterface applicationInfo;
    @Inject protected ICCPACache ccpaCache;
    @Inject protected KeyboardInterface keyboard;
    @Inject protected AlertInterface alert;
    @Inject protected ScreenshotInterface screenshot;
    @Inject protected ChartboostInterface chartboost;
    @Inject protected IPrefs zTrackPrefs;
    @Inject protected IDeviceData deviceData;
    @Inject protected IBuildData buildData;

    /**
     * Created and injected in onCreate. Every later lifecycle method uses it without a null check,
     * so they rely on onCreate having run.
     */
    protected TavlaPlus game;
    /**
     * The libgdx view, read right after initialize. The keyboard, screenshot and SoftKeyboard code
     * all use this one view.
     */
    protected View mainView;

    /**
     * Stays null unless initializeInAppBilling is called, which is why each billing call below is
     * guarded.
     */
    private AndroidIabBase iab;
    private AndroidKeyboardInput keyboardInput;
    /**
     * Null until onLoginSuccessImpl stores a user.
     */
    private UserInfo userInfo;
    /**
     * False only up to the first onResume after creation, so the reconnect check skips the launch
     * resume.
     */
    private boolean resumedBefore;

    /**
     * Hooks a market subclass fills. onCreate calls prepareLogger right after injection,
     * initializeBuildInfo after the Context setup, initializeAdjust once the game exists, and the
     * GCM, OneSignal and web view hooks last.
     */
    protected abstract void initializeGcmInterface();

    protected abstract void initializeOneSignal();

    protected abstract void initializeAdjust();

    protected abstract void initializeBuildInfo();

    protected abstract void prepareLogger();

    protected abstract boolean onCreateOptionsMenuImpl(Menu menu);

    /**
     * Called once, first thing in onCreate. The graph it returns injects both this activity and
     * the game.
     */
    protected abstract ObjectGraph createObjectGraph();

    protected abstract void initializeWebView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObjectGraph objectGraph = createObjectGraph();
        objectGraph.inject(this);
        // The logger is prepared right after injection, before any service is given its Context.
        prepareLogger();

        ((AndroidPreferences) preferences).initialize(this);
        ((AndroidFiles) files).initialize(this);
        ((UUidAndroid) uuid).setContext(this);
        ((AndroidAppInfo) applicationInfo).init(getPackageManager());
        ((AndroidCCPACache) ccpaCache).init(this);
        ((AndroidPrefs) zTrackPrefs).init(this);
        ((AndroidDeviceData) deviceData).init(this);
        ((AndroidBuildData) buildData).init(this);
        // Runs after the preferences, files, app info and tracking data services have their
        // Context, so the hook sees them ready.
        initializeBuildInfo();

        // Created here rather than injected: only this exact class is registered for injection.
        game = new TavlaPlus();
        // The game is injected before any of its getters are used below.
        objectGraph.inject(game);
        ((AndroidUtilsImpl) game.getAndroidUtilsInterface()).setContext(this);
        ((CrashlyticsImpl) game.getCrashlytics()).start(this);
        // Read once at launch from the CCPA service and stored on the game.
        game.setBlockCCPAForLaunch(game.getCCPAService().shouldBlock());
        initializeAdjust();
        ((AndroidDeepLink) game.getDeepLinkInterface()).initialize(getIntent());

        // The game gets the full display size in pixels before libgdx starts.
        game.initialize(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        initialize(game, new AndroidApplicationConfiguration());
        // graphics is set by initialize, so the view can only be read here. Every step below that
        // takes mainView comes after this line.
        mainView = graphics.getView();

        ((GDPRService) game.getGdprService()).initialize(this);
        ((AndroidSpinner) game.getSpinnerInterface()).initialize(this);
        ((AndroidKeyboard) keyboard).initialize(this, mainView);
        // The same view backs the keyboard service, the game's keyboard input and SoftKeyboard.
        // SoftKeyboard starts listening for layout changes only when the keyboard manager gives it
        // a listener.
        keyboardInput = new AndroidKeyboardInput(this, mainView);
        game.setKeyboardInputInterface(keyboardInput);
        game.getKeyboardManager().setSoftKeyboardEventInterface(new SoftKeyboard());
        ((AndroidAlert) alert).initialize(this);
        ((AndroidFacebook) game.getFacebook()).initialize(this);
        ((AndroidMobileMessage) game.getMobileMessage()).initialize(this);
        ((AndroidNotification) game.getNotificationInterface()).init(this, this);
        ((AndroidScreenshot) screenshot).initialize(mainView);
        ((ScreenshotHelperAndroid) game.getScreenshotHelper()).initialize((AndroidScreenshot) screenshot);
        ((AudioPlayerAndroid) game.getAudioPlayer()).initialize(this);
        ((AdmobManagerAndroid) game.getAdmobManager()).initialize(this, new AdRequest.Builder().build(), ADMOB_REWARDED_UNIT_ID);
        // The interstitial starts loading here, before it is handed to the game's interstitial
        // wrapper.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_UNIT_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        ((InterstitialImpl) game.getInterstitial()).initializeInterstitialInstance(this, interstitialAd);
        ((ChartboostAndroid) chartboost).initialize(this, CHARTBOOST_APP_ID, CHARTBOOST_APP_SIGNATURE, buildInfo.isDebug());
        ((CampaignAndroid) game.getCampaignInterface()).initialize(this);
        ((PartnerAndroid) game.getPartnerInterface()).initialize(this);
        ((AndroidHourlyBonusNotification) game.getHourlyBonusNotificationService()).initialize(this, log);
        // The static log is set before the tracker is initialized.
        ZLog.log = new AndroidZLog();
        // The tracker gets its database before initialize. Its onStart, onStop and onDestroy calls
        // below follow the activity's own.
        ZyngaAnalyticsAndroid zTrack = (ZyngaAnalyticsAndroid) game.getZTrack();
        zTrack.setZyngaDB(ZyngaDB.getInstance(this));
        zTrack.initialize();

        // The last hooks run after all services are set up. bus.register(this) is the final step,
        // and onDestroy undoes it first.
        initializeGcmInterface();
        initializeOneSignal();
        initializeWebView();
        bus.register(this);
    }

    /**
     * onCreate does not call this, so billing stays off until a subclass calls it. The billing
     * object gets onCreate before the game receives it.
     */
    protected void initializeInAppBilling(TavlaPlus game, IabFactoryInterface.MarketType type) {
        // The store's public key stays absent, so no purchase signature verifies.
        iab = (AndroidIabBase) game.getIabFactory().createIab(type, "", 0);
        iab.onCreate(this);
        game.setIab(iab);
    }

    /**
     * Stores the logged-in user, readable through getUserInfo, and passes it to the push helper.
     */
    protected void onLoginSuccessImpl(UserInfo userInfo) {
        this.userInfo = userInfo;
        oneSignalHelper.processPushNotification(userInfo);
    }

    /**
     * Null before onLoginSuccessImpl has run.
     */
    protected UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * A tap on a notification that carries a route (the hourly bonus) opens the inbox.
     */
    @Override
    public void onNotificationOpened(NotificationOpenedPayload payload, boolean isNewIntent) {
        // Only the key's presence matters: its value and isNewIntent are ignored, and the flag is
        // not cleared here.
        if (payload.get("route") != null) {
            game.setShouldRouteToInbox(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The subclass decides both the menu's contents and the return value.
        return onCreateOptionsMenuImpl(menu);
    }

    @Override
    protected void onStart() {
        // The tracker starts after the base onStart.
        super.onStart();
        ((ZyngaAnalyticsAndroid) game.getZTrack()).onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The game is marked as in front before the other services resume.
        game.setAppIsInBackground(false);
        // The notification service gets getIntent(), which onNewIntent updates.
        AdjustAndroid.onResume();
        ((AndroidNotification) game.getNotificationInterface()).onResume(getIntent());
        keyboardInput.onResume();
        // Billing resumes only if it was created.
        if (iab != null) {
            iab.onResume();
        }
        ((AdmobManagerAndroid) game.getAdmobManager()).onResume();
        // A reconnect is asked for only when the activity comes back, not on its first resume, and
        // only if the game reports a lost connection. The event goes through Gdx.app.postRunnable,
        // so the game's bus receives it on the render thread.
        if (resumedBefore && game.isDisconnected()) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    game.postToGdxBus(new ReconnectOnResumeActivity());
                }
            });
        }
        // Set after the check, so the first resume never triggers a reconnect.
        resumedBefore = true;
    }

    @Override
    protected void onPause() {
        // The game is marked as backgrounded first, and super.onPause runs last, the reverse of
        // onResume.
        game.setAppIsInBackground(true);
        AdjustAndroid.onPause();
        keyboardInput.onPause();
        ((AdmobManagerAndroid) game.getAdmobManager()).onPause();
        oneSignalHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        ((ZyngaAnalyticsAndroid) game.getZTrack()).onStop();
        // The tracker stops before the base onStop, mirroring onStart.
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps bus events from reaching the activity while its services are
        // torn down.
        bus.unregister(this);
        // Only a created billing object is destroyed.
        if (iab != null) {
            iab.onDestroy();
        }
        ((AdmobManagerAndroid) game.getAdmobManager()).onDestroy();
        ((ZyngaAnalyticsAndroid) game.getZTrack()).onDestroy();
        // The base class is torn down last, after billing, ads and the tracker.
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new Intent, which the next onResume passes to the
        // notification service. The deep link handler is then initialized with it, as onCreate
        // does with the launch Intent.
        setIntent(intent);
        ((AndroidDeepLink) game.getDeepLinkInterface()).initialize(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Billing sees each result first; when it reports the result as handled, nothing else sees
        // it. Every other result reaches the game.getFacebook() handler, campaign or not.
        if (iab != null && iab.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        ((AndroidFacebook) game.getFacebook()).onActivityResult(requestCode, resultCode, data);
        // Example: requestCode 111, RESULT_OK and a "result" extra of 111 switch to the purchase
        // screen. A missing extra reads as 0 and does nothing.
        if (requestCode == CAMPAIGN_REQUEST_CODE && resultCode == RESULT_OK && data != null
                && data.getIntExtra("result", 0) == CAMPAIGN_REQUEST_CODE) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Posted to the render thread, since onActivityResult runs on the Android UI
                    // thread.
                    game.switchScreen(TavlaPlus.ScreenType.PURCHASE);
                }
            });
        } else if (requestCode == PARTNER_REQUEST_CODE && data != null
                && data.getIntExtra("code", 0) == PARTNER_CLOSE_SUCCESS) {
            // For the partner screen a "code" extra of 34 triggers the refresh; a missing extra
            // reads as 0 and does nothing. The refresh is called directly, not posted to the
            // render thread.
            game.sendRefreshUserInfoRequest();
        }
    }

    /**
     * Reports the soft keyboard's height as the visible part of the window shrinks and grows.
     */
    private class SoftKeyboard implements SoftKeyboardEventInterface, ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Stays null until setSoftKeyboardEventListener is called.
         */
        private SoftKeyboardEventListener listener;
        /**
         * The last height reported, starting at 0, so a repeated height sends no event.
         */
        private int keyboardHeight;
        /**
         * Both start at 0, so the first layout with a nonzero root height takes a new baseline.
         */
        private int rootHeight;
        private int navigationHeight;

        @Override
        public void setSoftKeyboardEventListener(SoftKeyboardEventListener listener) {
            this.listener = listener;
            // Layout changes are watched only from this point on.
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        public void focusChanged() {
            // Rechecks the keyboard at once instead of waiting for the next layout pass.
            onGlobalLayout();
        }

        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            mainView.getWindowVisibleDisplayFrame(visible);
            int rootHeight = mainView.getRootView().getHeight();
            // The part of the root view below the visible frame: the keyboard plus whatever always
            // covers the bottom.
            int height = rootHeight - visible.bottom;
            // The smallest gap seen for this root height is what lies below the window without a keyboard.
            if (rootHeight != this.rootHeight || height < navigationHeight) {
                this.rootHeight = rootHeight;
                navigationHeight = height;
            }
            // Example: root 1920 and visible bottom 1776 give a gap of 144, which becomes the
            // baseline and yields 0, so nothing is reported. A keyboard that moves the bottom to
            // 1000 gives 920 − 144 = 776 and reports an open keyboard. A rotation changes the root
            // height and resets the baseline.
            height -= navigationHeight;
            if (height == keyboardHeight) {
                return;
            }
            keyboardHeight = height;
            // Because a smaller gap resets the baseline, height is never negative here, so the
            // closed case always reports 0.
            if (height > 0) {
                listener.softKeyboardOpened(height);
            } else {
                listener.softKeyboardClosed(height);
            }
        }
    }
}
