/*
 * Contract between game code and the ad logic: screen changes, purchases and loss streaks go in,
 * and interstitial requests come out. AdManager implements it with limits, while DummyAdManager
 * ignores every call.
 */
package net.renroria.mobile.android.tavlaplus.core.ads

import net.renroria.mobile.android.tavlaplus.core.TavlaPlus

interface AdsInterface {
    fun initialize()
    fun setScreen(screenType: TavlaPlus.ScreenType)
    fun shouldDisplayInterstitial():Boolean
    fun showInterstitial(location : String)
    fun userBoughtChips()
    fun didDisplayInterstitial()
    fun setChartboostModel(chartboostModel: ChartboostModel)
    fun increaseLosingStreak()
    fun resetLosingStreak()
    fun showAdIfLosingStreakReached()
}
