/*
 * Carries a failure message, payment type and optional HTTP response code for a failed purchase,
 * and renders them in toString.
 */
package net.renroria.mobile.android.inappbilling.events;

import net.renroria.mobile.android.inappbilling.PaymentType;

public class PurchaseFailureEvent {
    private String message;
    private PaymentType type;
    private Throwable throwable;
    private int responseCode;

    public PurchaseFailureEvent(String message, PaymentType type) {
        this.message = message;
        this.type = type;
    }

    /**
     * When the two-argument constructor is used, responseCode keeps its default value of 0.
     */
    public PurchaseFailureEvent(String message, PaymentType type, int responseCode) {
        this(message, type);
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        // throwable is printed as its message when present and as "null" otherwise, so toString
        // never dereferences a null throwable.
        return "PurchaseFailureEvent{" +
                "message='" + message + '\'' +
                ", type=" + type +
                ", throwable=" + (throwable != null ? throwable.getMessage() : throwable) +
                ", responseCode=" + responseCode +
                '}';
    }
}
