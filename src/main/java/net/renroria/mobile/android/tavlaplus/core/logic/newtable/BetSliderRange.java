/*
 * Works out the bounds and starting value of a bet slider from the player's chip count. One
 * factory is for an ordinary bet and one is for a maximum bet. Both build an immutable range
 * through the private constructor.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.newtable;

public class BetSliderRange {
    private BetSliderRange(long min, long max, long initialValue) {
        this.min = min;
        this.max = max;
        this.initialValue = initialValue;
    }
    final public long min;
    final public long max;
    final public long initialValue;

    public static BetSliderRange calculateBetSliderRange(long userChips){
        long min;
        long max;
        long initialValue;

        // Holdings from 100 to 1000 start at a fixed 100. Any other amount starts at a tenth of
        // the chips. For example, 5000 chips gives 500..5000 starting at 500, and 50 chips gives
        // 5..50 starting at 5.
        if (userChips <= 1000 && userChips >= 100) {
            min = 100;
            max = userChips;
            initialValue = 100;
        } else {
            min = userChips / 10;
            max = userChips;
            initialValue = userChips / 10;
        }
        // Math.max keeps max no lower than min. For a negative chip count, userChips / 10 is the
        // larger value.
        return new BetSliderRange(min, Math.max(min, max), initialValue);
    }

    public static BetSliderRange calculateMaxBetSliderRange(long userChips, long minBet) {
        long min = minBet;
        long max = userChips;
        // The start is at least 100 even when half the chips is less, then kept within
        // min..max.
        long initialValue = Math.max(min, Math.min(max, Math.max(100, userChips / 2)));
        // Example: with 150 chips and a minBet of 50, max(100, 75) gives 100, min(150, 100) gives
        // 100, and max(50, 100) gives 100.
        return new BetSliderRange(min, max, initialValue);
    }
}
