/*
 * Holds one player id string, given at construction and returned unchanged by its getter; nothing
 * changes it afterwards.
 */
package net.renroria.mobile.android.tavlaplus.core.events;

public class OneSignalPlayerIdEvent {
    private String playerId;

    public OneSignalPlayerIdEvent(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
