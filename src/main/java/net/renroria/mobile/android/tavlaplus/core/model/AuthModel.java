/*
 * Carries the values an authentication uses: device and user ids, access token, device type, push
 * registration and OneSignal ids, language, app version, and an apps map. Fields are set only by
 * the two constructors and read through getters; there are no setters. The constructors are the
 * same except for the access token, which the first one leaves null.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import java.util.Map;

public class AuthModel {

    private String deviceId;
    private String userId;
    private String accessToken;
    private String deviceType;
    private String registrationId;
    private String language;
    private String appVers;
    private Map<String, String> appsList;
    private String onesignalId;

    /**
     * Leaves accessToken null, so getAccessToken returns null for objects built this way.
     */
    public AuthModel(String deviceId, String userId, String deviceType, String registrationId, String language, String appVers, Map<String, String> appsList, String onesignalId) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.deviceType = deviceType;
        this.registrationId = registrationId;
        this.language = language;
        this.appVers = appVers;
        this.appsList = appsList;
        this.onesignalId = onesignalId;
    }

    public AuthModel(String deviceId, String userId, String accessToken, String deviceType, String registrationId, String language, String appVers, Map<String, String> appsList, String onesignalId) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.deviceType = deviceType;
        this.registrationId = registrationId;
        this.language = language;
        this.appVers = appVers;
        this.appsList = appsList;
        this.onesignalId = onesignalId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppVers() {
        return appVers;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLanguage() {
        return language;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getOnesignalId() {
        return onesignalId;
    }

    /**
     * Returns the same map reference that was passed to the constructor.
     */
    public Map<String, String> getAppsList() {
        return appsList;
    }
}
