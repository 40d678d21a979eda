/*
 * Drives in-app purchases through an IabManager and sends each successful purchase to a verifier
 * before posting the outcome as a PurchaseVerificationEvent on the bus. initializePurchaseService
 * builds and binds the manager, fetches and caches inventory, and then replays unfinished work.
 * That work is owned consumable items still held by the store, and subscriptions queued in
 * preferences under SubscriptionVerificationListKey. purchase gives the manager a listener whose
 * success path runs the same verify-then-consume flow, so fresh purchases and retries both end in
 * a verification event marked by a retry flag. onCreate must run before initialization, because
 * the manager is built with the stored activity.
 */
package net.renroria.mobile.android.inappbilling;

import android.app.Activity;
import android.content.Intent;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.inappbilling.events.PurchaseFailureEvent;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.inappbilling.verify.SubscriptionVerificationModel;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.newbilling.IabFailure;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.OwnedItem;
import net.renroria.mobile.android.newbilling.SkuItem;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidIab extends AndroidIabBase {
    /**
     * Cache of store item details. Each successful queryInventory appends to it, and only
     * initializePurchaseService clears it, so repeated queries can leave duplicates; both lookup
     * methods return the first match.
     */
    private List<IabItem> inventory = new ArrayList<IabItem>();
    /**
     * Owned items whose cached inventory entry is non-consumable. The owned-item retry pass
     * collects them here instead of verifying and consuming them.
     */
    private List<OwnedItem> nonConsumableItems = new ArrayList<OwnedItem>();
    private String publicRsaKey;
    private int decodeOffset;
    /**
     * Receives every purchase event built here, together with a listener that decides whether the
     * item is consumed.
     */
    private PurchaseVerifierInterface purchaseVerifierInterface;
    private HttpRequestInterface httpInterface;
    /**
     * Assigned only in initializePurchaseService and null until then. purchase dereferences it
     * directly, while onDestroy and onActivityResult check it for null.
     */
    private IabManager manager;
    /**
     * Fixed market handed to the IabManager constructor.
     */
    private IabFactoryInterface.MarketType marketType = IabFactoryInterface.MarketType.GOOGLE;
    private ApplicationBuildInterface buildInterface;
    private TaskExecutorInterface taskExecutor;
    private PreferencesInterface preferences;

    public AndroidIab(Bus bus, Logger logger, String publicRsaKey, int decodeOffset, PurchaseVerifierInterface purchaseVerifier, SessionLogger sessionLogger, ApplicationBuildInterface buildInterface, HttpRequestInterface httpInterface, TaskExecutorInterface taskExecutor, PreferencesInterface preferences) {
        super(bus, logger);
        // publicRsaKey and decodeOffset are only stored here and passed unchanged to the
        // IabManager at initialization.
        this.publicRsaKey = publicRsaKey;
        this.decodeOffset = decodeOffset;
        this.purchaseVerifierInterface = purchaseVerifier;
        // sessionLogger is a base-class field that the base constructor leaves unset; it must be
        // assigned here because both base log helpers write to it.
        this.sessionLogger = sessionLogger;
        this.buildInterface = buildInterface;
        this.httpInterface = httpInterface;
        this.taskExecutor = taskExecutor;
        this.preferences = preferences;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

    /**
     * Runs only after inventory is cached (called from createInventoryListener), because
     * findInventoryItem searches nothing but that cache. Each owned in-app item goes one of three
     * ways: a cached consumable is verified and consumed, a cached non-consumable is kept in
     * nonConsumableItems, and a SKU missing from the cache is queried from the store on its own.
     */
    private void startRetryProcessForOwnedItems() {
        logger.d("Querying owned items...");

        List<OwnedItem> queriedOwnedItems = manager.queryOwnedItems(PurchaseType.IN_APP);
        // No owned items means nothing to replay, so the pass ends after a log line.
        if (queriedOwnedItems.isEmpty()) {
            logger.d("There is not any owned items.");
            return;
        }

        for (final OwnedItem ownedItem : queriedOwnedItems) {
            // The try wraps each item separately, so one malformed item (for example, data without
            // developerPayload) is logged and the loop continues with the next.
            try {
                logger.d("Owned Item : " + ownedItem);
                IabItem iabItem = findInventoryItem(ownedItem.getSku());
                logger.d("Inventory Item : " + iabItem);
                // findInventoryItem returns EMPTY_ITEM rather than null on a miss, which is why
                // this uses isEmpty and not a null check.
                if (!iabItem.isEmpty()) {
                    if (iabItem.isConsumable()) {
                        startVerificationFlowForOwnedItem(ownedItem);
                    } else {
                        logger.d("Update restorableItems with : " + iabItem);
                        // Non-consumables are not consumed here; they stay owned in the store and
                        // are only remembered in this list.
                        nonConsumableItems.add(ownedItem);
                    }
                } else {
                    // inventory doesn't contain the item.
                    // item can be a non-inventory item.
                    // we need to be sure.
                    startVerificationFlowForNonInventoryItem(ownedItem);
                }

            } catch (Exception e) {
                log("Failed to start verification flow for " + ownedItem, e);
            }

        }
    }

    /**
     * Replays subscription verifications stored as JSON strings in the preferences set; getList
     * can return null when nothing is stored. Only a success or already-verified verdict removes
     * an entry, so entries that fail to parse or fail verification remain and are tried again on
     * each later pass.
     */
    private void startRetryProcessForSubscriptions() {
        Set<String> list = preferences.getList("SubscriptionVerificationListKey");
        if (list == null) return;
        for (String item : list) {
            try {
                // A malformed entry throws JSONException, which is logged; the loop then moves on
                // and leaves that entry in the set.
                SubscriptionVerificationModel model = SubscriptionVerificationModel.build(item);
                log("start retry process for subscription " + model.getSku());
                // isRetry is true because these entries were queued before this pass started.
                startVerificationFlowForSubscription(model.getPurchaseBundle(), model.getSku(), model.getPurchaseData(), model.getDataSignature(), true);
            } catch (JSONException e) {
                log("Failed to parse subscription verification model "+ item, e);
            }
        }
    }

    /**
     * Asks the store about one SKU that is absent from the cache. The query goes through
     * queryInventory, so a found item is also appended to the cache. The owned item is verified
     * and consumed only if the returned item is consumable; otherwise nothing happens. Query
     * failures are logged and dropped.
     */
    private void startVerificationFlowForNonInventoryItem(final OwnedItem ownedItem) {
        SkuItem skuItem = new SkuItem(ownedItem.getSku());
        List<SkuItem> list = new ArrayList<SkuItem>(1);
        list.add(skuItem);
        queryInventory(list, new IabManager.QueryInventoryListener() {
            @Override
            public void onSuccess(List<IabItem> inventoryItems) {
                try {
                    if (!inventoryItems.isEmpty()) {
                        // Only one SKU was requested, so the first element is the details for that
                        // SKU.
                        IabItem inventoryItem = inventoryItems.get(0);
                        if (inventoryItem.isConsumable()) {
                            startVerificationFlowForOwnedItem(ownedItem);
                        }
                    }
                } catch (Exception e) {
                    logger.e("Failed to handle inventory (startVerificationFlowForNonInventoryItem)", e);
                    sessionLogger.appendPurchaseLog("Failed to handle inventory (startVerificationFlowForNonInventoryItem)" + Utils.getStackTrace(e));
                }
            }

            @Override
            public void onFailure(IabFailure failure) {
                String message = "queryInventory failed (startVerificationFlowForNonInventoryItem) " + failure.getErrorMessage();
                logger.w(message);
                sessionLogger.appendPurchaseLog(message);
            }
        });
    }

    /**
     * Exact SKU match over the cache, returning IabItem.EMPTY_ITEM on a miss. sku must not be
     * null, because equals is called on it.
     */
    private IabItem findInventoryItem(String sku) {
        for (IabItem iabItem : inventory) {
            if (sku.equals(iabItem.getSku())) {
                return iabItem;
            }
        }
        return IabItem.EMPTY_ITEM;
    }

    private void consumeOwnedItem(OwnedItem ownedItem) {
        manager.consumeOwnedItem(ownedItem);
    }

    /**
     * Rebuilds a purchase event for an item that is already owned at startup. The PurchaseBundle
     * is read back from the developerPayload field of the purchase data, which purchase filled
     * through getDeveloperPayload, so the round trip is toJson and then fromJson. Non-JSON data or
     * a missing developerPayload throws to the caller.
     */
    private void startVerificationFlowForOwnedItem(final OwnedItem ownedItem) throws Exception {
        JSONObject data = new JSONObject(ownedItem.getData());
        final PurchaseBundle purchaseBundle = PurchaseBundle.fromJson(data.getString("developerPayload"));
        logger.d("Payload for owned item : " + data.getString("developerPayload"));
        // The bundle is flagged as a retry before it is placed in the event.
        purchaseBundle.setRetryPurchase(true);
        PurchaseSuccessEvent.PurchaseSuccessEventBuilder builder =
                new PurchaseSuccessEvent.PurchaseSuccessEventBuilder(
                        ownedItem.getSku(),
                        ownedItem.getSignature(),
                        purchaseBundle
                );

        builder.json(ownedItem.getData());
        builder.paymentType(PaymentType.PLAY_STORE);
        final PurchaseSuccessEvent purchaseSuccessEvent = builder.build();
        // The order id is put into the bundle's data map after the event is built; it is an empty
        // string when the purchase data has no orderId.
        purchaseSuccessEvent.getPurchaseBundle().getBundleData().put("PB_ORDER_ID", readOrderIdFromPurchaseDataJson(ownedItem.getData()));
        // Success, failure and already-verified all consume the item, so the store copy is
        // released whatever the verdict. onError consumes nothing and only posts an error event.
        // Every event posted here has retry set to true.
        purchaseVerifierInterface.verify(purchaseSuccessEvent, new PurchaseVerifierInterface.VerificationListener() {
            @Override
            public void onVerificationSuccess(String message) {
                sessionLogger.appendPurchaseLog(ownedItem + " verification success.");
                consumeOwnedItem(ownedItem);
                bus.post(PurchaseVerificationEvent.success(purchaseSuccessEvent, true, message));
            }

            @Override
            public void onVerificationFailed(String message) {
                sessionLogger.appendPurchaseLog(ownedItem + " verification failed.");
                consumeOwnedItem(ownedItem);
                bus.post(PurchaseVerificationEvent.failed(purchaseSuccessEvent, true, message));
            }

            @Override
            public void onAlreadyVerified(String message) {
                sessionLogger.appendPurchaseLog(ownedItem + " already verified.");
                consumeOwnedItem(ownedItem);
                bus.post(PurchaseVerificationEvent.alreadyVerified(purchaseSuccessEvent, true, message));
            }

            @Override
            public void onError(Throwable error, String message) {
                sessionLogger.appendPurchaseLog(ownedItem + " verification error. " + error.getMessage());
                bus.post(PurchaseVerificationEvent.error(purchaseSuccessEvent, error, true, message));
            }

        });
    }


    @Override
    public void onDestroy() {
        // Dispose only a manager that exists and finished initializing; before
        // initializePurchaseService the manager is still null.
        if (manager != null && manager.isInitialized()) {
            manager.dispose();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is handled only when its request code equals the manager's purchase request
        // code, and true is returned to mark it handled. Any other code, or a call before the
        // manager exists, returns false.
        if (manager != null && manager.getPurchaseIntentRequestCode() == requestCode) {
            manager.onActivityResult(resultCode, data);
            return true;
        }
        return false;
    }

    /**
     * Verifies a fresh purchase. The price comes from the cached item and stays an empty string if
     * the SKU was never cached. The item, which may be null, is still passed to the manager when
     * consuming.
     */
    private void startVerificationFlow(final PurchaseBundle purchaseBundle, final String sku, final String purchaseData, final String dataSignature) {
        final IabItem item = getCachedItemDetails(sku);
        logger.d("Cached Inventory item to purchase " + item);
        String price = "";
        if (item != null) {
            price = item.getMarketPrice();
        }

        logger.d("Purchase success. Purchase data : " + purchaseData);
        final PurchaseSuccessEvent purchaseSuccessEvent =
                new PurchaseSuccessEvent.PurchaseSuccessEventBuilder(sku, dataSignature, purchaseBundle)
                        .json(purchaseData)
                        .price(price)
                        .paymentType(PaymentType.PLAY_STORE)
                        .build();

        purchaseSuccessEvent.getPurchaseBundle().getBundleData().put("PB_ORDER_ID", readOrderIdFromPurchaseDataJson(purchaseData));

        // Consumes on every verdict except onError, and posts each event with retry set to false.
        purchaseVerifierInterface.verify(purchaseSuccessEvent, new PurchaseVerifierInterface.VerificationListener() {

                    @Override
                    public void onVerificationSuccess(final String message) {
                        manager.consumeOwnedItem(new OwnedItem(sku, purchaseData, dataSignature), item);
                        bus.post(PurchaseVerificationEvent.success(purchaseSuccessEvent, false, message));
                    }

                    @Override
                    public void onVerificationFailed(final String message) {
                        manager.consumeOwnedItem(new OwnedItem(sku, purchaseData, dataSignature), item);
                        bus.post(PurchaseVerificationEvent.failed(purchaseSuccessEvent, false, message));
                    }

                    @Override
                    public void onAlreadyVerified(final String message) {
                        manager.consumeOwnedItem(new OwnedItem(sku, purchaseData, dataSignature), item);
                        bus.post(PurchaseVerificationEvent.alreadyVerified(purchaseSuccessEvent, false, message));
                    }

                    @Override
                    public void onError(Throwable error, final String message) {
                        bus.post(PurchaseVerificationEvent.error(purchaseSuccessEvent, error, false, message));
                    }

                }
        );
    }

    /**
     * Verifies a subscription and keeps the preferences queue in step with the result. Removal
     * passes the JSON of verificationModel to removeFromList; that model is rebuilt from the same
     * four values the stored entry was parsed into. Nothing is consumed here.
     */
    private void startVerificationFlowForSubscription(final PurchaseBundle purchaseBundle, final String sku, final String purchaseData, final String dataSignature, final boolean isRetry) {
        final IabItem itemDetails = getCachedItemDetails(sku);
        logger.d("Cached Inventory item to subscribe " + itemDetails);
        String price = "";
        if (itemDetails != null) {
            price = itemDetails.getMarketPrice();
        }

        logger.d("Subscription success. Subscription data : " + purchaseData);

        final SubscriptionVerificationModel verificationModel = new SubscriptionVerificationModel(purchaseBundle, sku, purchaseData, dataSignature);
        final PurchaseSuccessEvent purchaseSuccessEvent =
                new PurchaseSuccessEvent.PurchaseSuccessEventBuilder(sku, dataSignature, purchaseBundle)
                        .json(purchaseData)
                        .price(price)
                        .paymentType(PaymentType.PLAY_STORE)
                        .build();

        purchaseSuccessEvent.getPurchaseBundle().getBundleData().put("PB_ORDER_ID", readOrderIdFromPurchaseDataJson(purchaseData));

        purchaseVerifierInterface.verify(purchaseSuccessEvent, new PurchaseVerifierInterface.VerificationListener() {

                    @Override
                    public void onVerificationSuccess(final String message) {
                        bus.post(PurchaseVerificationEvent.successSubscription(purchaseSuccessEvent, isRetry));
                        // The entry leaves the retry queue only after success or already verified;
                        // when removal returns false, that is only logged.
                        final boolean isRemoved = preferences.removeFromList("SubscriptionVerificationListKey", verificationModel.toJsonString());
                        if (isRemoved) {
                            log("Successfully removed subscription verification model from list sku: " + sku);
                        } else {
                            log("Failed to remove subscription verification model from list sku: " + sku);
                        }
                    }

                    @Override
                    public void onVerificationFailed(final String message) {
                        // Failure and error leave the queued entry in place, so the next retry
                        // pass verifies it again.
                        bus.post(PurchaseVerificationEvent.failed(purchaseSuccessEvent, false, message));
                    }

                    @Override
                    public void onAlreadyVerified(final String message) {
                        bus.post(PurchaseVerificationEvent.alreadyVerified(purchaseSuccessEvent, false, message));
                        final boolean isRemoved = preferences.removeFromList("SubscriptionVerificationListKey", verificationModel.toJsonString());
                        if (isRemoved) {
                            log("Successfully removed subscription verification model from list sku: " + sku);
                        } else {
                            log("Failed to remove subscription verification model from list sku: " + sku);
                        }
                    }

                    @Override
                    public void onError(Throwable error, final String message) {
                        bus.post(PurchaseVerificationEvent.error(purchaseSuccessEvent, error, false, message));
                    }

                }
        );
    }

    /**
     * Reads orderId from the purchase JSON. Non-JSON data, or a missing key (getString throws
     * JSONException), gives an empty string. Example: {"orderId":"A1"} gives A1, while {} gives an
     * empty string.
     */
    private String readOrderIdFromPurchaseDataJson(String purchaseData) {
        String orderId = "";
        try {
            JSONObject json = new JSONObject(purchaseData);
            orderId = json.getString("orderId");
        } catch (JSONException e) {
            // Do nothing we just won't have orderId param
        }

        return orderId;
    }

    @Override
    public void purchase(final String itemId, final PurchaseBundle purchaseBundle) {
        // Requires initializePurchaseService first, because manager is null until then. The bundle
        // travels as the developer payload, so startVerificationFlowForOwnedItem can rebuild an
        // unfinished purchase later.
        manager.purchaseItem(itemId, new IabManager.PurchaseItemListener() {
            @Override
            public void onSuccess(String sku, String purchaseData, String dataSignature, int responseCode) {
                startVerificationFlow(purchaseBundle, sku, purchaseData, dataSignature);
            }

            @Override
            public void onFailure(String errorMessage, int responseCode) {
                log("Purchase failed. Reason: " + errorMessage + " responseCode : " + responseCode);
                // A failed purchase skips verification. The event carries the store's error text
                // and response code, with retry set to false.
                PurchaseFailureEvent purchaseFailureEvent = new PurchaseFailureEvent(
                        errorMessage,
                        PaymentType.PLAY_STORE,
                        responseCode
                );
                bus.post(PurchaseVerificationEvent.unsuccessfulPurchase(purchaseFailureEvent, false));
            }
        }, getDeveloperPayload(purchaseBundle));

    }

    @Override
    public void queryInventory(final List<SkuItem> skuList, final IabManager.QueryInventoryListener listener) {
        logger.d("Requesting inventory...");

        // Store results are processed before anyone sees them. Chips and consumable flags are
        // taken from the requested SkuItem list, the items are sorted, and the list is then
        // appended to the cache and passed on. A failure leaves the cache untouched.
        manager.queryInventory(skuList, new IabManager.QueryInventoryListener() {
            @Override
            public void onSuccess(List<IabItem> itemList) {
                IabManager.updateChipsOfIabItems(itemList, skuList);
                IabManager.sortIabItems(itemList);
                IabManager.updateConsumableInfo(itemList, skuList);
                // addAll, not replace: earlier results stay in the cache, including items found by
                // single-SKU lookups.
                inventory.addAll(itemList);

                logger.d("Inventory received. There are " + itemList.size() + " items.");
                for (IabItem item : itemList) {
                    logger.d("Inventory item : " + item.getSku() + " : " + item.getDescription() + " : " +
                            item.getMarketPrice() + " : " + item.isConsumable());
                }
                listener.onSuccess(itemList);
            }

            @Override
            public void onFailure(IabFailure failure) {
                log("Failed to query inventory. Reason: " + failure);
                listener.onFailure(failure);
            }
        });
    }

    @Override
    public IabItem getCachedItemDetails(String sku) {
        // Linear scan of the cache that returns null on a miss, unlike findInventoryItem, which
        // returns EMPTY_ITEM; the callers in this class test for null.
        for (IabItem iabItem : inventory) {
            if (iabItem.getSku().equals(sku)) {
                return iabItem;
            }
        }
        return null;
    }

    @Override
    public void initializePurchaseService(final List<SkuItem> skuList, final IabManager.QueryInventoryListener applicationListener) {
        // Order matters: the cache is cleared, this object registers on the bus, a new manager is
        // built from the activity stored by onCreate, and binding starts last.
        inventory.clear();
        bus.register(this);

        IabManager.InitializeListener initializeListener = new IabManager.InitializeListener() {
            @Override
            public void onSuccess() {
                log("IabManager successfully initialized.");
                // Once binding succeeds the inventory query runs with createInventoryListener,
                // which starts the retries and then notifies the application. A bind failure goes
                // straight to the application listener, which may be null.
                queryInventory(skuList, createInventoryListener(applicationListener));
            }

            @Override
            public void onFailure(IabFailure reason) {
                log("IabManager failed to initialize. Reason: " + reason);
                if (applicationListener != null) {
                    applicationListener.onFailure(reason);
                }
            }
        };

        manager = new IabManager(this, activity, publicRsaKey, decodeOffset, logger, bus, marketType, httpInterface, sessionLogger, taskExecutor);
        manager.bindBillingService(activity, initializeListener);
    }

    private IabManager.QueryInventoryListener createInventoryListener(final IabManager.QueryInventoryListener applicationListener) {
        return new IabManager.QueryInventoryListener() {
            @Override
            public void onSuccess(List<IabItem> itemList) {
                // Retries run before the application listener is told, and only on success,
                // because they depend on the cache that was just filled. The session log line and
                // the failure log line are written only when an application listener was given.
                startRetryProcessForOwnedItems();
                startRetryProcessForSubscriptions();
                if (applicationListener != null) {
                    applicationListener.onSuccess(itemList);
                    sessionLogger.append("Iab Items are ready : " + itemList);
                }
            }

            @Override
            public void onFailure(IabFailure reason) {
                if (applicationListener != null) {
                    log("Failed to get iab items " + reason);
                    applicationListener.onFailure(reason);
                }
            }
        };
    }

    private String getDeveloperPayload(PurchaseBundle purchaseBundle) {
        // Serialises the bundle into the store's developer payload. Any exception, including one
        // from a null bundle, leaves an empty payload.
        String developerPayload = "";
        try {
            developerPayload = purchaseBundle.toJson();
        } catch (Exception e) {
        }
        return developerPayload;
    }
}
