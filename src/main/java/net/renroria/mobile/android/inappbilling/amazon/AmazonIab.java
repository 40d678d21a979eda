/*
 * Connects the app's purchase requests to the Amazon PurchasingService and receives its callbacks
 * as the PurchasingListener. onCreate must run first because it builds the ReceiptFiles store;
 * until then purchase refuses and posts a failed PurchaseVerificationEvent on the bus. Before each
 * purchase the bundle is tagged with its sku under PB_SKU and written to a bundle file, and the
 * store purchase starts only if that write returned a file name. initializePurchaseService gathers
 * the skus to track from the given list and from receipt files already on disk, then creates the
 * IabManager, registers this listener and asks for user data. queryInventory asks for product data
 * for a deduplicated sku set.
 */
package net.renroria.mobile.android.inappbilling.amazon;

import android.app.Activity;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.inappbilling.AndroidIabBase;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.PaymentType;
import net.renroria.mobile.android.inappbilling.events.PurchaseFailureEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.newbilling.IabFailure;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.OwnedItem;
import net.renroria.mobile.android.newbilling.SkuItem;

/**
 * In-app billing implementation for the Amazon store. Receives Amazon IAP callbacks as a PurchasingListener.
 */
public class AmazonIab extends AndroidIabBase implements PurchasingListener {

    /**
     * Skus this instance tracks; each initializePurchaseService call rebuilds it from the
     * requested list plus skus recovered from receipt files.
     */
    private Set<String> productSkus = new HashSet<>();
    /**
     * Item details by sku, read by getCachedItemDetails; a ConcurrentHashMap, so concurrent reads
     * and writes need no extra locking.
     */
    private Map<String, IabItem> cachedIabItems = new ConcurrentHashMap<>();
    private List<OwnedItem> entitledItems = new ArrayList<>();
    private IabFactoryInterface.MarketType marketType = IabFactoryInterface.MarketType.AMAZON;
    private ApplicationBuildInterface buildInterface;
    private PurchaseVerifierInterface purchaseVerifierInterface;
    private IabManager iabManager;
    /**
     * Listener for the latest inventory request; initializePurchaseService or a queryInventory
     * call with a non-empty list replaces it.
     */
    private IabManager.QueryInventoryListener queryInventoryListener;
    private HttpRequestInterface httpInterface;
    /**
     * Created in onCreate rather than in the constructor, so it is null until then; purchase
     * checks for this and updateProductSkusWithRetryFiles skips it.
     */
    private IReceiptFiles receiptFiles;
    private Files fileModule;
    /**
     * Bundle of the most recent purchase attempt, assigned before its bundle file is written.
     */
    private PurchaseBundle currentBundle;
    private TaskExecutorInterface taskExecutor;
    private AmazonBillingUtil amazonBillingUtil;


    public AmazonIab(Bus bus, Logger logger, PurchaseVerifierInterface purchaseVerifierInterface,
                     ApplicationBuildInterface buildInterface, HttpRequestInterface httpInterface,
                     SessionLogger sessionLogger, Files fileModule, TaskExecutorInterface taskExecutor) {
        super(bus, logger);
        this.buildInterface = buildInterface;
        this.purchaseVerifierInterface = purchaseVerifierInterface;
        this.httpInterface = httpInterface;
        this.sessionLogger = sessionLogger;
        this.fileModule = fileModule;
        this.taskExecutor = taskExecutor;
        this.amazonBillingUtil = new AmazonBillingUtil(logger);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // The package name is the directory path for receipt files, and constructing ReceiptFiles
        // scans that directory immediately, so skus from earlier files are available to
        // updateProductSkusWithRetryFiles from here on.
        this.receiptFiles = new ReceiptFiles(buildInterface.getPackageName(), logger, fileModule, sessionLogger);
    }

    /**
     * Saves the purchase bundle to a bundle file and starts the Amazon purchase flow.
     *
     * @param sku            Store sku name
     * @param purchaseBundle purchase bundle to be saved with the purchase
     */
    @Override
    public void purchase(String sku, PurchaseBundle purchaseBundle) {
        // Without a receipt store the bundle cannot be saved, so the purchase is rejected with an
        // unsuccessful verification event instead of starting the store flow.
        if (null == receiptFiles) {
            String message = "Receipt files is null. Purchase not allowed for item " + sku;
            debug(message);
            PurchaseFailureEvent purchaseFailureEvent = new PurchaseFailureEvent(message, PaymentType.AMAZON_STORE);
            bus.post(PurchaseVerificationEvent.unsuccessfulPurchase(purchaseFailureEvent, false));
            return;
        }

        try {
            debug("Purchasing itemId " + sku);
            // PB_SKU must be set before writeBundleFile, which reads it to build the file name.
            currentBundle = preparePurchaseBundle(sku, purchaseBundle);
            String bundleFileName = receiptFiles.writeBundleFile(currentBundle);
            // A null name means the write failed; the store purchase is then skipped and only a
            // debug line is logged, with no failure event posted.
            if (null != bundleFileName) {
                PurchasingService.purchase(sku);
            } else {
                debug("Purchase not allowed. Cause : Failed to save bundle file.");
            }
        } catch (Exception e) {
            warn("Purchase failed for item " + sku, e);
        }
    }

    /**
     * Puts the sku under PB_SKU, creating a new bundle when none is given; a given bundle is
     * changed through the map returned by getBundleData and returned as the same object.
     */
    private PurchaseBundle preparePurchaseBundle(String sku, PurchaseBundle bundle) {
        if (bundle == null) {
            Map<String, String> bundleMap = new HashMap<String, String>();
            bundleMap.put("PB_SKU", sku);
            bundle = new PurchaseBundle(bundleMap);
        } else {
            bundle.getBundleData().put("PB_SKU", sku);
        }
        return bundle;
    }


    /**
     * Returns the cached item details for the given sku.
     *
     * @param sku Store sku name
     * @return cached IabItem, or null if none is cached
     */
    @Override
    public IabItem getCachedItemDetails(String sku) {
        // Returns null when no details are cached for the sku.
        return this.cachedIabItems.get(sku);
    }

    @Override
    public void initializePurchaseService(final List<SkuItem> skuList, final IabManager.QueryInventoryListener queryInventoryListener){
        this.queryInventoryListener = queryInventoryListener;

        // Cleared first so that skus from an earlier initialization do not carry over.
        productSkus.clear();
        for (SkuItem skuItem : skuList) {
            productSkus.add(skuItem.getSku());
        }

        // Adds skus from pending retry and bundle files, so purchases saved on disk are tracked
        // even when they are absent from skuList.
        updateProductSkusWithRetryFiles();

        debug("Initializing purchasing service... SandboxMode : " + PurchasingService.IS_SANDBOX_MODE);
        this.iabManager = IabManager.amazonIabManager(this, activity, this.logger, bus, httpInterface,
                sessionLogger, taskExecutor);
        // The listener is registered before getUserData so that the Amazon response is delivered
        // to this object.
        PurchasingService.registerListener(this.activity, this);
        PurchasingService.getUserData();
    }

    private void updateProductSkusWithRetryFiles() {
        if (receiptFiles != null) {
            productSkus.addAll(receiptFiles.getSkuSet());
        }
    }

    @Override
    public void queryInventory(List<SkuItem> skuList, IabManager.QueryInventoryListener itemIaBQueryinventoryListener) {
        // An empty or null request fails at once through the passed listener, and the stored
        // listener is left unchanged.
        if (skuList == null || skuList.isEmpty()) {
            itemIaBQueryinventoryListener.onFailure(IabFailure.emptySkuList("Sku list is empty."));
            return;
        }

        this.queryInventoryListener = itemIaBQueryinventoryListener;

        // The set drops duplicate skus before the product data request.
        Set<String> skus = new HashSet<>();
        for (SkuItem sku : skuList) {
            skus.add(sku.getSku());
        }
        PurchasingService.getProductData(skus);
    }

    /**
     * Logcat lines get the Amazon-IAP prefix; the session purchase log gets the bare message.
     */
    private void debug(String msg) {
        logger.d("Amazon-IAP " + msg);
        sessionLogger.appendPurchaseLog(msg);
    }

    private void warn(String msg, Throwable t) {
        logger.w("Amazon-IAP " + msg, t);
        // The stack trace is flattened into the session log text after the message.
        sessionLogger.appendPurchaseLog(msg + " " + Utils.getStackTrace(t));
    }
}
