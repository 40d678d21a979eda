/*
 * Drives the Android rewarded-video flow between an AdmobAndroid instance, an AdmobBackendService
 * and an AdmobManagerListener. initialize must come first because it supplies the activity and ad
 * object. setListenerAndUserId must come before requestAd, which reads the user and query URL.
 * requestAd asks the backend whether the user is eligible and, if so, loads an ad on the UI
 * thread. AdmobAndroid then reports back through adLoaded, adLoadFailed, adShowCompleted and
 * adShowNotCompleted. A completed show is verified with the backend, and most outcomes chain into
 * another requestAd, so the cycle repeats.
 */
package net.renroria.mobile.android.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.util.timer.TimerManager;

public class AdmobManagerAndroid implements AdmobAndroid.AdmobListener, AdmobManager{
    private AdmobAndroid admob;
    private Logger logger;
    private SessionLogger sessionLogger;
    private volatile AdmobManagerListener admobManagerListener;
    private AdmobUser user;
    private String admobQueryServiceUrl;
    private String admobVerifyServiceUrl;
    private AdmobBackendService admobBackendService;
    /**
     * True only between adLoaded and the next show, failure or error; it tells callers whether
     * showAd has a loaded ad to show.
     */
    private boolean isContains;
    private TimerManager timerManager;
    private Activity activity;

    @Inject
    public AdmobManagerAndroid(SessionLogger sessionLogger, Logger logger,
                               AdmobBackendService admobBackendService, TimerManager timerManager) {
        this.logger = logger;
        this.sessionLogger = sessionLogger;
        this.timerManager = timerManager;
        this.admobBackendService = admobBackendService;
    }

    public void initialize(Activity activity, AdRequest adRequest, String admobUnitId){
        this.activity = activity;
        admob = new AdmobAndroid(activity, adRequest, admobUnitId, logger, this, timerManager);
    }

    @Override
    public void setListenerAndUserId(AdmobManagerListener admobManagerListener, AdmobUser user, String admobQueryServiceUrl, String admobVerifyServiceUrl){
        this.admobManagerListener = admobManagerListener;
        this.admobQueryServiceUrl = admobQueryServiceUrl;
        this.admobVerifyServiceUrl = admobVerifyServiceUrl;
        this.user = user;
    }

    @Override
    public void requestAd() {
        sessionLogger.append("Request ad from php admob api");
        Map<String, String> parametersMap = new HashMap<String, String>();
        // The user must be set, or this throws.
        parametersMap.put("uid", user.getUserId());
        parametersMap.put("device_type", user.getDeviceType());
        parametersMap.put("url", admobQueryServiceUrl);

        admobBackendService.requestAd(parametersMap, new AdmobBackendService.AdmobBackendServiceListener() {
            @Override
            public void success(String s) {
                // The backend may call back off the main thread, and the ad request is posted to
                // the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sessionLogger.append("User eligible for watch video");
                        admob.requestAd();
                    }
                });
            }

            @Override
            public void fail(String errorMessage) {
                // This runs on whatever thread the backend calls fail on; the legacy backend calls
                // it synchronously inside requestAd.
                admobManagerListener.adLoadFailed(-6663);
                resetAdContains();
            }
        });
    }

    public void showAd(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing consumes the loaded ad, so the flag is cleared before the show starts.
                resetAdContains();
                sessionLogger.append("Show ad from admob");
                admob.showAd();
            }
        });
    }

    @Override
    public int getReward() {
        return admobBackendService.getReward();
    }

    /**
     * Callback to call if ad show completed.
     */
    @Override
    public void adShowCompleted() {
        logger.d("Admob ad show completed");
        sessionLogger.append("Ad show completed from admob");
        // The loading widget stays up while the backend verifies the view.
        admobManagerListener.showLoadingWidget();
        Map<String, String> parametersMap = new HashMap<String, String>();
        parametersMap.put("url", admobVerifyServiceUrl);
        parametersMap.put("device_type", user.getDeviceType());
        parametersMap.put("uid", user.getUserId());
        admobBackendService.verifyAdFromBackend(parametersMap, new AdmobBackendService.AdmobWatchListener() {
            @Override
            public void watched() {
                admobManagerListener.showPopupCompleted();
                // A verified view loads the next ad at once. A daily-limit result does not, and
                // the backend has already stored a block that makes the next eligibility check
                // fail.
                requestAd();
            }

            @Override
            public void dailyLimitExceed() {
                admobManagerListener.showDailyLimitPopup();
            }

            @Override
            public void error() {
                admobManagerListener.showPopupFailed();
                resetAdContains();
                requestAd();
            }
        });
    }

    @Override
    public void showLoadingWidget() {
        admobManagerListener.showLoadingWidget();
    }

    /**
     * Callback to call if user skip advertisement.
     */
    @Override
    public void adShowNotCompleted() {
        sessionLogger.append("Ad show not completed. Skipped video from user.");
        admobManagerListener.showPopupNotCompleted();
        requestAd();
    }

    /**
     * Callback to call after ad loaded.
     */
    @Override
    public void adLoaded() {
        isContains = true;
        sessionLogger.append("Ad loaded from admob");
        admobManagerListener.showWidget();
    }

    @Override
    public void reset() {

    }

    /**
     * Read without synchronisation, and the reset posted by resetAdContains may not have run yet.
     */
    public boolean isContains() {
        return isContains;
    }

    @Override
    public void adLoadFailed(int reason) {
        isContains = false;
        sessionLogger.append("Failed to load ad. reason " + reason);
        admobManagerListener.adLoadFailed(reason);
    }

    public void onResume(){
        admob.onResume();
    }

    public void onDestroy(){
        admob.onDestroy();
    }

    public void onPause(){
        admob.onPause();
    }

    /**
     * The write is posted to the UI thread, so isContains can still read true just after this
     * returns.
     */
    private void resetAdContains() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isContains = false;
            }
        });
    }

}
