// Stand-in for Google Play Games: a player.
package com.google.android.gms.games;

/**
 * A class here; in Play Games, Player is an interface.
 */
public class Player {

    private final String playerId;
    private final String displayName;

    Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
