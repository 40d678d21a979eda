package net.renroria.peakapi.internal.tracker.events;

import android.content.Context;
import android.util.Base64;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import net.renroria.peakapi.Peak;
import net.renroria.peakapi.internal.PeakLog;
import net.renroria.peakapi.internal.tracker.ServiceInvoker;
import net.renroria.peakapi.utils.IdHelper;
import net.renroria.peakapi.utils.PeakUtils;

/**
 * Base for tracking events. Run() stores the event and then triggers the invoker.
 * setPushToDbServiceAndScheduler must be called before run(); otherwise the execute call throws,
 * and that error is caught and only logged.
 */
public abstract class Event implements Runnable {

    protected final Context context;
    private ExecutorService serviceInvokerScheduledExecutor;
    private ServiceInvoker serviceInvoker;

    /**
     * Event constructor
     *
     * @param context Context
     */
    Event(Context context) {
        this.context = context;
    }

    /**
     * This method is to be implemented by subclasses to push a particular event
     */
    protected abstract void performEventAction();

    /**
     * Enriches given params with ts if it is not existing.
     */
    void enrichEpoch(Map<String, String> params) {
        // Only a missing ts is filled in. An empty string counts as present.
        if (params.get("ts") == null) {
            params.put("ts", String.valueOf(System.currentTimeMillis() / 1000L));
        }
    }

    /**
     * Enriches given params with senderId, sdk_v and device_id
     *
     * @param params the parameters that will be enriched
     */
    void enrichParams(Map<String, String> params) {
        try {
            if (PeakUtils.isEmpty(params.get("s"))) {
                // If this fails, sdk_v and device_id are skipped too, because of the return below.
                params.put("s", Peak.getSenderId());
            }
        } catch (Exception e) {
            PeakLog.e("Peak-Event", "Cannot enrich with senderId", e);
            return;
        }
        try {
            params.put("sdk_v", "1.5.3");
            params.put("device_id", IdHelper.getAndroidId());
        } catch (Exception e) {
            // Ignore
        }
    }

    void encodeData(Map<String, String> params) {
        try {
            String data = params.get("data");
            if (PeakUtils.isNotEmpty(data)) {
                // NO_WRAP keeps the Base64 on one line with no newlines in the query value.
                // getBytes() uses the platform default charset.
                params.put("data", Base64.encodeToString(data.getBytes(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            PeakLog.e("Peak-Event", "Cannot encode data", e);
        }
    }

    /**
     * Push the event to db and let the service invoker process the queue
     */
    @Override
    public void run() {
        try {
            performEventAction();
        /*
         * Force ServiceInvoker to process the queue now so the event is posted immediately.
         */
            PeakLog.d("Peak-Event", "Forcing execution of serviceInvoker now!");
            // Runs even if performEventAction only logged a failure, so the queue is processed
            // anyway.
            serviceInvokerScheduledExecutor.execute(serviceInvoker);
        } catch (RejectedExecutionException e) {
            PeakLog.e("Peak-Event", "Queue is at maximum capacity, request ignored.");
        } catch (Exception e) {
            PeakLog.e("Peak-Event", "Unknown exception raised:", e);
        }
    }

    public void setPushToDbServiceAndScheduler(ServiceInvoker serviceInvoker, ExecutorService scheduler) {
        this.serviceInvoker = serviceInvoker;
        this.serviceInvokerScheduledExecutor = scheduler;
    }
}
