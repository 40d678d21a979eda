/*
 * Holds a Logger and an HttpRequestInterface, both final and set once by the @Inject constructor
 * that the generated adapter calls.
 */
package net.renroria.mobile.android.inappbilling.campaignstatus;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class CampaignStatusService {
    private final Logger logger;
    private final HttpRequestInterface httpRequestInterface;

    /**
     * The parameter order here must match the order in which
     * CampaignStatusService$$InjectAdapter.get passes its bindings.
     */
    @Inject
    public CampaignStatusService(Logger logger, HttpRequestInterface httpRequestInterface) {
        this.logger = logger;
        this.httpRequestInterface = httpRequestInterface;
    }
}
