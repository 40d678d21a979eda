/*
 * Identifies a purchasable product by SKU, with an optional coin amount and a consumable flag that
 * starts true. Equality and hashing depend on the SKU alone.
 */
package net.renroria.mobile.android.newbilling;

public class SkuItem {
    private String sku;
    private long coin;
    private boolean consumable = true;

    public SkuItem(String sku){
        this.sku = sku;
    }

    public SkuItem(String sku , long coin){
        this.sku = sku;
        this.coin = coin;
    }

    public String getSku() {
        return sku;
    }

    public long getCoin() {
        return coin;
    }

    /**
     * coin and consumable are ignored: new SkuItem("x", 5) equals new SkuItem("x"), so adding both
     * to a HashSet keeps only the first.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SkuItem skuItem = (SkuItem) o;

        return !(sku != null ? !sku.equals(skuItem.sku) : skuItem.sku != null);

    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal items share a hash; a null SKU hashes to 0.
        return sku != null ? sku.hashCode() : 0;
    }

    public boolean isConsumable() {
        return consumable;
    }

    @Override
    public String toString(){
        return "SkuItem [sku=" + sku + ", coin=" + coin + ", consumable=" + consumable + "]";
    }

}
