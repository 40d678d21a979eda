/*
 * Describes one checker step between two positions: 0 to 23 are board points, and -1 and 24 are
 * the off-board ends used for the bar and for bearing off. TavlaBoard creates moves in findMove
 * and, when it applies them, fills in the from/to checker states and UI indices. When a step hits
 * an opponent, the board attaches a second move through otherMove. Reversal pairs a move with one
 * whose ends are swapped, which lets the board undo it.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.board;

public class Move {

    private final int from;
    private final int to;
    private boolean autoMove;
    private TavlaBoard.Player player;
    private Move otherMove;
    private TavlaBoard.PlayerState state;
    private Checker.State fromState;
    private Checker.State toState;
    private int fromUIIndex;
    private int toUIIndex;

    public Move(final int from, final int to) {
        this.from = from;
        this.to = to;
    }

    public Move(final int from, final int to, final TavlaBoard.Player player, final TavlaBoard.PlayerState state) {
        this.from = from;
        this.to = to;
        this.player = player;
        this.state = state;
    }

    public Move(int from, int to, TavlaBoard.Player player, TavlaBoard.PlayerState state, Move otherMove) {
        this.from = from;
        this.to = to;
        this.player = player;
        this.state = state;
        this.otherMove = otherMove;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public TavlaBoard.Player getPlayer() {
        return player;
    }

    public Move getOtherMove() {
        return otherMove;
    }

    /**
     * True when the given move retraces this one, such as 8→5 against 5→8; player and state are
     * not compared.
     */
    public boolean isReverse(final Move moveToCompare) {
        return moveToCompare != null && moveToCompare.getTo() == this.getFrom() && moveToCompare.getFrom() == this.getTo();
    }

    /**
     * Swaps the ends and keeps player and state. An attached hit is reversed as well, so applying
     * the result returns the hit checker from the bar. States and UI indices stay unset for the
     * board to fill in.
     */
    public Move getReverseMove() {
        return hasOtherMove() ? new Move(getTo(), getFrom(), getPlayer(), getState(),
                new Move(otherMove.getTo(), otherMove.getFrom(), otherMove.getPlayer(), otherMove.getState())) :
                new Move(getTo(), getFrom(), getPlayer(), getState());
    }

    public boolean hasOtherMove() {
        return otherMove != null;
    }

    public void setOtherMove(Move otherMove) {
        this.otherMove = otherMove;
    }

    public TavlaBoard.PlayerState getState() {
        return state;
    }

    public void setState(TavlaBoard.PlayerState state) {
        this.state = state;
    }

    public Checker.State getFromState() {
        return fromState;
    }

    public void setFromState(Checker.State fromState) {
        this.fromState = fromState;
    }

    public Checker.State getToState() {
        return toState;
    }

    public void setToState(Checker.State toState) {
        this.toState = toState;
    }

    public int getFromUIIndex() {
        return fromUIIndex;
    }

    public void setFromUIIndex(int fromUIIndex) {
        this.fromUIIndex = fromUIIndex;
    }

    public int getToUIIndex() {
        return toUIIndex;
    }

    public void setToUIIndex(int toUIIndex) {
        this.toUIIndex = toUIIndex;
    }

    @Override
    public String toString() {
        return "Move [from=" + from + ", to=" + to + ", player=" + player
                + ", otherMove=" + otherMove + ", state=" + state
                + ", fromState=" + fromState + ", toState=" + toState
                + ", fromUIIndex=" + fromUIIndex + ", toUIIndex=" + toUIIndex
                + "]";
    }

	public boolean isAutoMove() {
		return autoMove;
	}

	public void setAutoMove(boolean autoMove) {
		this.autoMove = autoMove;
	}

}
