/*
 * Connects to the Google Play in-app billing service, checks which purchase types it supports,
 * fetches product details in batches, starts purchases and routes their results to listeners keyed
 * by SKU, and consumes or lists owned purchases. bindBillingService must run first: when the
 * service connects it sets billingService and isInitialized, then chains two support checks that
 * set supportStatus. queryInventory, purchaseItem and queryOwnedItems refuse to call the service
 * until isInitialized is true. A purchase started by purchaseItem finishes only when the host
 * activity passes its result to onActivityResult, which finds the listener that purchaseItem
 * registered. Most remote calls run on taskExecutor, so listener callbacks can arrive off the
 * caller's thread.
 */
package net.renroria.mobile.android.newbilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.inappbilling.AndroidIabBase;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.PaymentItemParserImpl;
import net.renroria.mobile.android.inappbilling.PaymentType;
import net.renroria.mobile.android.inappbilling.PurchaseType;
import net.renroria.mobile.android.inappbilling.events.PurchaseFailureEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class IabManager {

  public static final PaymentItemParserImpl DEFAULT_PAYMENT_PARSER = new PaymentItemParserImpl();
  private AndroidIabBase initializer;
  /**
   * Set when the service connects and set to null when it disconnects; every support check, detail
   * query, buy intent, consume and owned-items call goes through it.
   */
  private IInAppBillingService billingService;
  private ServiceConnection serviceConnection;
  private Activity activity;
  private Logger logger;
  private SessionLogger sessionLogger;
  private String publicRsaKey;
  /**
   * Passed with publicRsaKey to Vigenere.decodeKey to produce the key that onActivityResult checks
   * signatures with.
   */
  private int decodeOffset;

  /**
   * Keyed by SKU. purchaseItem adds an entry before it asks for a buy intent, and onActivityResult
   * looks the entry up by the productId in the returned purchase data. Entries are removed only on
   * failure paths.
   */
  private Map<String, PurchaseItemListener> purchaseListeners = new ConcurrentHashMap<>();
  /**
   * Fallback used when purchase data is missing, cannot be parsed, or names a SKU with no
   * registered listener.
   */
  private PurchaseItemListener defaultPurchaseItemListener = null;

  /**
   * Passed to startIntentSenderForResult and exposed through getPurchaseIntentRequestCode so the
   * host activity can recognise the purchase result and forward it to onActivityResult.
   */
  private int purchaseIntentRequestCode = 104051;
  private boolean isInitialized = false;
  private PaymentItemParser defaultUrlPaymentParser;
  /**
   * Moves from NotChecked to Checking, then to OnlyInAppSupported and possibly BothSupported, or
   * to NotSupported. fetchLocalIabItems reads it to decide which query each SKU goes to.
   */
  private PurchaseTypeStatus supportStatus = PurchaseTypeStatus.NotChecked;
  private final Bus bus;
  private IabFactoryInterface.MarketType marketType;
  private HttpRequestInterface httpInterface;
  private TaskExecutorInterface taskExecutor;

  /**
   * Only the two helper methods read the int values. In-app is supported for OnlyInAppSupported
   * and BothSupported, subscriptions only for BothSupported. NotChecked, Checking and NotSupported
   * support neither.
   */
  private enum PurchaseTypeStatus {
    NotChecked(0),
    Checking(1),
    NotSupported(2),
    OnlyInAppSupported(3),
    BothSupported(4);

    private int value;

    PurchaseTypeStatus(int value) {
      this.value = value;
    }

    public boolean isInAppSupported() {
      return value == OnlyInAppSupported.value || value == BothSupported.value;
    }

    public boolean isSubsSupported() {
      return value == BothSupported.value;
    }
  }


  /**
   * Only stores collaborators and builds the default listener and parser. No service binding
   * happens until bindBillingService is called.
   */
  public IabManager(AndroidIabBase initializer, Activity activity,
                    String publicRsaKey, int decodeOffset,
                    Logger logger, Bus bus, IabFactoryInterface.MarketType marketType,
                    HttpRequestInterface httpInterface, SessionLogger sessionLogger,
                    TaskExecutorInterface taskExecutor) {
    this.initializer = initializer;
    this.activity = activity;
    this.logger = logger;
    this.publicRsaKey = publicRsaKey;
    this.decodeOffset = decodeOffset;
    this.bus = bus;
    this.marketType = marketType;
    this.httpInterface = httpInterface;
    this.sessionLogger = sessionLogger;
    this.taskExecutor = taskExecutor;
    // The success callback does nothing, so a verified purchase with no registered listener
    // reports nothing. The failure callback wraps the error in a PLAY_STORE PurchaseFailureEvent
    // and posts it on the bus as an unsuccessful verification.
    defaultPurchaseItemListener = new PurchaseItemListener() {

      @Override
      public void onSuccess(String sku, String purchaseData, String dataSignature, int responseCode) {

      }

      @Override
      public void onFailure(String error, int responseCode) {
        PurchaseFailureEvent purchaseFailureEvent = new PurchaseFailureEvent(error, PaymentType.PLAY_STORE, responseCode);
        IabManager.this.bus.post(PurchaseVerificationEvent.unsuccessfulPurchase(purchaseFailureEvent, false));
      }
    };
    defaultUrlPaymentParser = new DefaultUrlPaymentItemParser();
    logger.d("IabManager instance created.");
  }

  /**
   * Builds a manager with the AMAZON market type, the fixed key string "NA" and decode offset 0.
   * Everything else is passed through to the constructor unchanged.
   */
  public static final IabManager amazonIabManager(AndroidIabBase initializer, Activity activity, Logger logger, Bus bus,
                                                  HttpRequestInterface httpRequestImpl, SessionLogger sessionLogger, TaskExecutorInterface taskExecutor) {
    return new IabManager(initializer, activity, "NA", 0, logger, bus, IabFactoryInterface.MarketType.AMAZON, httpRequestImpl, sessionLogger, taskExecutor);
  }

  /**
   * Checks first that the billing service intent resolves, and fails at once if it does not.
   * Otherwise it binds, and the final success or failure is reported later through
   * checkBillingSupport once onServiceConnected fires.
   */
  public void bindBillingService(final Activity activity, final InitializeListener initializeListener) {
    logger.d("Creating billing service connection.");
    serviceConnection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
        logger.d("Billing service connection establised");
        billingService = IInAppBillingService.Stub.asInterface(service);
        // Set before the support checks finish. A queryInventory call in this window sees
        // supportStatus Checking, routes no SKUs, makes no remote call and reports success with an
        // empty list.
        isInitialized = true;

        checkBillingSupport(activity, initializeListener);
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
        logger.w("Billing service disconnected");
        sessionLogger.append("Billing service disconnected");
        // Only clears state; nothing here rebinds, so later calls fail their isInitialized check
        // or hit a null service inside a task.
        billingService = null;
        isInitialized = false;
      }
    };
    Intent billingBindIntent = getIabIntent();
    PackageManager packageManager = activity.getPackageManager();
    // An empty or null result means no installed package offers the billing service, so it goes to
    // the failure branch without calling bindService.
    List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(billingBindIntent, 0);
    if(resolveInfos != null && !resolveInfos.isEmpty())
    {
      try {
        logger.d("Trying to bind billing service...");
        activity.bindService(billingBindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
      } catch (Exception e) {
        isInitialized = false;
        // Exceptions thrown by bindService are reported through the listener instead of reaching
        // the caller.
        initializeListener.onFailure(IabFailure.noGoogleAccountAssociated("Can not bind to billing service. " + e.getMessage()));
      }
    }
    else
    {
      isInitialized = false;
      initializeListener.onFailure(IabFailure.noGoogleAccountAssociated("Billing bind intent is empty"));
    }
  }

  private Intent getIabIntent(){
    // Service intents must be explicit on Android 5.0 and later, so the package is set on the
    // intent as well as the action.
    Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
    serviceIntent.setPackage("com.android.vending");
    return serviceIntent;
  }

  /**
   * Checks in-app support first and checks subscriptions only if in-app is supported. If in-app
   * fails, the status becomes NotSupported, isInitialized becomes false and the caller gets a
   * failure. If in-app passes but subscriptions fail, the status stays OnlyInAppSupported and the
   * caller still gets success. If both pass, the status becomes BothSupported. The caller's
   * listener is called exactly once, on an executor thread.
   */
  private void checkBillingSupport(final Activity activity, final InitializeListener initializeListener) {
    supportStatus = PurchaseTypeStatus.Checking;
    final InitializeListener subsListener = new InitializeListener() {

      @Override
      public void onSuccess() {
        supportStatus = PurchaseTypeStatus.BothSupported;
        logger.d("V3 Billing for Subscription is supported");
        isInitialized = true;
        initializeListener.onSuccess();
      }

      @Override
      public void onFailure(IabFailure iabFailure) {
        logger.d("V3 Billing for Subscription not supported");
        isInitialized = true;
        initializeListener.onSuccess();
      }
    };

    final InitializeListener inAppListener = new InitializeListener() {

      @Override
      public void onSuccess() {
        supportStatus = PurchaseTypeStatus.OnlyInAppSupported;
        logger.d("V3 Billing for InApp is supported");
        // Called from inside the first check's background task, so the subscription check is
        // submitted as a second task.
        checkBillingSupport(activity, PurchaseType.SUBS, subsListener);
      }

      @Override
      public void onFailure(IabFailure iabFailure) {
        supportStatus = PurchaseTypeStatus.NotSupported;
        logger.d("V3 Billing for InApp not supported");
        isInitialized = false;
        initializeListener.onFailure(IabFailure.noGoogleAccountAssociated("V3 Billing for InApp and Subscription not supported"));
      }
    };

    checkBillingSupport(activity, PurchaseType.IN_APP, inAppListener);
  }

  /**
   * Runs one isBillingSupported call on the executor, passing API version 5. A result of 0 means
   * supported, and any other code is a failure. If the service disconnected before the task ran,
   * billingService is null; the resulting NullPointerException is caught and reported as a
   * connection error.
   */
  private void checkBillingSupport(final Activity activity, final PurchaseType purchaseType,
                                   final InitializeListener initializeListener) {
    taskExecutor.execute(new Runnable() {

      @Override
      public void run() {
        try {
          int result = billingService.isBillingSupported(5, activity.getPackageName(),
              purchaseType.getValue());
          if (result != 0) {
            initializeListener.onFailure(IabFailure.noGoogleAccountAssociated("V3 Billing for " + purchaseType.getValue() + " not supported"));
          } else {
            initializeListener.onSuccess();
          }
        } catch (RemoteException e) {
          initializeListener.onFailure(IabFailure.noGoogleAccountAssociated("Remote exception on " + purchaseType.getValue() + " billing support check. Exception : " + e.getMessage()));
        } catch (NullPointerException e) {
          initializeListener.onFailure(IabFailure.googlePlayConnectionError("Null pointer exception happened: " + e.getMessage()));
        }
      }
    });
  }

  /**
   * Unbinds through the activity given to the constructor, not the one passed to
   * bindBillingService. serviceConnection is left set.
   */
  public void dispose() {
    if (null != serviceConnection) {
      activity.unbindService(serviceConnection);
    }
    isInitialized = false;
  }

  /**
   * Splits the SKUs by purchase type and sends each group to getSkuDetails in batches. The first
   * non-zero response or exception stops all remaining batches and both types, and any items
   * already collected are dropped. The listener is called once, from the executor thread.
   */
  private void fetchLocalIabItems(final List<SkuItem> skuList, final QueryInventoryListener queryInventoryListener) {
    taskExecutor.execute(new Runnable() {

      @Override
      public void run() {
        List<IabItem> iabItems = new ArrayList<>(10);
        String failureMessage = "";
        boolean isFailed = false;
        // Each getSkuDetails call carries at most this many SKUs.
        int skuColumnMaxSize = 20;
        Map<String, List<SkuItem>> skuListsByPurchaseType = new HashMap<String, List<SkuItem>>() {
          {
            put(PurchaseType.IN_APP.getValue(), new ArrayList<SkuItem>());
            put(PurchaseType.SUBS.getValue(), new ArrayList<SkuItem>());
          }
        };
        // consumable items go to in-app queries, the rest to subscription queries
        for (SkuItem skuItem : skuList) {
          // With OnlyInAppSupported, a non-consumable SKU matches neither branch and is skipped
          // without being queried. With NotSupported or Checking, every SKU is skipped.
          if (supportStatus.isInAppSupported() && skuItem.isConsumable()) {
            skuListsByPurchaseType.get(PurchaseType.IN_APP.getValue()).add(skuItem);
          } else if (supportStatus.isSubsSupported()) {
            skuListsByPurchaseType.get(PurchaseType.SUBS.getValue()).add(skuItem);
          }
        }
        for (Map.Entry<String, List<SkuItem>> pair : skuListsByPurchaseType.entrySet()) {
          int skuListSize = pair.getValue().size();
          // Worked example: 45 SKUs give ceil(45 / 20.0) = 3 calls, covering indexes 0–19, 20–39
          // and 40–44. An empty group gives 0 calls.
          int googleCallPerMarket = (int) Math.ceil(skuListSize / (double) skuColumnMaxSize);
          for (int index = 0; index < googleCallPerMarket; index++) {
            int startIndex = index * skuColumnMaxSize;
            // Clamps the last batch to the list size. For 45 SKUs and index 2, (2 + 1) * 20 = 60
            // exceeds 45, so endIndex is 45.
            int endIndex = (index + 1) * skuColumnMaxSize > skuListSize ? skuListSize : (index + 1) * skuColumnMaxSize;

            List<SkuItem> subSkuList = pair.getValue().subList(startIndex, endIndex);
            ArrayList<String> skus = new ArrayList<>();
            for (SkuItem item : subSkuList) {
              skus.add(item.getSku());
            }

            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skus);
            try {
              // The map key is the purchase type value, so each batch is queried as the item type
              // its SKUs were routed to.
              Bundle skuDetails = billingService.getSkuDetails(5,
                  activity.getPackageName(), pair.getKey(), querySkus);
              int response = skuDetails.getInt("RESPONSE_CODE");
              if (response == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                for (String thisResponse : responseList) {
                  logger.d("Item response from google : " + thisResponse);
                  // A malformed detail string throws a JSONException here, which the catch below
                  // turns into a failure for the whole query.
                  JSONObject object = new JSONObject(thisResponse);
                  IabItem item = createIabItemFromGoogleJson(object);
                  iabItems.add(item);
                }
              } else {
                failureMessage = "Failed to get details. Response code = " + response;
                isFailed = true;
                // This break only leaves the batch loop; the isFailed check after it also leaves
                // the purchase-type loop.
                break;
              }
            } catch (Exception e) {
              failureMessage = "Exception caught while querying inventory : " + e.getMessage();
              isFailed = true;
              break;
            }
          }
          if (isFailed) {
            break;
          }
        }
        if (!isFailed) {
          fireQueryInventoryListenerSuccess(queryInventoryListener, iabItems);
        } else {
          fireQueryInventoryListenerFailure(queryInventoryListener, IabFailure.googlePlayConnectionError(failureMessage));
        }
      }
    });
  }

  /**
   * productId, price, title and description are required, and getString throws JSONException if
   * any of them is missing. Currency code and micros are copied only when present, so those fields
   * keep their IabItem defaults otherwise.
   */
  public static IabItem createIabItemFromGoogleJson(JSONObject object) throws JSONException {
    IabItem item = new IabItem();
    item.setSku(object.getString("productId"));
    item.setMarketPrice(object.getString("price"));
    item.setTitle(object.getString("title"));
    item.setDescription(object.getString("description"));
    if (object.has("price_currency_code")) {
      item.setCurrencyCode(object.getString("price_currency_code"));
    }
    if (object.has("price_amount_micros")) {
      String priceAmountMicros = object.getString("price_amount_micros");
      item.setPriceAmountMicros(priceAmountMicros);
      item.setPriceAmountActual(calculatePriceAmountActualForGooglePlay(priceAmountMicros));
    }
    return item;
  }

  /**
   * Worked example: "1990000" becomes 1990000 / 1000000.0 = 1.99, returned as "1.99"; "5000000"
   * gives "5.0". A non-numeric string throws NumberFormatException to the caller.
   */
  private static String calculatePriceAmountActualForGooglePlay(String priceAmountMicros) {
    return String.valueOf(Long.parseLong(priceAmountMicros) / 1000000d);
  }

  /**
   * The listener is called synchronously on failure, but on success it is called later from the
   * executor.
   */
  public void queryInventory(List<SkuItem> skuList, QueryInventoryListener queryInventoryListener) {
    if (!isInitialized) {
      fireQueryInventoryListenerFailure(queryInventoryListener, IabFailure.iabManagerNotInitialized("IabManager is not initialized"));
    } else {
      fetchLocalIabItems(skuList, queryInventoryListener);
    }
  }

  /**
   * A null listener is allowed here and in the failure variant; the result is then dropped.
   */
  public void fireQueryInventoryListenerSuccess(QueryInventoryListener queryInventoryListener, List<IabItem> items) {
    if (null != queryInventoryListener) {
      queryInventoryListener.onSuccess(items);
    }
  }

  public void fireQueryInventoryListenerFailure(QueryInventoryListener queryInventoryListener, IabFailure iabFailure) {
    if (null != queryInventoryListener) {
      queryInventoryListener.onFailure(iabFailure);
    }
  }

  /**
   * Runs the getBuyIntent remote call on the caller's thread and always requests the in-app type.
   * Registering under the SKU first lets onActivityResult find the listener, and a new
   * registration replaces any earlier listener for the same SKU. On a non-zero response or an
   * exception, purchaseFailed already removes the entry, so the following unregister only logs
   * that nothing was found.
   */
  public void purchaseItem(final String sku, PurchaseItemListener purchaseItemListener, String developerPayload) {
    if (!isInitialized) {
      purchaseFailed(purchaseItemListener, "IabManager is not initialized", -1);
    } else {
      try {
        registerPurchaseItemListener(sku, purchaseItemListener);

        Bundle buyIntentBundle = billingService.getBuyIntent(5, activity.getPackageName(),
            sku, PurchaseType.IN_APP.getValue(),
            developerPayload);
        int response = getResponseCodeFromBundle(buyIntentBundle);
        if (response == 0) {
          PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
          // The result of this flow reaches the host activity's own onActivityResult and must be
          // passed on to this class's onActivityResult.
          activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
              purchaseIntentRequestCode, new Intent(), 0, 0, 0);
        } else {
          purchaseFailed(purchaseItemListener, "Failed to get buy intent with response code: " + response, response);
          unregisterPurchaseItemListener(sku);
        }
      } catch (Exception e) {
        purchaseFailed(purchaseItemListener,
            "Exception caught while purchasing " + sku + " : " + e.getMessage(), -1);
        unregisterPurchaseItemListener(sku);
      }
    }
  }

  /**
   * Handles the result of the purchase flow.
   */
  public void onActivityResult(int resultCode, Intent data) {
    // A null intent is reported straight to the bus; no listener is notified or removed, because
    // the SKU cannot be known.
    if (data == null) {
      bus.post(new PurchaseFailureEvent("Intent is null", PaymentType.PLAY_STORE, resultCode));
    } else {
      // Chooses the listener before any checks, so every failure below goes to the same listener
      // that a success would reach.
      PurchaseItemListener purchaseItemListener = getPurchaseItemListener(data);
      try {
        int responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Success needs both RESULT_OK and response 0. An intent with no RESPONSE_CODE extra
        // counts as 0.
        if (resultCode == Activity.RESULT_OK && responseCode == 0) {
          // Only purchase data whose signature verifies against the decoded key reaches onSuccess.
          // After a success the SKU's entry stays in purchaseListeners.
          if (Security.verifyPurchase(Vigenere.decodeKey(publicRsaKey, decodeOffset), purchaseData, dataSignature)) {
            JSONObject purchaseJson = new JSONObject(purchaseData);
            String sku = purchaseJson.getString("productId");

            purchaseItemListener.onSuccess(sku, purchaseData, dataSignature, responseCode);
          } else {
            purchaseFailed(purchaseItemListener, "Purchase not verified with RSA key", responseCode);
          }
        } else {
          purchaseFailed(purchaseItemListener, "Purchase error: " + responseCode, responseCode);
        }
      } catch (Exception e) {
        // Covers missing extras and unparsable purchase JSON, and reports them with response code
        // -1.
        purchaseFailed(purchaseItemListener, "Exception caught while handling activity result : " + e.getMessage(), -1);
      }
    }
  }

  /**
   * Reads the purchaseToken from the owned item's purchase JSON and consumes it on the executor.
   * The outcome is only written to the logger and the session log; the caller gets no callback.
   */
  public void consumeOwnedItem(final OwnedItem ownedItem) {
    taskExecutor.execute(new Runnable() {

      @Override
      public void run() {
        try {
          JSONObject jsonObject = new JSONObject(ownedItem.getData());
          String purchaseToken = jsonObject.getString("purchaseToken");
          int response = billingService.consumePurchase(5, activity.getPackageName(), purchaseToken);
          if (response == 0) {
            logger.d("Consumed! " + String.valueOf(ownedItem));
            sessionLogger.appendPurchaseLog("Consumed! " + String.valueOf(ownedItem));
          } else {
            logger.e("Consume Response " + response + ". Failed to consume " + String.valueOf(ownedItem));
            sessionLogger.appendPurchaseLog("Consume Response " + response + ". Failed to consume " + String.valueOf(ownedItem));
          }
        } catch (Exception e) {
          logger.e("Failed to consume " + String.valueOf(ownedItem), e);
          sessionLogger.appendPurchaseLog("Failed to consume " + String.valueOf(ownedItem) + " exception message: " + e.getMessage());
        }
      }
    });
  }

  /**
   * Consumes only when the matching IabItem is marked consumable, a flag that updateConsumableInfo
   * sets from the SKU list.
   */
  public void consumeOwnedItem(OwnedItem ownedItem, IabItem iabItem) {
    if(iabItem.isConsumable()) {
      consumeOwnedItem(ownedItem);
    } else {
      logger.d("Non-consumable item : " + iabItem + " will not consumed");
    }
  }

  /**
   * Runs the remote call synchronously on the caller's thread. It passes a null continuation token
   * and reads only the page returned. An uninitialised manager, a RemoteException, a null bundle,
   * a non-zero response or any other exception all yield an empty list. The non-zero case returns
   * a new ArrayList, while the others return Collections.emptyList().
   */
  public List<OwnedItem> queryOwnedItems(PurchaseType purchaseType) {
    try {
      if (!isInitialized) {
        logger.d("queryOwnedItems: IabManager is not isInitialized");
        return Collections.emptyList();
      }

      Bundle ownedItems;
      try {
        ownedItems = billingService.getPurchases(5, activity.getPackageName(), purchaseType.getValue(), null);
      } catch (RemoteException e) {
        logger.w("queryOwnedItems: failed to fetch owned items", e);
        return Collections.emptyList();
      }

      if (ownedItems != null) {
        int responseCode = getResponseCodeFromBundle(ownedItems);
        if (responseCode == 0) {
          List<OwnedItem> itemList = new ArrayList<>();
          ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
          ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
          ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
          // The three lists are read in parallel by index. If the purchase-data or signature list
          // is shorter than the SKU list, or any list is missing, the exception is caught and an
          // empty list is returned.
          for (int i = 0; i < ownedSkus.size(); ++i) {
            OwnedItem ownedItem = new OwnedItem(ownedSkus.get(i), purchaseDataList.get(i), signatureList.get(i));
            itemList.add(ownedItem);
          }

          return itemList;
        } else {
          logger.w("queryOwnedItems: response : " + responseCode);
          return new ArrayList<>();
        }
      } else {
        logger.d("queryOwnedItems: there is not any owned item.");
        return Collections.emptyList();
      }
    } catch (Exception ex) {
      logger.w("queryOwnedItems: failed to fetch owned items", ex);
    }
    return Collections.emptyList();
  }

  public int getPurchaseIntentRequestCode() {
    return purchaseIntentRequestCode;
  }

  public boolean isInitialized() {
    return isInitialized;
  }

  /**
   * A missing RESPONSE_CODE counts as 0 (success). A Long is narrowed to int, and any other type
   * throws RuntimeException.
   */
  int getResponseCodeFromBundle(Bundle bundle) {
    Object responseCode = bundle.get("RESPONSE_CODE");
    if (responseCode == null) {
      return 0;
    } else if (responseCode instanceof Integer) {
      return ((Integer) responseCode).intValue();
    } else if (responseCode instanceof Long) {
      return (int) ((Long) responseCode).longValue();
    } else {
      throw new RuntimeException("Unexpected type for bundle response code: " + responseCode.getClass().getName());
    }
  }

  int getResponseCodeFromIntent(Intent intent) {
    // Follows the same rules as getResponseCodeFromBundle but reads from the intent's extras. An
    // intent with no extras throws here; onActivityResult catches that.
    Object responseCode = intent.getExtras().get("RESPONSE_CODE");
    if (responseCode == null) {
      return 0;
    } else if (responseCode instanceof Integer) {
      return ((Integer) responseCode).intValue();
    } else if (responseCode instanceof Long) {
      return (int) ((Long) responseCode).longValue();
    } else {
      throw new RuntimeException("Unexpected type for intent response code: " + responseCode.getClass().getName());
    }
  }

  private PurchaseItemListener getPurchaseItemListener(Intent data) {
    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
    logger.d("getPurchaseItemListener purchaseData : " + purchaseData);
    return getPurchaseItemListener(purchaseData);
  }

  /**
   * Any parse error or unknown SKU falls through to defaultPurchaseItemListener rather than
   * returning null.
   */
  private PurchaseItemListener getPurchaseItemListener(String purchaseData) {
    try {
      JSONObject purchaseJson = new JSONObject(purchaseData);
      String sku = purchaseJson.getString("productId");
      PurchaseItemListener purchaseItemListener = purchaseListeners.get(sku);
      logger.d("getPurchaseItemListener SKU : " + sku);
      if (purchaseItemListener != null) {
        return purchaseItemListener;
      }
    } catch (Exception e) {
      logger.w("Failed to get purchase item listener." + e.getMessage(), e);
    }
    return defaultPurchaseItemListener;
  }

  /**
   * Notifies the listener first, then removes the first map entry whose value equals it. If one
   * listener is registered under several SKUs, only one of those entries is removed. The default
   * listener is normally not in the map, so nothing is removed for it.
   */
  private void purchaseFailed(PurchaseItemListener purchaseItemListener, String error, int responseCode) {
    purchaseItemListener.onFailure(error, responseCode);
    String listenerKey = null;
    for (Map.Entry<String, PurchaseItemListener> entry: purchaseListeners.entrySet()) {
      if (entry.getValue().equals(purchaseItemListener)) {
        listenerKey = entry.getKey();
        break;
      }
    }
    if (listenerKey != null) {
      unregisterPurchaseItemListener(listenerKey);
    }
  }

  /**
   * put replaces any listener already registered for the same SKU, and the earlier one is never
   * notified.
   */
  private void registerPurchaseItemListener(String key, PurchaseItemListener purchaseItemListener) {
    logger.d("Registering purchase listener " + purchaseItemListener + " with key " + key);
    purchaseListeners.put(key, purchaseItemListener);
    logger.d("There are " + purchaseListeners.size() + " purchase listeners.");
  }

  private void unregisterPurchaseItemListener(String key) {
    logger.d("Unregistering purchase listener with key " + key);
    PurchaseItemListener purchaseItemListener = purchaseListeners.remove(key);
    if (purchaseItemListener == null) {
      logger.i("Unregister failed, purchase listener not found for key " + key);
    }
  }

  /**
   * Sorts in place by ascending chip value. List.sort is used from API 24 and Collections.sort
   * before that, with the same comparator.
   */
  public static void sortIabItems(List<IabItem> items) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      items.sort(getIabComparator());
    } else {
      Collections.sort(items, getIabComparator());
    }
  }

  private static Comparator<IabItem> getIabComparator() {
    return new Comparator<IabItem>() {

      @Override
      public int compare(IabItem lhs, IabItem rhs) {
        // Worked example: chips 100 and 50 give 50, so the item with 100 sorts after the item with
        // 50.
        return (int) (lhs.getChip() - rhs.getChip());
      }
    };
  }

  /**
   * For each SKU item, only the first IabItem with the same SKU gets its coin value as chip.
   * IabItems with no matching SKU are left unchanged, and if the SKU list repeats a SKU, the later
   * entry wins.
   */
  public static void updateChipsOfIabItems(List<IabItem> iabItems, List<SkuItem> skuItems) {
    if (iabItems != null && skuItems != null) {
      for (SkuItem skuItem : skuItems) {
        for (IabItem iabItem : iabItems) {
          if (iabItem.getSku().equals(skuItem.getSku())) {
            iabItem.setChip(skuItem.getCoin());
            break;
          }
        }
      }
    }
  }

  /**
   * Matches items to SKUs the same way as updateChipsOfIabItems, but copies the consumable flag
   * that fetchLocalIabItems and consumeOwnedItem rely on.
   */
  public static void updateConsumableInfo(List<IabItem> itemList, List<SkuItem> skuList) {
    if (itemList != null && skuList != null) {
      for (SkuItem skuItem : skuList) {
        for (IabItem iabItem : itemList) {
          if (iabItem.getSku().equals(skuItem.getSku())) {
            iabItem.setConsumable(skuItem.isConsumable());
            break;
          }
        }
      }
    }
  }

  private class DefaultUrlPaymentItemParser implements PaymentItemParser<Object> {

  }

  /**
   * Reports the outcome of bindBillingService. Callbacks may arrive on an executor thread rather
   * than the caller's.
   */
  public interface InitializeListener {

    void onSuccess();

    void onFailure(IabFailure iabFailure);
  }

  public interface QueryInventoryListener {

    void onSuccess(List<IabItem> iabItems);

    void onFailure(IabFailure iabFailure);
  }

  /**
   * onSuccess receives the verified raw purchase JSON and signature. onFailure gets -1 when no
   * billing response code applies.
   */
  public interface PurchaseItemListener {

    void onSuccess(String sku, String purchaseData, String dataSignature, int responseCode);

    void onFailure(String error, int responseCode);
  }

  public interface PaymentItemParser<T extends Object> {

  }

}
