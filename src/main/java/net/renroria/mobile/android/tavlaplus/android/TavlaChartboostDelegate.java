/*
 * Chartboost interstitial callbacks that always allow requests, let AdsInterface decide whether an
 * interstitial may be shown, and tell AdsInterface when one has been displayed. The cache,
 * dismiss, close and click callbacks do nothing.
 */
package net.renroria.mobile.android.tavlaplus.android;

import com.chartboost.sdk.ChartboostDelegate;

import net.renroria.mobile.android.tavlaplus.core.ads.AdsInterface;

public class TavlaChartboostDelegate extends ChartboostDelegate {

    private AdsInterface adsInterface;

    public TavlaChartboostDelegate(AdsInterface adsInterface) {
        this.adsInterface = adsInterface;
    }

    @Override
    public boolean shouldRequestInterstitial(String location) {
        return true;
    }

    @Override
    public void didCacheInterstitial(String location) {

    }

    @Override
    public boolean shouldDisplayInterstitial(String location) {
        // The location argument is ignored, so the decision is the same for every location.
        return adsInterface.shouldDisplayInterstitial();
    }

    @Override
    public void didDisplayInterstitial(String location) {
        adsInterface.didDisplayInterstitial();
    }

    @Override
    public void didDismissInterstitial(String location) {

    }

    @Override
    public void didCloseInterstitial(String location) {

    }

    @Override
    public void didClickInterstitial(String location) {

    }
}
