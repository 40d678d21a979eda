/*
 * Parses a played turn: errorCode, an optional turn string, and a "move" array of f/t objects made
 * into Move instances. Each move is flagged as an auto move when the reply has no "turn" key,
 * because isAutoMove only checks whether turn is null. A JSONException sets success to false.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Move;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TurnPlayResponse extends Response {

	private List<Move> moveList;
	private int errorCode;
	private String turn;

	@Override
	public void deserialize(JSONObject root) {
		try {
			errorCode = root.getInt("errorCode");
			success = errorCode == 0;
			if (errorCode == 0) {
				// turn must be read before the loop so isAutoMove is correct at setAutoMove. For
				// example, a reply without "turn" leaves turn null, and every move gets
				// setAutoMove(true).
				if(root.has("turn"))
				    turn = root.getString("turn");
				moveList = new ArrayList<Move>(2);
				JSONArray jsonArray = root.getJSONArray("move");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject move = (JSONObject) root.getJSONArray("move").get(i);
					Move moveObj = new Move(move.getInt("f"), move.getInt("t"));
					moveObj.setAutoMove(isAutoMove());
					moveList.add(moveObj);
				}
			}
		} catch (JSONException e) {
			this.success = false;
		}
	}

	@Override
	public int getType() {
		return 4002;
	}

	public List<Move> getMoveList() {
		return moveList;
	}

	public String getTurn() {
        return turn;
    }

	public boolean isAutoMove() {
		return (turn==null);
	}
}
