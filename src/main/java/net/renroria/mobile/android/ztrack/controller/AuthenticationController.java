/*
 * Tracks the current user's auth model and writes a device-association event once per user id.
 * userAuthenticated runs on the executor: it stores the model and renews the session on every
 * authentication after the first. It then saves the user's ids to memories and either writes the
 * association event, if device data is ready, or flags it as pending. onDeviceDataReady sets the
 * ready flag and flushes any pending association. Both paths synchronize on the controller, so
 * checking the ready flag and setting the pending flag cannot interleave. isAuthenticated compares
 * against the empty model, which resetAuthentication restores.
 */
package net.renroria.mobile.android.ztrack.controller;

import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.event.AssociateSnUidDeviceEvent;
import net.renroria.mobile.android.ztrack.executor.ITaskExecutor;
import net.renroria.mobile.android.ztrack.log.ZLog;
import net.renroria.mobile.android.ztrack.memory.IEventMemories;
import net.renroria.mobile.android.ztrack.model.ZTrackAuthModel;
import net.renroria.mobile.android.ztrack.writer.IEventWriter;

public class AuthenticationController {
    /**
     * Volatile because executor tasks write it while callers such as the periodic checker read it;
     * the empty model means no user.
     */
    private volatile ZTrackAuthModel zTrackAuthModel = ZTrackAuthModel.EMPTY_AUTH_MODEL;
    private volatile boolean deviceDataReady;
    private volatile boolean associateDeviceEventRequired;
    private IEventWriter eventWriter;
    private IEventMemories memories;
    private IDeviceData deviceData;
    /**
     * Cleared after the first authentication; it decides whether later authentications renew the
     * session and backs isAuthenticationAtLeastOneTime.
     */
    private boolean isFirstAuthentication = true;
    private ITaskExecutor executor;
    private SessionController sessionController;

    public AuthenticationController(IEventMemories memories, IEventWriter eventWriter,
                                    IDeviceData deviceData, ITaskExecutor executor,
                                    SessionController sessionController) {
        this.memories = memories;
        this.eventWriter = eventWriter;
        this.deviceData = deviceData;
        this.executor = executor;
        this.sessionController = sessionController;
    }

    public void userAuthenticated(ZTrackAuthModel newAuthModel) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ZLog.d("User authenticated!");
                zTrackAuthModel = newAuthModel;

                // Second and later authentications close the current session and open a new one;
                // the first keeps the existing session.
                if (!isFirstAuthentication) {
                    sessionController.onRenew();
                }

                memories.saveAuthenticatedUsersZyngaId(newAuthModel.zyngaId);
                memories.saveAuthenticatedUsersAppToken(newAuthModel.appToken);
                isFirstAuthentication = false;

                synchronized (AuthenticationController.this) {
                    if (deviceDataReady) {
                        ZLog.d("device data ready, sending associate device event!");
                        sendAssociateDeviceEvent();
                    } else {
                        ZLog.d("device data not ready!");
                        associateDeviceEventRequired = true;
                    }
                }
            }
        });
    }

    private void sendAssociateDeviceEvent() {
        // Memories keep the associated ids, so the event is written at most once per id, even
        // across repeated authentications.
        if (!memories.isZyngaIdAssociated(zTrackAuthModel.zyngaId)) {
            eventWriter.writeEvent(new AssociateSnUidDeviceEvent(zTrackAuthModel.zyngaId, deviceData.getAdId(),
                    zTrackAuthModel.type, zTrackAuthModel.userId, deviceData.getDeviceId()));
            memories.saveAssociatedZyngaId(zTrackAuthModel.zyngaId);
            ZLog.d("associate device event sent!");
        }
    }

    public void resetAuthentication() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                zTrackAuthModel = ZTrackAuthModel.EMPTY_AUTH_MODEL;
            }
        });
    }

    public boolean isAuthenticated() {
        ZLog.d("checking isAuthenticated!");
        return !zTrackAuthModel.equals(ZTrackAuthModel.EMPTY_AUTH_MODEL);
    }

    public synchronized void onDeviceDataReady() {
        deviceDataReady = true;
        if (associateDeviceEventRequired) {
            ZLog.d("associate device event required!");
            associateDeviceEventRequired = false;
            sendAssociateDeviceEvent();
        }
    }

    public ZTrackAuthModel getZTrackAuthModel() {
        return zTrackAuthModel;
    }

    public boolean isAuthenticationAtLeastOneTime() {
        return !isFirstAuthentication;
    }
}
