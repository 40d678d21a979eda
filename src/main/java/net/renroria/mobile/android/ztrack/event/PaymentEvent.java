/*
 * Serializes a "payment" event. The constructor places the package name in the taxonomy kingdom
 * and keeps the local price as text.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

import org.json.JSONObject;

public class PaymentEvent extends BaseEvent {

    private int amount;
    private String type;
    private String provider;
    private String currency;
    private String price;
    private String transactionId;

    public PaymentEvent(int amount, String type, String provider, String packageName, String localPrice, String localCurrencyCode, String transactionId) {
        super();
        zTrackEvent = "payment";
        this.amount = amount;
        this.type = type;
        this.provider = provider;
        taxonomy = new Taxonomy().kingdom(packageName);
        this.currency = localCurrencyCode;
        this.price = localPrice;
        this.transactionId = transactionId;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject jsonObject = super.toJson();
        // The JSON keys differ from the field names. amount goes to "amount1", type to
        // "currency1", currency to "local_currency_code" and price to "local_amount".
        jsonObject.put("amount1", amount);
        jsonObject.put("currency1", type);
        jsonObject.put("provider", provider);
        jsonObject.put("local_currency_code", currency);
        jsonObject.put("local_amount", price);
        jsonObject.put("transId",transactionId);


        return jsonObject;
    }
}
