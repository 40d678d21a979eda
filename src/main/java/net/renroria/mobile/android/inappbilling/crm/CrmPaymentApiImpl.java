/*
 * Stores a Logger and an HttpRequestInterface passed in through the @Inject constructor; unlike
 * CampaignStatusService, these fields are not final.
 */
package net.renroria.mobile.android.inappbilling.crm;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class CrmPaymentApiImpl {
    private boolean testModeEnabled = false;

    private Logger logger;
    private HttpRequestInterface httpInterface;

    @Inject
    public CrmPaymentApiImpl(Logger logger, HttpRequestInterface httpInterface) {
        this.logger = logger;
        this.httpInterface = httpInterface;
    }
}
