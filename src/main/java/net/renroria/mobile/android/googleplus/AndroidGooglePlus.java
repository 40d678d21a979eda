/*
 * Receives an event bus, a logger and a session logger through its injected constructor and keeps
 * each one in a private field.
 */
package net.renroria.mobile.android.googleplus;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;

public class AndroidGooglePlus {

    private Bus eventBus;
    private Logger logger;
    private SessionLogger sessionLogger;

    @Inject
    public AndroidGooglePlus(Bus bus, Logger logger, SessionLogger sessionLogger) {
        this.eventBus = bus;
        this.logger = logger;
        this.sessionLogger = sessionLogger;
    }

}
