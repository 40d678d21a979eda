package net.renroria.mobile.android.inappbilling;

/**
 * Checks with a remote service whether a user may make purchases.
 */
public interface FraudControlInterface {

    /**
     * Exactly one of these methods is called per check: allowed, forbidden, or failure when the
     * request could not complete.
     */
    public interface FraudControlListener {
        void onPurchaseAllowed();
        void onPurchaseForbidden();
        void onFailure();
    }

    /**
     * Checks for fraud
     * @param fraudCheckEndPoint url of fraud check api
     * @param userId ID of the user
     * @param callback notified with the result of the check
     */
    void checkForFraud(String fraudCheckEndPoint, String userId, FraudControlListener callback);
}
