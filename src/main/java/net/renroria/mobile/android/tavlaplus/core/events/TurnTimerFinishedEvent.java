/*
 * Holds one name string, given at construction and read back through its getter; nothing changes
 * it afterwards.
 */
package net.renroria.mobile.android.tavlaplus.core.events;

public class TurnTimerFinishedEvent {

    private String name;

    public TurnTimerFinishedEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
