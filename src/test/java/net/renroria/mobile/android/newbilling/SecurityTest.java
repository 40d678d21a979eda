/*
 * Signs the purchase text with a freshly generated RSA key pair and checks that verifyPurchase
 * accepts the signature for that text and refuses it for altered text. The key and the signature
 * are passed as Base64 text, just as the test encodes them.
 */
package net.renroria.mobile.android.newbilling;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;

/** The check of the Play Store's signature on purchase data, before a purchase is credited. */
public class SecurityTest {

    private static final String PURCHASE = "{\"productId\":\"chips_1\",\"purchaseToken\":\"t\"}";

    @Test
    public void acceptsOnlyDataSignedWithTheKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        // This algorithm must match the one verifyPurchase checks with, or the first assertion
        // fails.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keyPair.getPrivate());
        signer.update(PURCHASE.getBytes("UTF-8"));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        // getEncoded gives the X.509 form of the public key, here turned into Base64 text.
        String publicKey = Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());

        assertTrue(Security.verifyPurchase(publicKey, PURCHASE, signature));
        // Changing one product id in the signed text must make the check fail.
        assertFalse(Security.verifyPurchase(publicKey, PURCHASE.replace("chips_1", "chips_9"), signature));
    }

    @Test
    public void refusesEveryPurchaseWithoutKey() {
        // With no key, the check must refuse even a well-formed signature.
        assertFalse(Security.verifyPurchase("", PURCHASE, "c2lnbmF0dXJl"));
    }
}
