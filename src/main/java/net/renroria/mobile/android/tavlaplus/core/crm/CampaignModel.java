/*
 * Holds one campaign as it is built in stages. Parsed items and their SKUs are added first, then
 * merged products once the purchase service answers. Callers read everything back through getters
 * that return the live lists themselves, so changes made by a caller show up in the campaign.
 */
package net.renroria.mobile.android.tavlaplus.core.crm;

import java.util.ArrayList;

import net.renroria.mobile.android.newbilling.SkuItem;

public class CampaignModel {
    private ArrayList<SkuItem> skuList = new ArrayList<>();
    private ArrayList<CrmItemModel> crmItemModelList = new ArrayList<>();
    private ArrayList<ProductModel> productModelList = new ArrayList<>();
    private String campaignName;
    /**
     * Both countdowns are stored exactly as given. Only countdown drives hasCountdown, where zero
     * or a negative value means there is no countdown.
     */
    private long countdown;
    private long initialCountdown;

    public CampaignModel(String campaignName, long countdown, long initialCountdown) {
        this.campaignName = campaignName;
        this.countdown = countdown;
        this.initialCountdown = initialCountdown;
    }

    public void addItem(CrmItemModel crmItemModel) {
        crmItemModelList.add(crmItemModel);
    }

    public void addSku(SkuItem skuItem) {
        skuList.add(skuItem);
    }

    public ArrayList<SkuItem> getSkuList() {
        return skuList;
    }

    public long getCountdown() {
        return countdown;
    }

    public ArrayList<CrmItemModel> getCrmItemModelList() {
        return crmItemModelList;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void addMergedIabModel(ProductModel productModel) {
        productModelList.add(productModel);
    }

    public ArrayList<ProductModel> getProductModelList() {
        return productModelList;
    }

    /**
     * Looks at the merged products, not the raw items. A campaign whose SKUs the purchase service
     * returned none of therefore reports no items.
     */
    public boolean hasItems() {
        return !productModelList.isEmpty();
    }

    public long getInitialCountdown() {
        return initialCountdown;
    }

    public boolean hasCountdown() {
        return countdown > 0;
    }

    /**
     * Returns the first product flagged as upsale in list order, or null when there is none. Once
     * CrmManager has sorted the list, this is the upsale product with the lowest chip amount.
     */
    public ProductModel getUpsaleProduct() {
        ProductModel productModel = null;

        for (int i = 0; i < productModelList.size(); i++) {
            if (productModelList.get(i).isUpsale()) {
                productModel = productModelList.get(i);
                break;
            }
        }
        return productModel;
    }
}
