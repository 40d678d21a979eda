/*
 * Schedules a PGR request the same way ApaEvent does. A fresh map with the sender id, SDK version,
 * device id, timestamp and current session id becomes a "pgr/" URL, which is stored as a "url"
 * task. Failures are only logged.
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

public class PgrEvent extends Event {

  /**
   * Constructor.
   * @param context Context
   */
  public PgrEvent(Context context) {
    super(context);
  }

  @Override public void performEventAction() {
    /* Building params map */
    Map<String, String> params = new HashMap<>();
    enrichParams(params);
    // The map starts empty, so enrichEpoch always adds the current time in whole seconds as ts.
    enrichEpoch(params);
    params.put("session_id", Peak.getSessionId());

    /* Building URL */
    String url = new UrlBuilder().buildUrl("pgr/", params);
    if (url != null) {
      try {
        DbOpenHelper.getInstance(context).createTask("url", url);
      } catch (PeakApiException e) {
        PeakLog.e("Peak-Event", "PGR scheduled failed.", e);
      }
    } else {
      PeakLog.w("Peak-Event", "Ignoring PGR message due to URL error");
    }
  }
}
