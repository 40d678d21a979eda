/*
 * Holds one level number, given at construction and read back through its getter; nothing changes
 * it afterwards.
 */
package net.renroria.mobile.android.tavlaplus.core.events;

public class LevelUpEvent {
    private int newLevel;

    public LevelUpEvent(int newLevel) {
        this.newLevel = newLevel;
    }

    public int getNewLevel() {
        return newLevel;
    }
}
