/*
 * Builds a consent-settings model from a JSON object plus a separately passed account state code.
 * It exposes an enabled flag, a GDPRData bundle of ids and URLs, and checks for suspension or
 * deletion. Lookups fall back to defaults, and any exception is swallowed, so a model is always
 * returned.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import net.renroria.mobile.android.gdpr.model.GDPRData;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONObject;

public class GDPRModel {

    public boolean enabled;
    public GDPRData gdprData;
    private State state = State.Normal;

    public static GDPRModel buildFromJson(JSONObject jsonObject, int stateParam){
        GDPRModel gdprModel = new GDPRModel();
        try {
            // The app id is read as a long, defaulting to 0, and passed on as decimal text, so
            // 12345 becomes "12345"; the string fields default to empty.
            gdprModel.gdprData = new GDPRData(String.valueOf(JsonUtil.getLong(jsonObject, "zynga_app_id", 0L)),
                    JsonUtil.getString(jsonObject, "zid", ""),
                    JsonUtil.getString(jsonObject, "ztoken", ""),
                    JsonUtil.getString(jsonObject, "zynga_customer_support_url", ""),
                    JsonUtil.getString(jsonObject, "zynga_gdpr_portal_url", ""),
                    JsonUtil.getString(jsonObject, "zynga_gdpr_popup_url", ""),
                    JsonUtil.getString(jsonObject, "zynga_api_url", ""));
            // Runs after the data object is built, so if that constructor throws, state stays
            // Normal and enabled stays false.
            gdprModel.state = State.fromInt(stateParam);
            gdprModel.enabled = JsonUtil.getBoolean(jsonObject, "zynga_gdpr_enabled", false);
        } catch (Exception ignored) {
        }
        return gdprModel;
    }

    public enum State {
        Normal, Suspended, ToBeDeleted;

        // Maps the server's account state code; unknown codes count as normal.
        public static State fromInt(int code) {
            State state;
            // 3131 maps to Suspended and 3132 to ToBeDeleted; 0 gets the same Normal result as the
            // default branch.
            switch (code) {
                case 0:
                    state = State.Normal;
                    break;
                case 3131:
                    state = State.Suspended;
                    break;
                case 3132:
                    state = State.ToBeDeleted;
                    break;
                default:
                    state = State.Normal;
                    break;
            }
            return state;
        }
    }

    public boolean isPlayerSuspended() {
        return this.state == State.Suspended;
    }

    public boolean isPlayerToBeDeleted() {
        return this.state == State.ToBeDeleted;
    }
}
