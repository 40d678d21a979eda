/*
 * Holds the server endpoints the client calls and, per instance, picks either the test-host or the
 * production-host variant of each. Host names and the URL scheme are read from system properties
 * once, when the class loads, and each URL string is concatenated from them. One boolean per
 * instance, set through productionServer() or testServer(), decides which variant each getter
 * returns. Instances start in production mode. The secret and the campaign URL are static, so all
 * instances share them regardless of mode.
 */
package net.renroria.mobile.android.tavlaplus.core.configuration;

/**
 * Backgammon Configuration class
 */
public class Configuration {
	
	/**
	 * Read once at class load, falling back to the given host when the property is absent. It is
	 * public and non-final, but reassigning it later leaves the static URLs already built from it
	 * unchanged. The instance-level URLs further down take its value as it stands at each
	 * construction.
	 */
	public static String TEST_HOST                          = System.getProperty("tavlaplus.testHost", "staging-host.example");

	/**
	 * False by default, so a new instance serves production URLs until testServer() is called;
	 * each instance keeps its own mode.
	 */
	private boolean isTestServer;

	/**
	 * Static and null until setSecret runs; all instances share it, and it does not depend on the
	 * test or production mode.
	 */
	private static String secret;

	private static String PROD_HOST                         = System.getProperty("tavlaplus.host", "live-host.example");

	/** The scheme of every URL below but the Pepsi test one; the system property "tavlaplus.scheme" may set it. */
	private static final String SCHEME = System.getProperty("tavlaplus.scheme", "https") + "://";
	/**
	 * Static and null until setSpecialCampaignUrl is called; unlike the other URLs it is not built
	 * from a host and has no test variant.
	 */
	private static String SPECIAL_CAMPAIGN_URL                      = null;

	private static final String LOGIN_SERVICE_TEST_URL = SCHEME + TEST_HOST + "/auth.php";

	private static final String LOGIN_SERVICE_PRODUCTION_URL = SCHEME + PROD_HOST + "/auth.php";

	private static final String COMPLAINT_MESSAGE_URL = SCHEME + PROD_HOST + "/profileReport.php";
	private static final String COMPLAINT_MESSAGE_TEST_URL = SCHEME + TEST_HOST + "/profileReport.php";

	private static final String LOGIN_NOTIFICATION_URL = SCHEME + PROD_HOST + "/ntfcns.php";
	private static final String LOGIN_NOTIFICATION_TEST_URL = SCHEME + TEST_HOST + "/ntfcns.php";

	private static final String CRM_URL = SCHEME + PROD_HOST + "/api/crm";
	private static final String CRM_TEST_URL = SCHEME + TEST_HOST + "/api/crm";

	private static final String CRM_WELCOME_TRIGGER_URL = SCHEME + PROD_HOST + "/api/crm/welcome";
	private static final String CRM_WELCOME_TRIGGER_TEST_URL = SCHEME + TEST_HOST + "/api/crm/welcome";

	private static final String CRM_SPECIAL_TRIGGER_URL = SCHEME + PROD_HOST + "/api/crm/end-game";
	private static final String CRM_SPECIAL_TRIGGER_TEST_URL = SCHEME + TEST_HOST + "/api/crm/end-game";

	private static final String FEEDBACK_URL = SCHEME + PROD_HOST + "/api/report";
	private static final String FEEDBACK_TEST_URL = SCHEME + TEST_HOST + "/api/report";
	
	/**
	 * Ends in '?', so callers append their query string directly, for example a=b giving
	 * .../legal_redirect.php?a=b.
	 */
	private static final String TOS_PP_URL = SCHEME + PROD_HOST + "/legal_redirect.php?";
	private static final String TOS_PP_TEST_URL = SCHEME + TEST_HOST + "/legal_redirect.php?";

	private static final String SEND_NOTIFICATION_URL = SCHEME + PROD_HOST + "/api/friends/poke";
	private static final String SEND_NOTIFICATION_TEST_URL = SCHEME + TEST_HOST + "/api/friends/poke";

	private static final String CRM_FALLBACK_URL = SCHEME + PROD_HOST + "/crm/packages/%s.json";
	private static final String CRM_FALLBACK_TEST_URL = SCHEME + TEST_HOST + "/crm/packages/%s.json";

	/**
	 * Already carries a query parameter, so further parameters must be joined with '&' rather than
	 * '?'; the same holds for the next two pairs.
	 */
	private static final String SAVE_GOOGLE_ID = SCHEME + PROD_HOST + "/device_information.php?action=save_google_id";
	private static final String SAVE_GOOGLE_ID_TEST = SCHEME + TEST_HOST + "/device_information.php?action=save_google_id";

	private static final String GET_BY_GOOGLE_ID = SCHEME + PROD_HOST + "/device_information.php?action=get_by_google_id";
	private static final String GET_BY_GOOGLE_ID_TEST = SCHEME + TEST_HOST + "/device_information.php?action=get_by_google_id";

	private static final String GET_USER_INFO_BY_DEVICE_ID = SCHEME + PROD_HOST + "/get_user_info_by_device_id.php?client_os=android";
	private static final String GET_USER_INFO_BY_DEVICE_ID_TEST = SCHEME + TEST_HOST + "/get_user_info_by_device_id.php?client_os=android";

	private static final String PARTNER_CHECK_URL_TEST = SCHEME + TEST_HOST + "/get_partner_event_data.php";
	private static final String PARTNER_CHECK_URL = SCHEME + PROD_HOST + "/get_partner_event_data.php";

	private static final String TOP25_URL = SCHEME + PROD_HOST + "/top25Chips.php";
	private static final String TOP25_TEST_URL = SCHEME + TEST_HOST + "/top25Chips.php";

	private static final String FRAUD_CHECK_URL = SCHEME + PROD_HOST + "/fraud_check.php";
	private static final String FRAUD_CHECK_TEST_URL = SCHEME + TEST_HOST + "/fraud_check.php";

	private static final String PLAY_BASE_URL = SCHEME + PROD_HOST + "/androidChipsNew.php";
	private static final String PLAY_BASE_URL_TEST = SCHEME + TEST_HOST + "/androidChipsNew.php";

	/**
	 * Three %s slots filled in order as uid, time and hash, with type=1 fixed; formatting with 7,
	 * 100 and ab gives .../iphoneRate.php?uid=7&time=100&hash=ab&type=1.
	 */
	private static final String APP_RATING_URL = SCHEME + PROD_HOST + "/iphoneRate.php?uid=%s&time=%s&hash=%s&type=1";
	private static final String APP_RATING_TEST_URL = SCHEME + TEST_HOST + "/iphoneRate.php?uid=%s&time=%s&hash=%s&type=1";

	private static final String AMAZON_PURCHASE_VERIFIER_URL = SCHEME + PROD_HOST + "/kindle_callback.php";
	private static final String AMAZON_PURCHASE_VERIFIER_TEST_URL = SCHEME + TEST_HOST + "/kindle_callback.php";

	/**
	 * One %s slot for the image name, followed by the fixed v=1.1 parameter.
	 */
	private static final String STATIC_ACHIEVEMENT_IMAGE_URL = SCHEME + PROD_HOST + "/img/ograph/%s?v=1.1";
	private static final String STATIC_ACHIEVEMENT_IMAGE_TEST_URL = SCHEME + TEST_HOST + "/img/ograph/%s?v=1.1";

	private static final String ACHIEVEMENT_IMAGE_URL = SCHEME + PROD_HOST + "/img/achievement/%s";
	private static final String ACHIEVEMENT_IMAGE_TEST_URL = SCHEME + TEST_HOST + "/img/achievement/%s";

	private static final String PEPSI_DEEP_LINK_TEST_URL = "http://" + TEST_HOST + "/pepsi/api.php";
	private static final String PEPSI_DEEP_LINK_URL = SCHEME + PROD_HOST + "/pepsi/api.php";

	/**
	 * Unlike the static constants above, these are instance fields, so each constructor run
	 * concatenates them anew and they reflect TEST_HOST and PROD_HOST as they stand at that
	 * moment.
	 */
	private final String FEEDBACK_SCREENSHOT_TEST_URL = SCHEME + TEST_HOST + "/image.php";
	private final String FEEDBACK_SCREENSHOT_PRODUCTION_URL = SCHEME + PROD_HOST + "/image.php";
	private final String FEEDBACK_SCREENSHOT_VIEW_URL = SCHEME + PROD_HOST + "/scr/";
	private final String FEEDBACK_SCREENSHOT_VIEW_URL_TEST = SCHEME + TEST_HOST + "/scr/";

	private final String SUPPORT_URL = SCHEME + PROD_HOST + "/bugReport.php";
	private final String SUPPORT_URL_TEST = SCHEME + TEST_HOST + "/bugReport.php";

	private final String PAYER_QUERY_TEST_URL = SCHEME + TEST_HOST + "/api/users/is-payer";
	private final String PAYER_QUERY_PRODUCTION_URL = SCHEME + PROD_HOST + "/api/users/is-payer";

	private final String SEND_FACEBOOK_REQUEST = SCHEME + PROD_HOST + "/fbrequests.php";
	private final String SEND_TEST_FACEBOOK_REQUEST = SCHEME + TEST_HOST + "/fbrequests.php";

	private final String ADMOB_ADS_SERVICE_TEST_URL = SCHEME + TEST_HOST + "/api/admob";
	private final String ADMOB_ADS_SERVICE_URL = SCHEME + PROD_HOST + "/api/admob";

	private final String INBOX_URL = SCHEME + PROD_HOST + "/api/inbox";
	private final String INBOX_TEST_URL = SCHEME + TEST_HOST + "/api/inbox";

	private final String CROSS_PROMO_URL = SCHEME + PROD_HOST + "/api/cross_promo/okey_plus/add_chip";
	private final String CROSS_PROMO_TEST_URL = SCHEME + TEST_HOST + "/api/cross_promo/okey_plus/add_chip";

	/**
	 * Ends in '/', so callers append a path segment; the achievement pair below also ends in '/'.
	 */
	private final String INBOX_LEVEL_UP_URL = SCHEME + PROD_HOST + "/api/inbox/level/";
	private final String INBOX_LEVEL_UP_TEST_URL = SCHEME + TEST_HOST + "/api/inbox/level/";

	private final String INBOX_INVITE_URL = SCHEME + PROD_HOST + "/api/inbox/invite";
	private final String INBOX_INVITE_TEST_URL = SCHEME + TEST_HOST + "/api/inbox/invite";

	private final String INBOX_ACHIEVEMENT_URL = SCHEME + PROD_HOST + "/api/inbox/achievement/";
	private final String INBOX_ACHIEVEMENT_TEST_URL = SCHEME + TEST_HOST + "/api/inbox/achievement/";

	private final String INBOX_HOUR_BONUS_URL = SCHEME + PROD_HOST + "/api/inbox/bonus";
	private final String INBOX_HOUR_BONUS_TEST_URL = SCHEME + TEST_HOST + "/api/inbox/bonus";

	private final String INBOX_CLAIM_CHIP_TEST_URL = SCHEME + TEST_HOST + "/api/inbox/chip-claim";
	private final String INBOX_CLAIM_CHIP_URL = SCHEME + PROD_HOST + "/api/inbox/chip-claim";

	private final String INBOX_CLAIM_ALL_URL = SCHEME + PROD_HOST + "/api/inbox/collect-all";
	private final String INBOX_CLAIM_ALL_TEST_URL = SCHEME + TEST_HOST + "/api/inbox/collect-all";

	private final String FACEBOOK_STATUS_SERVICE_URL = SCHEME + PROD_HOST + "/api/config";
	private final String FACEBOOK_STATUS_SERVICE_TEST_URL = SCHEME + TEST_HOST + "/api/config";

	/**
	 * Switches only this instance; static state such as the secret and the campaign URL is
	 * unaffected.
	 */
	public void productionServer() {
		this.isTestServer = false;
	}

	public void testServer() {
		this.isTestServer = true;
	}

	/**
	 * isTest and isProduction are exact opposites of the same flag, so getters that check either
	 * one choose the same variant.
	 */
	public boolean isTest() {
		return this.isTestServer;
	}

	public boolean isProduction() {
		return !this.isTestServer;
	}

	/**
	 * This getter and the ones below return one of two prebuilt strings; no concatenation happens
	 * on the call.
	 */
	public String getTop25Url() {
		return isTest() ? TOP25_TEST_URL : TOP25_URL;
	}

	/**
	 * Returns the unformatted template; the caller must fill its three slots before making a
	 * request.
	 */
	public String getAppRatingUrl() {
		return isTest() ? APP_RATING_TEST_URL : APP_RATING_URL;
	}

	public String getPlayBaseUrl() {
		return isTest() ? PLAY_BASE_URL_TEST : PLAY_BASE_URL;
	}

	public String getFraudCheckUrl() {
		return isTest() ? FRAUD_CHECK_TEST_URL : FRAUD_CHECK_URL;
	}

	/**
	 * Returns null if no URL was ever set, and any instance sees a value set through another.
	 */
	public String getSpecialCampaignUrl() {
		return SPECIAL_CAMPAIGN_URL;
	}

	public void setSpecialCampaignUrl(String url) {
		SPECIAL_CAMPAIGN_URL = url;
	}

	public String getAuthServiceUrl() {
		return isTest() ? LOGIN_SERVICE_TEST_URL : LOGIN_SERVICE_PRODUCTION_URL;
	}

	/**
	 * Returns the same literal in both modes, unlike the URL getters around it.
	 */
	public String getComplaintMessageKey() {
		return "COMPLAINT_MESSAGE_KEY_PLACEHOLDER";
	}

	public String getComplaintMessageUrl() {
		return isTest() ? COMPLAINT_MESSAGE_TEST_URL : COMPLAINT_MESSAGE_URL;
	}

	public String getLoginNotificationUrl() {
		return isTest() ? LOGIN_NOTIFICATION_TEST_URL : LOGIN_NOTIFICATION_URL;
	}

	public String getPayerQueryServiceUrl() {
		return isProduction() ? PAYER_QUERY_PRODUCTION_URL : PAYER_QUERY_TEST_URL;
	}

	public String getFacebookRequestUrl() {
		return isProduction() ? SEND_FACEBOOK_REQUEST : SEND_TEST_FACEBOOK_REQUEST;
	}

	public String getAdmobServiceUrl() {
		return isProduction() ? ADMOB_ADS_SERVICE_URL : ADMOB_ADS_SERVICE_TEST_URL;
	}

	/**
	 * Writes the shared static field, so a later call replaces the value for every caller.
	 */
	public static void setSecret(String secretValue) {
		secret = secretValue;
	}

	public static String getSecret() {
		return secret;
	}

	public String getInboxInviteFacebookUrl() {
		return isProduction() ? INBOX_INVITE_URL : INBOX_INVITE_TEST_URL;
	}

	public String getInboxUrl() {
		return isProduction() ? INBOX_URL : INBOX_TEST_URL;
	}

	public String getLevelUpUrl() {
		return isProduction() ? INBOX_LEVEL_UP_URL : INBOX_LEVEL_UP_TEST_URL;
	}

	public String getAchievementUrl() {
		return isProduction() ? INBOX_ACHIEVEMENT_URL : INBOX_ACHIEVEMENT_TEST_URL;
	}

	public String getClaimChipUrl() {
		return isProduction() ? INBOX_CLAIM_CHIP_URL : INBOX_CLAIM_CHIP_TEST_URL;
	}

	public String getHourBonusUrl() {
		return isProduction() ? INBOX_HOUR_BONUS_URL : INBOX_HOUR_BONUS_TEST_URL;
	}

	public String getClaimAllUrl() {
		return isProduction() ? INBOX_CLAIM_ALL_URL : INBOX_CLAIM_ALL_TEST_URL;
	}

	public String getFacebookStatusServiceUrl() {
		return isProduction() ? FACEBOOK_STATUS_SERVICE_URL : FACEBOOK_STATUS_SERVICE_TEST_URL;
	}

	public String getCrmUrl() {
		return isProduction() ? CRM_URL : CRM_TEST_URL;
	}

	/**
	 * Returns the template with its %s still unfilled; the caller formats it with the package
	 * name.
	 */
	public String getCrmFallbackUrl() {
		return isProduction() ? CRM_FALLBACK_URL : CRM_FALLBACK_TEST_URL;
	}

	public String getWelcomeBonusTriggerUrl() {
		return isProduction() ? CRM_WELCOME_TRIGGER_URL : CRM_WELCOME_TRIGGER_TEST_URL;
	}

	public String getSpecialOfferTriggerUrl() {
		return isProduction() ? CRM_SPECIAL_TRIGGER_URL : CRM_SPECIAL_TRIGGER_TEST_URL;
	}

	public String getFeedbackUrl() {
		return isProduction() ? FEEDBACK_URL : FEEDBACK_TEST_URL;
	}

    public String getSendNotificationUrl(){
        return isProduction() ? SEND_NOTIFICATION_URL : SEND_NOTIFICATION_TEST_URL;
    }

	public String getSaveGoogleIdServiceUrl() {
		return isProduction() ? SAVE_GOOGLE_ID : SAVE_GOOGLE_ID_TEST;
	}

	public String getUserInfoByDeviceIdServiceUrl() {
		return isProduction() ? GET_USER_INFO_BY_DEVICE_ID : GET_USER_INFO_BY_DEVICE_ID_TEST;
	}

	public String getByGoogleIdServiceUrl() {
		return isProduction() ? GET_BY_GOOGLE_ID : GET_BY_GOOGLE_ID_TEST;
	}

	public String getTosPpUrl() {
		return isProduction() ? TOS_PP_URL : TOS_PP_TEST_URL;
	}

	public String getPartnerCheckUrl() {
		return isTest() ? PARTNER_CHECK_URL_TEST : PARTNER_CHECK_URL;
	}

	public String getPepsiDeepLinkUrl() {
		return isTest() ? PEPSI_DEEP_LINK_TEST_URL : PEPSI_DEEP_LINK_URL;
	}
}
