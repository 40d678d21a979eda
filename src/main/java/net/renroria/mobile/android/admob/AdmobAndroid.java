/*
 * Drives one rewarded video ad and turns its SDK callbacks into AdmobListener events. The
 * constructor gets the ad instance from MobileAds and registers this object as its listener, and
 * the activity must forward onResume, onPause and onDestroy. requestAd either reports an ad that
 * is already loaded or starts a load, whose result comes back through the load callbacks; showAd
 * then displays the ad. Completion hinges on the isWatched flag that onRewarded sets. On close,
 * the flow completes at once if the flag is set; otherwise it waits on a one-second timer for the
 * reward to arrive.
 */
package net.renroria.mobile.android.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.util.timer.SimpleTimerTask;
import net.renroria.mobile.android.util.timer.TimerManager;

public class AdmobAndroid implements RewardedVideoAdListener {
    /**
     * Null when MobileAds returns no instance; each method that touches it checks for null first.
     */
    private RewardedVideoAd rewardedViewAd;
    private AdRequest adRequest;
    private String admobId;
    private AdmobListener admobListener;
    private final Logger logger;
    /**
     * Set by onRewarded and cleared by completeFlow; read on close and by the wait timer.
     */
    private boolean isWatched = false;
    private TimerManager timerManager;

    /**
     * Key of the wait timer, used by both scheduling and cancelling.
     */
    private String ADMOB_TIMER_KEY = "admob";

    /**
     * Listener for Admob Controller
     */
    public interface AdmobListener {
        public void adLoaded();

        /**
         * reason is the SDK load error code, or -6663 when requestAd finds no ad instance.
         */
        public void adLoadFailed(int reason);

        public void adShowCompleted();

        public void adShowNotCompleted();

        /**
         * Called when the ad closes before onRewarded, while the wait timer runs.
         */
        public void showLoadingWidget();
    }

    public AdmobAndroid(final Activity activity, final AdRequest adRequest, final String admobId, final Logger logger, final AdmobListener listener, final TimerManager timerManager) {
        this.logger = logger;
        rewardedViewAd = MobileAds.getRewardedVideoAdInstance(activity);
        // With no instance, nothing is registered and no SDK callbacks arrive; requestAd then
        // reports a load failure.
        if(rewardedViewAd != null) {
            rewardedViewAd.setRewardedVideoAdListener(this);
        }

        this.adRequest = adRequest;
        this.admobId = admobId;
        this.admobListener = listener;
        this.timerManager = timerManager;
    }

    /*** Life Cycle Methods and Listeners of Admob  ***/

    public void onResume() {
        if (rewardedViewAd != null) {
            rewardedViewAd.resume();
        }
    }

    public void onDestroy() {
        // Cancels any pending wait timer before the ad is destroyed.
        cancelAdmobTimer();
        if (rewardedViewAd != null) {
            rewardedViewAd.destroy();
        }
    }

    public void onPause() {
        if (rewardedViewAd != null) {
            rewardedViewAd.pause();
        }
    }

    private void cancelAdmobTimer(){
        if(timerManager!=null) {
            timerManager.cancel(ADMOB_TIMER_KEY);
        }
    }


    @Override
    public void onRewardedVideoAdLoaded() {
        logger.d("Ads : onRewardedVideoAdLoaded");
        admobListener.adLoaded();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        logger.d("Ads : onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        logger.d("Ads : onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        logger.d("Ads : onRewardedVideoAdClosed");
        /**
         * If it is watched complete flow,
         * otherwise wait for onRewarded
         */
        if(isWatched){
            completeFlow();
        }else {
            waitOnRewardedMethod();
        }

    }

    /**
     * Shows a loading widget and schedules a one-second task under ADMOB_TIMER_KEY; each update
     * checks isWatched, so a reward that lands mid-wait still completes the flow.
     */
    private void waitOnRewardedMethod(){
        admobListener.showLoadingWidget();
        timerManager.schedule(1, TimeUnit.SECONDS, new SimpleTimerTask() {
            @Override
            public void update(final float deltaSeconds) {
                if(isWatched){
                    // completeFlow resets the flag, so later updates do not call it again.
                    completeFlow();
                }
            }

            @Override
            public void completed() {
                //onRewarded did not arrive before the timer ended
                admobListener.adShowNotCompleted();
            }
        }, ADMOB_TIMER_KEY);
    }

    private void completeFlow(){
        // The timer is cancelled before reporting, and isWatched is reset last so the next ad
        // starts unwatched. Example: onRewarded then close leaves isWatched true, so close calls
        // this directly and adShowCompleted fires once.
        timerManager.cancel(ADMOB_TIMER_KEY);
        admobListener.adShowCompleted();
        isWatched = false;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        logger.d("Ads : Reward Item : " + rewardItem.getAmount());
        // Only the flag is kept; the amount is logged and not passed on.
        isWatched = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        logger.d("Ads : onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int reason) {
        logger.d("Ads : onRewardedVideoAdFailedToLoad reason " + reason);
        admobListener.adLoadFailed(reason);
    }

    @Override
    public void onRewardedVideoCompleted() {
        logger.d("Ads : onRewardedVideoCompleted");
    }

    public void requestAd(){
        if(rewardedViewAd == null){
            // There is no instance to load, so this fails at once with the code -6663.
            admobListener.adLoadFailed(-6663);
        }else {
            // An ad that is already loaded is reported at once with no new request; otherwise the
            // result arrives later through onRewardedVideoAdLoaded or
            // onRewardedVideoAdFailedToLoad.
            if (rewardedViewAd.isLoaded()) {
                logger.d("Ads : requestAd and isLoaded");
                admobListener.adLoaded();
            } else {
                logger.d("Ads : requestAd and loadAd");
                rewardedViewAd.loadAd(admobId, adRequest);
            }
        }
    }

    public void showAd(){
        // When there is no instance, this does nothing and notifies no one.
        if(rewardedViewAd != null){
            logger.d("Ads : showAd and is load : %d" + rewardedViewAd.isLoaded());
            rewardedViewAd.show();
        }
    }

}
