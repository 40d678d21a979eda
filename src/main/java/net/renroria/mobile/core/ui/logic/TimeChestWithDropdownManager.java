/*
 * Keeps a current chest, falling back to a shared empty chest when none is set. It reports the
 * remaining seconds truncated to an int and forwards bonus-collection clicks to a game listener.
 */
package net.renroria.mobile.core.ui.logic;

public class TimeChestWithDropdownManager {

    /**
     * This one empty instance, with index -1 and zero time and gold, is shared by every manager.
     */
    private static final TimeChest EMPTY_TIME_CHEST = new TimeChest(true);

    private TimeChest current;
    private float timeInSeconds;

    private TimeChestEventListener gameListener;
    private float elapsedTime = 0.0f;

    private Status status = Status.IDLE;

    private float lastTime = 0.01f;

    public TimeChestWithDropdownManager() {
    }

    public int getRemainingTimeInSecond() {
        return (int) timeInSeconds;
    }

    public TimeChest getCurrent() {
        if (current == null) {
            current = EMPTY_TIME_CHEST;
        }
        return current;
    }

    public void onClickedToCollectBonus() {
        // Nothing happens when no game listener is set.
        if(gameListener != null) {
            gameListener.onClickedToCollectBonus();
        }
    }


    public enum Status {
        IDLE,
        RUNNING,
        PAUSED,
        WAITING_FOR_USER,
        ALL_COLLECTED
    }

    public interface TimeChestEventListener {
        void onClickedToCollectBonus();
    }
}
