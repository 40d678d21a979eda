// Stand-in for the Facebook SDK: the token a stand-in login hands out, kept in memory only
// (60 days to expiry, 90 days of data access).
package com.facebook;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AccessToken {

    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;
    private final Date dataAccessExpirationTime;

    public AccessToken(String token, String userId, Set<String> permissions) {
        long now = System.currentTimeMillis();
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
        // This stub fixes the expiry at 60 days and data access at 90 days after creation, whereas
        // the real class takes its expiry dates as constructor arguments.
        this.expires = new Date(now + TimeUnit.DAYS.toMillis(60));
        this.dataAccessExpirationTime = new Date(now + TimeUnit.DAYS.toMillis(90));
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Date getExpires() {
        return expires;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public Date getDataAccessExpirationTime() {
        return dataAccessExpirationTime;
    }

    public boolean isDataAccessExpired() {
        return new Date().after(dataAccessExpirationTime);
    }
}
