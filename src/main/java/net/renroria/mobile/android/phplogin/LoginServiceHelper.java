package net.renroria.mobile.android.phplogin;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

/**
 * Helper class for the login operations.
 * 
 */
public class LoginServiceHelper {

	/**
	 * Logger object
	 */
	private Logger logger;

	/**
	 * HttpInterface obj
	 */
	private HttpRequestInterface httpInterface;

	/**
	 * Preferences interface
	 */
	private PreferencesInterface preferences;

	/**
	 * Helper constructor
	 * 
	 * @param logger logging utility object
	 * @param httpInterface http communication utility object
	 * @param preferences preferences interface
	 */
	@Inject
	public LoginServiceHelper(Logger logger, HttpRequestInterface httpInterface,
	        PreferencesInterface preferences) {
		// Only stores the injected collaborators; no login request or preference access happens at
		// construction time.
		this.logger = logger;
		this.httpInterface = httpInterface;
		this.preferences = preferences;
	}
}
