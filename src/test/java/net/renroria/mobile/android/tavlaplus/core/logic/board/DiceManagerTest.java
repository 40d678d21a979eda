package net.renroria.mobile.android.tavlaplus.core.logic.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The dice a player may still move with after a roll, as the board screen spends and restores them. */
public class DiceManagerTest {

    private static DiceManager rolled(int value1, int value2, int[] blocked, int[] forced) {
        Dice dice = new Dice(value1, value2);
        dice.setBlockedDiceValues(blocked);
        dice.setForcedDices(forced);
        DiceManager manager = new DiceManager();
        manager.setDice(dice);
        return manager;
    }

    @Test
    public void blockedAndForcedDiceAreNotLeftToMove() {
        // A double gives four moves; one blocked and one forced (played for the player) leave two.
        assertEquals(Arrays.asList(4, 4), rolled(4, 4, new int[]{4}, new int[]{4}).getAvailableDieValues());
        // A blocked 6 leaves the 2 alone, and when both are blocked nothing is left: the turn passes.
        assertEquals(Collections.singletonList(2), rolled(6, 2, new int[]{6}, null).getAvailableDieValues());
        assertTrue(rolled(6, 2, new int[]{6, 2}, null).areDiceConsumed());
    }

    @Test
    public void aMoveSpendsTheSmallestCoveringDieAndOnlyHandMovesAreUndone() {
        DiceManager manager = rolled(5, 2, null, null);
        // Bearing off from the 1 point spends the 2, not the 5.
        manager.consumeDie(1, false);
        assertEquals(Collections.singletonList(5), manager.getAvailableDieValues());
        manager.consumeDie(5, true);
        assertTrue(manager.areDiceConsumed());
        // The auto move's 5 stays spent; the hand move's 2 comes back.
        assertEquals(2, manager.rollBack());
        assertEquals(0, manager.rollBack());
        assertEquals(Collections.singletonList(2), manager.getAvailableDieValues());
    }
}
