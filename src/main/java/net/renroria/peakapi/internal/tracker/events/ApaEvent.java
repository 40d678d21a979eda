/*
 * Schedules an APA request. A fresh map gets the sender id, SDK version, device id, timestamp and
 * current session id. UrlBuilder turns that map into an "apa/" URL, and DbOpenHelper stores the
 * URL as a "url" task. Event.run calls performEventAction first, then hands the service invoker to
 * the executor.
 */
package net.renroria.peakapi.internal.tracker.events;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.renroria.peakapi.Peak;
import net.renroria.peakapi.internal.PeakLog;
import net.renroria.peakapi.internal.db.DbOpenHelper;
import net.renroria.peakapi.internal.exceptions.PeakApiException;
import net.renroria.peakapi.internal.tracker.UrlBuilder;

public class ApaEvent extends Event {

  public ApaEvent(Context context) {
    super(context);
  }

  @Override
  public void performEventAction() {
    long startTime = System.currentTimeMillis();
    /* Building params map */
    Map<String, String> params = new HashMap<>();
    enrichParams(params);
    enrichEpoch(params);
    params.put("session_id", Peak.getSessionId());

    /* Building URL */
    String url = new UrlBuilder().buildUrl("apa/", params);
    // buildUrl catches its own exceptions and returns null, so null is the only failure signal
    // here.
    if (url != null) {
      try {
        DbOpenHelper.getInstance(context).createTask("url", url);
        PeakLog.d("Peak-Event", "APA message scheduled in %d ms.", System.currentTimeMillis() - startTime);
      } catch (PeakApiException e) {
        PeakLog.e("Peak-Event", "APA message scheduled failed.", e);
      }
    } else {
      PeakLog.w("Peak-Event", "Ignoring APA message due to URL error");
    }
  }
}
