/*
 * Parses a room's table-list update. It reads the error code, then turns each "tableList" entry
 * into a TableModel appended to tables. Success is true only for a zero code, and a JSON error is
 * logged and sets success false. getType returns the fixed code 1005.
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

public class RoomTablesUpdateResponse extends Response {

    /**
     * The list is created once and deserialize only appends to it, so reusing one instance piles
     * up tables from each update.
     */
    private List<TableModel> tables = new ArrayList<TableModel>();
    private int errorCode;

    public RoomTablesUpdateResponse() {	}

    @Override
    public void deserialize(JSONObject data) {
        try {
            setErrorCode(data.getInt("errorCode"));
            JSONArray tableArray = data.getJSONArray("tableList");

            for (int i = 0; i < tableArray.length(); i++) {

                TableModel model = TableModel.buildTableModel(tableArray.getJSONObject(i));

                tables.add(model);
            }
            success = (errorCode == 0);
        } catch (JSONException e) {
            success = false;
            Gdx.app.log("TavlaPlus", "Failed to parse json (RoomTablesUpdateResponse).", e);
        }
    }

    @Override
    public int getType() {
        return 1005;
    }

    public List<TableModel> getTables() {
        return tables;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

}
