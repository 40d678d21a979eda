/*
 * Contract for writing tracking events with auth data that is either looked up by the writer or
 * passed in by the caller.
 */
package net.renroria.mobile.android.ztrack.writer;

import net.renroria.mobile.android.ztrack.controller.AuthenticationController;
import net.renroria.mobile.android.ztrack.db.IZyngaDB;
import net.renroria.mobile.android.ztrack.event.IZtrackEvent;

public interface IEventWriter {

    void writeEvent(IZtrackEvent event);

    void writeEventWithAuthData(IZtrackEvent event, String zyngaId, String appToken);

    /**
     * The database and the auth controller are supplied through setters, not the constructor.
     */
    void setZyngaDB(IZyngaDB zyngaDB);

    void setAuthenticationController(AuthenticationController authenticationController);
}
