/*
 * Read-only view of an opened notification: its reference id and string payload, with get
 * returning null for absent keys.
 */
package net.renroria.mobile.android.notification.model;

import java.util.Collections;
import java.util.Map;

public class NotificationOpenedPayload {
    private String id;
    private Map<String, String> payload = Collections.emptyMap();

    public NotificationOpenedPayload(String id, Map<String, String> payload) {
        this.id = id;
        this.payload = payload;
    }

    /**
     * The containsKey check makes a missing key and a key mapped to null both return null.
     */
    public String get(String key) {
        return payload.containsKey(key) ? payload.get(key) : null;
    }

    @Override
    public String toString() {
        return
                "NotificationOpenedPayload{" +
                        "id='" + id + '\'' +
                        ", payload=" + payload +
                        '}';
    }
}
