// Stand-in for the Chartboost SDK: interstitials cache at once when the delegate allows; a shown
// one stays up until onBackPressed closes it.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {

    private static final String TAG = "Chartboost";

    private static ChartboostDelegate delegate = new ChartboostDelegate();
    private static final Set<String> cachedLocations = new HashSet<>();
    private static String shownLocation;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "Started with app id " + appId);
    }

    public static void onCreate(Activity activity) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        Log.i(TAG, "Logging level : " + level);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /**
     * Caching completes at once and never fails in this stub, unlike the real SDK, which fetches
     * the ad over the network and can report a failure to the delegate.
     */
    public static void cacheInterstitial(String location) {
        if (delegate.shouldRequestInterstitial(location)) {
            cachedLocations.add(location);
            delegate.didCacheInterstitial(location);
        }
    }

    public static void showInterstitial(String location) {
        if (!cachedLocations.contains(location)) {
            cacheInterstitial(location);
        }
        if (cachedLocations.contains(location) && delegate.shouldDisplayInterstitial(location)) {
            cachedLocations.remove(location);
            shownLocation = location;
            delegate.didDisplayInterstitial(location);
        }
    }

    public static boolean onBackPressed() {
        if (shownLocation == null) {
            return false;
        }
        String location = shownLocation;
        shownLocation = null;
        delegate.didCloseInterstitial(location);
        delegate.didDismissInterstitial(location);
        return true;
    }
}
