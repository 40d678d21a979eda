/*
 * Models the command 4006 give-up exchange, where one side offers to give up and the other
 * answers. The four factory methods set the win type, whether the message is an offer or a reply,
 * and the accepted flag. serialize writes these three values next to the command code.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GiveUpRequest extends Request {
	/* Send Types */
	public static int SEND_TYPE_GIVE_UP_REQUEST = 0;
	public static int SEND_TYPE_GIVE_UP_RESPONSE = 1;

	private WinType winType;
	private int sendType;
	private boolean accepted;

	public static GiveUpRequest createGameGiveUpRequest() {
		GiveUpRequest request = new GiveUpRequest();
		request.winType = WinType.GAME;
		request.accepted = false;
		request.sendType = SEND_TYPE_GIVE_UP_REQUEST;
		return request;
	}

	public static GiveUpRequest createGammonGiveUpRequest() {
		GiveUpRequest request = new GiveUpRequest();
		request.winType = WinType.GAMMON;
		request.accepted = false;
		request.sendType = SEND_TYPE_GIVE_UP_REQUEST;
		return request;
	}

	/**
	 * Both reply factories set winType GAME, so the accept and decline replies differ only in the
	 * accepted flag.
	 */
	public static GiveUpRequest createAcceptGameGiveUpRequest() {
		GiveUpRequest request = new GiveUpRequest();
		request.winType = WinType.GAME;
		request.accepted = true;
		request.sendType = SEND_TYPE_GIVE_UP_RESPONSE;
		return request;
	}

	public static GiveUpRequest createDeclineGameGiveUpRequest() {
		GiveUpRequest request = new GiveUpRequest();
		request.winType = WinType.GAME;
		request.accepted = false;
		request.sendType = SEND_TYPE_GIVE_UP_RESPONSE;
		return request;
	}

	@Override
	public String serialize() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("command", 4006);
			// winType is sent as its number (GAME 1, GAMMON 2), not its name.
			jsonObject.put("winType", getWinType().getValue());
			jsonObject.put("sendType", getSendType());
			jsonObject.put("accepted", getAccepted());
		} catch (JSONException e) {
		}
		return jsonObject.toString();
	}

	public WinType getWinType() {
		return winType;
	}

	public int getSendType() {
		return sendType;
	}

	public boolean getAccepted() {
		return accepted;
	}

	public static enum WinType {
		GAME(1), GAMMON(2);
		private final int value;

		private WinType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Reverse lookup by a linear scan over the constants; any value other than 1 or 2 returns
		 * null, so callers must check for it.
		 */
		public static WinType getType(int value) {
			for (WinType winType : WinType.values()) {
				if (winType.getValue() == value)
					return winType;
			}
			return null;
		}
	}
}
