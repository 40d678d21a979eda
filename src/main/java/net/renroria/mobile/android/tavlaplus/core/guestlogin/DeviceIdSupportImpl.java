/*
 * Resolves a device id by reading it from preferences under a fixed key, falling back to an
 * identifier from the UUID source when nothing is stored. Saving writes that key, so later lookups
 * report the id as cached.
 */
package net.renroria.mobile.android.tavlaplus.core.guestlogin;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;

public class DeviceIdSupportImpl implements DeviceIdSupport {

    private UUIdInterface uuIdInterface;
    private PreferencesInterface preferencesInterface;
    private final String DEVICE_ID_KEY = "guestLoginDeviceId";

    public DeviceIdSupportImpl(UUIdInterface uuIdInterface, PreferencesInterface preferencesInterface) {
        this.uuIdInterface = uuIdInterface;
        this.preferencesInterface = preferencesInterface;
    }

    @Override
    public DeviceId getDeviceId() {
        // The null default marks a missing entry; any stored string, whatever its content, is
        // returned with cached set to true.
        String deviceId = preferencesInterface.getString(DEVICE_ID_KEY, null);
        if (deviceId != null) {
            return new DeviceId(deviceId, true);
        } else {
            // The fallback id is not written here; the caller must pass it to saveDeviceId before
            // a later lookup can return it as cached.
            return new DeviceId(uuIdInterface.getDeviceIdentifier(), false);
        }
    }

    @Override
    public void saveDeviceId(String deviceId) {
        preferencesInterface.putString(DEVICE_ID_KEY, deviceId);
    }
}
