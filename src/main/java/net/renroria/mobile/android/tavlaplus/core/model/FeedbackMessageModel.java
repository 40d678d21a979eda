/*
 * Holds the nine fields of a feedback message and turns them into a key-value map for request
 * parameters. The map keys are snake_case names; for example fullName goes under "fullname" and
 * logs under "log".
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import java.util.HashMap;
import java.util.Map;

public class FeedbackMessageModel {
    private String uid;
    private String deviceType;
    private String appVersion;
    private String fullName;
    private String email;
    private String locale;
    private String subject;
    private String message;
    private String logs;

    public FeedbackMessageModel(String uid, String deviceType, String appVersion, String fullName, String email, String locale, String subject, String message, String logs) {
        this.uid = uid;
        this.deviceType = deviceType;
        this.appVersion = appVersion;
        this.fullName = fullName;
        this.email = email;
        this.locale = locale;
        this.subject = subject;
        this.message = message;
        this.logs = logs;
    }

    /**
     * Get all the parameters as a Map.
     */
    public Map<String, String> getParams() {
        // A new HashMap is built on each call, so callers can change it without touching this
        // model. Its iteration order does not follow the put calls, and null fields are stored as
        // null values.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("device_type", deviceType);
        map.put("app_version", appVersion);
        map.put("fullname", fullName);
        map.put("email", email);
        map.put("locale", locale);
        map.put("subject", subject);
        map.put("message", message);
        map.put("log", logs);
        return map;
    }
}
