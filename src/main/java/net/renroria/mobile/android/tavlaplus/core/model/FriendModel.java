/*
 * Represents one friend parsed from a JSON object. Name, user id, chips and level live in a
 * CommonUserModel, while presence data (online, at a table, max bet, last seen) sits in this
 * class's own fields. The status checks combine these: offline means neither online nor at a
 * table. Sending chips needs a nonzero friend type and the installed flag, and the stricter check
 * also needs offline status. Equality and hashing use the user id only, so two parsed copies of
 * the same friend are equal in collections.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendModel {
    /**
     * Shared instance from the no-argument constructor: all its flags are false, its numbers are
     * zero, and nothing is loaded from JSON.
     */
    public static final FriendModel NULL_FRIEND_MODEL = new FriendModel();

    private CommonUserModel commonUserModel = new CommonUserModel();
    private boolean canSendChips;

    private boolean inTable;
    private boolean online;
    private boolean isInstalled;
    private int friendType;

    @SuppressWarnings("UnusedDeclaration")
    private int experience;

    @SuppressWarnings("UnusedDeclaration")
    private String levelGroup;

    @SuppressWarnings("UnusedDeclaration")
    private int status;

    private long lastSeen;
    private long maxBet;

    /**
     * Reads every key with the throwing getters, so a missing or wrongly typed key aborts with
     * JSONException; only "lastSeen" is optional and stays 0 when absent. Flags arrive as ints and
     * only 1 counts as true, so "online": 2 gives false.
     */
    public static FriendModel buildFriendModel(JSONObject json) throws JSONException {
        FriendModel model = new FriendModel();

        model.setChips(json.getLong("chips"));
        model.experience = json.getInt("exp");
        model.setLevel(json.getInt("level"));
        model.levelGroup = json.getString("levelGroup");
        model.status = json.getInt("status");
        model.setName(json.getString("name"));
        model.setUserId(json.getString("userId"));
        model.canSendChips = json.getInt("canSendChip") == 1;
        model.inTable = json.getInt("isInTable") == 1;
        model.friendType = json.getInt("fType");
        model.maxBet = json.getLong("maxBet");
        if (json.has("lastSeen")) {
            model.lastSeen = json.getLong("lastSeen");
        }
        model.online = json.getInt("online") == 1;
        // Every friend built from JSON is marked installed; the flag stays false only on instances
        // made through the plain constructor.
        model.isInstalled = true;
        return model;
    }

    public boolean isInTable() {
        return inTable;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Being at a table counts as present, so a friend with online false but inTable true is not
     * offline.
     */
    public boolean isOffline() {
        return !inTable && !online;
    }

    public int getFriendType() {
        return friendType;
    }

    public long getChips() {
        return commonUserModel.getChips();
    }

    public int getLevel() {
        return commonUserModel.getLevel();
    }

    public String getName() {
        return commonUserModel.getName();
    }

    public String getUserId() {
        return commonUserModel.getUserId();
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public void setChips(long chips) {
        commonUserModel.setChips(chips);
    }

    public void setLevel(int level) {
        commonUserModel.setLevel(level);
    }

    public void setName(String name) {
        commonUserModel.setName(name);
    }

    public void setUserId(String userId) {
        commonUserModel.setUserId(userId);
    }

    public void setInTable(boolean inTable) {
        this.inTable = inTable;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isFacebookFriend() {
        return this.friendType != 0;
    }

    @Override
    public String toString() {
        return "[Friend " + commonUserModel.getUserId() + ", " + commonUserModel.getName() + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof FriendModel)) {
            return false;
        }

        FriendModel fm = (FriendModel) obj;
        // Compares user ids only, matching hashCode below, so differences in chips, level or
        // status do not affect equality.
        return fm.getUserId().equals(getUserId());
    }

    @Override
    public int hashCode() {
        // The constant 17 * 31 = 527 plus the id's hash keeps equal ids at equal hashes, as equals
        // requires.
        return 17 * 31 + getUserId().hashCode();
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public long getMaxBet() {
        return maxBet;
    }

    public void setMaxBet(long maxBet) {
        this.maxBet = maxBet;
    }

    public boolean canSendChips() {
        // Example: friend type 1, installed, online false and inTable false gives true; the same
        // friend with online true gives false. canSendChipsWithoutStatus below drops the offline
        // condition.
        return this.isFacebookFriend() && isOffline() && isInstalled();
    }

    public boolean canSendChipsWithoutStatus() {
         return this.isFacebookFriend() && isInstalled();
    }
}
