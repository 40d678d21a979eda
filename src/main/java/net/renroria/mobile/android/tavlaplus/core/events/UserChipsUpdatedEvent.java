/*
 * Stores a chip count before and after a change as two longs, both given at construction; callers
 * read the new value through its getter.
 */
package net.renroria.mobile.android.tavlaplus.core.events;

public class UserChipsUpdatedEvent {
    private long oldValue;
    private long newValue;

    public UserChipsUpdatedEvent(long oldValue, long newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public long getNewValue() {
        return newValue;
    }
}
