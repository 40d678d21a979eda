/*
 * Asks a remote fraud-check service whether a user may buy items and reports the answer through a
 * listener. checkForFraud signs the user id and the current time with an MD5 hash that also mixes
 * in the key field, then sends all three as GET parameters. It turns the asynchronous reply or
 * failure into one of three listener callbacks. The logger and HTTP implementation arrive by
 * constructor injection.
 */
package net.renroria.mobile.android.inappbilling;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;

public class FraudControl implements FraudControlInterface {

    // shared secret mixed into the request hash
    private String key = "FRAUD_CONTROL_SECRET";
    private Logger logger;
    private HttpRequestInterface httpRequestImpl;

    @Inject
    public FraudControl(Logger logger, HttpRequestInterface httpRequestImpl) {
        this.logger = logger;
        this.httpRequestImpl = httpRequestImpl;
    }

    @Override
    public void checkForFraud(final String url, final String userId, final FraudControlListener listener) {
        long timestamp = System.currentTimeMillis();

        StringBuilder builder = new StringBuilder();
        // The hash input is user id, milliseconds and key joined with no separators; for user "u7"
        // at time 1234 it is "u71234" followed by the key, and a null user id is appended as the
        // text "null".
        builder.append(userId).append(timestamp).append(key);

        final String hash = ProtocolUtil.md5(builder.toString());

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid", userId);
        parameters.put("time", String.valueOf(timestamp));
        parameters.put("hash", hash);

        HttpGetRequest httpRequest = new HttpGetRequest.HttpGetRequestBuilder(url, parameters).build();

        logger.d("Sending fraud control request : " + httpRequest.getUrl() + "?" + httpRequest.getContent());

        httpRequestImpl.get(httpRequest, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest request, int status, String response) {
                logger.d("Fraud control service returned '" + response + "' for user " + userId);
                // Only a body of exactly "1" allows the purchase; any other body, including null,
                // empty or with trailing whitespace, counts as forbidden, and the HTTP status is
                // never consulted.
                if ("1".equals(response)) {
                    logger.d("User "+ userId + " can purchase items.");
                    listener.onPurchaseAllowed();
                } else {
                    logger.w("User "+ userId + " is not allowed to purchase items.");
                    listener.onPurchaseForbidden();
                }
            }

            @Override
            public void onHttpFailure(HttpRequest request, Throwable t) {
                listener.onFailure();
                logger.e("Fraud check failed.", t);
            }
        });
    }
}
