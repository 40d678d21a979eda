/*
 * Parses one game table from server JSON: its bets, point, type, owner, safe chip data and up to
 * two seated users. buildTableModel fills every field in one pass and hands each seat to
 * CommonUserModel.buildCommonUserModel. Tables are equal, and hash alike, when their tableId
 * strings match, including when both are null.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import java.util.Arrays;

import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableModel {

    private int point;
    /**
     * The table has exactly two seats, and an empty seat stays null.
     */
    private CommonUserModel[] users = new CommonUserModel[2];
    private String tableId;
    private int minBet;
    private int maxBet;
    private String owner;
    private int safeChip;
    private int type;

    private String safePointOwnerUid;

    public static TableModel buildTableModel(JSONObject table) throws JSONException {
        TableModel tableModel = new TableModel();
        tableModel.point = table.getInt("point");
        tableModel.tableId = table.getString("tableId");
        tableModel.minBet = table.getInt("minBet");
        tableModel.maxBet = table.getInt("maxBet");

        // The owner is optional, so without the key it stays null.
        if(table.has("owner"))
            tableModel.owner = table.getString("owner");

        tableModel.safeChip = table.getInt("safeChip");
        tableModel.type = table.getInt("type");
        // The long is turned into its decimal text, so 12345 becomes "12345".
        tableModel.safePointOwnerUid = String.valueOf(JsonUtil.getLong(table, "safePointOwner", 0l));

        JSONArray jsonArray = table.getJSONArray("users");

        // Only the first two entries are read. org.json's isNull also reports true for an index
        // past the end, so a one-element array leaves seat 1 null instead of throwing.
        for (int i = 0; i < 2; i++) {
            if (!jsonArray.isNull(i)) {
                CommonUserModel commonUserModel = CommonUserModel.buildCommonUserModel(jsonArray.getJSONObject(i));
                tableModel.users[i] = commonUserModel;
            }
        }

        return tableModel;
    }

    public CommonUserModel[] getUsers() {
        return users;
    }

    public String getTableId() {
        return tableId;
    }

    public int getMinBet() {
        return minBet;
    }

    public int getMaxBet() {
        return maxBet;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TableModel that = (TableModel) o;

        if (tableId != null ? !tableId.equals(that.tableId) : that.tableId != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return tableId != null ? tableId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "TableModel{" +
                "point=" + point +
                ", users=" + Arrays.toString(users) +
                ", tableId='" + tableId + '\'' +
                ", minBet=" + minBet +
                ", maxBet=" + maxBet +
                ", owner='" + owner + '\'' +
                ", safeChip=" + safeChip +
                ", type=" + type +
                '}';
    }
}
