/*
 * Writes a PingEvent once accumulated check time reaches 300 seconds. The event carries the app
 * version code, device id, adjustId, session id and the latest stored auth data. The counter
 * starts at the timeout, so the first check writes immediately. check then zeroes the counter, and
 * reset() restores the full value so the next check pings at once again. For example, with
 * 5-second checks a ping follows every 60 calls (60 × 5 = 300).
 */
package net.renroria.mobile.android.ztrack.controller;

import net.renroria.mobile.android.ztrack.builddata.IBuildData;
import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.event.PingEvent;
import net.renroria.mobile.android.ztrack.memory.IEventMemories;
import net.renroria.mobile.android.ztrack.writer.IEventWriter;

public class PingController {
    private static final float PING_TIMEOUT = 300;
    private IEventWriter eventWriter;
    /**
     * Empty until updateAdjustId is called; volatile so check sees a value set from another
     * thread.
     */
    volatile private String adjustId = "";
    private IBuildData buildData;
    private IDeviceData deviceData;
    private SessionController sessionController;
    private float pingTimeCounter = PING_TIMEOUT;
    private IEventMemories memories;

    public PingController(IEventWriter eventWriter, IBuildData buildData, IDeviceData deviceData,
                          SessionController sessionController, IEventMemories memories) {
        this.eventWriter = eventWriter;
        this.buildData = buildData;
        this.deviceData = deviceData;
        this.sessionController = sessionController;
        this.memories = memories;
    }

    public void check(float periodInSeconds) {
        pingTimeCounter += periodInSeconds;
        if (pingTimeCounter >= PING_TIMEOUT) {
            eventWriter.writeEventWithAuthData(
                    new PingEvent(buildData.getAppVersionCode(), deviceData.getDeviceId(), adjustId,
                            sessionController.getSessionId()),
                    memories.getLatestZid(),
                    memories.getLatestAppToken());
            pingTimeCounter = 0f;
        }
    }

    public void reset() {
        pingTimeCounter = PING_TIMEOUT;
    }

    public void updateAdjustId(String adjustId) {
        this.adjustId = adjustId;
    }
}
