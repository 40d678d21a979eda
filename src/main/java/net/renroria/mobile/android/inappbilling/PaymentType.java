/*
 * Three store kinds, each holding an index equal to its declaration position.
 */
package net.renroria.mobile.android.inappbilling;

public enum PaymentType {
    PLAY_STORE(0),
    APP_STORE(1),
    AMAZON_STORE(2);

    private int index = 0;

    private PaymentType(int index) {
        this.index = index;
    }
}
