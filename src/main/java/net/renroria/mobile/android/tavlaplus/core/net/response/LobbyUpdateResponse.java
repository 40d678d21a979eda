/*
 * Parses a lobby update into the total user count and a map from room id to user count, with one
 * put per element of "roomUserCount". Success is set only after every element has been read, and
 * any JSON error sets it false.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LobbyUpdateResponse extends Response {

    private int totalUsers;

    private Map<Integer, Integer> roomUserCountMap;

    public LobbyUpdateResponse() {
        roomUserCountMap = new HashMap<Integer, Integer>();
    }

    @Override
    public void deserialize(JSONObject data) {
        try {
            totalUsers = data.getInt("totalUsers");

            // A repeated roomId overwrites the earlier count, because put replaces the value. The
            // map is created once in the constructor and never cleared, so entries from an earlier
            // deserialize on the same instance stay in it.
            JSONArray array = data.getJSONArray("roomUserCount");
            for (int i = 0; i < array.length(); i++) {
                int roomId = array.getJSONObject(i).getInt("roomId");
                int numberOfUsers = array.getJSONObject(i).getInt("users");
                roomUserCountMap.put(roomId, numberOfUsers);
            }

            success = true;
        } catch (JSONException e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return 1016;
    }

    public int getTotalUsers() {
        return totalUsers;
    }

}
