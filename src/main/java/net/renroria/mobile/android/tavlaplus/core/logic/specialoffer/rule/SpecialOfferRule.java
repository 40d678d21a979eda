package net.renroria.mobile.android.tavlaplus.core.logic.specialoffer.rule;

/**
 * One condition on showing the offer; the executor shows it only when every rule's shouldShow
 * passes.
 */
public interface SpecialOfferRule {
    boolean shouldShow(long currentTime);

    void checkCompletion(long currentTime);

    void updateData();

    void resetData();

    /**
     * Return if the rule is completed or not
     * For instance, MaxSixTimesInADay shows no more than 6 times in one day.
     * After showing the offer 6 times in one day, this rule will be completed.
     */
    boolean isCompleted();
}
