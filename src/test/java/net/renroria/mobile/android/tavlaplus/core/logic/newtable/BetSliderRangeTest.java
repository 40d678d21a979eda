/*
 * Checks the slider limits that BetSliderRange derives from a chip count, and for the max-bet
 * slider from the chips and the chosen bet.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.newtable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The bet limits of the new table screen, from the user's chips. */
public class BetSliderRangeTest {

    /**
     * Reads the three public fields min, max and initialValue straight off the result.
     */
    private static void assertRange(long min, long max, long start, BetSliderRange range) {
        assertEquals(min, range.min);
        assertEquals(max, range.max);
        assertEquals(start, range.initialValue);
    }

    @Test
    public void theBetRunsFromATenthOfTheChipsOrFromOneHundredForSmallPurses() {
        assertRange(500, 5000, 500, BetSliderRange.calculateBetSliderRange(5000));
        assertRange(100, 1000, 100, BetSliderRange.calculateBetSliderRange(1000));
    }

    @Test
    public void theMaxBetRunsFromTheBetToTheChipsStartingAtHalfOrOneHundred() {
        assertRange(500, 5000, 2500, BetSliderRange.calculateMaxBetSliderRange(5000, 500));
        // Half of 150 is 75, which is below the minimum of 100, and the expected start is 100.
        assertRange(100, 150, 100, BetSliderRange.calculateMaxBetSliderRange(150, 100));
    }
}
