package net.renroria.mobile.android.tavlaplus.core.logic.board;

/**
 * The roll of two dice, plus the server-side limits on which values may be played.
 */
public class Dice {
    
    /**
     * First roll value
     */
    private int value1;
    
    /**
     * Second roll value
     */
    private int value2;
    
    /**
     * Roll value for forced moves.
     */
    private int singleMove;

    /**
     * A list of blocked values. This dice rolls values cannot be used in the game.
     */
    private int[] blockedDiceValues;

    /**
     * A list of forced dices to be played.
     */
    private int[] forcedDices;

    public Dice(){

    }

    public Dice(int value1, int value2){
        this.value1 = value1;
        this.value2 = value2;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getSingleMove() {
        return singleMove;
    }

    public void setSingleMove(int singleMove) {
        this.singleMove = singleMove;
    }

    public int[] getBlockedDiceValues() {
        return blockedDiceValues;
    }

    public void setBlockedDiceValues(int[] blockedDiceValues) {
        this.blockedDiceValues = blockedDiceValues;
    }

    public int[] getForcedDices() {
        return forcedDices;
    }

    public void setForcedDices(int[] forcedDices) {
        this.forcedDices = forcedDices;
    }

    /**
     *
     * @return Whether dices are rolled or not
     */
    public boolean isNotEmpty(){
        // A value of 0 means not yet rolled, so both dice must be positive.
        return value1 > 0 && value2 > 0;
    }

    public boolean isValue1Blocked() {
        return isValueBlocked(value1);
    }

    public boolean isValue2Blocked(){
        return isValueBlocked(value2);
    }

    private boolean isValueBlocked(int value) {
        // A null or empty list blocks nothing.
        if(blockedDiceValues == null || blockedDiceValues.length == 0) return false;
        for (int i = 0, length = blockedDiceValues.length; i < length; i++) {
            if(blockedDiceValues[i] == value) return true;
        }
        return false;
    }
}
