/*
 * Fetches experiment assignments over HTTP and serves them by experiment name. fetchExperiments
 * serializes the config to JSON and posts it to the assignments endpoint. The response callback
 * rebuilds experimentDataMap from the "data" array through parseEosResult, then reports to the
 * EOSListener. getExperiment reads that shared map, so it returns EOSData.EMPTY until a 200
 * response has been parsed, and each later fetch replaces the earlier results.
 */
package net.renroria.mobile.android.eos;

import android.util.Log;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidEOS implements IEOS {

    private HttpRequestInterface http;
    private Logger log;
    private EOSConfig eosConfig;
    /**
     * Keyed by experiment name; null until the first 200 response, which is why getExperiment
     * checks it for null.
     */
    private Map<String, EOSData> experimentDataMap;

    public AndroidEOS(HttpRequestInterface http, Logger log) {
        this.http = http;
        this.log = log;
    }

    @Override
    public EOSData getExperiment(String experiment) {
        log("getExperiment  : " + experiment);
        // Falls back to EOSData.EMPTY for a null name, before any successful fetch, or for a name
        // absent from the last response; e.g. asking for "x" when only "y" came back yields EMPTY,
        // never null.
        return experiment != null && experimentDataMap != null && experimentDataMap.containsKey(experiment) ? experimentDataMap.get(experiment) : EOSData.EMPTY;
    }

    @Override
    public void fetchExperiments(EOSConfig config, final EOSListener listener) {
        this.eosConfig = config;
        // The token travels as a query parameter, so the URL itself carries the credential.
        // The system property "tavlaplus.eosUrl" may point it elsewhere.
        final String eosUrl = String.format("%s?access_token=%s", System.getProperty("tavlaplus.eosUrl", "https://api.experiments.example/optimize/v3/assignments"), eosConfig.authToken);
        // the access token is left out of the log
        log("eosUrl : " + eosUrl.substring(0, eosUrl.indexOf('?')));
        // With no experiments added, the config serializes to {} and that empty object is still
        // posted.
        final String contentData = config.toJsonObject().toString();
        log("eos request content : " + contentData);
        final HttpRequest.HttpRequestBuilder builder =
                new HttpPostRequest.HttpPostRequestBuilder(eosUrl)
                        .mediaType("application/json")
                        .content(contentData)
                        .ignoreMandatoryHeaders()
                        .ignoreMandatoryParameters()
                        .enableLogging()
                        .enableSessionLogging();

        final HttpRequest request = builder.build();
        http.send(request, new HttpRequestInterface.HttpRequestListener() {

            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, String resultMessage) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    // A fresh map replaces the old one on each 200 response, so experiments
                    // missing from this response stop being returned.
                    experimentDataMap = new HashMap<String, EOSData>();
                    try {
                        final JSONObject eosResultJson = new JSONObject(resultMessage);
                        log("eosResultJson : " + eosResultJson);
                        if (eosResultJson.has("data")) {
                            log("parseEosResult!");
                            parseEosResult(eosResultJson);
                        } else {
                            // A 200 body without "data" is reported with error code -1 and the
                            // whole body as the message.
                            listener.eosLoadFailed(-1,  eosResultJson.toString());
                        }
                    } catch (JSONException e) {
                        log("json error : " + e.getMessage());
                        Log.e("CCPA", "parse error", e);
                    }
                    listener.eosLoadSucceeded();
                } else {
                    log("eos statusCode : " + statusCode + ", result : " + resultMessage);
                    listener.eosLoadFailed(statusCode, resultMessage);
                }
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable throwable) {
                log("eos onHttpFailure : " + throwable.getMessage());
                // Transport failures use error code 0, distinct from -1 and HTTP status codes.
                listener.eosLoadFailed(0, throwable.getMessage());
            }
        });
    }

    /**
     * Each "data" element needs string "experiment" and "variant" keys, else getString throws and
     * ends the loop, keeping entries already added. A missing "variables" key gives null
     * variables, and a repeated experiment name overwrites the earlier entry.
     */
    private void parseEosResult(JSONObject eosResultJson) throws JSONException {
        final JSONArray dataArray = eosResultJson.getJSONArray("data");
        log("dataArray.length() : " + dataArray.length());
        for (int i = 0; i < dataArray.length(); i++) {
            final JSONObject experimentJson = dataArray.getJSONObject(i);
            log("experimentJson : " + experimentJson);
            JSONObject variables = null;
            if (experimentJson.has("variables")) {
                variables = experimentJson.getJSONObject("variables");
                log("variables : " + variables);
            }

            final String experiment = experimentJson.getString("experiment");
            log("experiment : " + experiment);
            final String variant = experimentJson.getString("variant");
            log("variant : " + variant);

            log("eos experimentJson : " + experimentJson.toString());
            final EOSData eosData = new EOSData(experiment, variant, variables);
            log("eos eosData object : " + eosData);
            experimentDataMap.put(experiment, eosData);
        }
    }

    private void log(String message) {
        // Prefixes each message with "EOS, " and logs it at debug level through the injected
        // Logger.
        log.d(String.format("%s, %s", "EOS", message));
    }
}
