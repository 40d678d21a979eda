/*
 * Parameters for the friend-list server call: target URL, access token, chip count, and online and
 * offline user lists. The Builder collects the values, and build copies them into a new instance
 * that exposes only getters. sendPHPCallForNotification turns the two lists into JSON form fields.
 */
package net.renroria.mobile.android.notification.model;

import java.util.List;

public class NotificationPhpCallObject {

    private String url;
    private String accessToken;
    private long chips;
    private List<UserInfo> onlineUsers;
    private List<UserInfo> offlineUsers;

    /**
     * Copies field values, so later Builder changes do not reach a built object, but both lists
     * are the same instances the Builder holds.
     */
    private NotificationPhpCallObject (Builder builder) {
        this.url = builder.url;
        this.accessToken = builder.accessToken;
        this.chips = builder.chips;
        this.onlineUsers = builder.onlineUsers;
        this.offlineUsers = builder.offlineUsers;
    }

    public String getUrl() {
        return url;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getChips() {
        return chips;
    }

    public List<UserInfo> getOnlineUsers() {
        return onlineUsers;
    }

    public List<UserInfo> getOfflineUsers() {
        return offlineUsers;
    }

    public static class Builder {

        private String url;
        private String accessToken;
        private long chips;
        private List<UserInfo> onlineUsers;
        private List<UserInfo> offlineUsers;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder chips(long chips) {
            this.chips = chips;
            return this;
        }

        public Builder onlineUsers(List<UserInfo> onlineUsers) {
            this.onlineUsers = onlineUsers;
            return this;
        }

        public Builder offlineUsers(List<UserInfo> offlineUsers) {
            this.offlineUsers = offlineUsers;
            return this;
        }

        /**
         * Checks no field: unset strings stay null and chips stays 0.
         */
        public NotificationPhpCallObject build() {
            return new NotificationPhpCallObject(this);
        }
    }

    /**
     * Each entry becomes an object with "uid" and "chips" in the posted JSON. The no-arg
     * constructor leaves uid null and chips 0.
     */
    public static class UserInfo {
        public String uid;
        public long chips;

        public UserInfo() {
        }

        public UserInfo(String uid, long chips) {
            this.uid = uid;
            this.chips = chips;
        }
    }
}
