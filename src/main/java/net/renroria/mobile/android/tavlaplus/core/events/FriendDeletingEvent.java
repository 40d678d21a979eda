/*
 * Holds one user id string, given at construction and read back through its getter; nothing
 * changes it afterwards.
 */
package net.renroria.mobile.android.tavlaplus.core.events;

public class FriendDeletingEvent {
    private String userId;

    public FriendDeletingEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
