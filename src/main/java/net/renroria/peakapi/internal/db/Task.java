package net.renroria.peakapi.internal.db;

/**
 * Represents a task to send a metrics event to defined endpoint
 */
public class Task {

    /**
     * Unique id of event
     */
    private long id;

    /**
     * Type of event
     */
    private String type;

    /**
     * Url to be sent
     */
    private String value;

    /**
     * True if sending the event has failed before
     *
     */
    private boolean failed = false;

    /**
     * Number of retries
     */
    private int retry;

    /**
     * Status of the event
     */
    private EventStatus status;

    /**
     * Create a new task
     */
    public Task(final long id, final String type, final String value, EventStatus status, final int retry) {
        this.id = id;
        this.type = type;
        this.value = value;
        this.retry = retry;
        this.status = status;
    }

    /**
     * Returns id
     */
    public long getId() {
        return id;
    }

    /**
     * Returns value
     */
    public String getValue() {
        return value;
    }

    /**
     * True if task did fail before, false otherwise
     */
    public boolean isFailed() {
        return failed;
    }

    /**
     * Marks task as failed
     */
    public void markFailed() {
        this.failed = true;
    }

    @Override
    public String toString() {
        return "Task{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", value='" + value + '\'' +
                ", failed=" + failed +
                ", retry=" + retry +
                ", status=" + status +
                '}';
    }
}
