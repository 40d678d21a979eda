/*
 * Abstracts reading one user's score and achievements with a given access token, each returned in
 * its own response wrapper type.
 */
package net.renroria.mobile.android.facebook.provider;

import com.facebook.AccessToken;

import net.renroria.mobile.android.facebook.provider.response.AchievementsResponse;
import net.renroria.mobile.android.facebook.provider.response.ScoreResponse;

public interface FacebookGameDataProviderInterface {
	ScoreResponse getScore(AccessToken accessToken, String userId);
	AchievementsResponse getAchievements(AccessToken accessToken, String userId);
}
