/*
 * Reads a user's game score and achievements from the Graph API, each gated by a flag fixed at
 * construction. When a flag is off the public method returns an empty response without any network
 * call; when on, it runs a blocking GET on the user's scores or achievements edge and maps the
 * Graph error, a parsing exception or the parsed data into a ScoreResponse or
 * AchievementsResponse.
 */
package net.renroria.mobile.android.facebook.provider;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.common.model.AchievementModel;
import net.renroria.mobile.android.facebook.provider.response.AchievementsResponse;
import net.renroria.mobile.android.facebook.provider.response.ScoreResponse;
import net.renroria.mobile.android.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AndroidFacebookGameDataProvider implements FacebookGameDataProviderInterface {

	private final Logger logger;
	/**
	 * Both flags are final, so enabling scores or achievements requires a new provider instance.
	 */
	private final boolean achievementsEnabled;
	private final boolean scoresEnabled;

	public AndroidFacebookGameDataProvider(Logger logger, boolean achievementsEnabled, boolean scoresEnabled) {
		this.logger = logger;
		this.achievementsEnabled = achievementsEnabled;
		this.scoresEnabled = scoresEnabled;
	}

	@Override
	public ScoreResponse getScore(AccessToken accessToken, String userId) {
		ScoreResponse scoreForUser;
		if (scoresEnabled) {
			scoreForUser = getScoreForUser(accessToken, userId);
		} else {
			logger.d("Scores disabled!");
			scoreForUser = ScoreResponse.empty();
		}
		return scoreForUser;
	}

	private ScoreResponse getScoreForUser(AccessToken accessToken, String userId) {
		// The path is the user id followed by /scores, e.g. userId 123 requests 123/scores.
		GraphRequest request = new GraphRequest(accessToken, userId + "/scores", null, HttpMethod.GET);
		GraphResponse graphResponse = request.executeAndWait();
		// getJSONObject may be null on error; string concatenation then logs "null" rather than
		// throwing.
		logger.d("score graph response : " + graphResponse.getJSONObject());

		ScoreResponse response;
		if (graphResponse.getError() != null) {
			response = ScoreResponse.fail(graphResponse.getError());
		} else {
			try {
				JSONArray scoreArray = graphResponse.getJSONObject().getJSONArray("data");
				// Only the first entry's score is used, e.g. data [{"score":40},{"score":25}]
				// yields 40; an empty array gives an empty response rather than a failure.
				if (scoreArray.length() > 0) {
					int score = scoreArray.getJSONObject(0).getInt("score");
					logger.d("Score : " + score);
					response = ScoreResponse.success(score);
				} else {
					response = ScoreResponse.empty();
				}
			} catch (Exception e) {
				response = ScoreResponse.fail(e);
			}
		}
		return response;
	}

	@Override
	public AchievementsResponse getAchievements(AccessToken accessToken, String userId) {
		AchievementsResponse achievementsForUser;
		if (achievementsEnabled) {
			achievementsForUser = getAchievementsForUser(accessToken, userId);
		} else {
			logger.d("Achievements disabled!");
			achievementsForUser = AchievementsResponse.empty();
		}
		return achievementsForUser;
	}

	private AchievementsResponse getAchievementsForUser(AccessToken accessToken, String userId) {
		GraphRequest request = new GraphRequest(accessToken, userId + "/achievements", null, HttpMethod.GET);
		GraphResponse graphResponse = request.executeAndWait();
		logger.d("achievements graph response : " + graphResponse.getJSONObject());

		AchievementsResponse response;
		if (graphResponse.getError() != null) {
			// Unlike the score path, this passes the error's exception, not the request error
			// object itself, to fail.
			response = AchievementsResponse.fail(graphResponse.getError().getException());
		} else {
			try {
				JSONArray dataArray = graphResponse.getJSONObject().getJSONArray("data");
				List<AchievementModel> achievementList = new ArrayList<AchievementModel>();
				for (int i = 0; i < dataArray.length(); i++) {
					// Each entry must nest data.achievement with title, url and id strings; a
					// missing level throws and turns the whole result into a failure, discarding
					// entries already parsed.
					JSONObject achievement = dataArray.getJSONObject(i).getJSONObject("data").getJSONObject("achievement");
					AchievementModel achievementModel = new AchievementModel();
					achievementModel.setTitle(achievement.getString("title"));
					achievementModel.setUrl(achievement.getString("url"));
					achievementModel.setID(achievement.getString("id"));

					logger.d("Achievement model : " + achievementModel);
					achievementList.add(achievementModel);
				}
				response = AchievementsResponse.success(achievementList);
			} catch (Exception e) {
				response = AchievementsResponse.fail(e);
			}
		}
		return response;
	}
}
