/*
 * Wraps the static Kontagent library for session and event tracking. startSession creates a random
 * session id, switches the library between test and production, starts it, and sends a userInit
 * event on first run. It then asks asynchronously for the advertising id and sends device
 * information. Every event goes through sendEventWithData: null attributes are dropped, common
 * fields are merged into the data JSON, and sendEventFailSafe hands Kontagent.customEvent to the
 * task executor. The sessionId and googleAdId fields, set during startSession, are read into each
 * later event, so events sent before startSession carry a null session id.
 */
package net.renroria.mobile.android.apptracking;

import android.content.Context;

import com.kontagent.Kontagent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KontagentAndroid implements KontagentInterface {
    private TaskExecutorInterface taskExecutor;
    private Logger logger;
    private ApplicationBuildInterface buildInterface;
    private UUIdInterface uuIdInterface;

    private String userId;
    /**
     * A new value is created on every startSession call and is read by every event sent after it.
     */
    private String sessionId;
    /**
     * Set only from the advertising-id callback, so events sent before the callback arrives have
     * no ad id.
     */
    private String googleAdId;

    @Inject
    public KontagentAndroid(TaskExecutorInterface taskExecutor, Logger logger, ApplicationBuildInterface buildInterface, UUIdInterface uuIdInterface) {
        this.taskExecutor = taskExecutor;
        this.logger = logger;
        this.buildInterface = buildInterface;
        this.uuIdInterface = uuIdInterface;
    }

    public void startSession(Object context, String apiKey, MODE mode) {
        // This is assigned before the userInit event below, so that event already carries the new
        // session id.
        sessionId = UUID.randomUUID().toString();

        String modeString;
        // Only TEST selects debug mode; PRODUCTION and a null mode both fall through to
        // production.
        if (mode == MODE.TEST) {
            modeString = "test";
            Kontagent.enableDebug();
        } else {
            modeString = "production";
            Kontagent.disableDebug();
        }

        // The Object parameter must actually be an Android Context, otherwise the cast throws
        // ClassCastException.
        Kontagent.startSession(apiKey, (Context) context, modeString);

        // This check runs after the library's startSession, and a userInit event is sent with
        // every attribute null.
        if (Kontagent.isFirstRun()) {
            sendEvent("userInit", null, null, null, null, null);
        }

        // The device id is read now and captured by the callback, which may run later on another
        // call path.
        final String deviceId = uuIdInterface.getDeviceIdentifier();
        buildInterface.getGoogleAdvertisingId(new ApplicationBuildInterface.GoogleAdvertisingIdListener() {
            public void onAdvertisingIdReceived(String googleAdId) {
                KontagentAndroid.this.googleAdId = googleAdId;
                sendDeviceInformation(buildInterface.getAppVersion(), googleAdId, deviceId);
            }

            // Clearing the field on error means later events don't keep an ad id from an earlier
            // session.
            public void onError(String message) {
                KontagentAndroid.this.googleAdId = null;
                sendDeviceInformation(buildInterface.getAppVersion(), null, deviceId);
            }
        });
    }

    private void sendDeviceInformation(String appVersion, String googleAdId, String deviceId) {
        Map<String, String> params = new HashMap<String, String>();

        // The major version is omitted when the version string is null or empty.
        if (!TextUtils.isNullOrEmpty(appVersion)) {
            params.put("v_maj", appVersion);
        }

        try {
            JSONObject dataJson = new JSONObject();
            if (!TextUtils.isNullOrEmpty(googleAdId)) {
                dataJson.put("gps_adid", googleAdId);
            }
            // device_id is put unconditionally, while gps_adid is added only when non-empty.
            dataJson.put("device_id", deviceId);
            params.put("data", dataJson.toString());
        } catch (Exception e) {
            logger.e("Failed to initialize data json.", e);
        }

        Kontagent.sendDeviceInformation(params);
    }

    public void sendEvent(KontagentEventParameters params) {
        // The parameter object's data is passed through, and its keys take precedence over the
        // common fields added later.
        sendEventWithData(params.n, params.st1, params.st2, params.st3, params.l, params.v, params.data);
    }

    public void sendEvent(String name, String st1, String st2, String st3, String l, String v) {
        sendEventWithData(name, st1, st2, st3, l, v, null);
    }

    public void sendEventWithData(final String name, final String st1, final String st2, final String st3, final String l, final String v, JSONObject data) {
        Map<String, String> params = createParameterMap(st1, st2, st3, l, v);
        // The caller's JSONObject is changed in place, because addCommonParameters adds its keys
        // to the same object. For example, data {"sessionId":"x"} keeps "x" and gains app_version,
        // device_id and so on.
        params.put("data", addCommonParameters(data).toString());
        sendEventFailSafe(name, params);
    }

    private void sendEventFailSafe(final String name, final Map<String, String> params) {
        logger.d("Sending Kontagent Event for \"" + name + "\". Params: " + Utils.stringMapToString(params));
        try {
            // Only the submission is inside the try. An exception from customEvent reaches this
            // catch only if execute runs the Runnable on the calling thread.
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Kontagent.customEvent(name, params);
                }
            });
        } catch (Exception ex) {
            logger.w("Kontagent exception caught while sending event \" " + name + " \". Exception message: " + ex.getMessage());
        }
    }

    /**
     * Only non-null attributes become map entries. For example, st1 "PHP", st2 null and v "0"
     * produce {st1=PHP, v=0}.
     */
    private Map<String, String> createParameterMap(String st1, String st2, String st3, String l, String v) {
        Map<String, String> params = new HashMap<String, String>();
        params.clear();
        if (st1 != null) {
            params.put("st1", st1);
        }
        if (st2 != null) {
            params.put("st2", st2);
        }
        if (st3 != null) {
            params.put("st3", st3);
        }
        if (l != null) {
            params.put("l", l);
        }
        if (v != null) {
            params.put("v", v);
        }
        return params;
    }

    private JSONObject addCommonParameters(JSONObject data) {
        try {
            if (data == null) {
                data = new JSONObject();
            }
            // putIfAbsent keeps any value the caller already set for a key and fills in only the
            // missing keys.
            putIfAbsent(data, "sessionId", getSessionId());
            putIfAbsent(data, "app_version", buildInterface.getAppVersion());
            putIfAbsent(data, "user_id", userId);
            putIfAbsent(data, "gps_adid", googleAdId);
            putIfAbsent(data, "device_id", uuIdInterface.getDeviceIdentifier());
        } catch (Exception e) {
            // The partly filled data object is still returned, so the event is sent even if
            // merging fails.
            logger.e("Could not add sessionId to data: " + data);
        }
        return data;
    }

    private void putIfAbsent(JSONObject json, String key, String value) throws JSONException {
        if (json != null && !json.has(key)) {
            json.put(key, value);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSenderId() {
        return Kontagent.getSenderId();
    }
}
