/*
 * Schedules a device information ("cpu/") request from the caller's params. enrichDeviceParams
 * adds the sender id, SDK and app version, OS level, manufacturer, carrier, model, device id, aid,
 * push token and a fresh timestamp. It also merges device details into the JSON data and then
 * Base64-encodes data. performEventAction builds the URL from that map, stores it as a "url" task,
 * and puts the original data value back into the map.
 */
package net.renroria.peakapi.internal.tracker.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Map;

import net.renroria.peakapi.internal.PeakLog;
import net.renroria.peakapi.internal.db.DbOpenHelper;
import net.renroria.peakapi.internal.exceptions.PeakApiException;
import net.renroria.peakapi.internal.tracker.UrlBuilder;
import net.renroria.peakapi.utils.DeviceHelper;
import net.renroria.peakapi.utils.IdHelper;
import net.renroria.peakapi.utils.PeakUtils;

import org.json.JSONObject;

public class DeviceInformationEvent extends Event {

    private Map<String, String> params;

    public DeviceInformationEvent(Context context, Map<String, String> params, String sessionId) {
        super(context);
        this.params = params;
        this.params.put("session_id", sessionId);
    }

    /**
     * Unlike the base version, this always replaces ts, so a timestamp supplied by the caller is
     * overwritten with the current time in seconds.
     */
    @Override
    void enrichEpoch(Map<String, String> params) {
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000L));
    }

    @Override
    public void performEventAction() {
        // The raw value is kept so it can be restored after buildUrl, leaving the caller's map
        // with the raw data instead of the merged, encoded copy.
        String dataStr = params.get("data");
        enrichDeviceParams();
        PeakLog.d("Peak-Event", "Scheduling Device Information event.");
        String url = new UrlBuilder().buildUrl("cpu/", params);
        params.put("data", dataStr);
        if (url != null) {
            try {
                DbOpenHelper.getInstance(context).createTask("url", url);
            } catch (PeakApiException e) {
                PeakLog.e("Peak-Event", "Device Information event schedule failed.", e);
            }
        } else {
            PeakLog.w("Peak-Event", "Ignoring Device Information event due to URL error.");
        }
    }

    private void enrichDeviceParams() {
        try {
            enrichParams(params);

            params.put("sdk_v", "1.5.3");

            /* Add version info about the app */
            PackageInfo pInfo = null;
            try {
                // pInfo lives outside this try so the merge below can add the version name and
                // code; if the lookup fails, pInfo stays null and those fields are skipped.
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String vMaj = pInfo.versionName;
                params.put("v_maj", vMaj);
            } catch (Exception e) {
                PeakLog.e("Peak-Event", "Error getting v_maj value.", e);
            }


            /* Merge device details into the data field */
            try {
                // Device details are merged only when the caller supplied data; data that is not
                // JSON throws here and is caught below, which skips just this step.
                if (params.containsKey("data")) {
                    String dataStr = params.get("data");
                    JSONObject dataJson = new JSONObject(dataStr);

                    // The mere presence of dev_aid_enabled, whatever its value, makes fetchAid
                    // false for getDeviceDetails.
                    boolean fetchAid = dataJson.has("dev_aid_enabled") ? false : true;
                    JSONObject deviceMetaData = new DeviceHelper(context).getDeviceDetails(fetchAid);
                    JSONObject mergedDataJson = PeakUtils.mergeJsonObjects(dataJson, deviceMetaData);

                    if (pInfo != null) {
                        mergedDataJson.put("dev_game_v_name", pInfo.versionName);
                        mergedDataJson.put("dev_game_v_code", pInfo.versionCode);
                        mergedDataJson.put("dev_sdk_v", "1.5.3");
                    }

                    params.put("data", mergedDataJson.toString());
                }
            } catch (Exception e) {
                PeakLog.e("Peak-Event", e.getMessage(), e);
            }

            /* Add the operating system and manufacturer */
            String servicesmodel = "android_" + Build.VERSION.SDK_INT;
            params.put("os", servicesmodel);
            String servicesManufacturer = Build.MANUFACTURER;
            params.put("m", servicesManufacturer);

            /* Carrier */
            String carrierName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
            // The carrier is sent only when it is non-empty.
            if (PeakUtils.isNotEmpty(carrierName)) {
                params.put("c", carrierName);
            }

            /* Add device_id to params*/
            String androidId = IdHelper.getAndroidId();
            params.put("device_id", androidId);

            /* Add aid to params if it was not given */
            String aid = params.get("aid");
            // An aid passed by the caller takes precedence over the looked-up one.
            if (aid == null || aid.isEmpty()) {
                aid = IdHelper.getAidInfo().getAid();
                if (PeakUtils.isNotEmpty(aid)) {
                    params.put("aid", aid);
                }
            }

            /* Add push token to params */
            String pushToken = PeakUtils.getString("registration_id", null);
            if (PeakUtils.isNotEmpty(pushToken)) {
                params.put("push_token", pushToken);
            }

            /* Add device model to params */
            params.put("d", Build.MODEL);

            /* Add ts */
            enrichEpoch(params);

            // This runs last so the data sent is the Base64 of the merged JSON.
            encodeData(params);
        } catch (Exception e) {
            // An exception aborts the remaining steps, but performEventAction still builds the URL
            // from whatever was set before it.
            PeakLog.e("Peak-Event", "Cannot enrich device params", e);
        }
    }
}
