/*
 * Simulates billing without contacting any store; every call answers at once on the caller's
 * thread. purchase posts a verification event straight onto the bus, choosing failed or success
 * from shouldFail, with an empty signature and message. queryInventory makes one item per
 * requested SKU. Initialization ignores the SKU list and reports the held item list, or a failure
 * when that list is null.
 */
package net.renroria.mobile.android.inappbilling;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.newbilling.IabFailure;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.SkuItem;

public class DesktopIab implements IabInterface {
    private Bus bus;
    private Logger logger;
    private HttpRequestInterface httpInterface;
    private ApplicationBuildInterface buildInterface;
    private List<IabItem> itemList;

    public DesktopIab(Bus bus, Logger logger, HttpRequestInterface httpInterface, ApplicationBuildInterface buildInterface) {
        this.bus = bus;
        this.logger = logger;
        this.httpInterface = httpInterface;
        this.buildInterface = buildInterface;
    }

    private boolean shouldFail = false;

    @Override
    public void purchase(String itemId, PurchaseBundle purchaseBundle) {
        // A null bundle is replaced with a new one, so the event always has a bundle.
        final PurchaseBundle pb = (null == purchaseBundle) ? new PurchaseBundle(): purchaseBundle;
        PurchaseSuccessEvent.PurchaseSuccessEventBuilder builder =
                new PurchaseSuccessEvent.PurchaseSuccessEventBuilder(
                        itemId,
                        "",
                        pb
                );
        final PurchaseSuccessEvent purchaseSuccessEvent = builder.paymentType(PaymentType.PLAY_STORE).build();
        if (shouldFail) {
            bus.post(PurchaseVerificationEvent.failed(purchaseSuccessEvent, false, ""));
        } else {
            bus.post(PurchaseVerificationEvent.success(purchaseSuccessEvent, false, ""));
        }
    }

    @Override
    public void initializePurchaseService(List<SkuItem> skuList, IabManager.QueryInventoryListener queryInventoryListener) {
        // The SKU list is dropped; only the stored itemList decides the outcome.
        initializePurchaseService(queryInventoryListener);
    }

    @Override
    public void queryInventory(List<SkuItem> skuList,  IabManager.QueryInventoryListener listener) {
        List<IabItem> list = new ArrayList<IabItem>();

        for (SkuItem skuItem: skuList) {
            // Each item gets the requested SKU and fixed strings for its other fields. An empty
            // SKU list passes an empty list to onSuccess.
            IabItem iabItem = new IabItem("title", "description", "1", skuItem.getSku());
            list.add(iabItem);
        }

        listener.onSuccess(list);
    }

    private void initializePurchaseService(IabManager.QueryInventoryListener queryInventoryListener) {
        // A null itemList is reported as an empty-SKU-list failure rather than an empty success.
        if (itemList == null) {
            queryInventoryListener.onFailure(IabFailure.emptySkuList("Desktop impl : Item list is null."));
        } else {
            queryInventoryListener.onSuccess(itemList);
        }
    }
}
