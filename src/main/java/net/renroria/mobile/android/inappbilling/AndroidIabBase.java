/*
 * Base billing implementation that holds the bus, logger, session logger and activity for
 * subclasses to share. Lifecycle hooks do nothing, and onActivityResult reports that nothing was
 * handled. Purchase, item lookup, initialization and inventory queries throw
 * UnsupportedOperationException unless a subclass overrides them.
 */
package net.renroria.mobile.android.inappbilling;

import android.app.Activity;
import android.content.Intent;

import com.squareup.otto.Bus;

import java.util.List;

import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.SkuItem;

public class AndroidIabBase implements IabInterface {
    protected Activity activity;

    /**
     * This constructor does not set it; a subclass must assign it before either log method runs.
     */
    protected SessionLogger sessionLogger;

    protected Bus bus;
    protected Logger logger;

    public AndroidIabBase(Bus bus, Logger logger) {
        this.bus = bus;
        this.logger = logger;
    }

    public void onCreate(Activity activity) {
        // Stores the activity that subclasses use later, so this must run before any
        // initialization that needs it.
        this.activity = activity;
    }

    public void onResume() {
    }

    public void onDestroy() {

    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void purchase(String itemId, PurchaseBundle purchaseBundle) {
        throw new UnsupportedOperationException("Unimplemented function");
    }

    public IabItem getCachedItemDetails(String sku) {
        throw new UnsupportedOperationException("Unimplemented function");
    }

    @Override
    public void initializePurchaseService(List<SkuItem> skuList, IabManager.QueryInventoryListener queryInventoryListener) {
        throw new UnsupportedOperationException("Unimplemented function");
    }

    @Override
    public void queryInventory(List<SkuItem> skuList, final IabManager.QueryInventoryListener listener) {
        throw new UnsupportedOperationException("Unimplemented function");
    }

    /**
     * Writes each message to both the debug log and the purchase session log.
     */
    protected void log(String message) {
        logger.d(message);
        sessionLogger.appendPurchaseLog(message);
    }

    /**
     * Same as the method above, but at warning level; the throwable reaches only the logger, and
     * the session log gets just the message.
     */
    protected void log(String message, Throwable t) {
        logger.w(message, t);
        sessionLogger.appendPurchaseLog(message);
    }
}
