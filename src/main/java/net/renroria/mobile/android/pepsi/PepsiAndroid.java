/*
 * Holds a constructor-injected logger and HTTP interface and a public, mutable campaign state that
 * starts as NOT_ASKED. No code here reads the injected fields.
 */
package net.renroria.mobile.android.pepsi;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class PepsiAndroid {
    private final HttpRequestInterface httpInterface;
    private final Logger log;

    public PepsiCampaignState pepsiCampaignState = PepsiCampaignState.NOT_ASKED;

    @Inject
    public PepsiAndroid(Logger log, HttpRequestInterface httpInterface) {
        this.httpInterface = httpInterface;
        this.log = log;
    }

    public enum PepsiCampaignState {
        NOT_ASKED, OFFLINE, ONLINE,
    }
}
