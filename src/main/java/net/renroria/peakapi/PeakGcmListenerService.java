/*
 * Receives GCM push messages for the app and drops each one without reading sender or payload.
 */
package net.renroria.peakapi;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class PeakGcmListenerService extends GcmListenerService {
    // Incoming messages are ignored.
    @Override
    public void onMessageReceived(String from, Bundle data) {
    }
}
