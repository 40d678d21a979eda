/*
 * Queues tracking events for storage in two hops. writeEvent goes onto the common analytics
 * executor, which reads zyngaId and appToken from the authentication controller and passes them to
 * writeEventWithAuthData. That method goes onto the writer executor, which serializes the event to
 * JSON and creates a database record. Both setters must be called before any write, because the
 * queued runnables use zyngaDB and authController when they run.
 */
package net.renroria.mobile.android.ztrack.writer;

import net.renroria.mobile.android.ztrack.controller.AuthenticationController;
import net.renroria.mobile.android.ztrack.db.IZyngaDB;
import net.renroria.mobile.android.ztrack.event.IZtrackEvent;
import net.renroria.mobile.android.ztrack.executor.ITaskExecutor;
import net.renroria.mobile.android.ztrack.log.ZLog;

public class EventWriter implements IEventWriter{

    private ITaskExecutor writer;
    private ITaskExecutor commonAnalyticsExecutor;

    private IZyngaDB zyngaDB;
    private AuthenticationController authController;

    /**
     * writer performs the database insert and executor performs the auth lookup, so the two steps
     * can run on separate executors.
     */
    public EventWriter(ITaskExecutor writer, ITaskExecutor executor ) {
        this.writer = writer;
        commonAnalyticsExecutor = executor;
    }

    /**
     * Writes the event to the database asynchronously, using the current auth data
     * @param event event to be written
     */
    public void writeEvent(final IZtrackEvent event) {
        commonAnalyticsExecutor.execute( new Runnable() {
            public void run() {
                // The auth model is read when this runnable runs, not when writeEvent is called.
                writeEventWithAuthData( event,
                                authController.getZTrackAuthModel().zyngaId,
                                authController.getZTrackAuthModel().appToken );
            }
        } );
    }

    public void writeEventWithAuthData( final IZtrackEvent event, final String zyngaId, final String appToken ){
        writer.execute( new Runnable() {
            public void run() {
                try {
                    String eventJSON = event.toJson().toString();
                    ZLog.d( "EventWriter writing event!" );
                    zyngaDB.createRecord(eventJSON, zyngaId, appToken);
                } catch (Exception e) {
                    ZLog.e("Missing parameter on event", e);
                }
            }
        } );
    }

    public void setZyngaDB(IZyngaDB zyngaDB) {
        this.zyngaDB = zyngaDB;
    }

    public void setAuthenticationController(AuthenticationController authenticationController) {
        this.authController = authenticationController;
    }
}
