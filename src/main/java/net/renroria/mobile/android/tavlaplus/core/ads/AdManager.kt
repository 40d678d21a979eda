/*
 * Decides when to request Chartboost interstitials and enforces caps per session and per day.
 * setScreen starts an idle timer whose completion runs checkAndShowInterstitial, and a losing
 * streak can also trigger an ad. Both paths post a DisplayInterstitialAdEvent on the bus only when
 * the caps allow it. The caps only rise when didDisplayInterstitial is reported, and the daily
 * count and its window start are kept in preferences so they outlive a session. initialize must
 * run first to register on the bus and load the stored values.
 */
package net.renroria.mobile.android.tavlaplus.core.ads

import com.squareup.otto.Bus

import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface
import net.renroria.mobile.android.common.util.PreferencesInterface
import net.renroria.mobile.android.log.Logger
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus
import net.renroria.mobile.android.tavlaplus.core.configuration.Configuration
import net.renroria.mobile.android.tavlaplus.core.model.UserModel
import net.renroria.mobile.android.util.SystemTimeInterface
import net.renroria.mobile.android.util.timer.SimpleTimerTask
import net.renroria.mobile.android.util.timer.TimerManager

class AdManager(private val timerManager: TimerManager,
                private val timeInterface: SystemTimeInterface,
                private val preferences: PreferencesInterface,
                private val logger: Logger,
                private val buildInfo: ApplicationBuildInterface,
                private val bus: Bus,
                private val userModel: UserModel,
                private val configuration: Configuration) : AdsInterface {

    companion object

    /**
     * These mirror the TAM_ preference keys. A firstShownDate of 0 means no ad has been counted in
     * the current window.
     */
    private var dailyAdCount: Int = 0
    private var firstShownDate: Long = 0
    private var countDisplayedInSession: Int = 0
    /**
     * Thresholds come from a default ChartboostModel until setChartboostModel replaces it, and
     * every check reads the current one.
     */
    private var chartboostModel = ChartboostModel()
    private var currentScreen = TavlaPlus.ScreenType.INTRO
    private var losingStreak = 0
    private var losingStreakDisplayCount = 0
    private val screensToShowAd = setOf(TavlaPlus.ScreenType.MENU, TavlaPlus.ScreenType.LOBBY, TavlaPlus.ScreenType.TOP25)

    private val showAdTimerTask: SimpleTimerTask = object : SimpleTimerTask {
        override fun update(progress: Float) {
        }

        override fun completed() {
            checkAndShowInterstitial()
        }
    }

    private var isFreshUser = true

    override fun initialize() {
        bus.register(this)
        prepareUserValues()
        logger.d("AdManager initialized.")
    }

    /**
     * A create time of 0 counts as fresh. With firstInstallThreshold 3, a user created 4 days ago
     * has a diff of 345,600,000 ms, which is at least 259,200,000, so the method returns false.
     */
    fun checkFreshUser(userCreateDate: Long): Boolean {
        if (userCreateDate != 0L) {
            val diff = timeInterface.currentTimeMillis() - userCreateDate
            if (diff >= chartboostModel.firstInstallThreshold * 24 * 60 * 60 * 1000L) {
                return false
            }
        }
        return true
    }

    fun isRecentlyBoughtChips(): Boolean {
        // True while the last payment falls within payerThreshold days of now.
        return timeInterface.currentTimeMillis() - userModel.lastPaymentTime < chartboostModel.payerThreshold * 24 * 60 * 60 * 1000L
    }

    private fun prepareUserValues() {
        dailyAdCount = preferences.getInt("TAM_DailyAdsCount", 0)
        firstShownDate = preferences.getLong("TAM_FirstShownDate", 0)
        isFreshUser = checkFreshUser(userModel.userCreateTime)
        countDisplayedInSession = 0
        // The day is a rolling 24 hours from the stored window start, not a calendar day. A stored
        // 0 always counts as new, so resetValues writes both keys back as 0.
        val isNewDay = timeInterface.currentTimeMillis() - firstShownDate >= 24 * 60 * 60 * 1000
        if (isNewDay) {
            resetValues()
        }
    }

    private fun resetValues() {
        setShownDate(0)
        setDailyCount(0)
    }

    override fun setScreen(screenType: TavlaPlus.ScreenType) {
        if (currentScreen != screenType) {
            currentScreen = screenType
            // Cancelling first stops an idle ad scheduled for the previous screen from firing on
            // this one. Only MENU, LOBBY and TOP25 get a fresh timer.
            timerManager.cancel("TAM_IdleTimer")
            if (screensToShowAd.contains(screenType)) {
                timerManager.schedule(chartboostModel.idleWaitDuration.toLong(), TimeUnit.SECONDS, showAdTimerTask, "TAM_IdleTimer")
            }
        }
    }

    override fun shouldDisplayInterstitial(): Boolean {
        return currentScreen != TavlaPlus.ScreenType.PLAY && currentScreen != TavlaPlus.ScreenType.INTRO
    }

    override fun showInterstitial(location: String) {
        // Only the caps are checked here; shouldDisplayInterstitial is not consulted.
        if (isDisplayCountLimitReached()) {
            logger.i("AdManager : Not showing interstitial. Limit reached")
        } else {
            logger.i("AdManager : showing interstitial")
            bus.post(DisplayInterstitialAdEvent(location))
        }
    }

    fun showInterstitialForLossStrike() {
        if (isDisplayCountLimitReached()) {
            logger.i("AdManager : Not showing interstitial. Limit reached")
        } else {
            // This counts when the event is posted, whether or not an ad then appears. The session
            // and daily counts change only in didDisplayInterstitial.
            losingStreakDisplayCount++
            logger.i("AdManager : showing interstitial. showInterstitialForLossStrike")
            bus.post(DisplayInterstitialAdEvent("loss_strike"))
        }
    }

    override fun userBoughtChips() {
        userModel.lastPaymentTime = timeInterface.currentTimeMillis()
    }

    override fun didDisplayInterstitial() {
        countDisplayedInSession++
        if (firstShownDate == 0L) {
            setDailyCount(1)
            setShownDate(getStartOfDayInMillis())
        } else {
            val currentTime = timeInterface.currentTimeMillis()
            if ((currentTime - firstShownDate) > 24 * 60 * 60 * 1000) {
                setDailyCount(1)
                setShownDate(getStartOfDayInMillis())
            } else {
                setDailyCount(dailyAdCount + 1)
            }

        }

    }

    private fun setShownDate(time: Long) {
        firstShownDate = time
        preferences.putLong("TAM_FirstShownDate", time)
    }

    private fun setDailyCount(dailyCount: Int) {
        dailyAdCount = dailyCount
        preferences.putInt("TAM_DailyAdsCount", dailyCount)
    }

    private fun isDisplayCountLimitReached(): Boolean {
        return isDisplayCountLimitReachedInSession() || isDisplayCountLimitReachedInDay()
    }

    /**
     * The daily cap is three times the session cap. With maxDisplayCount 2, that allows 2 ads per
     * session and 6 per window.
     */
    fun isDisplayCountLimitReachedInDay(): Boolean = dailyAdCount >= chartboostModel.maxDisplayCount * 3

    fun isDisplayCountLimitReachedInSession(): Boolean = countDisplayedInSession >= chartboostModel.maxDisplayCount

    private fun getStartOfDayInMillis(): Long {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.timeInMillis = timeInterface.currentTimeMillis()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.getTimeInMillis()
    }

    private fun checkAndShowInterstitial() {
        isFreshUser = checkFreshUser(userModel.userCreateTime)
        logger.d("isFreshUser : $isFreshUser")
        logger.d("isRecentlyBoughtChips : ${isRecentlyBoughtChips()}")
        // Idle ads go only to users past the fresh-install period who have not paid within
        // payerThreshold days.
        if (!isFreshUser && !isRecentlyBoughtChips()) {
            showInterstitial("idle")
        }
    }

    override fun setChartboostModel(chartboostModel: ChartboostModel) {
        this.chartboostModel = chartboostModel;
    }

    override fun increaseLosingStreak() {
        losingStreak++
    }

    override fun resetLosingStreak() {
        losingStreak = 0
    }

    override fun showAdIfLosingStreakReached() {
        // Both the streak length and the number of loss-streak ads so far must allow it.
        // losingStreakDisplayCount is never reset in this class, so it caps such ads for each
        // AdManager instance.
        if (losingStreak >= chartboostModel.losingStreak &&
                losingStreakDisplayCount < chartboostModel.losingStreakDisplayCount) {
            showInterstitialForLossStrike()
        }
    }
}
