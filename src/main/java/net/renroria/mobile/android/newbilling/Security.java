package net.renroria.mobile.android.newbilling;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the signature the Play Store puts on purchase data.
 */
public class Security {

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData under the given
     * public key (Base64 of its X.509 encoding). A missing key, data or signature, or any failure
     * to decode or check them, gives false.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
