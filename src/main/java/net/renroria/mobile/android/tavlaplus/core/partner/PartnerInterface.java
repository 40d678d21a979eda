/*
 * Declares one platform hook that opens a partner link.
 */
package net.renroria.mobile.android.tavlaplus.core.partner;

public interface PartnerInterface {
	void openPartnerActivity(String link);
}
