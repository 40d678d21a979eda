/*
 * Runs AbstractPurchaseVerifier against a local HTTP server whose reply body is the request path
 * without its slash, so each call chooses the server's answer through the host it is given. Each
 * verify call builds a fresh verifier for that host, sends one purchase event, and returns which
 * listener method fired, or null if none fired within ten seconds. The test maps the answers 1, 0,
 * 2, 3 and an HTTP 500 to their outcomes.
 */
package net.renroria.mobile.android.tavlaplus.android.iap;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface.VerificationListener;
import net.renroria.mobile.android.log.DesktopLogger;
import net.renroria.mobile.android.log.session.SessionLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the verification server's answer means: 1 verified, 0 refused, 2 verified before, anything else an error. */
@RunWith(RobolectricTestRunner.class)
public class AbstractPurchaseVerifierTest {

    private String verify(final String host) throws Exception {
        // A dynamic proxy answers every SessionLogger call with null, which works only while the
        // methods the verifier calls return objects or void.
        SessionLogger sessionLogger = (SessionLogger) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SessionLogger.class}, (proxy, method, args) -> null);
        // The anonymous subclass fills in the three store-specific hooks: a fixed secret, the host
        // under test, and no extra parameters.
        AbstractPurchaseVerifier verifier = new AbstractPurchaseVerifier(new DesktopLogger(), sessionLogger, null) {
            @Override
            String getVerificationSecret() {
                return "secret";
            }

            @Override
            String getVerificationHost() {
                return host;
            }

            @Override
            void appendStoreSpecificParameters(PurchaseSuccessEvent event, StringBuilder sb) {
            }
        };
        // Holds one outcome; poll below blocks until a listener call adds it.
        final BlockingQueue<String> outcome = new ArrayBlockingQueue<String>(1);
        PurchaseBundle bundle = new PurchaseBundle(Collections.singletonMap("PB_USER_ID", "-1001"));
        verifier.verify(new PurchaseSuccessEvent.PurchaseSuccessEventBuilder("chips_1", "sig", bundle).build(), new VerificationListener() {
            public void onVerificationSuccess(String message) {
                outcome.add("success");
            }

            public void onVerificationFailed(String message) {
                outcome.add("failed");
            }

            public void onAlreadyVerified(String message) {
                outcome.add("already");
            }

            public void onError(Throwable error, String message) {
                outcome.add("error");
            }
        });
        // Returns null if no listener is called within ten seconds, which then fails the caller's
        // assertEquals.
        return outcome.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void eachAnswerOfTheServerReachesItsListenerCall() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // E.g. a request to "/2" gets the body "2".
            String answer = exchange.getRequestURI().getPath().substring(1);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // Only the path "500" gets status 500; every other answer, "3" included, comes back
            // with 200, so "3" tests an unknown body and "500" a failed HTTP status.
            exchange.sendResponseHeaders(answer.equals("500") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            assertEquals("success", verify(base + "1"));
            assertEquals("failed", verify(base + "0"));
            assertEquals("already", verify(base + "2"));
            assertEquals("error", verify(base + "3"));
            assertEquals("error", verify(base + "500"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
