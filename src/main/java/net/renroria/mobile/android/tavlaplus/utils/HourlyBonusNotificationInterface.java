package net.renroria.mobile.android.tavlaplus.utils;

/**
 * Schedules and cancels the hourly-bonus alarms on the platform side.
 */
public interface HourlyBonusNotificationInterface {

    /**
     * The remaining time is in seconds; the alarm is set that many seconds from now.
     */
    public void scheduleNotification(long remainingTime, int prizeAmount, boolean twoStage);

    public void cancelAlarms();

}
