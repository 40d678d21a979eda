/*
 * Reads a time-bonus reply, result, addedChips and errorCode, with success true only when
 * errorCode is 0.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeBonusResponse extends Response {

	private long addedChips;
    private int result;
	private int errorCode;
	
	public TimeBonusResponse() {
	}
	
	@Override
	public void deserialize(JSONObject root) {
		try {
            // The reads run in the order result, addedChips, errorCode. If one is missing, the
            // exception is only logged: success is not set here, and fields read before it keep
            // their values.
            result = root.getInt("result");
			addedChips = root.getLong("addedChips");
			errorCode = root.getInt("errorCode");
			this.success = (errorCode == 0) ? true: false;

        } catch (JSONException e) {
            Gdx.app.log("TavlaPlus", "Failed to parse time bonus response. " + root, e);
		}
	}

	@Override
	public int getType() {
		return 1040;
	}

	public long getAddedChips(){
		return addedChips;
	}

    public int getResult(){
        return result;
    }

}
