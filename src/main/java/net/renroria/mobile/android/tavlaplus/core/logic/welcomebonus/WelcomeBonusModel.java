/*
 * Holds the offer's chip amounts, its formatted price and two countdown values. initial is the
 * starting length and is never changed; countdown is the live remaining time written by each tick
 * through setCountdownTime.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.welcomebonus;

public class WelcomeBonusModel {
    private long discountChip;
    private long chip;
    private String marketPrice;
    private long countdown;
    private long initial;

    public WelcomeBonusModel(long discountChip, long chip, String marketPrice, long countdown, long initial) {
        this.discountChip = discountChip;
        this.chip = chip;
        this.marketPrice = marketPrice;
        this.countdown = countdown;
        this.initial = initial;
    }

    public long getInitialTime() {
        return initial;
    }

    public long getCountdownTime() {
        return countdown;
    }

    public long getDiscountChip() {
        return discountChip;
    }

    public long getChip() {
        return chip;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setCountdownTime(int countdown) {
        this.countdown = countdown;
    }

    public boolean hasCountdown() {
        return initial > 0 && countdown > 0;
    }

    /**
     * Started means both values are positive and differ. With initial 3600, a countdown of 3600 is
     * not started, 3599 is started, and 0 is not.
     */
    public boolean hasStartedCountdown() {
        return hasCountdown() && countdown != initial;
    }
}
