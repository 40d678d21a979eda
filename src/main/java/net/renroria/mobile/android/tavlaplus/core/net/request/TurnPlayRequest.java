/*
 * Serializes every move of a turn as command 4002, turning each Move into an object with keys f
 * and t, in list order, as in the sample below.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import java.util.List;

import net.renroria.mobile.android.net.protocol.Request;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Move;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TurnPlayRequest extends Request {

	private List<Move> moveList;

	public TurnPlayRequest(List<Move> allMoves) {
		// The list is kept by reference, so changes made to it before serialize runs appear in the
		// message.
		this.moveList = allMoves;
	}

	@Override
	public String serialize() {
		// #MOVE MESSAGE
		// {"command":4002,"move":[{"f":0,"t":2},{"f":23,"t":25},{"f":10,"t":12},{"f":9,"t":11}]}

		JSONObject jMessage = new JSONObject();

		try {
			jMessage.put("command", 4002);

			jMessage.put("move", createMoveArray());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jMessage.toString();
	}

	private JSONArray createMoveArray() throws JSONException {
		JSONArray moveArray = new JSONArray();

		// Moves keep the list's iteration order, and an empty list sends "move":[].
		for (Move m : moveList) {
			moveArray.put(createMoveObject(m.getFrom(), m.getTo()));
		}

		return moveArray;
	}

	private JSONObject createMoveObject(int from, int to) throws JSONException {
		JSONObject moveObject = new JSONObject();
		moveObject.put("f", from);
		moveObject.put("t", to);
		return moveObject;
	}

}
