/*
 * Joins one parsed campaign item with the purchase service item for the same SKU. The constructor
 * writes the campaign's chip amount, previous amount, id and campaign flag onto the purchase item,
 * changing that object for anyone else holding it. The getters then read amounts and flags from
 * the campaign item, and price and discount from the purchase item.
 */
package net.renroria.mobile.android.tavlaplus.core.crm;

import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.newbilling.IabItem;

public class ProductModel {
    private CrmItemModel crmItemModel;
    private IabItem iabItem;

    public ProductModel(CrmItemModel crmItemModel, IabItem iabItem) {
        this.crmItemModel = crmItemModel;
        this.iabItem = iabItem;
        mergeItem();
    }

    private void mergeItem() {
        iabItem.setChip(crmItemModel.getAmount());
        iabItem.setDiscountChip(crmItemModel.getAmountBefore());
        iabItem.setId(crmItemModel.getId());
        // The purchase item is flagged as a chip campaign whenever amount_before is positive, a
        // looser test than hasChipCampaign.
        iabItem.setChipCampaign(crmItemModel.getAmountBefore() > 0);
    }

    public long getAmount() {
        return crmItemModel.getAmount();
    }

    public long getAmountBefore() {
        return crmItemModel.getAmountBefore();
    }

    public String getSku() {
        return crmItemModel.getSku();
    }

    public String getPriceWithoutCurrency() {
        return iabItem.getPriceAmountActual();
    }

    public boolean hasDiscount() {
        return iabItem.hasDiscount();
    }

    public boolean hasChipCampaign() {
        // Needs a previous amount and a larger current one. For example, amount 1200 with
        // amount_before 1000 gives true, while 800 with 1000 gives false.
        return getAmountBefore() > 0 && getAmount() > getAmountBefore();
    }

    /**
     * Returns the same value as getAmount and serves as CrmManager's sort key.
     */
    public long getChip() {
        return crmItemModel.getAmount();
    }

    public long getDiscountChip() {
        return crmItemModel.getAmountBefore();
    }

    /**
     * Passes the current amount first and the previous amount second to the shared percentage
     * helper.
     */
    public int getDiscountPercentage() {
        return Utils.getPercentageValue(crmItemModel.getAmount(), crmItemModel.getAmountBefore());
    }

    public IabItem getIabItem() {
        return iabItem;
    }

    public boolean isUpsale() {
        return crmItemModel.isUpsale();
    }

    public boolean hasUpsaleCountdown() {
        return crmItemModel.hasCountdown();
    }

    public long getUpsaleCountdown() {
        return crmItemModel.getCountdown();
    }
}
