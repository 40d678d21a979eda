/*
 * Tracks payer status per uid in a HashMap in front of preferences stored under "IS_PAID_USER_"
 * plus the uid. getStatus checks memory first, then preferences, and caches only a known saved
 * value. checkStatus sends a GET request signed with an MD5 hash and maps the response body to a
 * status. It persists the result through setStatus, which writes both stores, and then notifies
 * the listener. After a non-200 response or a transport failure, a saved paid status is kept;
 * otherwise the status becomes unknown.
 */
package net.renroria.mobile.android.inappbilling.payerquery;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;

/**
 * PayerQueryService keeps the payer status for each uid in memory and in preferences.
 */
public class PayerQueryServiceImpl implements PayerQueryService {

    private final HttpRequestInterface httpInterface;
    private final PreferencesInterface preferences;
    private final Logger log;
    /**
     * Appended to the uid before MD5 hashing to build the hash query parameter.
     */
    private String key = "<PAYER_QUERY_SECRET>";
    /**
     * setStatus can place STATUS_UNKNOWN here. Once that happens, getStatus returns unknown from
     * memory without reading preferences again.
     */
    private final Map<String, Integer> statusMap = new HashMap<String, Integer>();

    @Inject
    public PayerQueryServiceImpl(HttpRequestInterface httpInterface, PreferencesInterface preferences, Logger logger) {
        this.httpInterface = httpInterface;
        this.preferences = preferences;
        this.log = logger;
    }

    @Override
    public int getStatus(final String uid) {
        // Any cached entry, including STATUS_UNKNOWN, is returned without consulting preferences.
        if (statusMap.containsKey(uid)) {
            Integer status = statusMap.get(uid);
            log.d("PayerQueryService status found in memory : " + status);
            return status;
        }

        // getSavedStatus reduces any stored value to one of the three constants.
        int savedStatus = getSavedStatus(uid);
        if (savedStatus == PayerQueryService.STATUS_UNKNOWN) {
            return savedStatus;
        }

        // Only a known status is cached in memory.
        statusMap.put(uid, savedStatus);
        return savedStatus;
    }

    @Override
    public void checkStatus(final String uid, String baseUrl, final PayerQueryServiceListener listener) {
        HttpGetRequest httpGetRequest = createHttpRequest(uid, baseUrl);
        httpInterface.get(httpGetRequest, new HttpRequestInterface.HttpRequestListener() {

            @Override
            public void onHttpResponse(HttpRequest request, int statusCode, String response) {
                // Stays STATUS_UNKNOWN on a non-200 response. The listener then receives unknown
                // even when a saved paid status was preserved.
                int status = STATUS_UNKNOWN;
                if (statusCode == 200) {
                    log.d("Payer query service returned " + response);
                    // The comparison is exact: a body of "1" means paid and "0" means not paid,
                    // while anything else, such as "1" with a trailing newline, is stored as
                    // unknown.
                    if ("1".equals(response)) {
                        status = setStatus(IS_PAID_USER, uid);
                    } else if ("0".equals(response)) {
                        status = setStatus(IS_NOT_PAID_USER, uid);
                    } else {
                        status = setStatus(STATUS_UNKNOWN, uid);
                    }
                } else {
                    log.w("Unexpected status code received " + statusCode);
                    setStatusUnknownUnlessStatusPayer(uid);
                }
                // onSuccess fires for any HTTP response, including non-200 ones, while onError is
                // reserved for transport failures.
                if(listener != null) {
                    listener.onSuccess(status);
                }
            }

            @Override
            public void onHttpFailure(HttpRequest request, Throwable error) {
                // The listener is notified before the status is reset. A getStatus call inside
                // onError therefore still sees the previous value.
                if(listener != null) {
                    listener.onError(error);
                }
                setStatusUnknownUnlessStatusPayer(uid);
            }
        });
    }

    @Override
    public void updateStatus(int status, String uid) {
        setStatus(status, uid);
    }

    /**
     * Neither uid nor baseUrl is URL-encoded. For example, base B and uid 42 give B?uid=42&hash=
     * followed by the MD5 of "42" plus the key.
     */
    private HttpGetRequest createHttpRequest(String uid, String baseUrl) {
        // format: baseUrl?uid=X&hash=Y
        String fullUrl = baseUrl + "?uid=" + uid + "&hash=" + ProtocolUtil.md5(uid + key);
        HttpGetRequest httpGetRequest = new HttpGetRequest.HttpGetRequestBuilder(fullUrl).build();
        return httpGetRequest;
    }

    private void setStatusUnknownUnlessStatusPayer(String uid) {
        // Checks preferences rather than memory, so a paid status persisted earlier survives a
        // failed or non-200 check.
        if (getSavedStatus(uid) != IS_PAID_USER) {
            setStatus(STATUS_UNKNOWN, uid);
        }
    }

    private int getSavedStatus(String uid) {
        // -1 is the default when the key is missing. It falls to the default branch, as does a
        // stored 3 or any other value, giving STATUS_UNKNOWN.
        int savedStatus = preferences.getInt("IS_PAID_USER_" + uid, -1);
        log.d("PayerQueryService saved status is " + savedStatus);
        switch (savedStatus) {
            case IS_PAID_USER:
                return IS_PAID_USER;

            case IS_NOT_PAID_USER:
                return IS_NOT_PAID_USER;

            default:
                return STATUS_UNKNOWN;
        }
    }

    /**
     * Writes memory and preferences together so the two stay consistent, and returns the status so
     * callers can assign it in one step.
     */
    private int setStatus(int status, String uid) {
        statusMap.put(uid, status);
        preferences.putInt("IS_PAID_USER_" + uid, status);
        return status;
    }

}
