package net.renroria.mobile.android.tavlaplus.core.events;

/**
 * Event posted when the user has logged in, carrying the user's id, chips and level as text.
 */
public class UserInfo {
    private String userId;
    private String chips;
    private String level;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChips() {
        return chips;
    }

    public void setChips(String chips) {
        this.chips = chips;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
