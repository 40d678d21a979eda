/*
 * Serializes a "visit" event. The version is stored as text in the taxonomy family, and isActive
 * is always true.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

import org.json.JSONObject;

public class VisitEvent extends BaseEvent{
    public VisitEvent(int version) {
        super();
        zTrackEvent = "visit";
        taxonomy = new Taxonomy().family(String.valueOf(version));
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("isActive", true);
        return jsonObject;
    }
}
