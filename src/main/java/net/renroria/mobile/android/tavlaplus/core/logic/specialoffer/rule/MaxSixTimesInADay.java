/*
 * Limits offer shows to six per day window and persists both the count and the window start. The
 * window starts at the start of day recorded on the latest show. shouldShow allows a show once the
 * window is over or while the count is under six. resetData zeroes the count only after the window
 * ends.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.specialoffer.rule;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;

public class MaxSixTimesInADay implements SpecialOfferRule {

    private static int MAX_SHOW_COUNT_IN_A_DAY = 6;
    private final String MAX_SHOW_COUNT_DAY_COUNT_TAG = "MAX_SHOW_COUNT_DAY_TAG";
    private final String MAX_SHOW_COUNT_DAY_TIME_TAG = "MAX_SHOW_COUNT_TIME_TAG";
    /**
     * 86,400,000 milliseconds.
     */
    private final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000;
    private long showTime;
    private int showCount;

    private PreferencesInterface preferencesInterface;

    public MaxSixTimesInADay(PreferencesInterface preferencesInterface) {
        this.preferencesInterface = preferencesInterface;
        // With nothing stored, the count starts at 0 and the window starts at the beginning of
        // today.
        showCount = preferencesInterface.getInt(MAX_SHOW_COUNT_DAY_COUNT_TAG, 0);
        long defaultTime = TavlaPlusUtil.getStartOfDayInMillis();
        showTime = preferencesInterface.getLong(MAX_SHOW_COUNT_DAY_TIME_TAG, defaultTime);
    }

    @Override
    public boolean shouldShow(long currentTime) {
        // Example: if showTime is the start of day D, then at D+25h this returns true whatever the
        // count. Earlier on day D, a count of 6 returns false.
        return (showTime + DAY_IN_MILLIS <= currentTime) || showCount < MAX_SHOW_COUNT_IN_A_DAY;
    }

    @Override
    public void checkCompletion(long currentTime) {

    }

    @Override
    public void updateData() {
        // Updates the day start both in memory and in preferences.
        showCount += 1;
        // The count keeps growing across days here. Only resetData sets it back to zero.
        preferencesInterface.putInt(MAX_SHOW_COUNT_DAY_COUNT_TAG, showCount);
        showTime = TavlaPlusUtil.getStartOfDayInMillis();
        preferencesInterface.putLong(MAX_SHOW_COUNT_DAY_TIME_TAG, showTime);
    }

    @Override
    public void resetData() {
        // Only a finished day window starts the count again, in memory and in preferences; six
        // shows within the current day keep blocking until it ends.
        if (showTime + DAY_IN_MILLIS <= System.currentTimeMillis()) {
            showCount = 0;
            preferencesInterface.putInt(MAX_SHOW_COUNT_DAY_COUNT_TAG, 0);
        }
    }

    @Override
    public boolean isCompleted() {
        // Uses a strict comparison, unlike shouldShow and resetData.
        return (showTime + DAY_IN_MILLIS < System.currentTimeMillis()) || showCount >= MAX_SHOW_COUNT_IN_A_DAY;
    }
}
