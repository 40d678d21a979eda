package net.renroria.peakapi.internal.tracker;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renroria.peakapi.Peak;
import net.renroria.peakapi.internal.PeakLog;

/**
 * Builds tracker request URLs and appends failure reasons to them. The host depends on
 * Peak.getEnvironment() at call time, not at construction.
 */
public class UrlBuilder {

  private String version = "v1";

  public UrlBuilder() {
  }

  /**
   * Construct the API url for the given path and query params
   */
  public String buildUrl(String path, Map<String, String> params) {
    // Stays null on any failure, so callers must check for null before scheduling.
    String result = null;
    try {
      String target;

      if (Peak.getEnvironment() == Peak.Environment.PRODUCTION) {
        target = "api.tracker.example";
      } else {
        target = "test-server.tracker.example";
      }

      Uri.Builder builder = new Uri.Builder();
      builder.scheme("https")
          .authority(target)
          .appendPath("api")
          .appendPath(version)
          .appendPath(Peak.getApiKey())
          .appendEncodedPath(path);  /* using appendEncodePath to guarantee, '/' in the path will not get changed */

      if (params != null) {
        for (Map.Entry<String, String> parameter : params.entrySet()) {
          // appendQueryParameter encodes both key and value. A null value here would fail the
          // build and lead to a null result.
          builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
      }
      result = builder.build().toString();
    } catch (Exception e) {
      PeakLog.e("UrlBuilder", "Cannot generate URL");
    }
    return result;
  }

  /**
   * Add debug info to URL that gives clues about why the send has failed
   *
   * @param url a URL which will be the host
   * @param reason the reason for failure
   * @return the new url which is ready to redispatched again
   */
  public static String addFailureReasonToUrl(String url, String reason) {
    /* To guard size limits on long urls, only the last five _debug parameters are kept,
     * moved to the end of the chain
     * */
    if (url.length() > 1000) {
      // Splitting on '&' drops the part before the first '&', which holds the path and first query
      // parameter, so index 0 is skipped below. A _debug that is first in the query is never
      // counted.
      try {
        String[] queryParameters = url.split("&");
        List<Integer> debugs = new ArrayList<>();
        for (int i = 1; i < queryParameters.length; i++) {
            if (queryParameters[i].startsWith("_debug=")) {
              debugs.add(i);
          }
        }
        List<Integer> toBeDeleted = new ArrayList<>();
        if (debugs.size() > 5) {
          // With 7 _debug entries, the first 2 are removed and the last 5 are re-appended at the
          // end.
          toBeDeleted = debugs.subList(0, debugs.size() - 5);
        }
        List<Integer> passedOn = new ArrayList<>();
        if (debugs.size() > 5) {
          passedOn = debugs.subList(debugs.size() - 5, debugs.size());
        }

        for (Integer debugIndex : toBeDeleted) {
          // String.replace removes every matching "&_debug=..." occurrence, including any
          // identical text among the kept five. The kept ones are added back after this.
          url = url.replace("&" + queryParameters[debugIndex], "");
        }
        for (Integer debugIndex : passedOn) {
          url = url.replace("&" + queryParameters[debugIndex], "");
        }
        StringBuilder sb = new StringBuilder(url);
        for (Integer debugIndex : passedOn) {
          sb.append("&").append(queryParameters[debugIndex]);
        }

        url = sb.toString();
      } catch (Exception e) {
        // if there is something wrong with clearing the url, do nothing, lets continue with the new debug value
      }
    }

    // The new reason always goes on after trimming, so a trimmed URL ends with up to six _debug
    // values.
    return Uri.parse(url).buildUpon().appendQueryParameter("_debug", shorten(reason)).build().toString();
  }

  private static String shorten(String word) {
    /* There is a limit for the URL, we cannot make it larger*/
    try {
      if (word == null || word.isEmpty()) {
        word = "";
      } else if (word.length() > 200) {
        // substring(0, 199) keeps 199 characters, one less than the 200 limit being tested.
        word = word.substring(0, 199);
      }
    } catch (Exception e) {
      word = "";
    }
    return word;
  }

}
