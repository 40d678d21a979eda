/*
 * Verifies a completed in-app purchase with a remote server and reports the outcome to a listener.
 * verify builds a GET request (user id, chip count, timestamp, an MD5 hash over these plus a
 * secret, a retry flag and store-specific parameters), sends it asynchronously on a shared OkHttp
 * client, and maps the response body to a listener callback. Subclasses supply the host, the
 * secret and the extra query parameters. Every step is logged both to the debug logger and to the
 * session log.
 */
package net.renroria.mobile.android.tavlaplus.android.iap;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.util.TextUtils;

/**
 * This is super class for Verifiers. It uses a standard algorithm to verify purchases.
 * The child classes fill the remaining parts.
 * Creates a network client with timeout 10sec by default.
 */
public abstract class AbstractPurchaseVerifier implements PurchaseVerifierInterface {

    /**
     * Created on first use by getHttpClient and reused for all later verifications, so the
     * 10-second timeouts are set only once.
     */
    private OkHttpClient httpClient;
    protected Logger log;
    protected SessionLogger sessionLogger;
    protected HttpRequestHelper httpRequestHelper;

    /**
     * Exact response bodies the server may return; any other body, including one with surrounding
     * whitespace such as "1\n", falls to the error branch.
     */
    private String VERIFICATION_SUCCESS = "1";
    private String VERIFICATION_FAILED = "0";
    private String ALREADY_VERIFIED = "2";

    public AbstractPurchaseVerifier(Logger log, SessionLogger sessionLogger, HttpRequestHelper httpRequestHelper) {
        this.log = log;
        this.sessionLogger = sessionLogger;
        this.httpRequestHelper = httpRequestHelper;
    }

    private OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
            httpClient.setReadTimeout(10000, TimeUnit.MILLISECONDS);
            httpClient.setConnectTimeout(10000, TimeUnit.MILLISECONDS);
        }
        return httpClient;
    }

    @Override
    public void verify(final PurchaseSuccessEvent purchaseSuccessEvent, final VerificationListener listener) {
        log("verifying purchase : " + purchaseSuccessEvent);
        try {
            Request request = createVerificationRequest(purchaseSuccessEvent);
            // enqueue returns at once, and OkHttp calls the callback on its own worker thread, so
            // listener methods do not run on the caller's thread.
            getHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Network failures such as a timeout or a refused connection reach the
                    // listener with an empty result string.
                    listener.onError(e, "");
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    int httpStatusCode = response.code();
                    // Only a 200 status is parsed; any other status (for example 500) is reported
                    // through onError and its body is never read.
                    if (httpStatusCode == HttpURLConnection.HTTP_OK) {
                        String result = response.body().string();
                        log("Server verification response : " + result);
                        if (VERIFICATION_SUCCESS.equals(result)) {
                            log("Verification successful.");
                            listener.onVerificationSuccess("");
                        } else if (VERIFICATION_FAILED.equals(result)) {
                            log("Verification failed. " + result);
                            listener.onVerificationFailed("");
                        } else if (ALREADY_VERIFIED.equals(result)) {
                            log("Already verified. " + result);
                            listener.onAlreadyVerified("");
                        } else {
                            log("Verification error. " + result);
                            listener.onError(new RuntimeException("Verification result " + result), result);
                        }
                    } else {
                        listener.onError(new RuntimeException("Http Status Code : " + httpStatusCode), "");
                        log("Verification error. Http Response Code : " + httpStatusCode);
                    }
                }
            });
        } catch (Exception e) {
            // Catches errors raised while building the request before anything is sent, such as a
            // failure in the subclass's parameter encoding or an invalid URL, so the listener is
            // still told exactly once.
            listener.onError(e, "");
            log("Failed to verify purchase. " + e.getMessage());
            sessionLogger.appendPurchaseLog("Failed to verify purchase" + e.getMessage());
        }
    }

    private Request createVerificationRequest(PurchaseSuccessEvent purchaseSuccessEvent) throws Exception {
        String chipsCount = purchaseSuccessEvent.getPurchaseBundle().getBundleData("PB_CHIP_COUNT");
        String uid = purchaseSuccessEvent.getPurchaseBundle().getBundleData("PB_USER_ID");
        boolean isRetry = purchaseSuccessEvent.getPurchaseBundle().isRetryPurchase();
        // The current time is both sent and hashed, so the same purchase gives a different hash on
        // each attempt.
        final String time = String.valueOf(System.currentTimeMillis());
        // The hash input is the plain concatenation uid + chips + time + secret; for uid "42",
        // chips "500" and time "123" it is "42500123" followed by the secret.
        String hash = TextUtils.md5Hex(uid + chipsCount + time + getVerificationSecret());
        String host = getVerificationHost();
        StringBuilder sb = new StringBuilder(host);
        sb.append("?uid=").append(uid);
        sb.append("&chips=").append(chipsCount);
        sb.append("&time=").append(time);
        sb.append("&hash=").append(hash);
        // The retry flag is encoded as "1" or "0" and is not part of the hash.
        sb.append("&retry=").append(isRetry ? "1" : "0");
        // The query has already started with "?uid=", so subclasses must append further parameters
        // in "&name=value" form.
        appendStoreSpecificParameters(purchaseSuccessEvent, sb);
        final String url = sb.toString();
        log.d("Verification url : " + url);
        Request request = new Request.Builder().url(url).build();
        return request;
    }

    /**
     * Writes the message to both the debug log and the session log.
     */
    protected void log(String message) {
        log.d(message);
        sessionLogger.append(message);
    }

    /**
     * Package-private hooks, so only subclasses in this package can implement them; each is called
     * once per request built.
     */
    abstract String getVerificationSecret();

    abstract String getVerificationHost();

    abstract void appendStoreSpecificParameters(PurchaseSuccessEvent purchaseSuccessEvent, StringBuilder sb) throws Exception;
}
