/*
 * Shows an already loaded Google Mobile Ads interstitial on request;
 * initializeInterstitialInstance must supply the activity and the ad before showInterstitial is
 * called.
 */
package net.renroria.mobile.android.tavlaplus.android;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

import net.renroria.mobile.android.tavlaplus.core.ads.InterstitialInterface;

public class InterstitialImpl implements InterstitialInterface {

    private InterstitialAd mInterstitialAd;
    private Activity activity;

    public void initializeInterstitialInstance(Activity activity, InterstitialAd mInterstitialAd) {
        this.mInterstitialAd = mInterstitialAd;
        this.activity = activity;
    }

    @Override
    public void showInterstitial() {
        // The check and the show both run on the UI thread, and if the ad has not finished loading
        // the call does nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

    }
}
