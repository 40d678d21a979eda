/*
 * Wraps the Adjust SDK. The static initialize configures it once per process, and instances attach
 * the hashed device identifier and the user id to sessions and events. sendEvent copies partner
 * and callback maps into an event and validates it. For types meant to fire once per user, it
 * checks a preferences flag keyed by user and type before tracking. The Context saved by
 * initialize is shared by all instances and used by gdprForgetMe, so initialize must run first.
 */
package net.renroria.mobile.android.apptracking;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

import java.util.Map;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;

public class AdjustAndroid implements AdjustInterface {
    private Logger log;
    private PreferencesInterface preferencesInterface;
    /**
     * Static so that the Context from initialize reaches every instance; it stays null until
     * initialize runs.
     */
    private static Context context;
    private UUIdInterface uuIdInterface;

    public AdjustAndroid(Logger log, PreferencesInterface preferencesInterface, UUIdInterface uuIdInterface) {
        this.log = log;
        this.preferencesInterface = preferencesInterface;
        this.uuIdInterface = uuIdInterface;
    }

    /**
     * Debug builds report to the sandbox environment with INFO logging; release builds go to
     * production and log only errors.
     */
    public static void initialize(Context context, boolean isDebugBuild, String adjustApiKey) {
        AdjustAndroid.context = context;
        String environment;
        LogLevel logLevel;

        if (isDebugBuild) {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
            logLevel = LogLevel.INFO;
        } else {
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
            logLevel = LogLevel.ERROR;
        }

        AdjustConfig adjustConfig = new AdjustConfig(context, adjustApiKey, environment);
        adjustConfig.setLogLevel(logLevel);
        Adjust.onCreate(adjustConfig);
    }

    /**
     * Session callback parameters are attached to every later session the SDK sends. The device
     * identifier passes through ProtocolUtil.md5 before sending, and a null userId or zid is
     * simply not added.
     */
    public void addAdjustCallbackParameters(String userId, String zid) {
        String deviceId = ProtocolUtil.md5(uuIdInterface.getDeviceIdentifier());
        Adjust.addSessionCallbackParameter("device_id", deviceId);

        if (userId != null) {
            Adjust.addSessionCallbackParameter("user_id", userId);
        }

        if (zid != null) {
            Adjust.addSessionCallbackParameter("zid", zid);
        }
    }

    @Override
    public String getAdjustId() {
        return Adjust.getAdid();
    }

    @Override
    public void gdprForgetMe() {
        Adjust.gdprForgetMe(context);
    }

    @SuppressWarnings("UnusedDeclaration")
    public static void onResume() {
        Adjust.onResume();
    }

    @SuppressWarnings("UnusedDeclaration")
    public static void onPause() {
        Adjust.onPause();
    }

    public boolean sendEvent(String userId, EventType eventType, String token) {
        return sendEvent(userId, eventType, token, null, null);
    }

    /**
     * Returns true only when the event is handed to Adjust. It returns false for a null type, an
     * invalid token or a once-per-user event already recorded. Example: FIRST_GAME_END for user
     * "u1" returns true the first time and false afterwards. With a null userId the duplicate
     * check is skipped, so the event is tracked each time.
     */
    @Override
    public boolean sendEvent(String userId, EventType eventType, String token, Map<String, String> partnerParameters, Map<String, String> callbackParameters) {
        if (eventType == null) {
            log.e("Adjust EventType cannot be null.");
            return false;
        }

        AdjustEvent adjustEvent = new AdjustEvent(token);

        if (partnerParameters != null) {
            for (String key : partnerParameters.keySet()) {
                adjustEvent.addPartnerParameter(key, partnerParameters.get(key));
            }
        }

        if (callbackParameters != null) {
            for (String key : callbackParameters.keySet()) {
                adjustEvent.addCallbackParameter(key, callbackParameters.get(key));
            }
        }

        // The token check happens before any preference flag is written, so a rejected call does
        // not mark the event as sent for that user.
        if (!adjustEvent.isValid()) {
            log.e("Adjust event token \"" + token + "\" is NOT valid.");
            return false;
        }

        if (userId != null && eventTypeWasSentBefore(eventType, userId)) {
            return false;
        } else {
            log.d("Adjust sending event token \"" + token + "\" with EventType." + eventType.name());
            if (partnerParameters != null) {
                log.d("Adjust printing event token \"" + token + "\" partner parameters: " + Utils.stringMapToString(partnerParameters));
            }
            if (callbackParameters != null) {
                log.d("Adjust printing event token \"" + token + "\" callback parameters: " + Utils.stringMapToString(callbackParameters));
            }
            addTrackingData(userId, adjustEvent);
            Adjust.trackEvent(adjustEvent);
        }
        return true;
    }

    /**
     * Has no duplicate check, unlike sendEvent. Each call builds an event from
     * consecutivePurchaseToken, sets price and currency as revenue, adds user and device data, and
     * tracks it.
     */
    public void sendPurchaseEvent(String userId, String firstPurchaseToken, String consecutivePurchaseToken, double priceAmount, String priceCurrency) {
        log.d(String.format("Adjust sending purchase event with [userId:%s][firstPurchaseApiKey:%s][purchaseApiKey:%s][revenue:%s][currencyCode:%s]",
                userId, firstPurchaseToken, consecutivePurchaseToken, priceAmount, priceCurrency));
        AdjustEvent adjustEvent = new AdjustEvent(consecutivePurchaseToken);
        adjustEvent.setRevenue(priceAmount, priceCurrency);
        addTrackingData(userId, adjustEvent);
        Adjust.trackEvent(adjustEvent);
    }

    private void addTrackingData(String userId, AdjustEvent adjustEvent) {
        if (userId != null) {
            adjustEvent.addCallbackParameter("user_id", userId);
        }
        adjustEvent.addCallbackParameter("device_id", ProtocolUtil.md5(uuIdInterface.getDeviceIdentifier()));
    }

    /**
     * Only FIRST_GAME_END is limited to once per user; GENERIC and any other type yield false.
     */
    boolean eventTypeWasSentBefore(EventType eventType, String userId) {
        boolean wasSent = false;
        switch (eventType) {
            case FIRST_GAME_END:
                wasSent = checkEventSentBefore("firstGameEnd", userId);
                break;
        }
        if (wasSent) {
            log.d("Adjust EventType." + eventType.name() + " was sent for userId \"" + userId + "\" before. Not sending event this time.");
        }
        return wasSent;
    }

    /**
     * Reads and marks in one step. If the flag under key "Adjust-<userId>-<prefName>" is unset, it
     * is stored as true and false is returned, so only the first call per user and name reports
     * not-sent.
     */
    private boolean checkEventSentBefore(String prefName, String userId) {
        String key = "Adjust-" + userId + "-" + prefName;
        boolean wasSent = true;
        if (!preferencesInterface.getBoolean(key, false)) {
            wasSent = false;
            preferencesInterface.putBoolean(key, true);
        }
        return wasSent;
    }
}
