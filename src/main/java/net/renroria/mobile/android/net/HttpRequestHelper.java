/*
 * Adds client-identifying data to outgoing HTTP requests: fixed parameters naming the platform and
 * app version code, and headers saved at run time. The parameters are built lazily on first use
 * and also cached as an encoded string for appending to URLs; headers apply only after at least
 * one has been saved.
 */
package net.renroria.mobile.android.net;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.util.http.HttpParametersUtils;

public class HttpRequestHelper {

  private Map<String, String> mandatoryParams;
  private String mandatoryParamsString;
  private Map<String, String> mandatoryHeaders;
  private ApplicationBuildInterface buildInfo;
  private Logger log;

  public HttpRequestHelper(Logger log, ApplicationBuildInterface buildInfo) {
    this.buildInfo = buildInfo;
    this.log = log;
  }

  /**
   * Runs only on the first call, so buildInfo is read once. client_os is "amazon" or "android",
   * and client_app_version is the version code as text, e.g. 42 becomes "42".
   */
  private void initialize() {
    if (mandatoryParams == null) {
      mandatoryParams = new HashMap<>();
      mandatoryParams.put("client_os", buildInfo.isAmazon() ? "amazon" : "android");
      mandatoryParams.put("client_app_version", buildInfo.getAppVersionCode() + "");
      mandatoryParamsString = HttpParametersUtils.convertHttpParameters(mandatoryParams);
    }
  }

  public void addMandatoryClientParameters(HttpRequest req) {
    initialize();
    if (req.isParametersMandatory()) {
      Iterator<String> mandatoryKeysIterator = mandatoryParams.keySet().iterator();
      while (mandatoryKeysIterator.hasNext()) {
        String mandatoryKey = mandatoryKeysIterator.next();
        req.addParameter(mandatoryKey, mandatoryParams.get(mandatoryKey));
      }
    }
  }

  /**
   * Appends the cached parameter string whatever the request's isParametersMandatory flag says;
   * prepareGetRequest in HttpRequestImpl checks that flag before calling this.
   */
  public String addMandatoryClientParameters(String url) {
    initialize();
    url = HttpParametersUtils.bindUrlWithParameters(url, mandatoryParamsString);
    return url;
  }

  public void addMandatoryClientHeaders(HttpRequest req, Request.Builder builder) {
    if (mandatoryHeaders != null && req.isHeadersMandatory()) {
      Iterator<String> mandatoryKeysIterator = mandatoryHeaders.keySet().iterator();
      while (mandatoryKeysIterator.hasNext()) {
        String mandatoryKey = mandatoryKeysIterator.next();
        builder.addHeader(mandatoryKey, mandatoryHeaders.get(mandatoryKey));
      }
    }
  }

  /**
   * Saving an existing key replaces its earlier value.
   */
  public void saveMandatoryClientHeader(String key, String value) {
    if (mandatoryHeaders == null) {
      mandatoryHeaders = new HashMap<>();
    }
    mandatoryHeaders.put(key, value);
  }
}
