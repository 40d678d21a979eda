package net.renroria.mobile.android.apptracking;

import org.json.JSONObject;

/**
 * Wrapper interface for Kontagent event tracking.
 * Backs java wrapper implementations.
 */
public interface KontagentInterface {
    /**
     * Start the kontagent session tracking.
     *
     * This initializes tracking for all the events happening in this game/app and this device.
     *
     * @param context The current context of this application.
     * @param apiKey The kontagent key used to start the session.
     * @param mode Selects test or production mode.
     */
    void startSession(Object context, String apiKey, MODE mode);

    /**
     * Sends an event using java data class.
     */
    void sendEvent(KontagentEventParameters kontagentEventParameters);

    /**
     * Sends the specified event to Kontagent servers.
     * No custom data is passed; only the common parameters are sent as data.
     * Event attributes are set to the non-null specified values.
     * You should <b>never</b> pass null value for your eventName.
     * @param eventName         Name of the event.
     * @param eventSubAttribute1 Sets the st1 kontagent attribute for this event.
     * @param eventSubAttribute2 Sets the st2 kontagent attribute for this event.
     * @param eventSubAttribute3 Sets the st3 kontagent attribute for this event.
     * @param eventAttributeL   Sets the l kontagent attribute for this event.
     * @param eventAttributeV   Sets the v kontagent attribute for this event.
     */
    void sendEvent(String eventName, String eventSubAttribute1, String eventSubAttribute2,
                   String eventSubAttribute3, String eventAttributeL, String eventAttributeV);
    
    /**
     * Sends the specified event to Kontagent, with the specified data as data attribute.
     * You should <b>never</b> pass null value for your eventName.
     *
     * @param eventName         Name of the event.
     * @param eventSubAttribute1 Sets the st1 kontagent attribute for this event.
     * @param eventSubAttribute2 Sets the st2 kontagent attribute for this event.
     * @param eventSubAttribute3 Sets the st3 kontagent attribute for this event.
     * @param eventAttributeL   Sets the l kontagent attribute for this event.
     * @param eventAttributeV   Sets the v kontagent attribute for this event.
     * @param data              Sets the data kontagent attribute for this event. May be null.
     */
    void sendEventWithData(String eventName, String eventSubAttribute1, String eventSubAttribute2,
                           String eventSubAttribute3, String eventAttributeL, String eventAttributeV, JSONObject data);
    
    /**
     * Kontagent session id for this session.
     * The session id is automatically appended to all events.
     */
    String getSessionId();

    /**
     * Sender id for this application.
     */
    String getSenderId();

    /**
     * TEST turns on the SDK's debug mode, and PRODUCTION turns it off.
     */
    enum MODE {
        /**
         * You would want this value in your production builds/releases.
         */
        PRODUCTION,
        /**
         * Select this for development/testing builds.
         */
        TEST
    }

    /**
     * A plain holder for sendEvent. n is the event name and must not be null. A null attribute is
     * left out of the event, and a null data object gets the common fields added to a new object.
     */
    class KontagentEventParameters {
        public String n;
        public String st1;
        public String st2;
        public String st3;
        public String l;
        public String v;
        public JSONObject data;

        @Override
        public String toString() {
            // A null data object prints as an empty string, while other null fields print as
            // 'null'.
            return "KontagentEventParameters{" +
                    "n='" + n + '\'' +
                    ", st1='" + st1 + '\'' +
                    ", st2='" + st2 + '\'' +
                    ", st3='" + st3 + '\'' +
                    ", l='" + l + '\'' +
                    ", v='" + v + '\'' +
                    ", data='" + (data == null ? "" : data.toString()) + '\'' +
                    '}';
        }
    }

}
