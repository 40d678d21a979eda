package net.renroria.mobile.android.inappbilling.payerquery;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.common.util.MemoryPreferences;
import net.renroria.mobile.android.log.DesktopLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;

import org.junit.Test;

/**
 * The payer status that locks the inbox's collect all and send all: the inbox unlocks them for a
 * paid user (1) only, and asks the server while the status is unknown (3).
 */
public class PayerQueryServiceImplTest {

    private final Map<String, Object> store = new HashMap<String, Object>();
    /** The server's answer: a body, or null for a failing network. */
    private String body;
    private int code = 200;

    private final PayerQueryServiceImpl service = new PayerQueryServiceImpl((HttpRequestInterface) Proxy.newProxyInstance(
            HttpRequestInterface.class.getClassLoader(), new Class<?>[] {HttpRequestInterface.class}, (proxy, method, args) -> {
                HttpRequestInterface.HttpRequestListener listener = (HttpRequestInterface.HttpRequestListener) args[1];
                if (body == null) {
                    listener.onHttpFailure(null, new java.io.IOException("offline"));
                } else {
                    listener.onHttpResponse(null, code, body);
                }
                return null;
            }), MemoryPreferences.in(store), new DesktopLogger());

    private int check(String uid, String answer) {
        body = answer;
        service.checkStatus(uid, "http://payer", null);
        return service.getStatus(uid);
    }

    @Test
    public void onlyTheAnswersOneAndZeroDecideAndAFailureNeverTakesAPayersStatus() {
        assertEquals(PayerQueryService.STATUS_UNKNOWN, service.getStatus("7"));
        assertEquals(PayerQueryService.IS_PAID_USER, check("7", "1"));
        assertEquals(PayerQueryService.IS_NOT_PAID_USER, check("8", "0"));
        assertEquals(PayerQueryService.STATUS_UNKNOWN, check("9", " 1"));
        // The status is kept in the preferences for the next start.
        assertEquals(PayerQueryService.IS_NOT_PAID_USER, store.get("IS_PAID_USER_8"));
        // A failing network or server leaves a payer paid, and makes a non-payer unknown again.
        assertEquals(PayerQueryService.IS_PAID_USER, check("7", null));
        code = 500;
        assertEquals(PayerQueryService.IS_PAID_USER, check("7", "0"));
        assertEquals(PayerQueryService.STATUS_UNKNOWN, check("8", "0"));
    }
}
