/*
 * Parses a table-invite reply: a players array built into TablePlayerModel entries, and a table
 * object holding point, bet limits, owner id, safe chip and type. errorCode is read last, so a
 * missing or malformed field earlier throws first and success ends false. Any exception is caught,
 * printed and logged together with the raw JSON. getOwnerPlayer and getFirstPlayer then look up
 * entries in the parsed player list.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.core.model.TablePlayerModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableInviteUserResponse extends Response {

	private List<TablePlayerModel> players = new ArrayList<TablePlayerModel>();
	private int point;
	private int minBet;
	private int maxBet;
	private int tableId;
	private long owner;
	private int safeChip;
	private int tableType;

	@Override
	public void deserialize(JSONObject jsonRoot) {
		try {
			JSONArray jsonArray = jsonRoot.getJSONArray("players");

			// Players are appended to the existing list and never cleared, so a second deserialize
			// on the same instance adds to the earlier entries.
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject player = jsonArray.getJSONObject(i);
				players.add(TablePlayerModel.buildTablePlayerModel(player));
			}
			
			JSONObject jsonTable = jsonRoot.getJSONObject("table");
			this.point = jsonTable.getInt("point");
			this.tableId = jsonTable.getInt("tableId");
			this.minBet = jsonTable.getInt("minBet");
			this.maxBet = jsonTable.getInt("maxBet");
			this.owner = jsonTable.getLong("owner");
			this.safeChip = jsonTable.getInt("safeChip");
			this.tableType = jsonTable.getInt("type");

			this.success = jsonRoot.getInt("errorCode") == 0 ? true : false;
		} catch (Exception e) {
			this.success = false;
			e.printStackTrace();
            Gdx.app.log("TavlaPlus", "Failed to parse table invite response. " + jsonRoot, e);			
		}

	}

	@Override
	public int getType() {
		return 2005;
	}

	public int getTableId() {
		return tableId;
	}

	public int getMinBet() {
		return minBet;
	}

	public int getMaxBet() {
		return maxBet;
	}

	public TablePlayerModel getOwnerPlayer(){
		for(TablePlayerModel player : players){
			// The string userId is parsed to a long to compare with owner, so a non-numeric id
			// throws NumberFormatException out of this method.
			if(Long.parseLong(player.getUserId()) == owner){
				return player;
			}
		}
		// Reached when no listed player's id equals owner, including an empty list.
		return null;
	}

	public TablePlayerModel getFirstPlayer(){
	    // Returns the first parsed player, or null when the list is empty.
	    return (players != null && !players.isEmpty()) ? players.get(0) : null;
	}

}
