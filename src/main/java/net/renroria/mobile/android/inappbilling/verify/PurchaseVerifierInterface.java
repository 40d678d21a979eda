package net.renroria.mobile.android.inappbilling.verify;

import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;

/**
 * Asks the game's backend whether a purchase is genuine and credits it.
 */
public interface PurchaseVerifierInterface {

    /**
     * Reports the backend's answer to the listener, on a background thread.
     */
    public void verify(PurchaseSuccessEvent purchaseSuccessEvent, VerificationListener listener);

    /**
     * Exactly one method is called per verification.
     */
    public interface VerificationListener {

        void onVerificationSuccess(String message);

        void onVerificationFailed(String message);

        void onAlreadyVerified(String message);

        /**
         * The backend could not be asked or gave an unknown answer; the purchase may be tried
         * again later.
         */
        void onError(Throwable error, String message);
    }
}
