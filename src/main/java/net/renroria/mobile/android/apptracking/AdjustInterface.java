/*
 * Tracking contract covering session parameters, once-per-user and revenue events, the Adjust
 * device ID, and a GDPR erase request.
 */
package net.renroria.mobile.android.apptracking;

import java.util.Map;

public interface AdjustInterface {
    String getAdjustId();

    void gdprForgetMe();

    void addAdjustCallbackParameters(String userId, String zid);

    boolean sendEvent(String userId, EventType eventType, String token);

    boolean sendEvent(String userId, EventType eventType, String token, Map<String, String> partnerParameters, Map<String, String> callbackParameters);

    void sendPurchaseEvent(String userId, String firstPurchaseToken, String tokenToBeTracked, double priceAmount, String priceCurrency);

    /**
     * AdjustAndroid sends FIRST_GAME_END once per user; GENERIC has no such limit.
     */
    public enum EventType {
        GENERIC,
        FIRST_GAME_END
    }
}
