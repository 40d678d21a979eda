/*
 * Runs a repeating job on the task executor every 5 seconds that drives pinging and flushes stored
 * records through the event sender. Each tick in background raises a counter, and the executor is
 * shut down once that counter passes 3. The counter is cleared only by start() or by that
 * shutdown, not by returning to foreground. In foreground, once a user has authenticated at least
 * once, each tick advances the ping counter. Then, if the device is online and a user is
 * authenticated, the job prunes records, sends the rest with the current auth model and persists a
 * potential session end time. setZyngaDB must be called before a tick reaches that branch.
 */
package net.renroria.mobile.android.ztrack.checker;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.ztrack.controller.AuthenticationController;
import net.renroria.mobile.android.ztrack.controller.PingController;
import net.renroria.mobile.android.ztrack.controller.SessionController;
import net.renroria.mobile.android.ztrack.db.IZyngaDB;
import net.renroria.mobile.android.ztrack.db.model.Record;
import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.executor.ITaskExecutor;
import net.renroria.mobile.android.ztrack.log.ZLog;
import net.renroria.mobile.android.ztrack.sender.IEventSender;

public class EventChecker implements IEventChecker {
    /**
     * Initial delay and period of the repeating job, in seconds.
     */
    private static final int SCHEDULE_PERIOD = 5;
    /**
     * The fourth background tick raises the count to 4 > 3 and shuts the executor down, about 20
     * seconds of background at a 5-second period.
     */
    private static final int MAX_BACKGROUND_INTERVAL = 3;
    /**
     * Seconds added to the ping counter on each foreground tick; it equals SCHEDULE_PERIOD, so the
     * counter follows elapsed time.
     */
    private static final float PING_CHECK_PERIOD = 5;
    private int backGroundCheckCount;
    private IEventSender eventSender;
    private SessionController sessionController;
    private IDeviceData deviceData;
    private ITaskExecutor checker;
    private IZyngaDB zyngaDB;
    private AuthenticationController authController;
    private PingController pingController;

    public EventChecker(IEventSender eventSender, SessionController sessionController,
                        AuthenticationController authController, PingController pingController,
                        IDeviceData deviceData, ITaskExecutor checker) {
        this.eventSender = eventSender;
        this.sessionController = sessionController;
        this.authController = authController;
        this.pingController = pingController;
        this.deviceData = deviceData;
        this.checker = checker;
    }

    @Override
    public void start() {
        ZLog.d("EventChecker start");
        resetBackgroundCheckCount();
        schedulePeriodicChecker();
    }

    private void schedulePeriodicChecker() {
        checker.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                ZLog.d("EventChecker checking events!!! : " + (new Date()).toLocaleString());
                ZLog.d("backGroundCheckCount before: " + backGroundCheckCount);
                if (sessionController.isInBackgroundState()) {
                    backGroundCheckCount++;
                    // Stop checking after staying in background for too many periods
                    if (backGroundCheckCount > MAX_BACKGROUND_INTERVAL) {
                        ZLog.d("God's right is 3, let's shoot it down!");
                        // Shutting down the executor stops this job. Resetting the ping counter to
                        // its full timeout makes the next check reach 300 + 5 = 305 >= 300 and
                        // write a ping at once.
                        checker.shutdown();
                        backGroundCheckCount = 0;
                        pingController.reset();
                        ZLog.d("backGroundCheckCount after: " + backGroundCheckCount);
                        return;
                    }
                } else if (authController.isAuthenticationAtLeastOneTime()) {
                    pingController.check(PING_CHECK_PERIOD);
                }
                ZLog.d("backGroundCheckCount after: " + backGroundCheckCount);

                // Sending needs both connectivity and a non-empty auth model; otherwise records
                // stay stored for a later tick.
                if (deviceData.isOnline() && authController.isAuthenticated()) {
                    ZLog.d("Device online, user authenticated, checking records!!!");
                    // Pruning runs before the fetch, so expired and over-retried records are not
                    // sent.
                    zyngaDB.removeOldRecords();
                    zyngaDB.removeRecordsExceededMaxRetryCount();
                    List<Record> records = zyngaDB.getRecords();
                    if (!records.isEmpty()) {
                        eventSender.send(records, authController.getZTrackAuthModel());
                    }
                    // Saves the current time as the session end while in foreground, so the next
                    // cold start finds a recent end time even if the process is killed.
                    sessionController.savePotentialSessionEndTimes();
                } else {
                    ZLog.d("Device offline or user is not authenticated, ignoring!!!");
                }
            }
        }, SCHEDULE_PERIOD, SCHEDULE_PERIOD, TimeUnit.SECONDS);
    }

    private void resetBackgroundCheckCount() {
        checker.execute(new Runnable() {
            @Override
            public void run() {
                backGroundCheckCount = 0;
            }
        });
    }

    @Override
    public void setZyngaDB(IZyngaDB zyngaDB) {
        this.zyngaDB = zyngaDB;
    }
}
