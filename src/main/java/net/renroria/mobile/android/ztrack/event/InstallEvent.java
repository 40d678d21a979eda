/*
 * Serializes an "install" event with a fixed channel string.
 */
package net.renroria.mobile.android.ztrack.event;

import org.json.JSONObject;

public class InstallEvent extends BaseEvent {
    private String channel;

    public InstallEvent(long clientDeviceTs) {
        super();
        zTrackEvent = "install";
        channel = "ZyngaTurkey";
        // Replaces the construction time set by super() with the caller's install time; passing 0
        // leaves clientDeviceTs out.
        this.clientDeviceTs = clientDeviceTs;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("channel", channel);
        return jsonObject;
    }
}
