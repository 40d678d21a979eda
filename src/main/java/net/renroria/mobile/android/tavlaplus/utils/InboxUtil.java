/*
 * Decides, per user and at most once per date, whether the inbox button should play a chip
 * animation, keeping all state in preferences keys that end with the user id. The public check
 * reads a shared seen-count and a last-seen time, and the private helpers compare dates, test the
 * cap of 10 and detect a first visit. Level 1 users and other users compare against separate time
 * keys but increment the same count, so together they get at most 10 animations.
 */
package net.renroria.mobile.android.tavlaplus.utils;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.tavlaplus.core.model.UserModel;
import net.renroria.mobile.android.util.SystemTimeInterface;

public class InboxUtil {

    public static boolean checkChipAnimForInboxButton(UserModel user, PreferencesInterface prefs, SystemTimeInterface systemTime) {
        boolean animationEnabled = false;
        String userIdStr = user.getUserId();
        long lastDateLong = prefs.getLong("CHIP_ANIMATION_SEEN_TIME_FOR_NEWBIES" + userIdStr, 0);
        long currentTime = systemTime.currentTimeMillis();
        if (isNewbieUser(user.getLevel())) {
            // On the first call for a level 1 user the time is only recorded and false is
            // returned, and the same-date test then blocks any later call on that date.
            if (isFirstDayForChipAnimation(userIdStr, prefs)) {
                prefs.putLong("CHIP_ANIMATION_SEEN_TIME_FOR_NEWBIES" + userIdStr, currentTime);
            } else if (isNotNewDay(currentTime, lastDateLong) || isReachCountLimit(userIdStr, prefs)) {

            } else {
                // Reached only on a different date with fewer than 10 shows; for example, a count
                // of 9 becomes 10 and the call returns true, after which both branches return
                // false.
                prefs.putLong("CHIP_ANIMATION_SEEN_TIME_FOR_NEWBIES" + userIdStr, currentTime);
                incrementChipAnimationCount(prefs, userIdStr, currentTime);
                animationEnabled = true;
            }
        } else {
            // Users of other levels ignore the newbie timestamp and compare against the time that
            // incrementChipAnimationCount writes.
            lastDateLong = prefs.getLong("CHIP_ANIMATION_SEEN_TIME_FOR_STANDARD" + userIdStr, 0);
            if (!isReachCountLimit(userIdStr, prefs) && !isNotNewDay(currentTime, lastDateLong)) {
                incrementChipAnimationCount(prefs, userIdStr, currentTime);
                animationEnabled = true;
            }
        }

        return animationEnabled;
    }

    /**
     * Besides raising the shared count by one, this always rewrites the standard-user time, even
     * when called from the level 1 branch.
     */
    private static void incrementChipAnimationCount(PreferencesInterface prefs, String UserId, long currentTime) {
        int currentCount = prefs.getInt("CHIP_ANIMATION_SEEN_COUNT" + UserId, 0);
        prefs.putInt("CHIP_ANIMATION_SEEN_COUNT" + UserId, ++currentCount);
        prefs.putLong("CHIP_ANIMATION_SEEN_TIME_FOR_STANDARD" + UserId, currentTime);
    }

    /**
     * Returns true when both times give the same text from DateUtil.longToDateString, that is,
     * when they fall on the same date, despite what the name suggests.
     */
    private static boolean isNotNewDay(long currentTime, long lastDateLong) {
        return DateUtil.longToDateString(currentTime).equals(DateUtil.longToDateString(lastDateLong));
    }

    private static boolean isReachCountLimit(String UserId, PreferencesInterface prefs) {
        int currentCount = prefs.getInt("CHIP_ANIMATION_SEEN_COUNT" + UserId, 0);
        return currentCount >= 10;
    }

    /**
     * The default of 0 for a missing key counts as never seen.
     */
    private static boolean isFirstDayForChipAnimation(String userIdStr, PreferencesInterface prefs){
        long newbieDateLong = prefs.getLong("CHIP_ANIMATION_SEEN_TIME_FOR_NEWBIES" + userIdStr, 0);
        boolean firstTime;
        if (newbieDateLong == 0) {
            firstTime = true;
        } else{
            firstTime = false;
        }
        return firstTime;
    }



    private static boolean isNewbieUser(int level) {
        return level == 1;
    }
}
