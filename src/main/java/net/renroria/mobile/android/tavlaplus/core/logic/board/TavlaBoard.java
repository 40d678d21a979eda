/*
 * Holds the board as a signed count per point, plus per-player bar and borne-off counts, and keeps
 * a stack of applied moves for undo. findMove picks a legal step for one die based on the player's
 * current state. applyMove changes the arrays, records the move and fills in its checker states
 * and UI indices. A move that exactly reverses the top of the stack counts as an undo: it pops
 * that entry and first restores any checker the entry had hit. BLACK counts positive, moves toward
 * 0, enters from 24 and bears off below 0; WHITE counts negative, moves toward 23, enters from -1
 * and bears off above 23.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.board;

import java.util.Arrays;
import java.util.Stack;

/**
 * TavlaBoard's use checkersOnBoard array as a ternary. For instance if a player has 3 checkers, then array will have +3 as value.
 * If other player has 2 checkers, then it's -2. and if no checker at that index of the board, it'll be 0.
 */
public class TavlaBoard {

    private int[] checkersOnBoard = null;
    /**
     * Both arrays are indexed by Player.ordinal(), so slot 0 is BLACK and slot 1 is WHITE.
     */
    private int[] checkersOnBar = null;
    private int[] checkersBearedOff = null;
    /**
     * Applied moves with the latest on top; applyMove pops instead of pushing when a move reverses
     * the top entry.
     */
    private Stack<Move> moves = new Stack<Move>();

    /**
     * The arrays are stored by reference, so the caller sees every change; validateBoard then
     * requires 15 checkers per side.
     */
    public TavlaBoard(int[] checkersOnBoard, int[] checkersOnBar, int[] checkersBearedOff) {
        if (checkersOnBoard == null || checkersOnBar == null || checkersBearedOff == null) {
            throw new RuntimeException("Parameters should not be null.");
        }

        this.checkersOnBoard = checkersOnBoard;
        this.checkersOnBar = checkersOnBar;
        this.checkersBearedOff = checkersBearedOff;

        validateBoard(checkersOnBoard, checkersOnBar, checkersBearedOff);
    }

    public Move findMove(final Player player, final int from, final int dieValue) {
        final PlayerState state = determinePlayerState(player);
        switch (state) {
            // HIT accepts only a start on the player's bar (24 for BLACK, -1 for WHITE) and then
            // falls through to NORMAL, so entry follows the same landing rules: BLACK from 24 with
            // a 3 lands on 21, and WHITE from -1 with a 3 lands on 2.
            case HIT:
                if((player == Player.BLACK && from != 24)
                	|| (player == Player.WHITE && from != -1)){
                	return null;
                }
            case NORMAL:
            	final int destinationOnBoard = findDestinationOnBoard(player,from,dieValue);
                if (destinationOnBoard == -9999) {
                    return null;
                }
                // A point holding two or more opponent checkers blocks the move; a single one can
                // be hit.
                if(!hasMoreThanOneOpponentChecker(player, destinationOnBoard))
                	return new Move(from, destinationOnBoard, player, state);
                else
                	return null;
            // A null bearing-off result falls through to default and ends as null.
            case BEARING_OFF:
                final Move bearingOffMove = findBearingOffMove(player, from, dieValue, state);
                if (bearingOffMove != null) {
                	// Only a landing on the board can be blocked; an off-board target such as -1
                	// or 24 skips the check.
                	if(bearingOffMove.getTo() < 24 && bearingOffMove.getTo() > -1
                		&& hasMoreThanOneOpponentChecker(player,bearingOffMove.getTo()))
                		return null;
                	return bearingOffMove;
                }
            default:
                break;
        }
        return null;
    }

	private boolean hasMoreThanOneOpponentChecker(final Player player,
			int destinationOnBoard) {
		return player == Player.BLACK? hasMoreThanOneChecker(Player.WHITE,destinationOnBoard) :
			hasMoreThanOneChecker(Player.BLACK,destinationOnBoard);
	}

    /**
     * Undoes the latest move by applying its reverse, which applyMove recognises and pops. It
     * needs a non-empty stack, because get(-1) throws.
     */
    public Move rollBack() {
        Move rollbackMove = moves.get(moves.size() - 1);
        return applyMove(rollbackMove.getReverseMove());
    }

    private int getColorCoefficient(Player player) {
        return player == Player.BLACK ? 1 : -1;
    }

    /**
     * The reverse check runs before the state handlers, so a hit checker leaves the bar before the
     * mover returns to its point. Returns null when no handler set a to-state, as with a HIT-state
     * move whose ends are both on the board.
     */
    public Move applyMove(Move move) {
        PlayerState state = move.getState();
        if (hasReverse(move)) {
            moves.pop();
            rollbackOtherMove(move.getOtherMove());
        } else {
            moves.push(move);
        }

        switch (state) {
            case HIT:
                handleHitMove(move);
                break;
            case NORMAL:
                handleNormalMove(move);
                break;
            case BEARING_OFF:
                handleBearingOffMove(move);
                break;
        }

        return move.getToState() == null ? null : move;
    }

    public boolean hasReverse(Move move) {
        return moves.size() > 0 ? moves.get(moves.size() - 1).isReverse(move) : false;
    }

    private void handleHitMove(final Move move) {
        updateCheckersForHitMove(move);
        if (move.getFrom() == -1 || move.getFrom() == 24) {
            handleHitCase(move);
        }
    }

    public void clearMoveStack() {
        moves.clear();
    }

    /**
     * A board destination is an ordinary step. A move from the board to off it bears off. A move
     * from off the board, as in a reversed bear-off, returns the checker to its point. Off-board
     * UI indices use the player's ordinal.
     */
    private void handleBearingOffMove(final Move move) {
        if (move.getFrom() < 24 && move.getFrom() > -1) {
            if (move.getTo() < 24 && move.getTo() > -1) {
                handleNormalMove(move);
                return;
            }
            checkersBearedOff[move.getPlayer().ordinal()]++;
            checkersOnBoard[move.getFrom()] -= getColorCoefficient(move.getPlayer());

            move.setFromState(Checker.State.ON_BOARD);
            move.setToState(Checker.State.BEARED_OFF);

            move.setFromUIIndex(move.getFrom());
            move.setToUIIndex(move.getPlayer().ordinal());
        } else {
            checkersBearedOff[move.getPlayer().ordinal()]--;
            checkersOnBoard[move.getTo()] += getColorCoefficient(move.getPlayer());

            move.setFromState(Checker.State.BEARED_OFF);
            move.setToState(Checker.State.ON_BOARD);

            move.setFromUIIndex(move.getPlayer().ordinal());
            move.setToUIIndex(move.getTo());
        }
    }

    /**
     * Here -1 and 24 mean WHITE's and BLACK's bar, whoever the move's player is: a move from one
     * re-enters that colour's checker, and a move to one sends it to the bar. A move touching
     * neither end leaves arrays and states unchanged.
     */
    private void updateCheckersForHitMove(final Move move) {
        if (move.getFrom() == -1) {
            checkersOnBar[Player.WHITE.ordinal()]--;
            checkersOnBoard[move.getTo()] += getColorCoefficient(Player.WHITE);

            move.setFromState(Checker.State.HIT);
            move.setToState(Checker.State.ON_BOARD);

            move.setFromUIIndex(Player.WHITE.ordinal());
            move.setToUIIndex(move.getTo());

        } else if (move.getFrom() == 24) {
            checkersOnBar[Player.BLACK.ordinal()]--;
            checkersOnBoard[move.getTo()] += getColorCoefficient(Player.BLACK);

            move.setFromState(Checker.State.HIT);
            move.setToState(Checker.State.ON_BOARD);

            move.setFromUIIndex(Player.BLACK.ordinal());
            move.setToUIIndex(move.getTo());

        } else if (move.getTo() == -1) {
            checkersOnBar[Player.WHITE.ordinal()]++;
            checkersOnBoard[move.getFrom()] -= getColorCoefficient(Player.WHITE);

            move.setFromState(Checker.State.ON_BOARD);
            move.setToState(Checker.State.HIT);

            move.setFromUIIndex(move.getFrom());
            move.setToUIIndex(Player.WHITE.ordinal());

        } else if (move.getTo() == 24) {
            checkersOnBar[Player.BLACK.ordinal()]++;
            checkersOnBoard[move.getFrom()] -= getColorCoefficient(Player.BLACK);

            move.setFromState(Checker.State.ON_BOARD);
            move.setToState(Checker.State.HIT);

            move.setFromUIIndex(move.getFrom());
            move.setToUIIndex(Player.BLACK.ordinal());
        }
    }

    /**
     * Applies the already-reversed hit attached to an undo, which puts the opponent checker back
     * on its point.
     */
    private Move rollbackOtherMove(Move otherMove) {
        if (otherMove != null) {
            updateCheckersForHitMove(otherMove);
        }
        return otherMove;
    }

    private int getOpponentColorValue(Player color) {
        // BLACK (0) maps to 1 and WHITE (1) maps to 0.
        return (color.ordinal() + 1) % 2;
    }

    private void handleNormalMove(final Move move) {
        checkersOnBoard[move.getFrom()] -= getColorCoefficient(move.getPlayer());
        checkersOnBoard[move.getTo()] += getColorCoefficient(move.getPlayer());

        move.setFromState(Checker.State.ON_BOARD);
        move.setToState(Checker.State.ON_BOARD);

        move.setFromUIIndex(move.getFrom());
        move.setToUIIndex(move.getTo());

        handleHitCase(move);
    }

    private void handleHitCase(final Move move) {
        // a point that dropped to 0 held a single opponent checker, which is sent to the bar
        if (checkersOnBoard[move.getTo()] == 0) {
            // Example: WHITE's lone checker on point 5 is -1, and BLACK arriving adds 1 to give 0,
            // so the point becomes +1 and WHITE's bar grows by one. The other move records the hit
            // checker going to -1 or 24, so undo can reverse it.
            checkersOnBar[getOpponentColorValue(move.getPlayer())]++;
            checkersOnBoard[move.getTo()] = getColorCoefficient(move.getPlayer());
            if (move.getPlayer() == Player.BLACK) {
                move.setOtherMove(new Move(move.getTo(), -1, Player.WHITE, move.getState()));
            } else {
                move.setOtherMove(new Move(move.getTo(), 24, Player.BLACK, move.getState()));
            }

            move.getOtherMove().setFromState(Checker.State.ON_BOARD);
            move.getOtherMove().setToState(Checker.State.HIT);

            move.getOtherMove().setFromUIIndex(move.getTo());
            move.getOtherMove().setToUIIndex(getOpponentColorValue(move.getPlayer()));
        }
    }

    /**
     * For BLACK, an exact die such as 3 from point 2 goes to -1. A larger die bears off only when
     * points from+1 to 5 hold no BLACK checker, and its target, such as 2-5 = -3, just has to be
     * off the board. A smaller die is an ordinary step that stays on the board. WHITE mirrors this
     * around 24 and checks points 18 to from-1.
     */
    private Move findBearingOffMove(final Player player, final int from, final int moveValue,
                                    final PlayerState state) {
        Move move = null;
        if (player == Player.BLACK) {
            if (moveValue == from + 1) {
                move = new Move(from, -1, Player.BLACK, state);
            } else if (moveValue >= from + 1) {
                // a higher die may only bear off when no checker sits further from home
                for (int i = from + 1; i <= 5; i++) {
                    if (checkersOnBoard[i] > 0) {
                        return move;
                    }
                }
                int newIndex = from - moveValue;
                move = new Move(from, newIndex, Player.BLACK, state);
            } else {
                int destinationOnBoard = findDestinationOnBoard(player, from, moveValue);
                move = new Move(from, destinationOnBoard, Player.BLACK, state);
            }
        } else {
            if (moveValue == 24 - from) {
                move = new Move(from, 24, Player.WHITE, state);
            } else if (moveValue >= 24 - from) {
                for (int i = 18; i < from; i++) {
                    if (checkersOnBoard[i] < 0) {
                        return move;
                    }
                }
                int newIndex = from + moveValue;
                move = new Move(from, newIndex, Player.WHITE, state);
            } else {
                int destinationOnBoard = findDestinationOnBoard(player, from, moveValue);
                move = new Move(from, destinationOnBoard, Player.WHITE, state);
            }
        }
        return move;
    }

    public PlayerState determinePlayerState(Player player) {
        // The bar takes priority: a player with a checker on the bar is HIT even when every other
        // checker is home.
        return checkersOnBar[player.ordinal()] > 0 ? PlayerState.HIT : allCheckersAreHome(player) ? PlayerState.BEARING_OFF : PlayerState.NORMAL;
    }

    /**
     * BLACK's home is points 0 to 5 and WHITE's is 18 to 23. The bar is not checked here, so it
     * must be tested first, as determinePlayerState does.
     */
    private boolean allCheckersAreHome(final Player player) {
        int startIndex, endIndex;
        boolean result = false;
        if (player == Player.BLACK) {
            startIndex = 6;
            endIndex = 24;
            for (int i = startIndex; i < endIndex; i++) {
                if (checkersOnBoard[i] > 0) {
                    return result;
                }
            }
        } else {
            startIndex = 0;
            endIndex = 18;
            for (int i = startIndex; i < endIndex; i++) {
                if (checkersOnBoard[i] < 0) {
                    return result;
                }
            }
        }
        return true;
    }
    
    private boolean hasMoreThanOneChecker(final Player player,final int index) {
        return player == Player.BLACK ? checkersOnBoard[index] > 1 :
        	   checkersOnBoard[index] < -1;
    }

    /**
     * -9999 marks a landing outside 0..23, such as BLACK from 2 with a 4; findMove turns it into
     * null.
     */
    private int findDestinationOnBoard(final Player player,final int from,final int moveValue) {
        int destinationOnBoard;
        if (player == Player.BLACK) {
            destinationOnBoard = from - moveValue;
        }
        else {
            destinationOnBoard = from + moveValue;
        }
        if (destinationOnBoard < 0 || destinationOnBoard > 23) {
            destinationOnBoard = -9999;
        }
        return destinationOnBoard;
    }

    /**
     * Positive board values count toward slot 0 and negative ones toward slot 1, matching BLACK's
     * +1 coefficient; each side must total 15 across board, bar and borne-off.
     */
    private void validateBoard(int[] checkersOnBoard, int[] checkersOnBar, int[] checkersBearedOff) {
        int sumPlayer0 = 0;
        int sumPlayer1 = 0;

        for (int val : checkersOnBoard) {
            if (val > 0) {
                sumPlayer0 += val;
            } else if (val < 0) {
                sumPlayer1 += Math.abs(val);
            }
        }
        sumPlayer0 += checkersOnBar[0];
        sumPlayer1 += checkersOnBar[1];

        sumPlayer0 += checkersBearedOff[0];
        sumPlayer1 += checkersBearedOff[1];

        if (sumPlayer0 != 15) {
            throw new RuntimeException("Player 0 has " + sumPlayer0 + " checkers.");
        }
        if (sumPlayer1 != 15) {
            throw new RuntimeException("Player 1 has " + sumPlayer1 + " checkers.");
        }
    }

    public int[] getCheckersOnBoard() {
        return checkersOnBoard;
    }

    public Stack<Move> getMoves() {
        return moves;
    }

    public int[] getCheckersOnBar() {
        return checkersOnBar;
    }

    public int[] getCheckersBearedOff() {
        return checkersBearedOff;
    }

    @Override
    public String toString() {
        return "TavlaBoard [checkersOnBoard="
                + Arrays.toString(checkersOnBoard) + ", checkersOnBar="
                + Arrays.toString(checkersOnBar) + ", checkersBearedOff="
                + Arrays.toString(checkersBearedOff) + ", moves=" + moves + "]";
    }

    public enum PlayerState {
        NORMAL, HIT, BEARING_OFF
    }

    public enum Player {
        BLACK, WHITE
    }

}
