/*
 * Declares callbacks for reporting named events, optional event data, first-time events and
 * purchase price with currency.
 */
package net.renroria.mobile.android.tavlaplus.utils.kochava;

public interface KochavaInterface {
    void sendEvent(String eventName);

    void sendEvent(String eventName, String eventData);

    void sendFirstTimeEvent(String eventName);

    void sendPurchaseEvent(float price, String currency);
}
