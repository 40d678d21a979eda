package net.renroria.mobile.android.inappbilling.payerquery;

/**
 * Queries and stores whether a user has made purchases.
 */
public interface PayerQueryService {

    /**
     * Possible payer statuses.
     */
    public final static int IS_PAID_USER = 1;
    /**
     * These values are what gets persisted per uid, so renumbering them would misread statuses
     * already saved.
     */
    public final static int IS_NOT_PAID_USER = 2;
    public final static int STATUS_UNKNOWN = 3;

    /**
     * @return STATUS_UNKNOWN if the user status is unknown
     */
    int getStatus(String uid);

    /**
     * Asynchronously check user status on the server.
     *
     * @param uid uid
     * @param baseUrl payer query service url
     */
    void checkStatus(String uid, String baseUrl, PayerQueryServiceListener listener);

    /**
     * Update the locally stored status.
     * @param status new status
     * @param uid uid
     */
    void updateStatus(int status, String uid);

    /**
     * onSuccess may receive STATUS_UNKNOWN; onError is only for transport failures.
     */
    public interface PayerQueryServiceListener {
        void onSuccess(int status);

        void onError(Throwable throwable);
    }
}
