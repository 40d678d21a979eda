/*
 * Maps one JSON object onto reward fields through JsonUtil, passing a fallback value for each key,
 * and exposes them through getters.
 */
package net.renroria.mobile.android.crm;

import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobDataModel {

	private String id;
	private String uid;
	private int remaining;
	private String token;
	private String timestamp;
	private int reward;
    

	public AdmobDataModel(JSONObject json) throws JSONException{
		// The id is read as an int and stored as text, so 42 becomes "42".
		this.id 			= String.valueOf(JsonUtil.getInt(json, "id", 0));
		this.remaining 		= JsonUtil.getInt(json, "remaining", 0);
		this.token 			= JsonUtil.getString(json, "token", "");
		// The "created_at" value is read as a long and kept as a decimal string.
		this.timestamp 		= String.valueOf(JsonUtil.getLong(json, "created_at", 0L));
		// The JSON key "prize" feeds the reward field.
		this.reward 		= JsonUtil.getInt(json, "prize", 0);
		
	}

	public int getRemainingView() {
		return remaining;
	}

	public int getReward() {
		return reward;
	}

	public String getToken() {
		return token;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getUid() {
		return uid;
	}

	public String getId() {
		return id;
	}
	
	
}
