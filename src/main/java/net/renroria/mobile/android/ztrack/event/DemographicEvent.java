/*
 * Serializes a "demographic" event with names, email, locale and time zone.
 */
package net.renroria.mobile.android.ztrack.event;

import org.json.JSONObject;

public class DemographicEvent extends BaseEvent {
    private final String firstName;
    private final String lastName;
    private final String userName;
    private final String email;
    private final String locale;
    private final String timeZone;

    public DemographicEvent(String firstName, String lastName, String userName, String email, String locale, String timezone) {
        super();
        zTrackEvent = "demographic";
        this.firstName = firstName;
        this.lastName = lastName;
        this.userName = userName;
        this.email = email;
        this.locale = locale;
        this.timeZone = timezone;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject jsonObject = super.toJson();
        // age is always 0 and gender always empty; neither comes from the constructor.
        jsonObject.put("age", 0);
        // With org.json, putting a null value removes the key, so any name or email passed as null
        // is left out of the output.
        jsonObject.put("firstName", firstName);
        jsonObject.put("lastName", lastName);
        jsonObject.put("userName", userName);
        jsonObject.put("gender", "");
        jsonObject.put("email", email);
        jsonObject.put("locale", locale);
        jsonObject.put("timezone", timeZone);
        return jsonObject;
    }
}
