/*
 * Entry points for the GDPR flow; in GDPRService, authenticated() supplies the user data the other
 * calls read.
 */
package net.renroria.mobile.android.gdpr;

import net.renroria.mobile.android.gdpr.model.GDPRData;

public interface GDPRServiceInterface {
    void authenticated(GDPRData gdprData);
    void dataRequested();
    void dataRequestedForBannedUser();
    void suspended();
    void toBeDeleted();
    void setLanguage(String language);
}
