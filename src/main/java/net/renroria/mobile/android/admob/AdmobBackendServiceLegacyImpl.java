/*
 * Decides whether a user may request a rewarded video and confirms a watched video with a backend
 * over HTTP POST. Eligibility is read from two preference entries per user id, a block flag and
 * the UTC start of the day the block began. verifyAdFromBackend writes them when the backend
 * reports zero remaining views or a daily-limit error, and isEligibleForWatchVideo clears them
 * once more than a day has passed. requestAd makes no network call: it answers its listener
 * synchronously, on the caller's thread, from that stored state.
 */
package net.renroria.mobile.android.admob;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.crm.AdmobDataModel;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobBackendServiceLegacyImpl implements AdmobBackendService {

    private String ADMOB_DAY_OF_START_KEY = "ADMOB_DAY_OF_START_KEY";
    private String ADMOB_BLOCK_AD_REQUEST_KEY = "ADMOB_BLOCK_AD_REQUEST_KEY";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000; the product fits in int arithmetic before widening to
     * long.
     */
    private long DAY_IN_MILLIS = 24 * 60 * 60 * 1000; // HOURS_IN_DAY * MINUTES_IN_HOUR * SECONDS_IN_MINUTE * MILLIS_IN_SECOND
    private String DAILY_LIMIT_EXCEEDED = "DAILY_LIMIT_EXCEEDED";
    HttpRequestInterface httpRequest;
    SessionLogger sessionLogger;
    Logger logger;
    PreferencesInterface preferences;
    private AdmobDataModel admobDataModel;

    @Inject
    public AdmobBackendServiceLegacyImpl(SessionLogger sessionLogger, Logger logger, HttpRequestInterface httpRequestInterface,
                                         PreferencesInterface preferencesInterface) {
        this.httpRequest = httpRequestInterface;
        this.sessionLogger = sessionLogger;
        this.logger = logger;
        this.preferences = preferencesInterface;
    }

    @Override
    public void requestAd(Map<String, String> parametersMap, final AdmobBackendServiceListener admobWatchListener) {
        boolean userEligibleForWatch = isEligibleForWatchVideo();
        if (userEligibleForWatch) {
            admobWatchListener.success("");
        } else {
            admobWatchListener.fail("");
        }
    }

    @Override
    public void verifyAdFromBackend(Map<String, String> parametersMap, final AdmobWatchListener admobWatchListener) {
        // Every later step reads the token, timestamp and uid from admobDataModel, so a null model
        // ends here with error() and no request.
        if (admobDataModel == null) {
            sessionLogger.append("You should initialize your admob user object.");
            logger.d("You should initialize your admob user object.");
            admobWatchListener.error();
            return;
        }

        // These puts change the caller's map, which becomes the POST body.
        parametersMap.put("hash", admobDataModel.getToken());
        parametersMap.put("time", admobDataModel.getTimestamp());

        // Removing "url" keeps the endpoint out of the posted parameters; if the map had no "url"
        // entry, url is null here.
        String url = parametersMap.remove("url");
        HttpPostRequest request = (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(url, parametersMap).enableLogging()
                .enableSessionLogging().build();
        httpRequest.post(request, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest request, int responseCode, String responseText) {
                JSONObject jsonResponse;
                try {
                    // The response code is not checked, so any body is parsed; a body that is not
                    // a JSON object throws and ends in error().
                    jsonResponse = new JSONObject(responseText);
                    // A missing STATUS defaults to 0 and takes the failure branch.
                    int status = JsonUtil.getInt(jsonResponse, "STATUS", 0);
                    if (status == 1) {
                        // A missing REMAINING_VIEWS also reads as 0, so the user is blocked for
                        // today but still gets watched().
                        int remainingViews = JsonUtil.getInt(jsonResponse, "REMAINING_VIEWS", 0);
                        logger.d("Admob php service success");
                        if (remainingViews == 0) {
                            blockAdRequestForToday();
                        }
                        admobWatchListener.watched();
                    } else {
                        String errorMessage = JsonUtil.getString(jsonResponse, "ERROR", "");
                        logger.d("verification errorMessage : " + errorMessage);
                        // Only the exact DAILY_LIMIT_EXCEEDED text blocks the user; any other
                        // ERROR value, including the empty default, goes to error().
                        if (DAILY_LIMIT_EXCEEDED.equals(errorMessage)){
                            blockAdRequestForToday();
                            admobWatchListener.dailyLimitExceed();
                        } else {
                            admobWatchListener.error();
                        }
                    }
                } catch (JSONException e) {
                    logger.d("JSONException errorMessage : " + e.toString());
                    admobWatchListener.error();
                }
            }

            @Override
            public void onHttpFailure(HttpRequest request, Throwable throwable) {
                logger.d("onHttpFailure errorMessage : " + throwable.toString());
                admobWatchListener.error();
            }
        });
    }

    /**
     * Keys are the constant name plus the uid, so ADMOB_BLOCK_AD_REQUEST_KEY with uid "42" becomes
     * "ADMOB_BLOCK_AD_REQUEST_KEY42". Each user has separate entries, and a second block on the
     * same day rewrites the same values.
     */
    private void blockAdRequestForToday() {
        String uid = this.admobDataModel.getUid();
        preferences.putLong(ADMOB_DAY_OF_START_KEY + uid, startOfDayInMillis());
        preferences.putBoolean(ADMOB_BLOCK_AD_REQUEST_KEY + uid, true);
    }

    /**
     * The current instant truncated to midnight in UTC, not the device zone; at 15:30 UTC it
     * returns 00:00 UTC of that date.
     */
    private long startOfDayInMillis() {
        String timeZoneId = "UTC";
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * With no model or no uid this returns false; with no stored block it returns true.
     */
    public boolean isEligibleForWatchVideo() {
        boolean isEligibleForWatchVideo = true;
        if (admobDataModel != null && admobDataModel.getUid() != null){
            String userId = admobDataModel.getUid();
            boolean blockAdRequest = preferences.getBoolean(ADMOB_BLOCK_AD_REQUEST_KEY + userId, false);
            if (blockAdRequest) {
                long dayOfStart = preferences.getLong(ADMOB_DAY_OF_START_KEY + userId, 0);
                // The test is strict. A block stored at 00:00 UTC still holds at exactly 00:00 UTC
                // the next day and lifts one millisecond later; an absent start of 0 always counts
                // as a new day.
                boolean isNewDay = System.currentTimeMillis() - dayOfStart > DAY_IN_MILLIS;
                if (isNewDay) {
                    // Clearing both entries lets the next check return true without comparing
                    // times.
                    preferences.putLong(ADMOB_DAY_OF_START_KEY + userId, 0);
                    preferences.putBoolean(ADMOB_BLOCK_AD_REQUEST_KEY + userId, false);
                } else {
                    isEligibleForWatchVideo = false;
                }
            }
        } else {
            isEligibleForWatchVideo = false;
        }

        return isEligibleForWatchVideo;
    }

    @Override
    public int getReward() {
        return admobDataModel.getReward();
    }
}
