/*
 * Gathers device facts for tracking: ANDROID_ID, advertising ID and its limit-ad-tracking flag,
 * carrier name, connection type, time zone and online state. init(context) must run before
 * initialize(listener), because initialize uses the context at once. initialize starts a
 * background AsyncTask for the advertising ID, chosen by manufacturer, then reads the other facts
 * synchronously. The listener's onDeviceDataReady fires on the main thread when that task
 * finishes, whether or not the fetch worked. getAdId and isAdTrackingLimited only reflect the
 * fetch after that callback. isOnline needs initialize first, since connectivityManager is set
 * there.
 */
package net.renroria.mobile.android.ztrack.device;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.TimeZone;

import net.renroria.mobile.android.ztrack.log.ZLog;

public class AndroidDeviceData implements IDeviceData {
    private String deviceId;
    /**
     * Stays empty when a fetch fails, and on the isAmazon() path also when tracking is limited.
     */
    private String adId = "";
    /**
     * False until a fetch succeeds, so isAdTrackingLimited reports true before the callback or
     * after a failure.
     */
    private boolean adIdEnabled;
    private String carrierName = "Unknown";
    /**
     * Defaults to "Unknown" through the map's NETWORK_TYPE_UNKNOWN entry. The static map is filled
     * at class load, so this instance initializer can use it even though it is declared later.
     */
    private String connectionType = connectionTypeMap.get(TelephonyManager.NETWORK_TYPE_UNKNOWN);
    private String timeZone = "";
    private ConnectivityManager connectivityManager;
    private Context context;
    private DeviceDataListener listener;

    /**
     * Maps a mobile network subtype to its label. A subtype missing from this map leaves
     * connectionType at its current value.
     */
    private static HashMap<Integer, String> connectionTypeMap = new HashMap<Integer, String>() {{
        put(TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        put(TelephonyManager.NETWORK_TYPE_CDMA, "CDMA");
        put(TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");
        put(TelephonyManager.NETWORK_TYPE_GPRS, "GPRS");
        put(TelephonyManager.NETWORK_TYPE_HSUPA, "HSUPA");
        put(TelephonyManager.NETWORK_TYPE_HSDPA, "HSDPA");
        put(TelephonyManager.NETWORK_TYPE_1xRTT, "CDMA1X");
        put(TelephonyManager.NETWORK_TYPE_EVDO_0, "CDMAEVDOREV0");
        put(TelephonyManager.NETWORK_TYPE_EVDO_A, "CDMAEVDOREVA");
        put(TelephonyManager.NETWORK_TYPE_EVDO_B, "CDMAEVDOREVB");
        put(TelephonyManager.NETWORK_TYPE_UMTS, "UMTS");
        put(TelephonyManager.NETWORK_TYPE_UNKNOWN, "Unknown");
    }};

    public void init(Context context) {
        this.context = context;
    }

    private static boolean isAmazon() {
        return "Amazon".equals(Build.MANUFACTURER);
    }

    @Override
    public void initialize(DeviceDataListener deviceDataListener) {
        this.listener = deviceDataListener;
        // The ad ID source depends on Build.MANUFACTURER. Only the asynchronous part is split this
        // way; everything below runs on the calling thread.
        if (isAmazon()) {
            new RetrieveAmazonAdIdTask().execute();
        } else {
            new RetrieveGoogleAdIdTask().execute();
        }
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        findCarrierType();
        findConnectionType();
        findTimeZone();
        // The only assignment of connectivityManager; isOnline before this line throws
        // NullPointerException.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void findTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        timeZone = tz.getID();
    }

    private void findCarrierType() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            // Only overwritten when the telephony service exists; otherwise carrierName keeps
            // "Unknown".
            carrierName = manager.getNetworkOperatorName();
        }
    }

    /**
     * Cellular is checked before Wi-Fi, so a device with both up reports the cellular subtype. For
     * example, mobile CONNECTED with subtype NETWORK_TYPE_LTE gives "LTE"; mobile DISCONNECTED
     * with Wi-Fi CONNECTED gives "WiFi"; neither keeps "Unknown".
     */
    private void findConnectionType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State cellular = null;
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobNetInfo != null) {
            cellular = mobNetInfo.getState();
        }
        NetworkInfo.State wifi = null;
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetInfo != null) {
            wifi = wifiNetInfo.getState();
        }
        if (cellular == NetworkInfo.State.CONNECTED || cellular == NetworkInfo.State.CONNECTING) {
            // mobNetInfo is non-null here, because cellular can only be CONNECTED or CONNECTING
            // when it was read from mobNetInfo.
            int subtype = mobNetInfo.getSubtype();
            if (connectionTypeMap.containsKey(subtype)) {
                connectionType = connectionTypeMap.get(subtype);
            }
        } else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            connectionType = "WiFi";
        }
    }


    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public String getCarrierName() {
        return carrierName;
    }

    @Override
    public String getConnectionType() {
        return connectionType;
    }

    @Override
    public String getTimeZone() {
        return timeZone;
    }

    @Override
    public boolean isOnline() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean connectionExist = networkInfo != null;
        boolean internetExist = connectionExist && networkInfo.isConnectedOrConnecting();
        // Equivalent to connectionExist && internetExist: true only when an active network exists
        // and is connected or connecting.
        return !(!connectionExist || !internetExist);
    }

    @Override
    public int getClientTypeId() {
        // Returns 24 when isAmazon() is true and 3 otherwise, taken from IDeviceData.DeviceType.
        return isAmazon() ? DeviceType.AMAZON.getId() : DeviceType.ANDROID.getId();
    }

    @Override
    public boolean isAdTrackingLimited() {
        return !adIdEnabled;
    }

    private class RetrieveAmazonAdIdTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            ContentResolver contentResolver = context.getContentResolver();
            try {
                // getInt throws when the setting is absent. The catch below then leaves
                // adIdEnabled false and adId empty.
                adIdEnabled = Settings.Secure.getInt(contentResolver, "limit_ad_tracking") == 0;
                if (adIdEnabled) {
                    // The ID is read only when tracking is not limited.
                    adId = Settings.Secure.getString(contentResolver, "advertising_id");
                }
                ZLog.d("amazon adIdEnabled : " + adIdEnabled);
                ZLog.d("amazon adId : " + adId);
            } catch (Exception e) {
                ZLog.e("Can not fetch advertising id(AMAZON)", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs even after the exception path, so the listener always hears back once the task
            // ends.
            listener.onDeviceDataReady();
        }
    }

    private class RetrieveGoogleAdIdTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                // This path stores the ID even when tracking is limited, unlike the isAmazon()
                // path; the flag alone carries the limit.
                if (adInfo != null) {
                    adId = adInfo.getId();
                    adIdEnabled = !adInfo.isLimitAdTrackingEnabled();
                    ZLog.d("google adIdEnabled : " + adIdEnabled);
                    ZLog.d("google adId : " + adId);
                }
            } catch (Exception e) {
                ZLog.e("Can not fetch advertising id(GOOGLE)", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            listener.onDeviceDataReady();
        }
    }
}
