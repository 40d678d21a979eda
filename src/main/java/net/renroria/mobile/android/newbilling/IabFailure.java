/*
 * Describes a billing failure as a FailureType plus a free-text message, both fixed at
 * construction. Four static factories cover IAB_MANAGER_NOT_INITIALIZED, EMPTY_SKU_LIST,
 * GOOGLE_PLAY_CONNECTION_ERROR and NO_GOOGLE_ACCOUNT_ASSOCIATED; the other six types need the
 * public constructor.
 */
package net.renroria.mobile.android.newbilling;

public class IabFailure {
    private String errorMessage;
    private FailureType failureType;

    /**
     * Takes the type first and the message second, the reverse of the field order.
     */
    public IabFailure(FailureType failure, String message) {
        this.errorMessage = message;
        this.failureType = failure;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public enum FailureType {
        SERVICE_URL_CONNECTION_ERROR,
        GOOGLE_PLAY_CONNECTION_ERROR,
        NO_GOOGLE_ACCOUNT_ASSOCIATED,
        PAYMENT_JSON_PARSE_ERROR,
        IAB_MANAGER_NOT_INITIALIZED,
        EMPTY_SKU_LIST,
        USER_NOT_SUPPORTED,
        PRODUCT_NOT_SUPPORTED,
        PURCHASE_UPDATE_NOT_SUPPORTED,
        MULTIPLE_INIT_IAB_CALL
    }

    public static IabFailure iabManagerNotInitialized(String message){
        return new IabFailure(FailureType.IAB_MANAGER_NOT_INITIALIZED, message);
    }

    public static IabFailure emptySkuList(String message){
        return new IabFailure(FailureType.EMPTY_SKU_LIST, message);
    }

    public static IabFailure googlePlayConnectionError(String message) {
        return new IabFailure(FailureType.GOOGLE_PLAY_CONNECTION_ERROR, message);
    }

    public static IabFailure noGoogleAccountAssociated(String message){
        return new IabFailure(FailureType.NO_GOOGLE_ACCOUNT_ASSOCIATED, message);
    }

    /**
     * The message is quoted and the enum prints its constant name, e.g.
     * IabFailure{errorMessage='x', failureType=EMPTY_SKU_LIST}; a null message prints as 'null'.
     */
    @Override
    public String toString() {
        return "IabFailure{" +
                "errorMessage='" + errorMessage + '\'' +
                ", failureType=" + failureType +
                '}';
    }
}
