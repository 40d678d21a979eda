/*
 * Operations each billing backend made by IabFactoryImpl offers: set up the purchase service with
 * SKUs and an inventory listener, buy one item by id with its purchase bundle, and re-query
 * inventory.
 */
package net.renroria.mobile.android.inappbilling;

import java.util.List;

import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.SkuItem;

public interface IabInterface {

    public void initializePurchaseService(List<SkuItem> skuItems, IabManager.QueryInventoryListener queryInventoryListener);

    public void purchase(final String skuItemId, PurchaseBundle purchaseBundle);

    public void queryInventory(List<SkuItem> forSaleSkuItems, IabManager.QueryInventoryListener queryInventoryListener);
}
