/*
 * Holds back the offer on the first and second full days after lastShowDate. Elsewhere it allows
 * the offer and marks itself completed. Once completed, it allows every show until resetData
 * clears the flag.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.specialoffer.rule;

public class TwoDaysPassive implements SpecialOfferRule {

    private long lastShowDate;
    private boolean completed;

    @Override
    public boolean shouldShow(long currentTime) {
        if (!completed) {
            // Integer division truncates whole days. Example: 1.5 days after lastShowDate gives 1,
            // so the show is refused. 3.2 days gives 3 and sets completed. The same day gives 0
            // and also allows the show.
            int numberOfDaysSinceLastShow = (int) ((((currentTime - lastShowDate)) / (1000 * 60 * 60 * 24)));
            if (numberOfDaysSinceLastShow < 1 || numberOfDaysSinceLastShow > 2) {
                completed = true;
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public void checkCompletion(long currentTime) {
        // The return value is ignored. The call runs only to set completed.
        shouldShow(currentTime);
    }

    @Override
    public void updateData() {
    }

    @Override
    public void resetData() {
        completed = false;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    public TwoDaysPassive(long lastShowDate) {
        this.lastShowDate = lastShowDate;

    }
}
