/*
 * Starts the Chartboost SDK for an activity and forwards DisplayInterstitialAdEvent posts from the
 * Otto bus to Chartboost.showInterstitial. initialize must run before any event can arrive,
 * because the bus registration is its last step.
 */
package net.renroria.mobile.android.tavlaplus.android

import android.app.Activity

import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.ChartboostDelegate
import com.chartboost.sdk.Libraries.CBLogging
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import net.renroria.mobile.android.tavlaplus.core.ads.ChartboostInterface
import net.renroria.mobile.android.tavlaplus.core.ads.DisplayInterstitialAdEvent

class ChartboostAndroid(private val bus: Bus, private val cbDelegate: ChartboostDelegate) : ChartboostInterface {

    fun initialize(activity: Activity, appId: String, appSignature: String, isDebug: Boolean) {
        Chartboost.startWithAppId(activity, appId, appSignature)
        Chartboost.onCreate(activity)
        Chartboost.setLoggingLevel(if (isDebug) CBLogging.Level.ALL else CBLogging.Level.NONE)
        Chartboost.setDelegate(cbDelegate)
        Chartboost.cacheInterstitial("idle")
        Chartboost.cacheInterstitial("offer")
        // Because registration comes last, showInterstitial only receives events after the SDK,
        // the delegate and both location caches are set.
        bus.register(this)
    }

    @Subscribe
    fun showInterstitial(event: DisplayInterstitialAdEvent) {
        Chartboost.showInterstitial(event.location)
    }
}
