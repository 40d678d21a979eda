/*
 * Periodic task that pushes stored tasks to the network through its own SyncerService, but only
 * while the device is online. It stops its owning scheduler in two cases: four hours after it was
 * built, or when syncing throws.
 */
package net.renroria.peakapi.internal.tracker;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

import net.renroria.peakapi.internal.PeakLog;
import net.renroria.peakapi.utils.PeakUtils;

public class ServiceInvoker implements Runnable {

    private final SyncerService syncer;
    private final Context applicationContext;
    private final SimpleScheduler ownerScheduler;
    private GregorianCalendar autoShutdownTime = new GregorianCalendar();

    public ServiceInvoker(SimpleScheduler ownerScheduler, Context applicationContext) {
        // The deadline counts from construction, and the scheduler builds a new invoker on each
        // start, so every start restarts the four hours.
        autoShutdownTime.add(Calendar.HOUR_OF_DAY,4);
        this.ownerScheduler = ownerScheduler;
        this.applicationContext = applicationContext;
        syncer = new SyncerService(applicationContext);
    }

    @Override
    public void run() {
        GregorianCalendar now = new GregorianCalendar();
        if (now.after(autoShutdownTime)) {
            PeakLog.d("Peak-ServiceInvoker", "Auto stop activated.");
            ownerScheduler.stopScheduler();
            return;
        }

        try {
            if (PeakUtils.isOnline(this.applicationContext)) {
                syncer.sync();
            } else {
                PeakLog.d("Peak-ServiceInvoker", "Syncing tasks requested however ignored due to connectivity problems.");
            }
        } catch (Exception e) {
            // Any sync error halts all periodic work of the owner instead of retrying on the next
            // run.
            ownerScheduler.stopScheduler();
            PeakLog.e("Peak-ServiceInvoker", "Can not invoke intent syncing service!");
        }
    }

}
