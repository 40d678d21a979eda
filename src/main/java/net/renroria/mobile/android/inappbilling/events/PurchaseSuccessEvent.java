/*
 * Immutable record of a completed purchase, assembled only through the nested builder. The sku,
 * signature and purchase bundle are required builder constructor arguments. Price, raw JSON and
 * payment type are optional chained setters. The private constructor copies every builder field
 * once. getFormattedPurchaseTime reads the stored JSON, so its result depends on what was passed
 * to json().
 */
package net.renroria.mobile.android.inappbilling.events;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.renroria.mobile.android.inappbilling.PaymentType;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;

import org.json.JSONObject;

public class PurchaseSuccessEvent {
    private String sku;
    private String price;
    /**
     * This initializer is always overwritten by the builder's value; the builder itself defaults
     * to PLAY_STORE, so a null is stored only when paymentType(null) is called.
     */
    private PaymentType type = PaymentType.PLAY_STORE;
    private String json;
    private String signature;
    private String marketUserId;

    private PurchaseBundle purchaseBundle;

    private PurchaseSuccessEvent(PurchaseSuccessEventBuilder builder) {
        this.sku = builder.sku;
        this.price = builder.price;
        this.type = builder.paymentType;
        this.json = builder.json;
        this.signature = builder.signature;
        this.marketUserId = builder.marketUserId;
        this.purchaseBundle = builder.purchaseBundle;
    }

    public String getSku() {
        return sku;
    }

    public String getJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    public PurchaseBundle getPurchaseBundle() {
        return purchaseBundle;
    }

    /**
     * The first matching branch wins. A "purchaseDate" string is returned unchanged. Otherwise,
     * numeric "purchaseTime" milliseconds are formatted as dd/MM/yyyy HH:mm in the device's
     * default time zone, so a value of 0 prints the epoch in local time. When neither key exists,
     * or parsing or getLong throws, the result is the current time in milliseconds as a digit
     * string.
     */
    public String getFormattedPurchaseTime() {
        String purchaseTime = String.valueOf(System.currentTimeMillis());
        try {
            JSONObject jsonObject= new JSONObject(json);
            if (jsonObject.has("purchaseDate")) {
                purchaseTime = jsonObject.getString("purchaseDate");
            } else if (jsonObject.has("purchaseTime")) {
                long purchaseMilliseconds = (long) jsonObject.getLong("purchaseTime");
                // SimpleDateFormat is created per call, so no formatter instance is shared between
                // callers.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                purchaseTime = sdf.format(new Date(purchaseMilliseconds));
            }
        } catch (Exception e) {
            // Fall back to the current time.
        }
        return purchaseTime;
    }

    @Override
    public String toString() {
        return "PurchaseSuccessEvent{" +
                "sku='" + sku + '\'' +
                ", price='" + price + '\'' +
                ", type=" + type +
                ", json='" + json + '\'' +
                ", signature='" + signature + '\'' +
                ", marketUserId='" + marketUserId + '\'' +
                ", purchaseBundle=" + purchaseBundle +
                '}';
    }

    /**
     * Required fields are final and set in the constructor. Each optional setter returns this, so
     * calls can be chained before build.
     */
    public static class PurchaseSuccessEventBuilder {
        private final String sku;
        private String price;
        private PaymentType paymentType = PaymentType.PLAY_STORE;
        private final String signature;
        private final PurchaseBundle purchaseBundle;
        private String marketUserId;

        private String json;

        public PurchaseSuccessEventBuilder(String sku, String signature, PurchaseBundle purchaseBundle) {
            this.sku = sku;
            this.signature = signature;
            this.purchaseBundle = purchaseBundle;
        }

        public PurchaseSuccessEventBuilder price(String price) {
            this.price = price;
            return this;
        }

        public PurchaseSuccessEventBuilder json(String json) {
            this.json = json;
            return this;
        }

        public PurchaseSuccessEventBuilder paymentType(PaymentType paymentType) {
            this.paymentType = paymentType;
            return this;
        }

        /**
         * build does not validate anything; nulls for price, json or any constructor argument pass
         * straight into the event. Each call returns a new event.
         */
        public PurchaseSuccessEvent build() {
            return new PurchaseSuccessEvent(this);
        }
    }
}
