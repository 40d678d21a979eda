/*
 * Caps shows at three per instance with an in-memory count that is never persisted, so each new
 * instance starts at zero. isCompleted always returns true.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.specialoffer.rule;

public class MaxThreeTimesInASession implements SpecialOfferRule {
    private static int MAX_SHOW_COUNT_IN_A_SESSION = 3;

    private int showCount;

    @Override
    public boolean shouldShow(long currentTime) {
        return (showCount < MAX_SHOW_COUNT_IN_A_SESSION);
    }

    @Override
    public void checkCompletion(long currentTime) {

    }

    @Override
    public void updateData() {
        showCount += 1;
    }

    @Override
    public void resetData() {
        showCount = 0;
    }

    @Override
    public boolean isCompleted() {
        return true;
    }
}
