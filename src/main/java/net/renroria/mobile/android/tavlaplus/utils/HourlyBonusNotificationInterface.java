package net.renroria.mobile.android.tavlaplus.utils;

/**
 * Schedules and cancels the hourly-bonus alarms on the platform side.
 */
public interface HourlyBonusNotificationInterface {

    /**
     * The target time is in epoch milliseconds.
     */
    public void scheduleNotification(long targetTimeMillis, int notificationId, boolean showNotification);

    public void cancelAlarms();

}
