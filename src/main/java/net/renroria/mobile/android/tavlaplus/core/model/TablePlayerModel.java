/*
 * Describes a player at a table by wrapping a CommonUserModel for identity, chips, level and name.
 * It adds table-only fields such as experience, level group, seat position and status. The shared
 * user fields are read and written through delegating getters and setters, so they live only in
 * the wrapped model. buildTablePlayerModel fills the wrapped model through those setters and sets
 * the other fields directly from the JSON.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TablePlayerModel {
    private CommonUserModel commonUserModel;
    private int experience;
    private int gift;
    private String levelGroup;
    private int position;
    private int status;

    public TablePlayerModel() {
        // The wrapped model is created here so the delegating getters and setters never meet a
        // null.
        commonUserModel = new CommonUserModel();
    }

    public static TablePlayerModel buildTablePlayerModel(JSONObject player) throws JSONException {
        TablePlayerModel model = new TablePlayerModel();

        // Any missing key throws JSONException before the model is returned.
        model.setLevel(player.getInt("level"));
        model.setChips(player.getLong("chips"));
        model.setName(player.getString("name"));
        model.setUserId(player.getString("userId"));

        model.experience = player.getInt("exp");
        model.levelGroup = player.getString("levelGroup");
        model.status = player.getInt("status");
        model.position = player.getInt("position");
        model.gift = player.getInt("gift");

        return model;
    }

    public long getChips() {
        return commonUserModel.getChips();
    }

    public int getLevel() {
        return commonUserModel.getLevel();
    }

    public String getName() {
        return commonUserModel.getName();
    }

    public String getUserId() {
        return commonUserModel.getUserId();
    }

    public void setChips(long chips) {
        commonUserModel.setChips(chips);
    }

    public void setLevel(int level) {
        commonUserModel.setLevel(level);
    }

    public void setName(String name) {
        commonUserModel.setName(name);
    }

    public void setUserId(String userId) {
        commonUserModel.setUserId(userId);
    }

    public CommonUserModel getCommonUserModel() {
        return commonUserModel;
    }

    public int getPosition() {
        return position;
    }

    public void setLevelGroup(String levelGroup) {
        this.levelGroup = levelGroup;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines all six fields with the usual multiply-by-31 scheme.
        result = prime * result + ((commonUserModel == null) ? 0 : commonUserModel.hashCode());
        result = prime * result + experience;
        result = prime * result + gift;
        result = prime * result + ((levelGroup == null) ? 0 : levelGroup.hashCode());
        result = prime * result + position;
        result = prime * result + status;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TablePlayerModel other = (TablePlayerModel) obj;
        // Equality rests on the wrapped user model alone, so experience, gift, level group,
        // position and status are not compared.
        return commonUserModel.equals(other.commonUserModel);
    }

    public boolean isSpectator() {
        // Any negative position marks a spectator, and a position of 0 or above does not.
        return position < 0;
    }
}
