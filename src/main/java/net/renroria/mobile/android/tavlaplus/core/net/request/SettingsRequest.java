/*
 * Turns a SettingsModel into the command 1101 settings message.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.android.net.protocol.Request;
import net.renroria.mobile.android.tavlaplus.core.model.SettingsModel;

import org.json.JSONObject;

public class SettingsRequest extends Request {

	private SettingsModel settingsModel;

	public SettingsRequest(SettingsModel settingsModel) {
		this.settingsModel = settingsModel;
	}

	public String serialize() {
		JSONObject jMessage = new JSONObject();
		try {
			jMessage.put("lang", settingsModel.getLanguage());
			// flag is always the constant "TR" and is never read from the model.
			jMessage.put("flag", "TR");
			jMessage.put("command", 1101);
			// The three switches are sent as 1 or 0, not as JSON booleans.
			jMessage.put("invite_game", settingsModel.isGameInviteOn() ? 1 : 0);
			jMessage.put("sound", settingsModel.isSoundOn() ? 1 : 0);
			jMessage.put("invite_friend", settingsModel.isFriendshipOn() ? 1 : 0);
		} catch (Exception e) {
			Gdx.app.log("TavlaPlus", "Failed to create settings message.", e);
		}
		return jMessage.toString();
	}
}
