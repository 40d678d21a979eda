/*
 * Builds its own AndroidPreferences from the injected logger, which still needs initialize with an
 * Activity before use. The two cipher fields start null and the mode flag starts false.
 */
package net.renroria.mobile.android.common.util;

import javax.crypto.Cipher;
import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

public class AndroidSecurePreferences {

    private AndroidPreferences preferences;
    private Logger logger;
    private String secureKey = "SECURE_KEY_PLACEHOLDER";
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;
    private boolean secureModeOn = false;

    @Inject
    public AndroidSecurePreferences(Logger logger) {
        preferences = new AndroidPreferences(logger);
        this.logger = logger;
    }
}
