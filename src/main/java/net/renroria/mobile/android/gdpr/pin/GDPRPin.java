/*
 * Fetches a player's PIN with a POST to a pin service and keeps it in memory, so later get calls
 * answer from memory without a request until reset clears it. The HTTP module's listener parses
 * the JSON reply, stores the PIN and reports success or failure through PinCallback.
 */
package net.renroria.mobile.android.gdpr.pin;

import java.net.HttpURLConnection;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;

import org.json.JSONObject;

public class GDPRPin implements GDPRPinInterface {

    private HttpRequestInterface http;
    private Logger log;

    /**
     * An empty string means no PIN is held. While a PIN is held, get ignores its arguments, so a
     * PIN fetched for one app or player is returned for any other until reset.
     */
    private String pin = "";

    public GDPRPin(HttpRequestInterface httpModule, Logger logger) {
        this.http = httpModule;
        this.log = logger;
    }

    @Override
    public void get(
            String serviceUrl,
            String appId,
            String zId,
            String authToken,
            final PinCallback callback) {

        if (pin.isEmpty()) {
            String pinServiceUrl = buildPinUrl(serviceUrl, appId, zId);

            HttpPostRequest pinRequest = (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(pinServiceUrl)
                    .mediaType("application/json")
                    .content("{\"send_current_if_exists\":true}")
                    .addHeader("auth-type", "user")
                    .addHeader("app-id", appId)
                    .addHeader("authorization", "token " + authToken)
                    .enableSessionLogging()
                    .build();

            // Two get calls made before the first reply both see an empty pin and both send
            // requests; the later reply overwrites pin.
            http.post(pinRequest, new HttpRequestInterface.HttpRequestListener() {
                @Override
                public void onHttpResponse(HttpRequest httpRequest, int statusCode, String result) {
                    // Any status other than 200, including other 2xx codes, counts as a failure,
                    // and nothing is stored.
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            // The reply is expected to look like {"data":{"pin":...}}. Invalid
                            // JSON or a missing key throws before pin changes. The catch also
                            // covers exceptions thrown by onPinReceived itself, so onPinIssue can
                            // follow a success.
                            pin = resultJson.getJSONObject("data").getString("pin");
                            callback.onPinReceived(pin);
                        } catch (Exception e) {
                            log.e("GDPR pin result, parsing issue!", e);
                            callback.onPinIssue();
                        }
                    } else {
                        callback.onPinIssue();
                    }
                }

                @Override
                public void onHttpFailure(HttpRequest httpRequest, Throwable error) {
                    log.e("GDPR pin generation service issue!", error);
                    callback.onPinIssue();
                }
            });
        } else {
            callback.onPinReceived(pin);
        }
    }

    /**
     * This is plain concatenation, so serviceUrl must end with '/', and the ids are not
     * URL-encoded. For example, base "s/", app 12 and player 34 give "s/apps/12/players/34/pin".
     */
    private static String buildPinUrl(String pinServiceUrl, String appId, String zId) {
        return pinServiceUrl + String.format("apps/%s/players/%s/pin", appId, zId);
    }

    @Override
    public void reset() {
        // The next get call goes back to the network.
        pin = "";
    }
}
