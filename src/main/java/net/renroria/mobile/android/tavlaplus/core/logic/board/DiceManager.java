/*
 * Tracks which die values a player may still use during a turn. setDice loads a roll, turning a
 * double into four values, dropping one copy for each blocked or forced value and sorting
 * ascending. consumeDie removes values as moves are made and pushes each non-automatic one onto a
 * stack, so rollBack can hand them back in reverse order. setDice clears that stack, so undo never
 * reaches into an earlier roll.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.board;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class DiceManager {

    private List<Integer> dieValues = new ArrayList<Integer>(4);
    private List<Integer> consumedDieValues = new Stack<Integer>();
    private boolean singleMove;

    public void setDice(final Dice dice) {
        dieValues.clear();
        consumedDieValues.clear();
        if (dice.getValue1() == dice.getValue2()) {
            for (int i = 0; i < 4; i++) {
                dieValues.add(dice.getValue1());
            }
        } else {
            dieValues.add(dice.getValue1());
            dieValues.add(dice.getValue2());
        }
        if(dice.getBlockedDiceValues() != null)
        {
        	for (int i = 0; i < dice.getBlockedDiceValues().length; i++) {
        		// remove(Object) drops only the first equal value, so a double 3-3 with one
        		// blocked 3 leaves three 3s.
        		dieValues.remove((Integer)dice.getBlockedDiceValues()[i]);
			}
        }
        if(dice.getForcedDices()!= null)
        {
        	for (int i = 0; i < dice.getForcedDices().length; i++) {
        		dieValues.remove((Integer)dice.getForcedDices()[i]);
			}
        }
        Collections.sort(dieValues);
        singleMove = dice.getSingleMove() == 1;
    }

    /**
     * With dice [2,5], a move of 4 consumes the 5, and a move larger than every die changes
     * nothing. In single-move mode, any consume clears all dice.
     */
    public void consumeDie(final int value, boolean isAutoMove) {
        if(!isSingleMove())
        {
        	// dieValues is sorted, so this uses the smallest die that covers the move
        	for (Integer dieValue : dieValues) {
        		if(dieValue >= value)
        		{
        			dieValues.remove(dieValue);
        			if (!isAutoMove) {
        				((Stack<Integer>) consumedDieValues).push(dieValue);
        			}
        			return;
        		}
			}
        }
        else
        {
        	dieValues.clear();
        }
    }

    public boolean areDiceConsumed() {
        return dieValues.isEmpty();
    }

    /**
     * Returns 0 when there is nothing to undo. Automatic moves were never pushed, so they cannot
     * come back here.
     */
    public int rollBack() {
        int dieValue = 0;
        if (!consumedDieValues.isEmpty()) {
            dieValue = ((Stack<Integer>) consumedDieValues).pop();
            dieValues.add(dieValue);
            Collections.sort(dieValues);
        }
        return dieValue;
    }

    public boolean isAtInitialState() {
        return consumedDieValues.isEmpty();
    }

    /**
     * Returns a fresh list, so changing it leaves the manager's dice untouched.
     */
    public List<Integer> getAvailableDieValues() {
        final List<Integer> returnList = new ArrayList<Integer>(dieValues.size());
        for (int value : dieValues) {
            returnList.add(value);
        }
        return returnList;
    }

	public boolean isSingleMove() {
		return singleMove;
	}
	
}
