/*
 * Drives TavlaBoard through hand-set positions and checks the checker counts it reports after each
 * move. Each test builds a board from a 24-point array, where positive counts are black and
 * negative counts are white. It also passes two-slot bar and borne-off arrays, where slot 0 is
 * black and slot 1 is white. findMove turns a start point and a die into a Move, or null when the
 * move is illegal, and applyMove plays it. Black runs toward point 0 and enters from 24.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.renroria.mobile.android.tavlaplus.core.logic.board.TavlaBoard.Player;
import net.renroria.mobile.android.tavlaplus.core.logic.board.TavlaBoard.PlayerState;

import org.junit.Test;

/** The backgammon rules the board screen and the game server's bot play by. */
public class TavlaBoardTest {

    /**
     * Opening position: black has 5+3+5+2 = 15 checkers on points 5, 7, 12 and 23, and white has
     * 2+5+3+5 = 15 on points 0, 11, 16 and 18.
     */
    private static final int[] START = {-2, 0, 0, 0, 0, 5, 0, 3, 0, 0, 0, -5, 5, 0, 0, 0, -3, 0, -5, 0, 0, 0, 0, 2};

    /**
     * Passes copies, so moves on one board can never alter START or a points array that the same
     * test reuses later, as at the fresh board built from points.
     */
    private static TavlaBoard board(int[] points, int[] bar, int[] off) {
        return new TavlaBoard(points.clone(), bar.clone(), off.clone());
    }

    @Test
    public void moveHitAndUndo() {
        TavlaBoard board = board(START, new int[2], new int[2]);
        // Black moves down the board: 12 − 5 = 7, so point 12 drops from 5 to 4 and point 7 rises
        // from 3 to 4.
        Move move = board.applyMove(board.findMove(Player.BLACK, 12, 5));
        assertEquals(7, move.getTo());
        assertEquals(4, board.getCheckersOnBoard()[12]);
        assertEquals(4, board.getCheckersOnBoard()[7]);

        // White leaves a blot on 1; black's checker from 5 hits it and white's checker goes to the bar.
        board.applyMove(board.findMove(Player.WHITE, 0, 1));
        Move hit = board.applyMove(board.findMove(Player.BLACK, 5, 4));
        assertEquals(1, board.getCheckersOnBoard()[1]);
        assertArrayEquals(new int[]{0, 1}, board.getCheckersOnBar());
        // The hit is recorded as a second move hanging off the returned Move, which takes white's
        // checker to -1.
        assertEquals(-1, hit.getOtherMove().getTo());

        // Undoing the hit brings white's checker back from the bar.
        board.rollBack();
        // One rollBack undoes the 5→1 move and its hit together, while the two earlier moves stay;
        // point 1 goes back to the -1 that white's 0→1 move left.
        assertEquals(-1, board.getCheckersOnBoard()[1]);
        assertEquals(5, board.getCheckersOnBoard()[5]);
        assertArrayEquals(new int[]{0, 0}, board.getCheckersOnBar());
    }

    @Test
    public void checkerOnTheBarMustEnterFirstAndCannotLandOnABlockedPoint() {
        int[] points = START.clone();
        // Cutting point 23 from 2 to 1 keeps black at 15 checkers, with one of them on the bar.
        points[23] = 1;
        TavlaBoard board = board(points, new int[]{1, 0}, new int[2]);
        assertEquals(PlayerState.HIT, board.determinePlayerState(Player.BLACK));
        // A move from a board point is refused while a black checker waits on the bar.
        assertNull(board.findMove(Player.BLACK, 12, 1));
        // 24 - 6 = 18 holds five white checkers.
        assertNull(board.findMove(Player.BLACK, 24, 6));

        // Entering counts down from 24, so a 3 lands on 21.
        board.applyMove(board.findMove(Player.BLACK, 24, 3));
        assertEquals(1, board.getCheckersOnBoard()[21]);
        assertEquals(PlayerState.NORMAL, board.determinePlayerState(Player.BLACK));
    }

    @Test
    public void bearingOffNeedsAllCheckersHomeAndAHigherDieOnlyForTheFarthest() {
        int[] points = new int[24];
        // All fifteen black checkers sit within points 0 to 5 and all of white's are on 23, so
        // black may bear off.
        points[0] = 5; points[2] = 5; points[4] = 5;
        points[23] = -15;
        TavlaBoard board = board(points, new int[2], new int[2]);
        assertEquals(PlayerState.BEARING_OFF, board.determinePlayerState(Player.BLACK));

        // From point 2 the exact die is 3: 2 − 3 = −1, which is off the board.
        board.applyMove(board.findMove(Player.BLACK, 2, 3));
        assertArrayEquals(new int[]{1, 0}, board.getCheckersBearedOff());
        // A 6 may not take the checker off 2 while checkers sit on 4 ...
        assertNull(board.findMove(Player.BLACK, 2, 6));
        // ... but takes one off the farthest point.
        board.applyMove(board.findMove(Player.BLACK, 4, 6));
        assertArrayEquals(new int[]{2, 0}, board.getCheckersBearedOff());
        // Taking one off point 4 with a 6 leaves four there; the exact die from point 4 would be
        // 5.
        assertEquals(4, board.getCheckersOnBoard()[4]);

        // Moving one checker from 4 out to 10 keeps the count at fifteen, but one now sits outside
        // home, so the new board reports NORMAL.
        points[10] = 1; points[4] = 4;
        assertEquals(PlayerState.NORMAL, board(points, new int[2], new int[2]).determinePlayerState(Player.BLACK));
    }

    @Test
    public void whiteBearsOffWithAHigherDieOnlyFromItsFarthestPoint() {
        int[] points = new int[24];
        // White bears off upward, so the exact die from 22 is 2 and from 20 it is 4. The 6 is
        // refused on 22 because point 20 still holds a checker.
        points[20] = -1; points[22] = -14;
        points[0] = 15;
        TavlaBoard board = board(points, new int[2], new int[2]);
        assertNull(board.findMove(Player.WHITE, 22, 6));
        board.applyMove(board.findMove(Player.WHITE, 20, 6));
        assertArrayEquals(new int[]{0, 1}, board.getCheckersBearedOff());
    }
}
