/*
 * Turns game, store, payment and connection milestones into named tracking events. Each public
 * method fills a fresh KontagentEventParameters with a fixed event name and attributes, then
 * passes it to kontagent.sendEvent. Most methods put the current session id in st3. The
 * notification methods put caller-supplied ids there instead, and the video-ad methods use one
 * shared id held in uniqueIdForAdmob, so the Screen, Watch and Completed events of one ad can be
 * matched. Enums and flags are sent as short numeric strings built by the private helpers at the
 * end.
 */
package net.renroria.mobile.android.apptracking;

import javax.inject.Inject;

import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.log.Logger;

public class KontagentGamingLibHelper {

    private Logger logger;
    private KontagentInterface kontagent;
    /**
     * Set only by admobVideoWigdetOnScreenEvent. Watch or Completed events sent before any Screen
     * event have a null st3, which is then dropped from the attributes.
     */
    private String uniqueIdForAdmob;

    @Inject
    public KontagentGamingLibHelper(Logger logger, KontagentInterface kontagent) {
        this.kontagent = kontagent;
        this.logger = logger;
    }

    public void storeAccessStarted(IabFactoryInterface.MarketType storeType) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "AppStoreAccessStart";
        // This is null if the session hasn't been started, and st3 is then left out of the event.
        params.st3 = kontagent.getSessionId();
        // GOOGLE is sent as "1" and AMAZON as "2"; a null store type throws NullPointerException
        // in the helper.
        params.l = getMarketTypeString(storeType);
        kontagent.sendEvent(params);
    }

    public void storeAccessEnded(IabFactoryInterface.MarketType storeType) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "AppStoreAccessEnd";
        params.st3 = kontagent.getSessionId();
        // Uses the same encoding as the start event, so a matching start and end pair share the
        // same l value.
        params.l = getMarketTypeString(storeType);
        kontagent.sendEvent(params);
    }

    public void fraudControlStarted() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "PaymentBackendRequestStart";
        params.st1 = "PHP";
        params.st2 = "Fraud";
        params.st3 = kontagent.getSessionId();
        // Fraud checks always report "0", the value getRetryString uses for a first attempt,
        // whatever happened before.
        params.v = "0";    //retry
        kontagent.sendEvent(params);
    }

    public void fraudControlEnded(String fraudResult) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "PaymentBackendRequestEnd";
        params.st1 = "PHP";
        params.st2 = "Fraud";
        params.st3 = kontagent.getSessionId();
        // The raw result string is sent as l; a null result simply leaves l out.
        params.l = fraudResult;
        params.v = "0";  //retry
        kontagent.sendEvent(params);
    }

    public void verificationStarted(boolean isRetry) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "PaymentBackendRequestStart";
        params.st1 = "PHP";
        params.st2 = "Verification";
        params.st3 = kontagent.getSessionId();
        // "1" marks a retry and "0" a first attempt.
        params.v = getRetryString(isRetry);
        kontagent.sendEvent(params);
    }

    public void verificationEnded(boolean isRetry, PurchaseVerificationEvent.VerificationState verificationState) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "PaymentBackendRequestEnd";
        params.st1 = "PHP";
        params.st2 = "Verification";
        params.st3 = kontagent.getSessionId();
        params.v = getRetryString(isRetry);
        // For example, ALREADY_VERIFIED is sent as "2" and ERROR as "-1".
        params.l = getVerificationStateString(verificationState);
        kontagent.sendEvent(params);
    }

    public void paymentRequestToStoreStarted(IabFactoryInterface.MarketType storeType) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "PaymentStoreRequestStart";
        params.st3 = kontagent.getSessionId();
        params.l = getMarketTypeString(storeType);
        kontagent.sendEvent(params);
    }

    public void paymentRequestToStoreEnded(IabFactoryInterface.MarketType marketType, String transactionState, String transactionError) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "PaymentStoreRequestEnd";
        // Store state and error are sent verbatim; a null error, such as on success, leaves st2
        // out of the event.
        params.st1 = transactionState;
        params.st2 = transactionError;
        params.st3 = kontagent.getSessionId();
        params.l = getMarketTypeString(marketType);
        kontagent.sendEvent(params);
    }

    public void facebookLoginStarted() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        // Has no attributes besides the session id; the matching end event below uses the same
        // shape.
        params.n = "LoadingFBConnectStart";
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    public void facebookLoginEnded() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "LoadingFBConnectEnd";
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    public void socketConnectionStarted() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "LoadingBackendStart";
        // These fixed st1 and st2 values tag the backend connection type and are shared by the
        // start and end events.
        params.st1 = "Java";
        params.st2 = "Socket";
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    public void socketConnectionEnded() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "LoadingBackendEnd";
        params.st1 = "Java";
        params.st2 = "Socket";
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    public void networkDisconnected() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "Disconnect";
        // Only st1 and the session id are set; st2, l and v stay null and are therefore not sent.
        params.st1 = "Network";
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    public void connectionSlowed() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        // Like the reconnect event below, it carries only the session id.
        params.n = "SlowConnection";
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    public void reconnectRequested() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "ReconnectRequest";
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    public void localNotificationYourTurnSent(String uniqueNotifId) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "MobileNotifSent";
        params.st1 = "Local";
        params.st2 = "YourTurn";
        // st3 holds the notification id rather than the session id; the session id still travels
        // in the data JSON through the common fields.
        params.st3 = uniqueNotifId;
        kontagent.sendEvent(params);
    }

    public void notificationOpened(String pushId) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "MobileNotifOpen";
        // The push id replaces the session id in st3.
        params.st3 = pushId;
        kontagent.sendEvent(params);
    }

    // ----------------------
    // ADMOB ADVERT KONTAGENT EVENT TRACKING METHODS
    // ----------------------
    public void admobVideoWigdetOnScreenEvent(int userLevel, long userChips) {
        // A millisecond timestamp is used as the id, so two Screen events in the same millisecond
        // get the same id, and each new Screen event replaces the previous one.
        uniqueIdForAdmob = String.valueOf(System.currentTimeMillis());
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "Admob";
        params.st1 = "Screen";
        params.st3 = uniqueIdForAdmob;   // reused by the following Watch and Completed events
        // Level and chips are sent as decimal strings; for example, level 12 with 50000 chips
        // gives l "12" and v "50000".
        params.l = String.valueOf(userLevel);
        params.v = String.valueOf(userChips);
        kontagent.sendEvent(params);
    }

    public void admobVideoWatchEvent(int userLevel, long userChips) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "Admob";
        params.st1 = "Watch";
        // Reads the id stored by the latest Screen event, without changing it.
        params.st3 = uniqueIdForAdmob;
        params.l = String.valueOf(userLevel);
        params.v = String.valueOf(userChips);
        kontagent.sendEvent(params);
    }

    public void admobVideoCompletedEvent(int userLevel, long userChips) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = "Admob";
        params.st1 = "Completed";
        // Completed reuses the same id, so a Screen, Watch, Completed sequence shares one st3.
        params.st3 = uniqueIdForAdmob;
        params.l = String.valueOf(userLevel);
        params.v = String.valueOf(userChips);
        kontagent.sendEvent(params);
    }

    // private helper methods
    private String getRetryString(boolean isRetry) {
        // Used only for verification events.
        return isRetry ? "1" : "0";
    }

    private String getVerificationStateString(PurchaseVerificationEvent.VerificationState verificationState) {
        String result = null;
        // A null state throws NullPointerException at the switch; any value not listed leaves the
        // result null, so l is omitted.
        switch (verificationState) {
            case SUCCESS:
                result = "1";
                break;
            case FAILED:
                result = "0";
                break;
            case ALREADY_VERIFIED:
                result = "2";
                break;
            case ERROR:
                result = "-1";
                break;
        }
        return result;
    }

    private String getMarketTypeString(IabFactoryInterface.MarketType marketType) {
        String result = null;
        // A null market type throws NullPointerException here; any other unlisted value returns
        // null, and l is then left out of the event.
        switch (marketType) {
            case GOOGLE:
                result = "1";
                break;
            case AMAZON:
                result = "2";
                break;
        }
        return result;
    }
}
