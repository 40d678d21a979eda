/*
 * Google Play verifier that sends requests to the configured Play base URL and adds the purchase's
 * JSON and signature to the verification query.
 */
package net.renroria.mobile.android.tavlaplus.android.iap;

import java.net.URLEncoder;

import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.tavlaplus.core.configuration.Configuration;

public class GooglePlayPurchaseVerifier extends AbstractPurchaseVerifier {

    private Configuration configuration;

    public GooglePlayPurchaseVerifier(Logger log, SessionLogger sessionLogger, HttpRequestHelper httpRequestHelper, Configuration configuration) {
        super(log, sessionLogger, httpRequestHelper);
        this.configuration = configuration;
    }

    @Override
    String getVerificationHost() {
        // Read from the configuration on every request, so a changed URL takes effect on the next
        // verification.
        return configuration.getPlayBaseUrl();
    }

    @Override
    String getVerificationSecret() {
        // Returns a fixed string that is concatenated into the request hash.
        return "VERIFICATION_SECRET_PLACEHOLDER";
    }

    @Override
    void appendStoreSpecificParameters(PurchaseSuccessEvent purchaseSuccessEvent, StringBuilder sb) throws Exception {
        String json = purchaseSuccessEvent.getJson();
        String signature = purchaseSuccessEvent.getSignature();

        // A null JSON or signature is sent as an empty parameter, for example "&json=&signature=",
        // rather than being left out.
        String encodedJson = "";
        String encodedSignature = "";
        if (json != null) {
            // URL-encoding keeps characters such as '&', '=' and spaces in the JSON from breaking
            // the query string.
            encodedJson = URLEncoder.encode(json, "utf-8");
        }
        if (signature != null) {
            encodedSignature = URLEncoder.encode(signature, "utf-8");
        }
        sb.append("&json=").append(encodedJson);
        sb.append("&signature=").append(encodedSignature);
    }
}
