/*
 * Reads and writes user settings as booleans and a string in a PreferencesInterface store, each
 * under a fixed key. update applies a server JSON object by routing each 0/1 field to the matching
 * turnOn or turnOff method. Those methods first read the current value and write only when it
 * differs, so a change writes once and a repeated request writes nothing.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.PreferencesInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsModel {

    private PreferencesInterface preferences;

    @Inject
    public SettingsModel(PreferencesInterface preferences) {
        this.preferences = preferences;
    }

    public void update(JSONObject jsonObject) throws JSONException {
        // Only the value 1 turns a setting on, and any other integer turns it off. A missing key
        // throws JSONException, but any settings handled before that key are already saved.
        if (jsonObject.getInt("sound") == 1)
            turnOnSound();
        else
            turnOffSound();

        if (jsonObject.getInt("invite_friend") == 1)
            turnOnFriendship();
        else
            turnOffFriendship();

        if (jsonObject.getInt("invite_game") == 1)
            turnOnGameInvite();
        else
            turnOffGameInvite();
    }

    /**
     * When no value is stored, sound, vibration, friendship and game invites default to on, while
     * auto roll dice defaults to off.
     */
    public boolean isSoundOn() {
        return preferences.getBoolean("Sound", true);
    }

    public boolean isVibrationOn() {
        return preferences.getBoolean("Vibration", true);
    }

    public boolean isFriendshipOn() {
        return preferences.getBoolean("Friendship", true);
    }

    public boolean isGameInviteOn() {
        return preferences.getBoolean("GameInvite", true);
    }

    public boolean isAutoRollDiceOn() {
        return preferences.getBoolean("AutoRollDice", false);
    }

    /**
     * Returns false when sound is already on; otherwise it returns whatever putBoolean reports for
     * the write. The other turnOn and turnOff methods follow the same pattern.
     */
    public boolean turnOnSound() {
        return isSoundOn() ? false : setSound(true);
    }

    public boolean turnOffSound() {
        return isSoundOn() ? setSound(false) : false;
    }

    public boolean turnOnVibration() {
        return isVibrationOn() ? false : setVibration(true);
    }

    public boolean turnOffVibration() {
        return isVibrationOn() ? setVibration(false) : false;
    }

    public boolean turnOnFriendship() {
        return isFriendshipOn() ? false : setFriendship(true);
    }

    public boolean turnOffFriendship() {
        return isFriendshipOn() ? setFriendship(false) : false;
    }

    public boolean turnOnGameInvite() {
        return isGameInviteOn() ? false : setGameInvite(true);
    }

    public boolean turnOffGameInvite() {
        return isGameInviteOn() ? setGameInvite(false) : false;
    }

    public boolean turnOnAutoRollDice() {
        return isAutoRollDiceOn() ? false : setAutoRollDiceOn(true);
    }

    public boolean turnOffAutoRollDice() {
        return isAutoRollDiceOn() ? setAutoRollDiceOn(false) : false;
    }

    private boolean setSound(boolean on) {
        return preferences.putBoolean("Sound", on);
    }

    private boolean setVibration(boolean on) {
        return preferences.putBoolean("Vibration", on);
    }

    private boolean setFriendship(boolean on) {
        return preferences.putBoolean("Friendship", on);
    }

    private boolean setGameInvite(boolean on) {
            return preferences.putBoolean("GameInvite", on);
    }

    private boolean setAutoRollDiceOn(boolean on) {
        return preferences.putBoolean("AutoRollDice", on);
    }

    public void setLanguage(String language) {
        preferences.putString("Language", language);
    }

    public String getLanguage() {
        // Returns the literal "tr" when no language value is stored.
        return preferences.getString("Language", "tr");
    }
}
