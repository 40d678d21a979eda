/*
 * Receives a logger, a preferences store and an HTTP request interface through its injected
 * constructor and keeps them in fields; the telephony manager field starts as null.
 */
package net.renroria.mobile.android.util.country;

import android.telephony.TelephonyManager;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class AndroidCountryManager {
    private TelephonyManager telephonyManager = null;

    private Logger log;
    private PreferencesInterface preferences;
    private HttpRequestInterface httpInterface;


    /**
     * The inject adapter calls this constructor with its three bindings in exactly this parameter
     * order.
     */
    @Inject
    public AndroidCountryManager (Logger log, PreferencesInterface preferences, HttpRequestInterface httpInterface){
        this.log = log;
        this.preferences = preferences;
        this.httpInterface = httpInterface;
    }
}
