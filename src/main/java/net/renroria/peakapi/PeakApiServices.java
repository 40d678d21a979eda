/*
 * Holds one shared main-looper Handler and one SimpleScheduler, and turns each scheduling request
 * into a task posted to the main thread, where the scheduler is called. setContext creates both
 * objects, so it must run before any schedule call or getSessionId; until then internalHandler and
 * simpleScheduler are null. startTracker, stopTracker and notifyEnd control the scheduler's life.
 */
package net.renroria.peakapi;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

import net.renroria.peakapi.internal.PeakLog;
import net.renroria.peakapi.internal.tracker.SimpleScheduler;

/**
 * This class schedules messages through the {@link SimpleScheduler} on the main thread.
 */
public class PeakApiServices {

    private Handler internalHandler;
    private volatile SimpleScheduler simpleScheduler;

    /**
     * Measures how long setContext plus scheduler start take and logs it; any exception is caught
     * and logged, so a failed start does not reach the caller.
     */
    static void startTracker(Context context) {
        try {
            long timeStarted = System.currentTimeMillis();
            setContext(context);
            getInstance().simpleScheduler.start();
            PeakLog.d("Peak-PeakApiServices",
                      String.format("Tracker init took %d ms from UI thread.", (System.currentTimeMillis() - timeStarted)));
        } catch (Exception e) {
            PeakLog.e("Peak-PeakApiServices", "Can not start tracker:", e);
        }
    }

    /**
     * Each object is created only while still null, so later calls reuse the first context. The
     * Handler is bound to the main looper, so every posted Runnable runs on the main thread.
     */
    static void setContext(Context context) {
        if (getInstance().internalHandler == null) {
            getInstance().internalHandler = new Handler(context.getMainLooper());
        }
        if (getInstance().simpleScheduler == null) {
            getInstance().simpleScheduler = new SimpleScheduler(context);
        }
    }

    /**
     * The null check makes this a no-op before setContext has run.
     */
    static void notifyEnd() {
        if (getInstance().simpleScheduler != null) {
            getInstance().simpleScheduler.notifyEnd();
        }
    }

    /**
     * Skips the scheduler call when setContext never ran, but still logs the elapsed time.
     */
    static void stopTracker() {
        try {
            long timeStarted = System.currentTimeMillis();
            if (getInstance().simpleScheduler != null) {
                getInstance().simpleScheduler.stopScheduler();
            }
            PeakLog.d("Peak-PeakApiServices",
                      String.format("Tracker stop took %d ms from UI thread.", (System.currentTimeMillis() - timeStarted)));
        } catch (Exception e) {
            PeakLog.e("Peak-PeakApiServices", "Can not stop tracker", e);
        }
    }

    /**
     * The static schedule methods only forward to the singleton's private methods, which do the
     * posting.
     */
    static void scheduleCustomEvent(final String eventName, final Map<String, String> params) {
        getInstance().scheduleCustomEventInternal(eventName, params);
    }

    public static void scheduleDeviceInformation(Map<String, String> params) {
        getInstance().scheduleDeviceInformationInternal(params);
    }

    static void scheduleApaMessage() {
        getInstance().scheduleApaMessageInternal();
    }

    public static void scheduleSessionStart(String sessionId) {
        getInstance().scheduleSessionStartInternal(sessionId);
    }

    static void scheduleSessionBackground(String sessionId) {
        getInstance().scheduleSessionBackgroundInternal(sessionId);
    }

    public static void scheduleSessionForeground(String sessionId) {
        getInstance().scheduleSessionForegroundInternal(sessionId);
    }

    /**
     * Posting defers the scheduler call, so it runs later on the main thread. The Runnable keeps
     * the caller's map reference and reads the map only when it runs.
     */
    private void scheduleCustomEventInternal(final String eventName, final Map<String, String> params) {
        internalHandler.post(new Runnable() {
            @Override
            public void run() {
                simpleScheduler.scheduleCustomMessage(eventName, params);
            }
        });
    }

    private void scheduleDeviceInformationInternal(final Map<String, String> params) {
        internalHandler.post(new Runnable() {
            @Override
            public void run() {
                simpleScheduler.scheduleDeviceInformation(params);
            }
        });
    }

    private void scheduleApaMessageInternal() {
        internalHandler.post(new Runnable() {
            @Override
            public void run() {
                simpleScheduler.scheduleApaMessage();
            }
        });
    }

    private void scheduleSessionStartInternal(final String sessionID) {
        internalHandler.post(new Runnable() {
            @Override
            public void run() {
                simpleScheduler.scheduleSessionStart(sessionID);
            }
        });
    }

    private void scheduleSessionBackgroundInternal(final String sessionID) {
        internalHandler.post(new Runnable() {
            @Override
            public void run() {
                simpleScheduler.scheduleSessionBackground(sessionID);
            }
        });
    }

    private void scheduleSessionForegroundInternal(final String sessionID) {
        internalHandler.post(new Runnable() {
            @Override
            public void run() {
                simpleScheduler.scheduleSessionForeground(sessionID);
            }
        });
    }

    /**
     * Calls the scheduler directly, without posting, so it requires setContext to have run first.
     */
    static String getSessionId() {
        return getInstance().simpleScheduler.getSessionId();
    }

    private PeakApiServices() {
        //Singleton class
    }

    /**
     * Singleton getter.
     */
    private static synchronized PeakApiServices getInstance() {
        return PeakApiServicesInstanceHolder.instance;
    }

    /**
     * Initialization on demand holder.
     */
    private static class PeakApiServicesInstanceHolder {
        private static PeakApiServices instance = new PeakApiServices();
    }
}
