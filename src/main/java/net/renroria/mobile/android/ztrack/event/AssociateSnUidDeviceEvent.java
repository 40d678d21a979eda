/*
 * Builds an "associate" event with attribute "snuid_device_mapping", linking a zid, advertising
 * ID, social network id, network user id and device id. No taxonomy is set, so none of the
 * taxonomy keys appear in its JSON.
 */
package net.renroria.mobile.android.ztrack.event;

import org.json.JSONObject;

public class AssociateSnUidDeviceEvent extends BaseEvent {

    private final SocialNetworkType socialNetworkType;
    private final String userId;
    private final String deviceId;
    private String zId;
    private final String adId;

    public AssociateSnUidDeviceEvent(String zId, String adId, IZtrackEvent.SocialNetworkType socialNetworkType, String userId, String deviceId) {
        super();
        zTrackEvent = "associate";
        this.zId = zId;
        this.adId = adId;
        this.socialNetworkType = socialNetworkType;
        this.userId = userId;
        this.deviceId = deviceId;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("attribute", "snuid_device_mapping");
        // zId and userId must be decimal integer text. Something like "abc" makes Long.parseLong
        // throw NumberFormatException, which leaves toJson unhandled.
        jsonObject.put("zid", Long.parseLong(zId));
        jsonObject.put("value1", adId);
        // value2 carries the enum's numeric id, not its name.
        jsonObject.put("value2", socialNetworkType.getId());
        jsonObject.put("value3", Long.parseLong(userId));
        jsonObject.put("value4", deviceId);
        return jsonObject;
    }
}
