/*
 * CCPA status checks, privacy-portal redirection and a read-once redirection flag; it also visits
 * the experiment config to register its experiment.
 */
package net.renroria.mobile.android.ccpa;

import net.renroria.mobile.android.eos.IEOS;

public interface ICCPA extends IEOS.ConfigVisitor {
	void initialize(IEOS eos, String zid, String pinServiceUrl, String appId, String appToken);

	boolean isPlayerOptedOut(String zid);

	boolean shouldShowCCPAOption(String zid);

	boolean shouldBlock();

	void goToServicePage();

	boolean consumeHasServiceRedirection();
}
