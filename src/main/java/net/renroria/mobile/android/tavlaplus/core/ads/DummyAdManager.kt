/*
 * AdsInterface that does nothing: every call is ignored and shouldDisplayInterstitial always
 * returns false. It can stand in for AdManager wherever an AdsInterface is expected without
 * posting any ad events.
 */
package net.renroria.mobile.android.tavlaplus.core.ads

import net.renroria.mobile.android.tavlaplus.core.TavlaPlus

class DummyAdManager : AdsInterface {
    override fun increaseLosingStreak() {
        // No Op
    }

    override fun resetLosingStreak() {
        // No Op
    }

    override fun showAdIfLosingStreakReached() {
        // No Op
    }

    override fun initialize() {
        // NoOp
    }

    override fun setScreen(screenType: TavlaPlus.ScreenType) {
        // NoOp
    }

    override fun shouldDisplayInterstitial(): Boolean = false

    override fun showInterstitial(location: String) {
        // NoOp
    }

    override fun userBoughtChips() {
        // NoOp
    }

    override fun didDisplayInterstitial() {
        // NoOp
    }

    override fun setChartboostModel(chartboostModel: ChartboostModel) {
        // NoOp
    }
}
