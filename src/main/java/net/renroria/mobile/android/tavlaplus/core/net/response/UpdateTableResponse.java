/*
 * Reads a table update. On errorCode 0 it takes maxBet, bet, safeChip, point and safePointOwner
 * through JsonUtil getters, each passed a default of 0. A JSONException sets success to false.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTableResponse extends Response {

	private int errorCode;
	private int point;
	private long bet;
	private long maxBet;
	private long safeChip;
	private String safePointOwnerUid;

	@Override
	public void deserialize(JSONObject root) {
		try {
			errorCode = root.getInt("errorCode");
			success = errorCode == 0;
			if (errorCode == 0) {
				maxBet = JsonUtil.getLong(root, "maxBet", 0L);
				bet = JsonUtil.getLong(root, "bet", 0L);
				safeChip = JsonUtil.getLong(root, "safeChip", 0L);
				point = JsonUtil.getInt(root, "point", 0);
				// The owner id is read as a long and turned into text, so when JsonUtil yields its
				// 0L default the uid becomes "0" rather than null.
				safePointOwnerUid = String.valueOf(JsonUtil.getLong(root, "safePointOwner", 0L));
			}
		} catch (JSONException e) {
			this.success = false;
		}
	}

	public int getPoint() {
		return point;
	}

	public long getBet() {
		return bet;
	}

	public long getMaxBet() {
		return maxBet;
	}

	@Override
	public int getType() {
		return 2030;
	}

	public long getSafeChip() { return safeChip;}

	public String getSafePointOwnerUid(){ return safePointOwnerUid;}

}
