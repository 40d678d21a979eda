/*
 * Both values are fixed after construction, since the fields have no setters; whatever is passed,
 * null included, is returned unchanged.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

/**
 * A user reduced to id and display name.
 */
public class MiniUserModel {
    private String userId;
    private String userName;

    public MiniUserModel(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
