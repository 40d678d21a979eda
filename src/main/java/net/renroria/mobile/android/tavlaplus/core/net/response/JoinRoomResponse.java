/*
 * Parses the server's reply to a room join. It reads the room id and error code, then turns each
 * entry of the "tableList" array into a TableModel appended to the tables list. Success is true
 * only when the error code is zero, and any JSON error is logged and sets success to false.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.core.model.TableModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinRoomResponse extends Response {

    private List<TableModel> tables = new ArrayList<TableModel>();
    private int roomId;
    private int errorCode;

    public JoinRoomResponse() {	}

    @Override
    public void deserialize(JSONObject data) {
        try {
            roomId = data.getInt("roomId");
            setErrorCode(data.getInt("errorCode"));
            JSONArray tableArray = data.getJSONArray("tableList");

            // If one entry fails to parse, the tables already appended stay in the list. Control
            // then jumps to the catch, so success is never set to true.
            for (int i = 0; i < tableArray.length(); i++) {

                TableModel model = TableModel.buildTableModel(tableArray.getJSONObject(i));

                tables.add(model);
            }
            // Success is decided only after the whole list is read, so a missing "roomId",
            // "errorCode" or "tableList" never reaches this line.
            success = (errorCode == 0);
        } catch (JSONException e) {
            success = false;
            Gdx.app.log("TavlaPlus", "Failed to parse json (JoinRoomResponse).", e);
        }
    }

    @Override
    public int getType() {
        return 1001;
    }

    public int getRoomId() {
        return roomId;
    }

    public List<TableModel> getTables() {
        return tables;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }


}
