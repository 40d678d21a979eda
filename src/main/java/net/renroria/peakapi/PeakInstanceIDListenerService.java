package net.renroria.peakapi;

import com.google.android.gms.iid.InstanceIDListenerService;

import net.renroria.peakapi.utils.PeakUtils;

/**
 * Restarts gcm registration with the stored sender id when the token is refreshed.
 * This service should be added to the manifest together with
 * PeakGcmRegistrationService and PeakGcmListenerService.
 **/
public class PeakInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        // A null stored sender id is passed through, and the registration service then returns
        // without doing anything.
        startService(PeakGcmRegistrationService.newIntent(this, PeakUtils.getString("gcm.sender.id", null)));
    }
}
