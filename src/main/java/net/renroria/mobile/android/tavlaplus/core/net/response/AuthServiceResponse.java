/*
 * Parses the authentication service's raw reply text into one object whose fields are set only by
 * the static build method and read through getters. A body with a "code" key goes to
 * buildHttpFailureAuthServiceResponse, which keeps that code and fills the ban, message or
 * GDPRModel it names. Any exception ends in buildClientErrorResponse with errorCode -99. Otherwise
 * each login field is read with a default and errorCode becomes 0. isSuccess, isBanned and
 * isDeprecated are derived from errorCode and from which model was set.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.tavlaplus.core.ads.ChartboostModel;
import net.renroria.mobile.android.tavlaplus.core.model.CrossPromoModel;
import net.renroria.mobile.android.tavlaplus.core.model.GDPRModel;
import net.renroria.mobile.android.tavlaplus.core.model.MobileMessageModel;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONObject;

public class AuthServiceResponse {
    /**
     * 0 means success, -99 means a local parse failure, and any other value is the server's
     * "code".
     */
    private int errorCode;

    private String secret;
    private String userId;
    /**
     * Null unless the server sent code 403; isBanned tests exactly that.
     */
    private ClientBannedResponse clientBannedResponse = null;
    private MobileMessageModel mobileMessageModel = null;
    private int notifCount;

    private long lastPaymentTime;
    private long userCreateTime;
    private boolean isCanShowOkeyCrossPromo;
    private int okeyCrossPromoPrize;
    private String token;
    private boolean isComingFromTurkey;

    private GDPRModel gdprModel;
    private ChartboostModel chartboostModel;
    private String zyngaId;
    private String campaignPopupUrl = null;
    private String clientAccessToken = "";

    private CrossPromoModel crossPromoModel;

    /**
     * Never throws: malformed text or a missing "cross_promo" object yields the -99 response.
     */
    public static AuthServiceResponse build(final String responseString) {
        try {
            final AuthServiceResponse authServiceResponse = new AuthServiceResponse();
            final JSONObject authJson = new JSONObject(responseString);

            // A top-level "code" key alone selects the failure path, whatever its value.
            if (authJson.has("code")) {
                return buildHttpFailureAuthServiceResponse(authJson);
            }

            authServiceResponse.gdprModel = GDPRModel.buildFromJson(authJson, JsonUtil.getInt(authJson, "code", 0));
            authServiceResponse.chartboostModel = ChartboostModel.build(authJson);
            authServiceResponse.zyngaId = JsonUtil.getString(authJson, "zid", "0");
            // uid is read as a long and stored as text, so a missing uid gives "0".
            authServiceResponse.userId = String.valueOf(JsonUtil.getLong(authJson, "uid", 0L));
            authServiceResponse.notifCount = JsonUtil.getInt(authJson, "notification_count", 0);
            authServiceResponse.secret = JsonUtil.getString(authJson, "secret", "");
            // Seconds become milliseconds, so 1500000000 gives 1500000000000; a missing date stays
            // 0.
            authServiceResponse.userCreateTime = JsonUtil.getLong(authJson, "registerDate", 0L) * 1000L;
            authServiceResponse.lastPaymentTime = JsonUtil.getLong(authJson, "lastPayment", 0L) * 1000L;
            authServiceResponse.token = JsonUtil.getString(authJson, "web_token", "");
            // getJSONObject throws when "cross_promo" is absent, which sends the whole response to
            // the -99 path, so the has check below holds whenever it is reached.
            authServiceResponse.crossPromoModel = CrossPromoModel.build(authJson.getJSONObject("cross_promo"));
            // A missing is_turkey defaults to 1, so the flag is true unless another value is sent.
            authServiceResponse.isComingFromTurkey = JsonUtil.getInt(authJson, "is_turkey", 1) == 1;
            authServiceResponse.campaignPopupUrl = JsonUtil.getString(authJson, "campaign_popup_url", null);
            // The nested okey_plus block is optional; without it the flag stays false and the
            // prize stays 0.
            if(authJson.has("cross_promo") && authJson.getJSONObject("cross_promo").has("okey_plus")) {
                authServiceResponse.isCanShowOkeyCrossPromo = JsonUtil.getBoolean(authJson.getJSONObject("cross_promo").getJSONObject("okey_plus"), "status", false);
                authServiceResponse.okeyCrossPromoPrize = JsonUtil.getInt(authJson.getJSONObject("cross_promo").getJSONObject("okey_plus"), "reward", 0);
            }
            authServiceResponse.clientAccessToken = JsonUtil.getString(authJson, "client_access_token", "");
            // Reached only after every read above has succeeded; an earlier throw discards this
            // object for a fresh -99 one.
            authServiceResponse.errorCode = 0;

            return authServiceResponse;
        } catch (Exception ex) {
            return buildClientErrorResponse(ex);
        }
    }

    /**
     * Which model is filled depends on the code; codes not listed leave only errorCode set.
     */
    private static AuthServiceResponse buildHttpFailureAuthServiceResponse(final JSONObject authJson) {
        AuthServiceResponse authServiceResponse = new AuthServiceResponse();
        try {
            // A non-numeric code throws into the catch, which replaces the code with -99.
            authServiceResponse.errorCode = authJson.getInt("code");
            switch (authServiceResponse.errorCode) {
                // The ban details and the GDPRModel are both read from the same exception.payload
                // object.
                case 403:
                    authServiceResponse.clientBannedResponse = new ClientBannedResponse();
                    authServiceResponse.clientBannedResponse.deserialize(authJson.getJSONObject("exception").getJSONObject("payload"));
                    authServiceResponse.gdprModel = GDPRModel.buildFromJson(authJson.getJSONObject("exception").getJSONObject("payload"), authJson.getInt("code"));
                    break;
                case 426:
                    // A non-null result is what makes isDeprecated true.
                    authServiceResponse.mobileMessageModel = MobileMessageModel.buildMobileMessageModel(authJson.getJSONObject("exception").getJSONObject("payload"));
                    break;
                // 3131 and 3132 share one branch that fills only the GDPRModel and passes the code
                // along.
                case 3131:
                case 3132:
                    authServiceResponse.gdprModel = GDPRModel.buildFromJson(authJson.getJSONObject("exception").getJSONObject("payload"), authJson.getInt("code"));
                    break;
            }
        } catch (Exception ex) {
            // A 403 without "exception", for example, discards the partial object and returns -99.
            authServiceResponse = buildClientErrorResponse(ex);
        }
        return authServiceResponse;
    }

    /**
     * The throwable is not kept; only errorCode -99 marks the failure, and the other fields keep
     * their defaults.
     */
    private static AuthServiceResponse buildClientErrorResponse(final Throwable throwable) {
        AuthServiceResponse authServiceResponse = new AuthServiceResponse();
        authServiceResponse.errorCode = -99;
        return authServiceResponse;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public String getSecret() {
        return secret;
    }

    public String getUserId() {
        return userId;
    }

    public ClientBannedResponse getClientBannedResponse() {
        return clientBannedResponse;
    }

    public MobileMessageModel getMobileMessageModel() {
        return mobileMessageModel;
    }

    public boolean isBanned() {
        return clientBannedResponse != null;
    }

    public boolean isDeprecated() {
        return mobileMessageModel != null;
    }

    public int getNotifCount() {
        return notifCount;
    }

    public long getLastPaymentTime() {
        return lastPaymentTime;
    }

    public long getUserCreateTime() {
        return userCreateTime;
    }

    public boolean isCanShowOkeyCrossPromo() {
        return isCanShowOkeyCrossPromo;
    }

    public int getOkeyCrossPromoPrize() {
        return okeyCrossPromoPrize;
    }

    public String getZyngaId() {
        return zyngaId;
    }

    public GDPRModel getGdprModel() {
        return gdprModel;
    }

    public ChartboostModel getChartboostModel() {
        return chartboostModel;
    }

    public CrossPromoModel getCrossPromoModel() {
        return crossPromoModel;
    }

    public boolean isComingFromTurkey() {
        return isComingFromTurkey;
    }

    public String getToken() {
        return token;
    }

    public String getCampaignPopupUrl() {
        return campaignPopupUrl;
    }

    public String getClientAccessToken() {
        return clientAccessToken;
    }

    @Override
    public String toString() {
        return "LoginServiceResponse[" +
                "errorCode=" + errorCode +
                ", secret='" + (secret != null ? secret : "null") +
                "', host='" + (userId != null ? userId : "null") +
                "']";
    }
}
