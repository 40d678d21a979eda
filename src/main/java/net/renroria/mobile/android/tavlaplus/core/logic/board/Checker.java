package net.renroria.mobile.android.tavlaplus.core.logic.board;

import com.badlogic.gdx.math.Vector2;

/**
 * Checker represents a single checker on the board.
 */
public class Checker {

    /* State of the Checker */
    public static enum State {
        ON_BOARD,
        HIT,
        BEARED_OFF
    }

    /**
     * Width of the checker
     */
    private float width;

    /**
     * Height of the checker
     */
    private float height;

    /**
     * Center position of the checker
     */
    private Vector2 position;

    /**
     * Whether checker can be touched or not.
     */
    private boolean isTouchable;


    private int cellIndex;

    /**
     * Who is the owner of the checker
     */
    private TavlaBoard.Player player;

    /**
     * State of the checker
     */
    private State state = State.ON_BOARD;

    /**
     * Z index of the checker in it's own cell's context
     */
    private int zIndex;

    /**
     * Listener to notify when checker is updated
     */
    private CheckerListener listener;


    private Checker() {

    }

    public Checker(float width, float height, TavlaBoard.Player player, int cellIndex, int zIndex) {
        this();
        this.cellIndex = cellIndex;
        this.width = width;
        this.height = height;
        this.player = player;
        this.zIndex = zIndex;
        // No listener is set yet, so this fires no callbacks.
        setTouchable(false);

    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public Vector2 getPosition() {
        return position;
    }

    /**
     * Set position of the checker and notify listener
     *
     * @param position Location of the center of the checker
     */
    public void setPosition(Vector2 position) {
        this.position = position;
        notifyListener();
    }

    public void setListener(CheckerListener listener) {
        this.listener = listener;
    }

    /**
     * Set y position of the checker
     *
     * @param y Center y position of the checker
     */
    public void setY(float y) {
        // The position must already be set with setPosition, or this throws NullPointerException.
        position.set(position.x, y);
        notifyListener();
    }

    /**
     * Set x position of the checker
     *
     * @param x Center x position of the checker
     */
    public void setX(float x) {
        position.set(x, position.y);
        notifyListener();
    }

    public State getState() {
        return state;
    }

    /**
     * Set the state of the checker
     *
     * @param state Any of the states in the @link{net.renroria.mobile.android.tavlaplus.core.logic.board.Checker.State}
     */
    public void setState(State state) {
        this.state = state;
        notifyStateChange();
    }

    private void notifyStateChange(){
        if(listener != null) listener.checkerStateChanged();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.checkerUpdated();
        }
    }

    public TavlaBoard.Player getPlayer() {
        return player;
    }


    public int getCellIndex() {
        return cellIndex;
    }

    public void setCellIndex(int cellIndex) {
        this.cellIndex = cellIndex;
    }

    public void selectChecker() {
        if (listener != null) {
            listener.checkerClicked();
        }
    }


    public int getzIndex() {
        return zIndex;
    }

    /**
     * Set the z Index of checker and notify the listener
     *
     * @param zIndex Z index of the checker
     */
    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
        notifyListener();
    }

    /**
     * Set the z Index of the checker but not notified by the listener
     *
     * @param zIndex Z index of the checker
     */
    public void setzIndexWithoutNotify(int zIndex) {
        this.zIndex = zIndex;
    }


    /**
     * Gets the logical cell index regardless the state of the checker.
     * If the checker is hit, it returns -1 for white and 24 for black,
     * otherwise it returns the cell index.
     *
     * @return The logical cell index
     */
    public int getLogicalCellIndex() {
        // Hit checkers sit one step beyond the ends of the board: -1 for WHITE and 24 for BLACK.
        return this.getState() == State.HIT ?
                this.getPlayer() == TavlaBoard.Player.WHITE ? -1 : 24 :
                this.getCellIndex();
    }

    /**
     * Gets the pip count of the checker, measured from its logical cell index
     * to the player's bearing off side.
     *
     * @return The pip count of the checker
     */
    public int getPip() {
        // WHITE counts toward 24, BLACK toward -1. Examples: WHITE at 20 gives 4; BLACK at 0 gives
        // 1; a hit checker of either colour gives 25.
        return this.getPlayer() == TavlaBoard.Player.WHITE ? 24 - this.getLogicalCellIndex() : -(-1 - this.getLogicalCellIndex());
    }

    public boolean isTouchable() {
        return isTouchable;
    }

    public void setTouchable(boolean isTouchable) {
        this.isTouchable = isTouchable;
        if (listener != null) {
            listener.touchableChanged();
        }
    }

    public void deselect() {
        if (listener != null) {
            listener.checkerDeselected();
        }
    }

    public String toString() {
        return "Chckr [stt=" + getCompactState(state) + ", plyr=" + getCompactPlayer(player) + ", cllndx=" + cellIndex + "]";
    }

    private String getCompactState(State state) {
        String compactState = "";
        switch (state) {
            case BEARED_OFF:
                compactState = "BO";
                break;
            case HIT:
                compactState = "H";
                break;
            case ON_BOARD:
                compactState = "OB";
                break;
        }
        return compactState;

    }

    private String getCompactPlayer(TavlaBoard.Player player) {
        String compactPlayer = "";
        switch (player) {
            case BLACK:
                compactPlayer = "B";
                break;
            case WHITE:
                compactPlayer = "W";
                break;
        }
        return compactPlayer;
    }

    /*Checker listener updates the views with respect to checker state*/
    public interface CheckerListener {
        void touchableChanged();
        void checkerClicked();
        void checkerDeselected();
        void checkerStateChanged();
        void checkerUpdated();

    }

}
