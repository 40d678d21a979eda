/*
 * Carries an achievement list or a failure; static factories build each outcome, and empty() hands
 * back one shared instance with an empty list and no exception, so it reports success.
 */
package net.renroria.mobile.android.facebook.provider.response;

import java.util.Collections;
import java.util.List;

import net.renroria.mobile.android.common.model.AchievementModel;

public class AchievementsResponse extends AbstractFacebookResponse {

    private static final AchievementsResponse EMPTY_RESPONSE = new AchievementsResponse();

    /**
     * Starts empty so failed and empty responses return an empty list rather than null; success()
     * puts the given list in as is.
     */
    private List<AchievementModel> achievements = Collections.emptyList();

    public static AchievementsResponse success(List<AchievementModel> achievementModels) {
        final AchievementsResponse success = new AchievementsResponse();
        success.achievements = achievementModels;
        return success;
    }

    public static AchievementsResponse fail(Exception exception) {
        final AchievementsResponse fail = new AchievementsResponse();
        fail.exception = exception;
        return fail;
    }

    public static AchievementsResponse empty() {
        return EMPTY_RESPONSE;
    }

    public List<AchievementModel> getAchievements() {
        return achievements;
    }
}
