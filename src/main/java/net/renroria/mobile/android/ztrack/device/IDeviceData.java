/*
 * Defines the device facts tracking needs, the client type ids (ANDROID 3, AMAZON 24), and the
 * callback that marks asynchronous device data as ready.
 */
package net.renroria.mobile.android.ztrack.device;

public interface IDeviceData {
    void initialize(DeviceDataListener deviceListener);
    String getDeviceId();
    String getAdId();
    String getCarrierName();
    String getConnectionType();
    String getTimeZone();
    boolean isOnline();
    int getClientTypeId();
    boolean isAdTrackingLimited();

    enum DeviceType {
        ANDROID(3),
        AMAZON(24);

        int id;

        DeviceType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    interface DeviceDataListener {
        void onDeviceDataReady();
    }
}
