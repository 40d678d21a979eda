/*
 * Coordinates the tracker. It owns a single-thread event executor with a bounded queue, plus two
 * single-thread scheduled executors that every five seconds run the ServiceInvoker (sending stored
 * tasks) and the SessionTimeUpdater (session timing). start builds or rebuilds both periodic
 * runners, and stopScheduler tears them down and marks the session as left. The schedule methods
 * turn calls into events through MessageFactory, adding the current session id where needed.
 * start, notifyEnd and stopScheduler are synchronized on this object because the invoker's own
 * thread can call stopScheduler while the app calls the others.
 */
package net.renroria.peakapi.internal.tracker;

import android.content.Context;
import android.os.HandlerThread;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.renroria.peakapi.internal.PeakLog;
import net.renroria.peakapi.internal.db.DbOpenHelper;
import net.renroria.peakapi.internal.db.EventStatus;
import net.renroria.peakapi.internal.tracker.events.Event;
import net.renroria.peakapi.internal.tracker.events.SessionEvent;

public class SimpleScheduler extends HandlerThread {
    private Context applicationContext;
    private ExecutorService eventExecutor;

    private ScheduledExecutorService serviceInvokerScheduledExecutor = null;
    private ScheduledExecutorService sessionTimeUpdaterScheduledExecutor = null;

    private ServiceInvoker serviceInvoker;
    private SessionTimeUpdater sessionTimeUpdater;
    private MessageFactory messageFactory;

    public SimpleScheduler(Context context) {
        super("Peak-SimpleScheduler", 1);
        applicationContext = context;
        messageFactory = new MessageFactory(context);
        // Runs before the event executor exists, passing INPROGRESS then FAILED to updateEvents
        // before any event of this instance can be queued.
        cleanUpOldInProgressEvents();
        // One worker and a queue of 30: with one event running and 30 waiting, the next submit is
        // rejected and scheduleEvent drops it.
        eventExecutor = new ThreadPoolExecutor(1,1, 0L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(30));
    }

    private synchronized void cleanUpOldInProgressEvents() {
        DbOpenHelper dbHelper = DbOpenHelper.getInstance(applicationContext);
        dbHelper.updateEvents(EventStatus.INPROGRESS.asInt(), EventStatus.FAILED.asInt());
    }

    @Override
    public synchronized void start() {
        PeakLog.d("Peak-SimpleScheduler", "Starting simple scheduler.");
        // A failure in either setup step stops whatever was already started, instead of leaving
        // half the services running.
        try {
            long t = System.currentTimeMillis();
            initPushToDBServices();
            initSessionTimeUpdateServices();
            PeakLog.d("Peak-SimpleScheduler", "Starting PeakApi background counters took %d ms.", System.currentTimeMillis() - t);
        } catch (Exception e) {
            PeakLog.e("Peak-SimpleScheduler", "Starting was not successful. Disabling...", e);
            stopScheduler();
        }
    }

    private void initPushToDBServices() {
        // A new invoker on each start also resets its four-hour auto-stop deadline.
        serviceInvoker = new ServiceInvoker(this, applicationContext);
        // The old executor is shut down before being replaced, so the old invoker gets no further
        // periodic runs.
        if (serviceInvokerScheduledExecutor != null) {
            serviceInvokerScheduledExecutor.shutdown();
        }
        serviceInvokerScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        serviceInvokerScheduledExecutor.scheduleAtFixedRate(serviceInvoker, 0, 5, TimeUnit.SECONDS);
    }

    private void initSessionTimeUpdateServices() {
        // The first start creates the updater, which opens a session. Later starts report a return
        // from the background, which either resumes the session or, after more than three minutes
        // away, opens a new one.
        if(sessionTimeUpdater == null) {
            sessionTimeUpdater = new SessionTimeUpdater(this, applicationContext);
        }
        else {
            sessionTimeUpdater.notifyReturn(this,applicationContext);
        }
        if (sessionTimeUpdaterScheduledExecutor != null) {
            sessionTimeUpdaterScheduledExecutor.shutdown();
        }
        sessionTimeUpdaterScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        sessionTimeUpdaterScheduledExecutor.scheduleAtFixedRate(sessionTimeUpdater, 0, 5, TimeUnit.SECONDS);
    }

    public synchronized void notifyEnd() {
        try {
            if (sessionTimeUpdater != null) {
                sessionTimeUpdater.notifyEnd();
            }
        } catch (Exception e) {
            PeakLog.e("Peak-SimpleScheduler", "Notify end failed for session updater!");
        }
    }

    public synchronized void stopScheduler() {
        PeakLog.d("Peak-SimpleScheduler", "Disabling simple scheduler");
        shutdownTimer();
        serviceInvoker = null;
    }

    private void shutdownTimer() {
        // notifyEnd runs first to record when focus was lost, so a later start can measure the
        // background gap.
        notifyEnd();
        try {
            // Shutting down a scheduled executor cancels its pending periodic runs, and nulling
            // the field lets the next start skip the shutdown step.
            if (serviceInvokerScheduledExecutor != null) {
                serviceInvokerScheduledExecutor.shutdown();
                serviceInvokerScheduledExecutor = null;
            }
        } catch (Exception e) {
            PeakLog.e("Peak-SimpleScheduler", "Shutting down serviceInvokerScheduledExecutor failed!");
        }
        try {
            if (sessionTimeUpdaterScheduledExecutor != null) {
                sessionTimeUpdaterScheduledExecutor.shutdown();
                sessionTimeUpdaterScheduledExecutor = null;
            }
        } catch (Exception e) {
            PeakLog.e("Peak-SimpleScheduler", "Shutting down sessionTimeUpdaterScheduledExecutor failed!");
        }
    }

    private void scheduleEvent(Event event) {
        try {
            // Events get the current invoker and its executor. After stopScheduler both are null,
            // so events queued from then on receive nulls.
            event.setPushToDbServiceAndScheduler(this.serviceInvoker,this.serviceInvokerScheduledExecutor);
            eventExecutor.submit(event);
        } catch (RejectedExecutionException ree) {
            // The event queue is full; this event is lost.
            PeakLog.e("Peak-SimpleScheduler", "Queue is full, event request dropped.", ree);
        } catch (Exception e) {
            PeakLog.e("Peak-SimpleScheduler", "Unexpected exception in scheduling:", e);
        }
    }


    public void scheduleApaMessage() { scheduleEvent(this.messageFactory.createAPAMessage());}


    public void scheduleCustomMessage(String customName, Map<String, String> dataMap) { scheduleEvent(this.messageFactory.createCustomMessage(customName,dataMap,getSessionId()));}

    public void scheduleDeviceInformation(Map<String, String> eventDataMap) {scheduleEvent(this.messageFactory.createDeviceInformationMessage(eventDataMap,getSessionId()));}

    void schedulePgrEvent() {scheduleEvent(this.messageFactory.createPgrMessage()); }

    public void scheduleSessionStart(String sessId) {scheduleEvent(this.messageFactory.createSessionMessage(SessionEvent.State.START,sessId)); }

    public void scheduleSessionBackground(String sessId) {scheduleEvent(this.messageFactory.createSessionMessage(SessionEvent.State.BACKGROUND,sessId)); }

    public void scheduleSessionForeground(String sessId) {scheduleEvent(this.messageFactory.createSessionMessage(SessionEvent.State.FOREGROUND, sessId)); }

    void scheduleSessionStop(long duration, long durationInBg, String sessId) {scheduleEvent(this.messageFactory.createSessionMessage(duration, durationInBg,sessId));}

    /**
     * When no updater exists yet, this call starts the session services but still returns the
     * default id. Later calls get the real one.
     */
    public String getSessionId() {
        String sesId = "n/a1";
        if(sessionTimeUpdater != null) {
            sesId = sessionTimeUpdater.getSessionId();
        }
        else {
            initSessionTimeUpdateServices();
        }
        return sesId;
    }
}
