/*
 * Builds an "associate" event carrying one device identifier under attribute
 * "unique_device_identifier" in value1. Its taxonomy records the limit-ad-tracking flag, SDK
 * version, build flavour, identifier kind and the constant genus "SDK".
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

import org.json.JSONObject;

public class AssociateDeviceEvent extends BaseEvent {
    private final String deviceId;

    public AssociateDeviceEvent(boolean isAdTrackingLimited, String deviceId, IZtrackEvent.DeviceIdType deviceIdType, String clientSdkVersion, boolean isDebug) {
        super();
        zTrackEvent = "associate";
        this.deviceId = deviceId;
        // kingdom is the flag as text ("true" or "false"), and classify is "dev" when isDebug is
        // set, else "prod".
        taxonomy = new Taxonomy().kingdom(String.valueOf(isAdTrackingLimited)).
                phylum(clientSdkVersion).classify(isDebug ? "dev" : "prod").
                family(deviceIdType.getType()).genus("SDK");
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("attribute", "unique_device_identifier");
        jsonObject.put("value1", deviceId);
        return jsonObject;
    }
}
