package net.renroria.mobile.android.inappbilling;

/**
 * The kinds of Play Store purchase, with the item type name the billing service takes.
 */
public enum PurchaseType {
    IN_APP("inapp"),
    SUBS("subs");

    private final String value;

    private PurchaseType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
