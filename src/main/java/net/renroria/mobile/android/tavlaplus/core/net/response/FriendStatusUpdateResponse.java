/*
 * Turns the "friend" array of an online-status message (type 3005) into a list of
 * FriendStatusUpdate entries, one per element, each holding an online flag and a userId.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendStatusUpdateResponse extends Response {

    /**
     * The list is created once and only appended to, so calling deserialize twice on the same
     * instance adds the entries again.
     */
    private List<FriendStatusUpdate> updateList = new ArrayList<>();

    @Override
    public void deserialize(JSONObject data) {
        try {
            JSONArray array = data.getJSONArray("friend");

            // Entries are added in array order; if element 3 lacks a key, elements 0 to 2 stay in
            // the list and success becomes false.
            for (int index = 0; index < array.length(); index++) {
                FriendStatusUpdate friendStatusUpdate = new FriendStatusUpdate();
                // 1 means online; any other number means offline.
                friendStatusUpdate.setOnline(array.getJSONObject(index).getInt("online") == 1);
                friendStatusUpdate.setUserId(array.getJSONObject(index).getString("userId"));
                updateList.add(friendStatusUpdate);
            }
        } catch (JSONException e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return 3005;
    }

    public List<FriendStatusUpdate> getUpdateList() {
        return updateList;
    }

    public static class FriendStatusUpdate {
        private boolean isOnline;
        private String userId;

        public boolean isOnline() {
            return isOnline;
        }

        public void setOnline(boolean isOnline) {
            this.isOnline = isOnline;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
