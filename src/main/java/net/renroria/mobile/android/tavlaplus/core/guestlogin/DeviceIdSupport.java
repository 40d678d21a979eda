/*
 * Declares saving and loading of a device id; DeviceId pairs the id with a flag that tells whether
 * it came from stored preferences or was newly produced.
 */
package net.renroria.mobile.android.tavlaplus.core.guestlogin;

public interface DeviceIdSupport {
    void saveDeviceId(String deviceId);
    DeviceId getDeviceId();

    class DeviceId {
        public final String deviceId;
        public final boolean cached;

        public DeviceId(String deviceId, boolean cached) {
            this.deviceId = deviceId;
            this.cached = cached;
        }
    }
}
