/*
 * Contract for anything that turns into a tracking JSON object. It also holds the numeric ids sent
 * for social network kinds and the text sent for device-identifier kinds.
 */
package net.renroria.mobile.android.ztrack.event;

import org.json.JSONObject;

public interface IZtrackEvent {

    JSONObject toJson() throws Exception;

    enum SocialNetworkType {
        Guest(24), Google(21), Facebook(1);
        private int id;

        SocialNetworkType(int socialNetworkTypeId) {
            id = socialNetworkTypeId;
        }

        public int getId() {
            return id;
        }
    }

    enum DeviceIdType {
        AndroidId("android_id"), AdvertisementId("google_aid");
        private String type;

        DeviceIdType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
