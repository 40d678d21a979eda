/*
 * Holds one game room read from a server JSON object, plus the tables in that room, which callers
 * fill later through setTables. buildRoomModel copies each scalar field from its own key, and the
 * table list starts out empty. Two rooms are equal, and hash alike, when their roomId matches,
 * whatever their other fields hold.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomModel {
    private String name;

    public int getRoomId() {
        return roomId;
    }

    private int roomId;
    private int numberOfUsers;
    /**
     * 30 is only the starting capacity, not a limit on the number of tables.
     */
    private List<TableModel> tables = new ArrayList<TableModel>(30);
    private long maxCost;
    private long minCost;
    private boolean vip;
    private int priority;
    private int userChipBetRatio;
    private long minChips;

    public static RoomModel buildRoomModel(JSONObject object) throws JSONException {
        RoomModel roomModel = new RoomModel();
        roomModel.userChipBetRatio = object.getInt("userChipBetRatio");
        roomModel.numberOfUsers = object.getInt("users");
        // The flag arrives as an int and only 1 counts as VIP, so both 0 and 2 give false.
        roomModel.vip = object.getInt("isVip") == 1;
        roomModel.priority = object.getInt("priority");
        roomModel.name = object.getString("name");
        roomModel.maxCost = object.getLong("maxcost");
        roomModel.minCost = object.getLong("mincost");
        roomModel.roomId = object.getInt("roomId");
        roomModel.maxRounds = object.getInt("maxRound");
        roomModel.minChips = object.getLong("minchips");
        return roomModel;
    }

    private int maxRounds;

    public long getMinChips() {
        return minChips;
    }
    public RoomModel() {

    }


    public List<TableModel> getTables() {
        return tables;
    }

    public void setTables(List<TableModel> tables) {
        // The previous list is emptied before the field is replaced, so any caller still holding
        // that list sees it cleared.
        if (this.tables != null ) {
            this.tables.clear();
        }
        this.tables = tables;
    }

    @Override
    public String toString() {
        return "RoomModel{" +
                "name='" + name + '\'' +
                ", roomId=" + roomId +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoomModel roomModel = (RoomModel) o;

        if (roomId != roomModel.roomId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return roomId;
    }
}
