/*
 * Combines the special-offer rules into a single yes-or-no decision. Every rule must allow a show.
 * A permitted show updates each rule's data and stores the start of today under LAST_SHOW_DATE.
 * initialize lets each rule check completion, then resets all rules only when every one reports
 * completed.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.specialoffer;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.tavlaplus.core.logic.specialoffer.rule.MaxSixTimesInADay;
import net.renroria.mobile.android.tavlaplus.core.logic.specialoffer.rule.MaxThreeTimesInASession;
import net.renroria.mobile.android.tavlaplus.core.logic.specialoffer.rule.SpecialOfferRule;
import net.renroria.mobile.android.tavlaplus.core.logic.specialoffer.rule.TwoDaysPassive;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;

public class SpecialOfferRuleExecutor {

    private List<SpecialOfferRule> ruleList;
    private PreferencesInterface preferences;
    private long lastShowDate;

    public SpecialOfferRuleExecutor(PreferencesInterface preferences) {
        this.preferences = preferences;
        // Must run before the rules are built, because TwoDaysPassive receives lastShowDate. When
        // nothing is stored, the current time is used.
        readLastShowDate();
        ruleList = new ArrayList<SpecialOfferRule>();
        ruleList.add(new MaxThreeTimesInASession());
        MaxSixTimesInADay maxSixTimesInADay = new MaxSixTimesInADay(preferences);
        ruleList.add(maxSixTimesInADay);
        ruleList.add(new TwoDaysPassive(lastShowDate));
    }


    public void initialize(long currentTime) {
        for (SpecialOfferRule rule : ruleList) {
            rule.checkCompletion(currentTime);
        }
        resetRuleData();
    }

    private void readLastShowDate() {
        lastShowDate = preferences.getLong("LAST_SHOW_DATE", System.currentTimeMillis());
    }

    boolean shouldShowSpecialOffer(long currentTime) {
        for (SpecialOfferRule rule : ruleList) {
            // The loop stops at the first refusal, so later rules are not asked. This matters
            // because TwoDaysPassive.shouldShow can change its own state.
            if (!rule.shouldShow(currentTime)) {
                return false;
            }
        }
        updateShowCount();
        return true;
    }

    private void resetRuleData() {
        int completedRuleCount = 0;
        for (SpecialOfferRule rule : ruleList) {
            if (rule.isCompleted()) {
                completedRuleCount += 1;
            }
        }

        // MaxThreeTimesInASession always reports completed, so a reset depends on the other two
        // rules.
        if (completedRuleCount == ruleList.size()) {
            for (SpecialOfferRule rule : ruleList) {
                rule.resetData();
            }
        }
    }

    private void updateShowCount() {
        updateRuleData();
        preferences.putLong("LAST_SHOW_DATE", TavlaPlusUtil.getStartOfDayInMillis());
    }

    private void updateRuleData() {
        for (SpecialOfferRule rule : ruleList) {
            rule.updateData();
        }
    }
}
