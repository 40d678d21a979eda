/*
 * Sends analytics events for login, disconnect, game start and end, purchases and notification
 * opens. Each public tracking method sends the same event name and values to both the kontagent
 * interface and peakApi. User id, level and chips are read from the user model when each call is
 * made. loginSuccess may send its main event later, from an advertising-id callback.
 * paymentSessionId and purchaseTrigger are per-instance state set by generatePaymentSessionId and
 * setPurchaseTrigger.
 */
package net.renroria.mobile.android.tavlaplus.utils;

import java.util.Random;

import javax.inject.Inject;

import net.renroria.mobile.android.apptracking.KontagentInterface;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.tavlaplus.core.model.UserModel;
import net.renroria.mobile.android.tavlaplus.core.peakapi.PeakApiInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class KontagentHelper {
    private final Logger logger;
    private final KontagentInterface kontagent;
    private final ApplicationBuildInterface buildInterface;
    private final UUIdInterface uuIdInterface;
    private final UserModel userModel;
    private final PeakApiInterface peakApi;
    private String paymentSessionId;
    /**
     * Seeded with the current time at construction, so each helper instance draws a different
     * sequence.
     */
    private Random random = new Random(System.currentTimeMillis());
    /**
     * Stays None until setPurchaseTrigger is called.
     */
    private PurchaseTrigger purchaseTrigger = PurchaseTrigger.None;

    public void setPurchaseTrigger(PurchaseTrigger purchaseTrigger) {
        this.purchaseTrigger = purchaseTrigger;
    }

    @Inject
    public KontagentHelper(Logger logger, KontagentInterface kontagent, ApplicationBuildInterface buildInterface,
            UUIdInterface uuIdInterface, UserModel userModel, PeakApiInterface peakApi) {
        this.logger = logger;
        this.kontagent = kontagent;
        this.buildInterface = buildInterface;
        this.uuIdInterface = uuIdInterface;
        this.userModel = userModel;
        this.peakApi = peakApi;
    }

    /**
     * User id and level are read once up front, so the delayed callback below sends the values
     * from login time even if the model changes before the advertising id arrives.
     */
    public void loginSuccess() {
        final String userId = getUserId();
        final String level = getLevel();

        String connectType;

        if (userModel.isGuestUser()) {
            connectType = "GuestConnect";
        } else {
            connectType = "FacebookConnect";
        }

        // Non-guest users get an extra connect event first, with fixed "0" and "1" values and no
        // data object.
        if (!userModel.isGuestUser()) {
            kontagent.sendEventWithData("FacebookConnect", userId, "0", "1", level, null, null);

            peakApi.customEvent("FacebookConnect", userId, "0", "1", level, null, null);
        }

        final String eventName = "Success";
        // connectType is assigned in two branches, so it is not effectively final; this final copy
        // lets the anonymous listener capture it.
        final String connectTypee = connectType;
        // The JSON is built once before the branch, so both the direct path and either callback
        // send the same payload.
        final JSONObject jsonForLoginSuccessData = createJsonForLoginSuccessData();
        // When isAmazon() is true, the event goes out right away with the device identifier.
        // Otherwise it waits for the advertising id, and on error sends null in that slot.
        if (buildInterface.isAmazon()) {
            kontagent.sendEventWithData(eventName, userId, connectType,
                    uuIdInterface.getDeviceIdentifier(), level, kontagent.getSessionId(), jsonForLoginSuccessData);

            peakApi.customEvent(eventName, userId, connectType,
                    uuIdInterface.getDeviceIdentifier(), level, kontagent.getSessionId(), jsonForLoginSuccessData);
        } else {
            // The Success event is sent only when one of these callbacks fires; if neither runs,
            // nothing is tracked.
            buildInterface.getGoogleAdvertisingId(new ApplicationBuildInterface.GoogleAdvertisingIdListener() {
                @Override
                public void onAdvertisingIdReceived(String googleAdvertisingId) {
                    kontagent.sendEventWithData(eventName, userId, connectTypee,
                            googleAdvertisingId, level, userId, jsonForLoginSuccessData);

                    peakApi.customEvent(eventName, userId, connectTypee,
                            googleAdvertisingId, level, userId, jsonForLoginSuccessData);
                }

                @Override
                public void onError(String errorMessage) {
                    kontagent.sendEventWithData(eventName, userId, connectTypee, null,
                            level, userId, jsonForLoginSuccessData);

                    peakApi.customEvent(eventName, userId, connectTypee, null,
                            level, userId, jsonForLoginSuccessData);
                }
            });
        }
    }

    /**
     * Tracks a Facebook disconnect triggered from the settings panel.
     */
    public void facebookDisconnectFromSettingsPanel() {
        // User id and level are read separately for each receiver, so a change between the two
        // calls would show up in the second event only.
        kontagent.sendEventWithData("FacebookDisconnect", getUserId(), "0", "1",
                getLevel(), String.valueOf(userModel.getChips()), null);
        peakApi.customEvent("FacebookDisconnect", getUserId(), "0", "1",
                getLevel(), String.valueOf(userModel.getChips()), null);
    }

    /**
     * bet and roomId go out as decimal strings, so a bet of 500 in room 3 sends "500" and "3",
     * followed by the context, the level and the current chips.
     */
    public void gameStarted(long bet, int roomId, String gameContext) {
        kontagent.sendEventWithData("GameStart", String.valueOf(bet), String.valueOf(roomId),
                gameContext, getLevel(), String.valueOf(userModel.getChips()), null);
        peakApi.customEvent("GameStart", String.valueOf(bet), String.valueOf(roomId),
                gameContext, getLevel(), String.valueOf(userModel.getChips()), null);
    }

    public void gameEnded(long bet, int roomId, String gameResult) {
        kontagent.sendEventWithData("GameEnd", String.valueOf(bet), String.valueOf(roomId),
                gameResult, getLevel(), String.valueOf(userModel.getChips()), null);

        peakApi.customEvent("GameEnd", String.valueOf(bet), String.valueOf(roomId),
                gameResult, getLevel(), String.valueOf(userModel.getChips()), null);
    }

    /**
     * Level and the JSON user fields come from the userModel parameter, not the injected field.
     * priceActual, currency and prePurchaseChips are read from the purchase bundle. If
     * buildDataFieldJson fails, both receivers get null as the data object.
     */
    public void androidPurchase(PurchaseSuccessEvent purchaseSuccessEvent, UserModel userModel, boolean isShowIsPayerPopup) {

        final JSONObject dataFieldJson = buildDataFieldJson(purchaseSuccessEvent, userModel, isShowIsPayerPopup);

        kontagent.sendEventWithData("AndroidPurchase", purchaseSuccessEvent.getSku(), purchaseSuccessEvent.getPurchaseBundle().getBundleData("priceActual"),
                purchaseSuccessEvent.getPurchaseBundle().getBundleData("currency"),
                String.valueOf(userModel.getLevel()), purchaseSuccessEvent.getPurchaseBundle().getBundleData("prePurchaseChips"), dataFieldJson);

        peakApi.customEvent("AndroidPurchase", purchaseSuccessEvent.getSku(), purchaseSuccessEvent.getPurchaseBundle().getBundleData("priceActual"),
                purchaseSuccessEvent.getPurchaseBundle().getBundleData("currency"),
                String.valueOf(userModel.getLevel()), purchaseSuccessEvent.getPurchaseBundle().getBundleData("prePurchaseChips"), dataFieldJson);
    }

    /**
     * A JSONException is logged and the partly filled object is returned, never null.
     */
    private JSONObject createJsonForLoginSuccessData() {
        JSONObject jsonForLoginSuccessData = new JSONObject();
        try {
            jsonForLoginSuccessData.put("session_id", kontagent.getSessionId());
            jsonForLoginSuccessData.put("device", buildInterface.getModel());
            jsonForLoginSuccessData.put("device_version", buildInterface.getOperatingSystem());
            jsonForLoginSuccessData.put("uuid", uuIdInterface.getDeviceIdentifier());
        } catch (JSONException e) {
            logger.e("Failed to create json data for kontagent event", e);
        }
        return jsonForLoginSuccessData;
    }

    private String getUserId() {
        return userModel.getUserId();
    }

    private String getLevel() {
        return String.valueOf(userModel.getLevel());
    }

    /**
     * Guests send their id as user_id with an empty fbid, and other users send it the other way
     * round. is_test is "1" when isShowIsPayerPopup is true. Any exception, including a
     * ClassCastException when PB_ORDER_ID is not a String, is logged and gives null.
     */
    private JSONObject buildDataFieldJson(PurchaseSuccessEvent purchaseSuccessEvent, UserModel userModel, boolean isShowIsPayerPopup) {
        try {
            String orderId = (String) purchaseSuccessEvent.getPurchaseBundle().getBundleData().get("PB_ORDER_ID");
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            if (userModel.isGuestUser()) {
                json.put("fbid", "");
                json.put("user_id", userModel.getUserId());
            } else {
                json.put("fbid", userModel.getUserId());
                json.put("user_id", "");
            }
            json.put("purchase_place", purchaseSuccessEvent.getPurchaseBundle().getBundleData("PurchaseComingFrom"));
            json.put("is_test", isShowIsPayerPopup ? "1" : "0");
            json.put("is_payer", purchaseSuccessEvent.getValueInBundleData("PurchaseIsPayer"));

            return json;
        } catch (Exception e) {
            logger.e("Failed to prepare json.", e);
            return null;
        }
    }

    /**
     * nextInt(99999) returns 0 to 99998, so the id is a decimal string of one to five digits, such
     * as "4217", with no padding.
     */
    public void generatePaymentSessionId() {
        try {
            paymentSessionId = String.valueOf(random.nextInt(99999));
        } catch (Exception e) {
            logger.e("GeneratePaymentSessionId", e);
        }
    }

    /**
     * The kontagent interface gets the six-argument sendEvent, while peakApi takes a data slot and
     * receives null for it.
     */
    public void sendNotificationOpened(String levelUpMobilenotifcampaignid, String fbId, String userLevelAsString, String userChipsAsString) {
        kontagent.sendEvent("MobileNotifOpen", null, levelUpMobilenotifcampaignid, fbId, userLevelAsString, userChipsAsString);
        peakApi.customEvent("MobileNotifOpen", null, levelUpMobilenotifcampaignid, fbId, userLevelAsString, userChipsAsString, null);
    }

    /**
     * Where a purchase was started from; None is the default held before setPurchaseTrigger is
     * called.
     */
    public enum PurchaseTrigger {
        None, NotEnoughChipsPopup, KickedPopup, LeaveTableButton, GiftBoxButton, BuyChipsButton, MoreThrillPopup;
    }
}
