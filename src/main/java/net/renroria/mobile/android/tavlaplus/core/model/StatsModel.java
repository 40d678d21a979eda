/*
 * Keeps per-user game counters and popup flags in a PreferencesInterface store, building every key
 * from the userId followed by a suffix. A win or a loss updates several counters together. The
 * popup methods store their flags and a timestamp under their own keys.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.PreferencesInterface;

public class StatsModel {

    private PreferencesInterface preferences;

    private String userId;

    @Inject
    public StatsModel(PreferencesInterface preferences, String userId) {
        this.preferences = preferences;
        this.userId = userId;
    }

    public void incrementGamesWon() {
        incrementStat("_GamesWon");
        incrementStat("_GamesPlayed");
        // A win extends the win streak and resets the loss streak, so streaks of 0 wins and 3
        // losses become 1 and 0.
        incrementStat("_WinStreak");
        resetStat("_LossStreak");
    }

    public void incrementGamesLost() {
        incrementStat("_GamesLost");
        incrementStat("_GamesPlayed");
        incrementStat("_LossStreak");
        resetStat("_WinStreak");
    }

    private void incrementStat(String statName) {
        // With userId "42" this key is "42_GamesWon". An unset counter reads as 0, so the first
        // increment stores 1.
        String statKey = userId + statName;
        preferences.putInt(statKey, preferences.getInt(statKey, 0) + 1);
    }

    private void resetStat(String statName) {
        String statKey = userId + statName;
        preferences.putInt(statKey, 0);
    }

    private int getStat(String statName) {
        String statKey = userId + statName;
        return preferences.getInt(statKey, 0);
    }

    public int getGamesPlayed() {
        return getStat("_GamesPlayed");
    }

    public boolean isFBLoginPopupShown() {
        return preferences.getBoolean(userId + "_FBLoginPopup", false);
    }

    public void setFBLoginPopupShown(boolean shown) {
        preferences.putBoolean(userId + "_FBLoginPopup", shown);
    }

    public boolean isBuyChipsPopupShown() {
        return preferences.getBoolean(userId + "_BuyChipsPopup", false);
    }

    public void setBuyChipsPopupShown(boolean shown) {
        preferences.putBoolean(userId + "_BuyChipsPopup", shown);
    }

    public void setFreeChipsPopupLastShown(long time) {
        // The long is stored as its decimal string and parsed back with Long.valueOf, which yields
        // 0 through the "0" default when nothing is stored.
        preferences.putString(userId + "_FreeChipsPopup", String.valueOf(time));
    }

    public long getFreeChipsPopupLastShown() {
        return Long.valueOf(preferences.getString(userId + "_FreeChipsPopup", "0"));
    }
}
