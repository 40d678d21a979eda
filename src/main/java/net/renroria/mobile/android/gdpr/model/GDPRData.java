/*
 * Plain holder of seven public, mutable strings: an app id, a player id, an auth token and four
 * base URLs. They are set in constructor order and written field by field by ParcelableGDPRData.
 */
package net.renroria.mobile.android.gdpr.model;

@SuppressWarnings({"unused", "WeakerAccess"})
public class GDPRData {
    
    public String appId;
    public String zyngaId;
    public String authToken;
    public String csUrl;
    public String gdprPortalUrl;
    public String popupUrl;
    public String pinServiceUrl;

    // The argument order must match the order in which ParcelableGDPRData reads the strings back
    // from a Parcel.
    public GDPRData(String appId, String zyngaId,String authToken, String csUrl, String gdprPortalUrl, String popupUrl, String pinServiceUrl) {
        this.appId = appId;
        this.zyngaId = zyngaId;
        this.authToken = authToken;
        this.csUrl = csUrl;
        this.gdprPortalUrl = gdprPortalUrl;
        this.popupUrl = popupUrl;
        this.pinServiceUrl = pinServiceUrl;
    }
}
