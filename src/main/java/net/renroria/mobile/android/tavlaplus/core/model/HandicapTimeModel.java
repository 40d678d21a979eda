/*
 * Holds one player's time values parsed from a JSON object: user id, remaining time and added
 * time. buildHandicapTimeModel reads all three with throwing getters, so a missing or mistyped key
 * raises JSONException and no model is returned.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HandicapTimeModel {
    private int addedTime;
    private String userId;
    private int remainingTime;

    public static HandicapTimeModel buildHandicapTimeModel(JSONObject json) throws JSONException {
        HandicapTimeModel handicapTimeModel = new HandicapTimeModel();
        // The id arrives as a JSON number and is stored as its decimal text, so 42 becomes "42",
        // matching the String type that getUserId returns.
        handicapTimeModel.setUserId(String.valueOf(json.getLong("userId")));
        handicapTimeModel.setRemainingTime(json.getInt("remainingTime"));
        handicapTimeModel.setAddedTime(json.getInt("addedTime"));
        return handicapTimeModel;
    }

    public int getAddedTime() {
        return addedTime;
    }

    public void setAddedTime(int addedTime) {
        this.addedTime = addedTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    @Override
    public String toString() {
        return "HandicapTimeModel [addedTime=" + addedTime + ", userId=" + userId + ", remainingTime=" + remainingTime + "]";
    }
}
