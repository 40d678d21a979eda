package net.renroria.mobile.android.tavlaplus.core.peakapi;

import org.json.JSONObject;

/**
 * Sends the game's tracking events to the Peak API, with the same attributes as the Kontagent
 * events.
 */
public interface PeakApiInterface {

    /**
     * @param eventName          the event type
     * @param eventSubAttribute1 the st1 attribute
     * @param eventSubAttribute2 the st2 attribute
     * @param eventSubAttribute3 the st3 attribute
     * @param eventAttributeL    the l attribute
     * @param eventAttributeV    the v attribute
     * @param data               the data attribute; may be null
     */
    void customEvent(String eventName, String eventSubAttribute1, String eventSubAttribute2,
                     String eventSubAttribute3, String eventAttributeL, String eventAttributeV, JSONObject data);
}
