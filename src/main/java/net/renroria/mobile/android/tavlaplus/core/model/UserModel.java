/*
 * Holds the signed-in player's state for the game, keeping identity, chips and level in a shared
 * CommonUserModel and everything else in its own fields. Server data arrives through update, which
 * reads a response's "userData" object, and through updateUserInfo, which applies a change
 * response only when it is for this same user. Chip changes post a UserChipsUpdatedEvent on the
 * Otto bus, and level changes seen in updateUserInfo post a LevelUpEvent. Those three methods post
 * on the bus, so they need an instance built with the injected constructor; the no-argument one
 * leaves bus null.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import net.renroria.mobile.android.tavlaplus.core.events.LevelUpEvent;
import net.renroria.mobile.android.tavlaplus.core.events.UserChipsUpdatedEvent;
import net.renroria.mobile.android.tavlaplus.core.net.response.ClientUserInfoChangeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel {
    private String zyngaId;
    private CommonUserModel commonUserModel = new CommonUserModel();
    private int experience;
    private int previousExperience;
    private String levelGroup = null;
    private int status;
    private long userCreateTime;
    private long lastPaymentTime;
    private boolean spectator;
    private boolean canRaiseBet;
    private int position;
    private boolean givenUpBefore;
    private boolean canShowOkeyCrossPromo;
    private int okeyCrossPromoPrize;
    private Bus bus;

    public UserModel() {
    }

    @Inject
    public UserModel(Bus bus) {
        this.bus = bus;
    }


    /**
     * Each of the seven keys is required: a missing one throws JSONException, and the setters
     * called before it have already run. Chips are set first, so their event goes out before the
     * other fields change. previousExperience is cleared to 0 here, while updateUserInfo sets it
     * to the new experience instead.
     */
    public void update(JSONObject responseObject) throws JSONException {
        JSONObject userData = responseObject.getJSONObject("userData");
        setChips(userData.getLong("chips"));
        setExperience(userData.getInt("exp"));
        setLevel(userData.getInt("level"));
        setLevelGroup(userData.getString("levelGroup"));
        setStatus(userData.getInt("status"));
        setName(userData.getString("name"));
        setUserId(userData.getString("userId"));
        previousExperience = 0;
    }

    public void setChips(long chips) {
        // The event is built before the store, so it carries the old and the new value: going from
        // 500 to 1200 posts (500, 1200). It is posted even when the value does not change.
        UserChipsUpdatedEvent event = new UserChipsUpdatedEvent(commonUserModel.getChips(), chips);
        bus.post(event);
        commonUserModel.setChips(chips);
    }

    public long getChips() {
        return commonUserModel.getChips();
    }

    public boolean hasChips() {
        // The 100-chip threshold is inclusive: 100 returns true and 99 returns false.
        return commonUserModel.getChips() >= 100L;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getLevel() {
        return this.commonUserModel.getLevel();
    }

    public void setLevel(int level) {
        this.commonUserModel.setLevel(level);
    }

    public void setLevelGroup(String levelGroup) {
        this.levelGroup = levelGroup;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return commonUserModel.getName();
    }

    public void setName(String name) {
        commonUserModel.setName(name);
    }

    public String getUserId() {
        return commonUserModel.getUserId();
    }

    public void setUserId(String userId) {
        commonUserModel.setUserId(userId);
    }

    public CommonUserModel getCommonUserModel() {
        return commonUserModel;
    }

    public void setLastPaymentTime(long paymentTime) {
        lastPaymentTime = paymentTime;
    }

    public void setUserCreateTime(long createTime) {
        userCreateTime = createTime;
    }

    public long getUserCreateTime() {
        return userCreateTime;
    }

    public long getLastPaymentTime() {
        return lastPaymentTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void updateUserInfo(ClientUserInfoChangeResponse usrInfoChangeResp) {
        // A response for any other user id is ignored, so no field changes and no event is posted.
        if (usrInfoChangeResp.getUser().getUserId().equals(this.getUserId())) {
            // The level is compared before setLevel stores the new one, so the event fires only on
            // a change, and it carries the new level. Going from 4 to 5 posts LevelUpEvent(5). A
            // drop from 5 to 4 also posts, because the test is inequality.
            if (getLevel() != usrInfoChangeResp.getUser().getLevel()) {
                bus.post(new LevelUpEvent(usrInfoChangeResp.getUser().getLevel()));
            }
            this.setLevel(usrInfoChangeResp.getUser().getLevel());
            this.setName(usrInfoChangeResp.getUser().getName());
            this.setExperience(usrInfoChangeResp.getExp());
            // This sets the baseline to the experience just received, so right after this call
            // getPreviousExperience equals getExperience.
            this.previousExperience = experience;
            this.setLevelGroup(usrInfoChangeResp.getLevelGroup());
            // Chips are stored last, so their event is posted after the level, name, experience
            // and level group are already updated.
            this.setChips(usrInfoChangeResp.getUser().getChips());
        }
    }

    public boolean isSpectator() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public boolean canRaiseBet() {
        return canRaiseBet;
    }

    public void setCanRaiseBet(boolean canRaiseBet) {
        this.canRaiseBet = canRaiseBet;
    }

    public boolean hasGivenUpBefore() {
        return this.givenUpBefore;
    }

    public void setGivenUpBefore(boolean givedUpBefore) {
        this.givenUpBefore = givedUpBefore;
    }

    public boolean isGuestUser() {
        return this.commonUserModel.isGuestUser();
    }

    public boolean isFacebookUser() {
        // This is always the exact negation of isGuestUser.
        return !this.commonUserModel.isGuestUser();
    }

    public void resetPreviousExperience() {
        previousExperience = experience;
    }

    public int getPreviousExperience() {
        return previousExperience;
    }

    /**
     * A user id counts as a guest only when it parses as a negative long. For example "-5" gives
     * true, while "0" and "42" give false. A non-numeric string or null makes Long.parseLong
     * throw, and the exception is caught, so the result stays false.
     */
    public static boolean isGuest(String userId) {
        boolean result = false;
        try {
            long id = Long.parseLong(userId);
            if (id < 0) result = true;
        } catch (Exception ignored) {
        }
        return result;
    }

    public void setZyngaId(String zyngaId) {
        this.zyngaId = zyngaId;
    }
    public String getZyngaId() {
        return zyngaId;
    }

    public void setShowOkeyCrossPromo(boolean canShowOkeyCrossPromo) {
        this.canShowOkeyCrossPromo = canShowOkeyCrossPromo;
    }

    public void setOkeyCrossPromoPrize(int okeyCrossPromoPrize) {
        this.okeyCrossPromoPrize = okeyCrossPromoPrize;
    }
}
