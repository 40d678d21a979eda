/*
 * Holds ad-display numbers parsed from the "chartBoostNumbers" object of an auth JSON response;
 * build fills the six integer fields and the getters expose them.
 */
package net.renroria.mobile.android.tavlaplus.core.ads;

import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartboostModel {
    private static final String CHARTBOOST = "chartBoostNumbers";
    private static final String FIRST_INSTALL_THRESHOLD = "firstInstallThreshold";
    private static final String PAYER_THRESHOLD = "payerThreshold";
    private static final String MAX_DISPLAY_COUNT = "maxDisplayCount";
    private static final String IDLE_WAIT_DURATION = "idleWaitDuration";
    private static final String LOSING_STREAK = "losingStreak";
    private static final String LOSING_STREAK_DISPLAY_COUNT = "losingStreakDisplayCount";

    private int firstInstallThreshold;
    private int payerThreshold;
    private int maxDisplayCount;
    private int idleWaitDuration;
    private int losingStreak;
    private int losingStreakDisplayCount;

    /**
     * Never returns null: a missing or malformed section gives a model whose six values are all 0.
     */
    public static ChartboostModel build(JSONObject authJson) {
        ChartboostModel chartboostModel = new ChartboostModel();
        // If the key is absent, no field is set and every getter returns 0.
        if (authJson.has(CHARTBOOST)) {
            JSONObject chartboostJsonObject = null;
            try {
                chartboostJsonObject = authJson.getJSONObject(CHARTBOOST);
            } catch (JSONException e) {
                // If the key exists but its value is not a JSON object, parsing stops and the
                // all-zero model is returned.
                return chartboostModel;
            }
            // Each value is read with 0 as the supplied default, which matches the zero a field
            // keeps when the section is absent.
            chartboostModel.firstInstallThreshold = JsonUtil.getInt(chartboostJsonObject, FIRST_INSTALL_THRESHOLD, 0);
            chartboostModel.payerThreshold = JsonUtil.getInt(chartboostJsonObject, PAYER_THRESHOLD, 0);
            chartboostModel.maxDisplayCount = JsonUtil.getInt(chartboostJsonObject, MAX_DISPLAY_COUNT, 0);
            chartboostModel.idleWaitDuration = JsonUtil.getInt(chartboostJsonObject, IDLE_WAIT_DURATION, 0);
            chartboostModel.losingStreak = JsonUtil.getInt(chartboostJsonObject, LOSING_STREAK, 0);
            chartboostModel.losingStreakDisplayCount = JsonUtil.getInt(chartboostJsonObject, LOSING_STREAK_DISPLAY_COUNT, 0);
        }
        return chartboostModel;
    }

    public int getFirstInstallThreshold() {
        return firstInstallThreshold;
    }

    public int getPayerThreshold() {
        return payerThreshold;
    }

    public int getMaxDisplayCount() {
        return maxDisplayCount;
    }

    public int getIdleWaitDuration() {
        return idleWaitDuration;
    }

    public int getLosingStreak() {
        return losingStreak;
    }

    public int getLosingStreakDisplayCount() {
        return losingStreakDisplayCount;
    }
}
