package net.renroria.peakapi.internal.db;

/**
 * Possible statuses of an action which can be taken to handle an event
 */
public enum EventStatus {
    CREATED (0),
    INPROGRESS(1),
    COMPLETED(2),
    FAILED(3);

    private final int id;

    EventStatus(int id) {
        this.id = id;
    }

    /**
     * Unknown codes fall back to CREATED, so a corrupt status row is treated as a fresh event.
     */
    public static EventStatus fromInt(int x) {
        switch (x) {
            case 0:
                return CREATED;
            case 1:
                return INPROGRESS;
            case 2:
                return COMPLETED;
            case 3:
                return FAILED;
        }
        return CREATED;
    }

    /**
     * This code is what the status column stores; changing a value breaks rows already written.
     */
    public int asInt() {
        return id;
    }
}
