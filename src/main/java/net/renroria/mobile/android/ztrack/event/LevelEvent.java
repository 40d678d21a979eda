/*
 * Serializes a "level" event holding the player's level as an int.
 */
package net.renroria.mobile.android.ztrack.event;

import org.json.JSONObject;

public class LevelEvent extends BaseEvent {
    private int level;

    public LevelEvent(int level) {
        super();
        zTrackEvent = "level";
        this.level = level;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("level", level);
        return jsonObject;
    }
}
