/*
 * Parses a user info change (type 1020) into errorCode, levelGroup, exp and a CommonUserModel that
 * carries chips, name, level and userId.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.core.model.CommonUserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientUserInfoChangeResponse extends Response {

    private int errorCode;
    private String levelGroup;
    private int exp;
    private CommonUserModel user;

    /**
     * The model is created up front, so deserialize can set its fields directly and getUser
     * returns a non-null object even after a failed parse.
     */
    public ClientUserInfoChangeResponse() {
        user = new CommonUserModel();
    }

    @Override
    public void deserialize(JSONObject data) {

        // Every key is required: the first missing one throws, which leaves later fields unset,
        // marks success false and logs the error.
        try {
            this.setErrorCode(data.getInt("errorCode"));
            this.levelGroup = data.getString("levelGroup");
            this.exp = data.getInt("exp");
            this.user.setChips(data.getInt("chips"));
            this.user.setName(data.getString("name"));
            this.user.setLevel(data.getInt("level"));
            this.user.setUserId(data.getString("userId"));
            success = this.errorCode == 0;
        } catch (JSONException e) {
            success = false;
            Gdx.app.log("TavlaPlus", "Failed to parse json (ClientUserInfoChangeResponse).", e);
        }
    }

    @Override
    public int getType() {
        return 1020;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getExp() {
        return exp;
    }

    public String getLevelGroup() {
        return levelGroup;
    }

    public CommonUserModel getUser() {
        return user;
    }
}
