/*
 * Carries the bonus values parsed from an hourly bonus JSON object: welcome, level and friends
 * bonuses with their counts, a prize, a sequence number and a time value. Parsing happens only in
 * the constructor, and setTotalTime can overwrite the time value later.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import org.json.JSONObject;

public class HourlyBonusModel {
    private int welcomeBonus;
    private int level;
    private int levelBonus;
    private int friends;
    private int friendsBonus;
    private int prize;
    private long totalTime;
    private int sequence;

    public HourlyBonusModel(JSONObject hourlyBonusObject) {
        // Keys are read in this order, and any exception ends parsing silently. A missing
        // "friends" key, for example, leaves friends, friendsBonus, prize, totalTime and sequence
        // at 0, while the earlier fields keep their parsed values.
        try {
            this.welcomeBonus = hourlyBonusObject.getInt("welcome_bonus");
            this.level = hourlyBonusObject.getInt("level");
            this.levelBonus = hourlyBonusObject.getInt("level_bonus");
            this.friends = hourlyBonusObject.getInt("friends");
            this.friendsBonus = hourlyBonusObject.getInt("friends_bonus");
            this.prize = hourlyBonusObject.getInt("prize");
            // totalTime is loaded from the "remaining_time" key.
            this.totalTime = hourlyBonusObject.getLong("remaining_time");
            this.sequence = hourlyBonusObject.getInt("sequence");
        } catch (Exception e) {

        }

    }

    public int getLevelBonus() {
        return this.levelBonus;
    }

    public int getWelcomeBonus() {
        return welcomeBonus;
    }

    public int getLevel() {
        return level;
    }

    public int getFriends() {
        return friends;
    }

    public int getFriendsBonus() {
        return friendsBonus;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public int getSequence() {
        return sequence;
    }

    public int getPrize() {
        return prize;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
