/*
 * Reads a user-joined reply: position, errorCode and, on errorCode 0, the joining player built by
 * TablePlayerModel.buildTablePlayerModel from the "player" object. Any exception is only logged
 * with the raw JSON.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.tavlaplus.core.model.TablePlayerModel;

import org.json.JSONObject;

public class UserJoinedResponse  extends Response {

	private TablePlayerModel user;
    private int position;
    private int errorCode;

    @Override
	public void deserialize(JSONObject root) {
        try {
        	// position is read first, so if it is missing the read throws before errorCode, and
        	// success is never set true.
        	position = root.getInt("position");
			errorCode = root.getInt("errorCode");
			// success is only ever set true here, never false.
			if(errorCode == 0){
	            this.success = true;            
	            this.user = TablePlayerModel.buildTablePlayerModel(root.getJSONObject("player"));
			}
        } catch (Exception e) {
            Gdx.app.log("TavlaPlus", "Failed to parse UserJoined response. " + root, e);
        }
	}

    @Override
	public int getType() {
		return 2009;
	}

	public TablePlayerModel getUser(){
		return user;
	}
}
