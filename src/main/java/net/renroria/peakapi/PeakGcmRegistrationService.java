/*
 * Runs on an IntentService worker, fetches a push token for the sender id carried in the start
 * intent, and stores it under "registration_id". It then marks the CPU data as sent by the SDK and
 * schedules a device-information message with a copy of the CPU params.
 */
package net.renroria.peakapi;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import net.renroria.peakapi.internal.PeakLog;
import net.renroria.peakapi.utils.PeakUtils;

public class PeakGcmRegistrationService extends IntentService {

    /**
     * The extra key must match the one read in onHandleIntent.
     */
    public static Intent newIntent(final Context context, final String senderId) {
        final Intent intent = new Intent(context, PeakGcmRegistrationService.class);
        intent.putExtra("key.sender.id", senderId);
        return intent;
    }

    public PeakGcmRegistrationService() {
        super("Peak-GCM");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent != null) {
            final String senderId = intent.getStringExtra("key.sender.id");
            // A null or empty sender id ends the work with no token fetch.
            if (PeakUtils.isEmpty(senderId)) {
                return;
            }
            try {
                // The class-wide lock lets only one thread at a time fetch a token and change the
                // shared CPU params.
                synchronized (PeakGcmRegistrationService.class) {
                    final InstanceID instanceID = InstanceID.getInstance(this);
                    final String token = instanceID.getToken(senderId, "GCM", null);
                    PeakUtils.saveString("registration_id", token);

                    PeakLog.d("Peak-GCM", "onHandleIntent triggered: Sending CPU event.");
                    Peak.appendCpuData("dev_sent_by", "sdk");
                    PeakApiServices.scheduleDeviceInformation(PeakUtils.mapClone(Peak.getCpuParams()));
                }

            } catch (final IOException e) {
                PeakLog.e("Peak-GCM", "Cannot get push token from InstanceID.");
            }
        }
    }
}
