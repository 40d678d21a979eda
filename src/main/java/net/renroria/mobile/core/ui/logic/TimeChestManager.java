/*
 * Runs a countdown through an ordered list of chests. tick subtracts elapsed time, notifies
 * listeners about once per second, and on expiry reports a timeout and switches to
 * WAITING_FOR_USER. start must then be called to move on to the next chest. setCurrentWithTime can
 * shorten a chest's time, and the real value is kept in originalTime until getNext, reset or
 * another call restores it.
 */
package net.renroria.mobile.core.ui.logic;

import java.util.ArrayList;
import java.util.List;

public class TimeChestManager {

    private TimeChest current;
    private List<TimeChest> timeChests;
    private float timeInSeconds;
    private float timeOneSecond;
    private Status status = Status.IDLE;
    private List<TimeChestListener> listeners;
    /**
     * -1 means no chest currently holds a shortened time.
     */
    private int originalTime = -1;

    public TimeChestManager() {
        timeOneSecond = 1.0f;
        setStatus(Status.IDLE);
    }

    public void initialize(List<TimeChest> timeChests) {
        this.timeChests = timeChests;
        // Requires a non-empty list, because getStartingTimeChest returns null otherwise.
        this.timeInSeconds = getStartingTimeChest().getTime();
    }

    private TimeChest getStartingTimeChest() {
        if (timeChests != null && !timeChests.isEmpty()) {
            return timeChests.get(0);
        } else {
            return null;
        }
    }

    private TimeChest getNext() {
        // The lookup uses TimeChest.equals, so it finds the first chest equal in time and gold. If
        // none matches, the result is -1 and the countdown restarts at index 0. The last chest
        // repeats instead of wrapping.
        int currentIndex = timeChests.indexOf(current);
        if (currentIndex == -1) {
            currentIndex = 0;
        } else if (currentIndex < (timeChests.size() - 1)) {
            ++currentIndex;
        }

        // The time is restored only after the index lookup, which still sees the shortened value.
        if (originalTime != -1) {
            current.setTime(originalTime);
            originalTime = -1;
        }

        return timeChests.get(currentIndex);
    }

    public void tick(float delta) {
        // A negative delta is ignored.
        if (delta < 0) {
            return;
        }

        if (status == Status.RUNNING) {
            if (timeInSeconds > 0) {
                timeInSeconds -= delta;
                // For example, with 3.0 seconds left and ticks of 0.4, the third tick leaves
                // timeOneSecond at -0.2. Listeners then receive (int)1.8 = 1, and the leftover 0.2
                // is dropped by the reset to 1.
                timeOneSecond -= delta;
                if (timeOneSecond < 0 && listeners != null) {
                    int remainingTime = getRemainingTimeInSecond();
                    for (TimeChestListener listener : listeners) {
                        if (listener != null) {
                            listener.onTimeChestTick(remainingTime);
                        }
                    }

                    timeOneSecond = 1;
                }
            } else {
                // This is reached on the tick after the timer crosses zero. Clamping to zero lets
                // start reload the next chest's time.
                timeInSeconds = 0;
                timeOneSecond = 1;
                if (listeners != null) {
                    for (TimeChestListener listener : listeners) {
                        if (listener != null) {
                            listener.onTimeChestTimeout(current);
                        }
                    }
                }
                setStatus(Status.WAITING_FOR_USER);
            }
        }
    }

    public void reset() {
        // Setting IDLE and clearing current makes the next start begin again from the first chest.
        setStatus(Status.IDLE);
        if (originalTime != -1) {
            current.setTime(originalTime);
            originalTime = -1;
        }
        current = null;
        timeInSeconds = getStartingTimeChest().getTime();
    }

    /**
     * Remembers the chest's real time so that getNext can restore it; a chest shortened by an
     * earlier call (a login before this one) gets its real time back first.
     */
    public void setCurrentWithTime(int index, int timeRemaining) {
        if (originalTime != -1) {
            current.setTime(originalTime);
        }
        current = timeChests.get(index);
        originalTime = current.getTime();
        current.setTime(timeRemaining);
        // The timer is now nonzero, so start keeps it. Starting from IDLE keeps this chest instead
        // of advancing.
        timeInSeconds = timeRemaining;
    }

    public void start() {
        switch (status) {
            case RUNNING:
                break;
            case PAUSED:
                setStatus(Status.RUNNING);
                break;
            default:
                // Starting from IDLE with no chest takes the first chest. Starting from
                // WAITING_FOR_USER advances with getNext.
                if (current == null) {
                    current = getStartingTimeChest();
                } else if (status != Status.IDLE) {
                    current = getNext();
                }
                // The timer is reloaded only when it ran out, so a time preset by initialize or
                // setCurrentWithTime survives.
                if (timeInSeconds == 0) {
                    timeInSeconds = current.getTime();
                }
                setStatus(Status.RUNNING);
                break;
        }
    }

    public int getRemainingTimeInSecond() {
        return (int) timeInSeconds;
    }

    public void pause() {
        if (status == Status.IDLE) {
            // Starting first sets up the current chest and its timer, so a later start resumes
            // from PAUSED.
            start();
        }
        setStatus(Status.PAUSED);
    }

    public TimeChest getCurrent() {
        // Picks the first chest lazily and leaves the status unchanged.
        if (current == null) {
            current = getStartingTimeChest();
        }
        return current;
    }

    public void setListener(TimeChestListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<TimeChestListener>();
        }

        // Duplicates are skipped. A null listener can be added, and tick skips it.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    public enum Status {
        IDLE,
        RUNNING,
        PAUSED,
        WAITING_FOR_USER
    }

    public interface TimeChestListener {
        void onTimeChestTick(int remainingTime);

        void onTimeChestTimeout(TimeChest current);
    }

    private void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
