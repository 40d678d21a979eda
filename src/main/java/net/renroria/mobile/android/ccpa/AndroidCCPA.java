/*
 * Derives each player's CCPA status from the variant of the "ccpa_all_games" experiment and stores
 * it in a cache keyed by zid. Opt-out, option-display and blocking questions are answered from
 * that cache. updateConfig registers the experiment key that update later reads, and initialize
 * stores the ids before running update under that zid. goToServicePage fetches a pin
 * asynchronously and opens the privacy portal in a browser, leaving a flag that
 * consumeHasServiceRedirection reads and clears.
 */
package net.renroria.mobile.android.ccpa;

import java.util.Set;

import net.renroria.mobile.android.ccpa.cache.ICCPACache;
import net.renroria.mobile.android.common.util.AndroidUtilsInterface;
import net.renroria.mobile.android.eos.EOSConfig;
import net.renroria.mobile.android.eos.EOSData;
import net.renroria.mobile.android.eos.IEOS;
import net.renroria.mobile.android.gdpr.pin.GDPRPinInterface;
import net.renroria.mobile.android.log.Logger;

public class AndroidCCPA implements ICCPA {
	private Logger log;
	private String pinServiceUrl;
	private String appId;
	private String appToken;
	private String zid;
    private boolean hasServiceRedirection;

    private ICCPACache cache;
	private GDPRPinInterface pinService;
	private AndroidUtilsInterface androidUtils;

	enum CCPAStatus {
		OPTED_IN("OptedIn"),
		OPTED_OUT("OptedOut"),
		IN_CA_NO_STATUS("InCaNoStatus"),
		CONTROL("control"),
		HOLD_OUT("holdout");

        public String value;

        CCPAStatus(String value) {
        	this.value = value;
        }

		/**
		 * Exact, case-sensitive match on value; an unknown or null string returns null.
		 */
		public static CCPAStatus fromString(String value) {
			for (CCPAStatus status : CCPAStatus.values()) {
				if (status.value.equals(value)) {
					return status;
				}
			}
			return null;
		}
    }

	public AndroidCCPA(ICCPACache cache, GDPRPinInterface pinService, AndroidUtilsInterface androidUtils, Logger logger) {
		this.cache = cache;
		this.pinService = pinService;
		this.androidUtils = androidUtils;
		this.log = logger;
	}

	@Override
	public void initialize(IEOS eos, String zid, String pinServiceUrl, String appId, String appToken) {
		this.zid = zid;
		this.pinServiceUrl = pinServiceUrl;
		this.appId = appId;
		this.appToken = appToken;

		update(eos);
	}

	public void update(IEOS eos) {
		String experimentKey = "ccpa_all_games";
		log("experimentKey : " + experimentKey);
		EOSData ccpaExperiment = eos.getExperiment(experimentKey);
		log("ccpaExperiment : " + ccpaExperiment);


		// A variant that matches no status leaves the cached entry for zid unchanged.
		CCPAStatus status = CCPAStatus.fromString(ccpaExperiment.variant);
		log("status : " + status);
		if (status != null) {
			cache.savePlayerStatus(zid, status.value);
			log("savePlayerStatus : " + status);
		}
	}

	@Override
	public boolean isPlayerOptedOut(String zid) {
		boolean result = false;

		if (cache.hasZid(zid)) {
			String status = cache.readStatus(zid);
			if (status != null) {
				if (status.equals(CCPAStatus.OPTED_OUT.value)) {
					result = true;
				}
			}
		}

		return result;
	}

	@Override
	public boolean shouldShowCCPAOption(String zid) {
		boolean result = false;

		if (cache.hasZid(zid)) {
			String status = cache.readStatus(zid);

			if (status != null) {
				// Any cached status except control or holdout shows the option: "InCaNoStatus"
				// gives true, "holdout" gives false. An uncached zid gives false.
				result = !(status.equals(CCPAStatus.CONTROL.value) || status.equals(CCPAStatus.HOLD_OUT.value));
			}
		}

		return result;
	}

	/**
	 * Scans every cached zid, not only the current one, so a single "OptedOut" entry makes it
	 * return true.
	 */
	@Override
	public boolean shouldBlock() {
		Set<String> cacheKeys = cache.getKeys();

		for (String key : cacheKeys) {
			log("cache key : " + key);
			String value = cache.readStatus(key);
			log("cache value : " + value);
			if (value != null && value.equals(CCPAStatus.OPTED_OUT.value)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void goToServicePage() {
		// The pin arrives through the callback. Only a received pin opens the browser and sets the
		// redirection flag, while onPinIssue just logs.
		pinService.get(pinServiceUrl, appId, zid, appToken, new GDPRPinInterface.PinCallback() {
			@Override
			public void onPinReceived(String pin) {
				log("CCPA PIN : " + pin);
				// The system property "tavlaplus.privacyUrl" may point it elsewhere.
				String url = String.format(System.getProperty("tavlaplus.privacyUrl", "https://privacy.example") + "/portal/#/app/%s/player/%s/ccpa?playerPin=%s", appId, zid, pin);
				log("CCPA service URL : " + url);
				androidUtils.openBrowserWithUrl(url);
				hasServiceRedirection = true;
			}

			@Override
			public void onPinIssue() {
				log("Pin couldn't be retrieved!");
			}
		});
	}

	@Override
	public boolean consumeHasServiceRedirection() {
		boolean result = this.hasServiceRedirection;
		this.hasServiceRedirection = false;
		return result;
	}

	@Override
	public void updateConfig(EOSConfig config) {
		log("updateConfig, env : " + config.environment);

		// The key must match the one read in update.
		config.addExperiment("ccpa_all_games");
	}

	private void log(String msg) {
		log.d(String.format("CCPA, %s", msg));
	}
}
