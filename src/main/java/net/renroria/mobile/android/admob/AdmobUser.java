package net.renroria.mobile.android.admob;

/**
 * Holds the user data sent to the backend. Only userId and deviceType have getters; they are sent
 * as "uid" and "device_type", while level and chips are stored but never read.
 */
public class AdmobUser {
    private String userId;
    private int level;
    private long chips;
    private String deviceType;

    public AdmobUser(String userId, int level, long chips, String deviceType){
        this.userId = userId;
        this.level = level;
        this.chips = chips;
        this.deviceType = deviceType;
    }

    public String getUserId(){
        return userId;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
