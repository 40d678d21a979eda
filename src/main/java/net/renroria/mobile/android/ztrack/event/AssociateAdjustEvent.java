/*
 * Builds an "associate" event that links an adjust id to a device id. The constructor packs OS
 * version, "android", device model, device-id type and version into the taxonomy. toJson adds
 * attribute "adjust_device_tracking", with the device id in value1 and the adjust id in value4.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

import org.json.JSONObject;

public class AssociateAdjustEvent extends BaseEvent {
    private final String adjustId;
    private final String deviceId;

    public AssociateAdjustEvent(String adjustId, String deviceId, IZtrackEvent.DeviceIdType type, String OSVersion, String deviceModel, int version) {
        super();
        zTrackEvent = "associate";
        this.adjustId = adjustId;
        this.deviceId = deviceId;
        // version + "" turns the int into its decimal text, e.g. 12 becomes genus "12".
        taxonomy = new Taxonomy().kingdom(OSVersion).
                phylum("android").classify(deviceModel).
                family(type.getType()).genus(version + "");
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("attribute", "adjust_device_tracking");
        jsonObject.put("value1", deviceId);
        jsonObject.put("value4", adjustId);
        return jsonObject;
    }
}
