/*
 * Screens a caller can request: data request, its banned-user variant, suspended and
 * to-be-deleted. All but suspended also take a PIN.
 */
package net.renroria.mobile.android.gdpr.view;

import net.renroria.mobile.android.gdpr.model.GDPRData;

public interface GDPRViewInterface {

    void showDataRequestUI(GDPRData gdprData, String pin, String language);

    void showDataRequestUIForBannedUser(GDPRData gdprData, String pin, String language);

    void showSuspendedUI(GDPRData gdprData, String language);

    void showToBeDeletedUI(GDPRData gdprData, String pin, String language);

    void start();
}
