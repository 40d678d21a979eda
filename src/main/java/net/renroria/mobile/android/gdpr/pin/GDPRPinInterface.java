/*
 * Contract for fetching a player's PIN asynchronously, with results delivered through PinCallback,
 * and for clearing any held PIN.
 */
package net.renroria.mobile.android.gdpr.pin;

public interface GDPRPinInterface {
    interface PinCallback {
        void onPinReceived(String pin);

        void onPinIssue();
    }

    void get(String serviceUrl, String appId, String zId, String authToken, PinCallback callback);

    void reset();
}
