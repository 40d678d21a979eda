/*
 * Gives every event its common JSON. A subclass constructor sets zTrackEvent, and optionally
 * taxonomy, and its toJson calls super.toJson first and then adds its own keys. The timestamp
 * comes from TimeUtil.now() at construction and can be replaced later through rewriteEventTime.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;
import net.renroria.mobile.android.ztrack.time.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent implements IZtrackEvent {
    protected String zTrackEvent;
    protected Taxonomy taxonomy;
    protected long clientDeviceTs;

    public BaseEvent() {
        clientDeviceTs = TimeUtil.now();
    }

    /**
     * Only non-null taxonomy parts are written, and classify goes out under the key "class".
     */
    private void addTaxonomyValues(JSONObject json) throws JSONException {
        if (taxonomy != null) {
            if (taxonomy.kingdom != null) {
                json.put("kingdom", taxonomy.kingdom);
            }
            if (taxonomy.phylum != null) {
                json.put("phylum", taxonomy.phylum);
            }
            if (taxonomy.classify != null) {
                json.put("class", taxonomy.classify);
            }
            if (taxonomy.family != null) {
                json.put("family", taxonomy.family);
            }
            if (taxonomy.genus != null) {
                json.put("genus", taxonomy.genus);
            }
        }
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // An event whose constructor never set the name cannot be serialized; toJson throws with
        // an empty message.
        if (zTrackEvent == null) {
            throw new Exception("");
        }
        jsonObject.put("ztrackEvent", zTrackEvent);
        addTaxonomyValues(jsonObject);
        // A zero timestamp is left out, so rewriteEventTime(0) removes clientDeviceTs from the
        // output.
        if (clientDeviceTs != 0) {
            jsonObject.put("clientDeviceTs", clientDeviceTs);
        }
        return jsonObject;
    }

    public void rewriteEventTime(long clientDeviceTs) {
        this.clientDeviceTs = clientDeviceTs;
    }
}
