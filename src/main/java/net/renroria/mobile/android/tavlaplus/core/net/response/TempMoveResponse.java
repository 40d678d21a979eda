/*
 * Holds a list of temporary moves, either passed to the constructor or read from a reply. On
 * errorCode 0, each object in the "move" array becomes a Move built from its "f" and "t" ints. A
 * nonzero errorCode leaves the list unchanged, and a JSONException sets success to false.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Move;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TempMoveResponse extends Response {

	private List<Move> tempMoveList;
	private int errorCode;

	public TempMoveResponse(){

	}

	public TempMoveResponse(List<Move> tempMoveList) {
		this.tempMoveList = tempMoveList;

	}

	@Override
	public void deserialize(JSONObject root) {
		try {
			errorCode = root.getInt("errorCode");
			success = errorCode == 0;
			if (errorCode == 0) {
				// A new list replaces any list given to the constructor; the capacity of 2 is only
				// an initial size, and longer arrays still grow it.
				tempMoveList = new ArrayList<Move>(2);
				JSONArray jsonArray = root.getJSONArray("move");
				for (int i = 0; i < jsonArray.length(); i++) {
					// The "move" array is fetched again on each pass; it is the same array as
					// jsonArray.
					JSONObject move = (JSONObject) root.getJSONArray("move").get(i);
					Move moveObj = new Move(move.getInt("f"), move.getInt("t"));
					tempMoveList.add(moveObj);
				}
			}
		} catch (JSONException e) {
			this.success = false;
		}
	}

	@Override
	public int getType() {
		return 4005;
	}

	public List<Move> getTempMoveList() {
		return tempMoveList;
	}

}
