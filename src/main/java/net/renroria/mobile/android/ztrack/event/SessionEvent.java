/*
 * Serializes a "session" event with explicit start and end timestamps, kept apart from
 * clientDeviceTs. Its attribute goes out under "attribute1", and the taxonomy kingdom is fixed to
 * "online".
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

import org.json.JSONObject;

public class SessionEvent extends BaseEvent {
    private long startTs;
    private long endTs;
    private String attribute;

    public SessionEvent(long startTs, long endTs, String attribute) {
        super();
        zTrackEvent = "session";
        this.startTs = startTs;
        this.endTs = endTs;
        this.attribute = attribute;
        this.taxonomy = new Taxonomy().kingdom("online");
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("startTs", startTs);
        jsonObject.put("endTs", endTs);
        jsonObject.put("attribute1", attribute);
        return jsonObject;
    }
}
