/*
 * Serializes "count" events: a counter name, a taxonomy, and an optional attribute and value. The
 * constructors chain, each adding one field to the shorter form.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

import org.json.JSONObject;

public class CountEvent extends BaseEvent {
    private String counter;
    /**
     * Boxed, so null means no value was given and toJson omits the key. For example, new
     * CountEvent("sku", t, "gems", 1) writes counter "sku", attribute "gems" and value 1.
     */
    private Long value;
    private String attribute;

    public CountEvent(String counter, Taxonomy taxonomy) {
        super();
        zTrackEvent = "count";
        this.counter = counter;
        this.taxonomy = taxonomy;
    }

    public CountEvent(String counter, Taxonomy taxonomy, String attribute) {
        this(counter, taxonomy);
        this.attribute = attribute;
    }

    public CountEvent(String counter, Taxonomy taxonomy, String attribute, long value) {
        this(counter, taxonomy, attribute);
        this.value = value;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("counter", counter);
        if (value != null) {
            jsonObject.put("value", value);
        }
        if (attribute != null) {
            jsonObject.put("attribute", attribute);
        }
        return jsonObject;
    }
}
