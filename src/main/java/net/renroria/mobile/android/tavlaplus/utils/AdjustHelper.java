/*
 * Forwards app milestones, logins and verified purchases to an AdjustInterface tracker. Event
 * tokens come from one of two fixed KeySet tables, picked once by the isAmazonStore flag. Every
 * send method first checks the disabled flag, as does addCallbackParameters. gdprForgetMe sets
 * that flag and nothing clears it, so after that call none of those methods reach the tracker for
 * the rest of this object's life. The login event is sent at most once per preferences store,
 * using a boolean kept in userPrefs. Purchase values are unpacked from the verification event's
 * bundle before sending.
 */
package net.renroria.mobile.android.tavlaplus.utils;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.apptracking.AdjustInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;

public class AdjustHelper {
    private AdjustInterface adjust;
    private KeySet keySet;
    private PreferencesInterface userPrefs;
    /**
     * Starts false and is set only by gdprForgetMe, never reset, so it silences every sender and
     * addCallbackParameters for the rest of this instance's life.
     */
    private boolean disabled;

    public AdjustHelper(AdjustInterface adjust, boolean isAmazonStore, PreferencesInterface userPrefs) {
        this.adjust = adjust;
        // The store choice is fixed here: false selects AndroidKeySet and true selects
        // AmazonKeySet, and getKeySet returns this same instance afterwards.
        keySet = !isAmazonStore ? new AndroidKeySet() : new AmazonKeySet();
        this.userPrefs = userPrefs;
    }

    public void sendPostInstallEvent(String userId) {
        if (disabled) return;
        // An empty parameter map and a null fourth argument go to the longer sendEvent overload,
        // unlike the three-argument calls in the other senders.
        Map<String, String> customParams = new HashMap<String, String>();
        adjust.sendEvent(userId, AdjustInterface.EventType.GENERIC, keySet.getPostInstall(), null, customParams);
    }

    public void sendFirstGameEndEvent(String userId) {
        if (disabled) return;
        adjust.sendEvent(userId, AdjustInterface.EventType.FIRST_GAME_END, keySet.getFirstGameEnd());
    }

    public void sendLevelThreeReachedEvent(String userId) {
        if (disabled) return;
        adjust.sendEvent(userId, AdjustInterface.EventType.GENERIC, keySet.getLevel3Reached());
    }

    public void sendFirstPurchaseEvent(PurchaseVerificationEvent event) {
        if (disabled) return;
        // Only successful or already-verified purchases are reported; any other outcome is ignored
        // without a call to the tracker.
        if (event.isSuccessOrAlreadyVerified()) {
            PurchaseBundle bundle = event.getPurchaseSuccessEvent().getPurchaseBundle();
            String userId = bundle.getBundleData("PB_USER_ID");
            // The price stays 0.0 when priceActual is missing or not a number, because any parse
            // exception is swallowed; for example "4.99" gives 4.99, while a null value throws
            // inside parseDouble and leaves 0.0.
            double priceValue = 0.0d;
            try {
                priceValue = Double.parseDouble(bundle.getBundleData("priceActual"));
            } catch (Exception e) {
            }
            String currencyCode = bundle.getBundleData("currency");
            adjust.sendPurchaseEvent(userId, keySet.getFirstPurchase(), keySet.getPurchase(), priceValue, currencyCode);
        }
    }

    public void sendLoginEvent(String userId, boolean isGuest) {
        if (disabled) return;
        // The AdjustLoginEventSent preference makes this fire once per preferences store. The
        // first call sends the guest or Facebook login token, and later calls send nothing,
        // whatever isGuest is.
        if (!userPrefs.getBoolean("AdjustLoginEventSent", false)) {
            adjust.sendEvent(userId, AdjustInterface.EventType.GENERIC, isGuest ? keySet.getGuestLogin()
                    : keySet.getFbLogin());
            // The flag is written after the send, so if sendEvent throws, the flag stays false and
            // a later call sends again.
            userPrefs.putBoolean("AdjustLoginEventSent", true);
        }
    }

    public void addCallbackParameters(String facebookId, String userId) {
        if (disabled) return;
        adjust.addAdjustCallbackParameters(facebookId, userId);
    }

    public KeySet getKeySet() {
        return keySet;
    }

    /**
     * Unlike the senders, this does not check disabled and still queries the tracker after
     * gdprForgetMe.
     */
    public String getAdjustId() {
        return adjust.getAdjustId();
    }

    /**
     * Asks the tracker to forget the user before disabling this helper, so the flag does not block
     * the forget request itself.
     */
    public void gdprForgetMe() {
        adjust.gdprForgetMe();
        disabled = true;
    }

    /**
     * Holds the per-store event tokens: subclasses fill the protected fields in their
     * constructors, and the final getters expose them read-only.
     */
    public static abstract class KeySet {
        protected String apiKey;
        protected String firstGameEnd;
        protected String firstPurchase;
        protected String purchase;
        protected String level3Reached;
        protected String fbLogin;
        protected String guestLogin;
        protected String postInstall;

        public final String getApiKey() {
            return apiKey;
        }

        public final String getFirstGameEnd() {
            return firstGameEnd;
        }

        public final String getFirstPurchase() {
            return firstPurchase;
        }

        public final String getPurchase() {
            return purchase;
        }

        public final String getLevel3Reached() {
            return level3Reached;
        }

        public final String getFbLogin() {
            return fbLogin;
        }

        public final String getGuestLogin() {
            return guestLogin;
        }

        public final String getPostInstall() {
            return postInstall;
        }
    }

    /**
     * Fixed token table used when isAmazonStore is true.
     */
    private static class AmazonKeySet extends KeySet {
        AmazonKeySet() {
            apiKey = "YOUR_ADJUST_APP_TOKEN";
            firstGameEnd = "c1upjt";
            firstPurchase = "rtl4jv";
            purchase = "5nl7yo";
            level3Reached = "2tv40q";
            fbLogin = "4iq7v8";
            guestLogin = "43no9n";
            postInstall = "c04bjc";
        }
    }

    /**
     * Fixed token table used when isAmazonStore is false.
     */
    private static class AndroidKeySet extends KeySet {
        AndroidKeySet() {
            apiKey = "YOUR_ADJUST_APP_TOKEN";
            firstGameEnd = "1jzcj4";
            firstPurchase = "m2ep01";
            purchase = "ntwrfn";
            level3Reached = "9dylz7";
            fbLogin = "ttosy0";
            guestLogin = "18p1f8";
            postInstall = "8lv3nr";

        }
    }
}
