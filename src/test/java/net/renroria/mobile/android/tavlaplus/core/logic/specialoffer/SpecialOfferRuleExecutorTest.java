/*
 * Drives SpecialOfferRuleExecutor over an in-memory preferences map and counts how often
 * shouldShowSpecialOffer answers yes. Sharing one map between executors stands for later sessions
 * on the same device. The per-session count starts over with each new executor, while the daily
 * count and the last show date carry over through the map.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.specialoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.common.util.MemoryPreferences;

import org.junit.Test;

/** When the end-of-game special offer may show: three times a session, six a day, not one or two days after the last. */
public class SpecialOfferRuleExecutorTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Each yes counts as a show, so asking five times in a row stops at whichever cap is reached
     * first.
     */
    private static int shows(SpecialOfferRuleExecutor executor, int tries) {
        int shown = 0;
        for (int i = 0; i < tries; i++) {
            shown += executor.shouldShowSpecialOffer(System.currentTimeMillis()) ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void threeShowsASessionAndSixADay() {
        Map<String, Object> store = new HashMap<String, Object>();
        assertTrue(shows(new SpecialOfferRuleExecutor(MemoryPreferences.in(store)), 5) == 3);
        assertTrue(shows(new SpecialOfferRuleExecutor(MemoryPreferences.in(store)), 5) == 3);
        // The seventh show of the day waits for the next day, even in a new session.
        assertTrue(shows(new SpecialOfferRuleExecutor(MemoryPreferences.in(store)), 5) == 0);
    }

    @Test
    public void eachLoginsResetKeepsTheDailyCap() {
        Map<String, Object> store = new HashMap<String, Object>();
        // Calling initialize at each login still gives 3, 3, then nothing, because the daily total
        // kept in the map survives it.
        for (int shown : new int[] {3, 3, 0, 0}) {
            SpecialOfferRuleExecutor executor = new SpecialOfferRuleExecutor(MemoryPreferences.in(store));
            executor.initialize(System.currentTimeMillis());
            assertEquals(shown, shows(executor, 5));
        }
    }

    @Test
    public void oneOrTwoDaysAfterTheLastShowTheOfferRests() {
        long now = System.currentTimeMillis();
        for (long daysAgo : new long[] {1, 2, 3}) {
            // A fresh map for each case, so only the seeded date decides the answer.
            Map<String, Object> store = new HashMap<String, Object>();
            // Seeds the last show a whole number of days plus one second ago, for example 2 days
            // and 1 s for daysAgo 2, so the gap falls just past the day mark rather than on it.
            store.put("LAST_SHOW_DATE", now - daysAgo * DAY - 1000);
            boolean shown = new SpecialOfferRuleExecutor(MemoryPreferences.in(store)).shouldShowSpecialOffer(now);
            if (daysAgo < 3) {
                assertFalse(shown);
            } else {
                assertTrue(shown);
            }
        }
    }
}
