/*
 * Schedules a custom named event. The caller's params get the event name as "n" and the session
 * id. performEventAction then adds device_id and aid inside the JSON "data" value, adds the sender
 * id, SDK version, device id and timestamp, and Base64-encodes data. The resulting "evt/" URL is
 * stored as a "url" task.
 */
package net.renroria.peakapi.internal.tracker.events;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.renroria.peakapi.internal.PeakLog;
import net.renroria.peakapi.internal.db.DbOpenHelper;
import net.renroria.peakapi.internal.exceptions.PeakApiException;
import net.renroria.peakapi.internal.tracker.UrlBuilder;
import net.renroria.peakapi.utils.IdHelper;
import net.renroria.peakapi.utils.PeakUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEvent extends Event {

    private final Map<String, String> params;

    public CustomEvent(Context context, String eventName, Map<String, String> params, String sessionId) {
        super(context);
        // The caller's map is changed in place rather than copied, and "n" and "session_id"
        // replace any keys of the same name it already held.
        this.params = params != null ? params : new HashMap<String, String>();
        this.params.put("n", eventName);
        this.params.put("session_id", sessionId);
    }

    @Override
    public void performEventAction() {
        // The order matters: enrichData must read data as JSON before encodeData Base64-encodes
        // it, and enrichEpoch keeps any ts the caller supplied.
        enrichData(params);
        enrichParams(params);
        enrichEpoch(params);
        encodeData(params);

        /* Building URL */
        String url = new UrlBuilder().buildUrl("evt/", params);
        if (url != null) {
            try {
                DbOpenHelper.getInstance(context).createTask("url", url);
            } catch (PeakApiException e) {
                PeakLog.e("Peak-Event", "Custom message scheduled failed.", e);
            }
        } else {
            PeakLog.w("Peak-Event", "Ignoring EVT message due to URL error");
        }
    }

  private void enrichData(Map<String, String> params) {
    try {
      JSONObject dataJson;
			/* enrich data field */
      if (params.containsKey("data") && !PeakUtils.isEmpty(params.get("data"))) {
        String dataStr = params.get("data");
        try {
          dataJson = new JSONObject(dataStr);
        } catch (JSONException e) {
          PeakLog.e("Peak-Event", "Error enriching the 'data' value of evt message; the 'data' is not json, cannot add device_id.", e);
          // Data that is not JSON is left as given, so it is still Base64-encoded and sent, only
          // without device_id and aid.
          return;
        }
      } else {
        // Missing or empty data becomes an empty object, so the ids are still sent.
        dataJson = new JSONObject();
      }
      String devId = IdHelper.getAndroidId();
      if (!PeakUtils.isEmpty(devId)) {
        if (dataJson.has("device_id")) {
          PeakLog.w("Peak-Event", "Overwriting the 'data' value of evt message, the 'device_id' field value: '" + dataJson.get("device_id") + "' is being replaced with: '" + devId + "'.");
        }
        dataJson.put("device_id", devId);
      } else {
        PeakLog.w("Peak-Event", "Couldn't get device_id.");
      }
      String aId = IdHelper.getAidInfo().getAid();
      if (!PeakUtils.isEmpty(aId)) {
        if (dataJson.has("aid")) {
          PeakLog.w("Peak-Event", "Overwriting the 'data' value of evt message, the 'aid' field value: '" + dataJson.get("aid") + "' is being replaced with: '" + aId + "'.");
        }
        dataJson.put("aid", aId);
      } else {
        PeakLog.w("Peak-Event", "Couldn't get aid.");
      }
      // This line is reached only if nothing above threw; any exception leaves data as it was.
      params.put("data", dataJson.toString());
    } catch (Exception e) {
      PeakLog.e("Peak-Event", "Error while enriching the 'data' value of evt message.", e);
    }
  }
}
