/*
 * Collects a ranked list of users from a JSON array, building each one with
 * CommonUserModel.buildCommonUserModel. Entries that fail to parse are logged through Gdx.app.log
 * and skipped, so one bad entry does not stop the rest.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Top25MessageModel {

    /**
     * 25 is only the starting capacity, and repeated deserialize calls keep appending to the list
     * without clearing it.
     */
    private List<CommonUserModel> top25 = new ArrayList<CommonUserModel>(25);

    public void deserialize(JSONArray users) {
        for(int i = 0; i < users.length(); ++i) {
            try {
                JSONObject user = users.getJSONObject(i);
                // Appended at the end, so an earlier entry that failed and was skipped
                // leaves no gap.
                top25.add(CommonUserModel.buildCommonUserModel(user));
            } catch (JSONException e) {
                Gdx.app.log("Top25MessageModel", e.getMessage());
            }
        }
    }

    public List<CommonUserModel> getTop25() {
        return top25;
    }
}
