/*
 * Describes the outcome of verifying a purchase as one of six states, built through static
 * factories that each fill only the fields their state needs. The factories for success, failed,
 * already-verified and error outcomes carry the success event and the verification response text.
 * Only error stores a throwable, and only unsuccessfulPurchase stores a failure event instead of a
 * success event. Every factory records whether the attempt was a retry, and callers read the state
 * or the two success checks to decide how to treat the purchase.
 */
package net.renroria.mobile.android.inappbilling.verify;

import net.renroria.mobile.android.inappbilling.events.PurchaseFailureEvent;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;

public class PurchaseVerificationEvent {
    
    private PurchaseSuccessEvent purchaseSuccessEvent;
    private PurchaseFailureEvent purchaseFailureEvent;
    private VerificationState state;
    
    private Throwable throwable;
    
    /**
     * Starts empty, so successSubscription and unsuccessfulPurchase, which do not set it, leave an
     * empty string rather than null.
     */
    private String verificationResponse = "";
    private boolean isRetry;
    
    public static PurchaseVerificationEvent success(PurchaseSuccessEvent purchaseSuccessEvent, boolean isRetry, String verificationResponse) {
        PurchaseVerificationEvent purchaseVerificationEvent = new PurchaseVerificationEvent();
        purchaseVerificationEvent.state = VerificationState.SUCCESS;
        purchaseVerificationEvent.purchaseSuccessEvent = purchaseSuccessEvent;
        purchaseVerificationEvent.verificationResponse = verificationResponse;
        
        purchaseVerificationEvent.isRetry = isRetry;
        
        return purchaseVerificationEvent;
    }

    /**
     * Unlike success, takes no response text and marks the separate SUCCESS_SUBSCRIPTION state,
     * which neither isSuccess nor isSuccessOrAlreadyVerified counts.
     */
    public static PurchaseVerificationEvent successSubscription(PurchaseSuccessEvent purchaseSuccessEvent, boolean isRetry) {
        PurchaseVerificationEvent purchaseVerificationEvent = new PurchaseVerificationEvent();
        purchaseVerificationEvent.state = VerificationState.SUCCESS_SUBSCRIPTION;
        purchaseVerificationEvent.purchaseSuccessEvent = purchaseSuccessEvent;

        purchaseVerificationEvent.isRetry = isRetry;

        return purchaseVerificationEvent;
    }
    
    public static PurchaseVerificationEvent failed(PurchaseSuccessEvent purchaseSuccessEvent, boolean isRetry, String verificationResponse) {
        PurchaseVerificationEvent purchaseVerificationEvent = new PurchaseVerificationEvent();
        purchaseVerificationEvent.state = VerificationState.FAILED;
        purchaseVerificationEvent.purchaseSuccessEvent = purchaseSuccessEvent;
        purchaseVerificationEvent.verificationResponse = verificationResponse;
        
        purchaseVerificationEvent.isRetry = isRetry;
        
        return purchaseVerificationEvent;
    }

    public static PurchaseVerificationEvent alreadyVerified(PurchaseSuccessEvent purchaseSuccessEvent, boolean isRetry, String verificationResponse) {
        PurchaseVerificationEvent purchaseVerificationEvent = new PurchaseVerificationEvent();
        purchaseVerificationEvent.state = VerificationState.ALREADY_VERIFIED;
        purchaseVerificationEvent.purchaseSuccessEvent = purchaseSuccessEvent;
        purchaseVerificationEvent.verificationResponse = verificationResponse;
        
        purchaseVerificationEvent.isRetry = isRetry;
        
        return purchaseVerificationEvent;
    }

    public static PurchaseVerificationEvent error(PurchaseSuccessEvent purchaseSuccessEvent, Throwable throwable, boolean isRetry, String verificationResponse) {
        PurchaseVerificationEvent purchaseVerificationEvent = new PurchaseVerificationEvent();
        purchaseVerificationEvent.state = VerificationState.ERROR;
        purchaseVerificationEvent.purchaseSuccessEvent = purchaseSuccessEvent;
        purchaseVerificationEvent.throwable = throwable;
        purchaseVerificationEvent.verificationResponse = verificationResponse;
        
        purchaseVerificationEvent.isRetry = isRetry;
        
        return purchaseVerificationEvent;
    }
    
    /**
     * Used when the store purchase itself did not succeed. purchaseSuccessEvent stays null, so
     * getPurchaseSuccessEvent returns null for this state.
     */
    public static PurchaseVerificationEvent unsuccessfulPurchase(PurchaseFailureEvent purchaseFailureEvent, boolean isRetry) {
        PurchaseVerificationEvent purchaseVerificationEvent = new PurchaseVerificationEvent();
        purchaseVerificationEvent.state = VerificationState.UNSUCCESSFUL_MARKET_PURCHASE;
        purchaseVerificationEvent.purchaseFailureEvent = purchaseFailureEvent;

        purchaseVerificationEvent.isRetry = isRetry;
        
        return purchaseVerificationEvent;
    }
    
    public VerificationState getState() {
        return state;
    }

    /**
     * True for SUCCESS and ALREADY_VERIFIED only. Calling equals on the constant also gives false
     * rather than failing when state is null.
     */
    public boolean isSuccessOrAlreadyVerified() {
        return VerificationState.SUCCESS.equals(state) || VerificationState.ALREADY_VERIFIED.equals(state);
    }
    
    public PurchaseSuccessEvent getPurchaseSuccessEvent() {
        return purchaseSuccessEvent;
    }

    public boolean isRetry() {
        return isRetry;
    }

    /**
     * Narrower than isSuccessOrAlreadyVerified: an ALREADY_VERIFIED event returns false here.
     */
    public boolean isSuccess() {
        return (state == VerificationState.SUCCESS);
    }

    /**
     * Leaves out verificationResponse. The throwable prints as null unless the error factory set
     * it.
     */
    @Override
    public String toString() {
        return "PurchaseVerificationEvent{" +
                "purchaseSuccessEvent=" + purchaseSuccessEvent +
                ", purchaseFailureEvent=" + purchaseFailureEvent +
                ", state=" + state +
                ", throwable=" + throwable +
                ", isRetry=" + isRetry +
                '}';
    }

    /**
     * SUCCESS_SUBSCRIPTION is set only by successSubscription and UNSUCCESSFUL_MARKET_PURCHASE
     * only by unsuccessfulPurchase. The other four states each have a factory of their own.
     */
    public enum VerificationState {
        SUCCESS, FAILED, ALREADY_VERIFIED, ERROR, UNSUCCESSFUL_MARKET_PURCHASE, SUCCESS_SUBSCRIPTION
    }
}
