/*
 * Mutable record of one store product: display text, market price, SKU, and currency and price
 * fields kept as strings, plus discount, chip and consumable settings. The four-argument
 * constructor goes through the setters, other fields are filled one setter at a time, and toString
 * prints every field. A single shared EMPTY_ITEM instance stands for "no item", and isEmpty()
 * tests against it.
 */
package net.renroria.mobile.android.newbilling;

public class IabItem {
    /**
     * One instance shared by every caller, so calling its setters changes the object everyone else
     * holds as EMPTY_ITEM.
     */
    public static final IabItem EMPTY_ITEM = new IabItem();
    private String title;
    private String description;
    private String marketPrice;
    private String sku;
    private String currencyCode;
    private String priceAmountMicros;
    private String priceAmountActual;
    private String campaign;
    private boolean discount;
    private double oldPrice;
    private double newPrice;
    private boolean chipCampaign;
    private long discountChip;
    private long chip;
    private long id;
    private float discountPercentage;
    /**
     * Items count as consumable unless setConsumable(false) is called; the other boolean fields
     * default to false.
     */
    private boolean consumable = true;
    private String name;

    public IabItem() {
    }

    /**
     * Uses the setters rather than assigning fields, so a subclass that overrides a setter also
     * changes what this constructor stores.
     */
    public IabItem(String title, String description, String marketPrice, String sku) {
        setTitle(title);
        setDescription(description);
        setMarketPrice(marketPrice);
        setSku(sku);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public boolean hasDiscount() {
        return discount;
    }


    public void setChipCampaign(boolean chipCampaign) {
        this.chipCampaign = chipCampaign;
    }

    public long getChip() {
        return chip;
    }

    public void setChip(long chip) {
        this.chip = chip;
    }

    public void setDiscountChip(long discountChip) {
        this.discountChip = discountChip;
    }

    /**
     * Strings are wrapped in single quotes and nulls print as null; numbers use Java's default
     * formatting, so a fresh item shows oldPrice=0.0 and discountPercentage=0.0.
     */
    @Override
    public String toString() {
        return "IabItem{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", sku='" + sku + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", priceAmountMicros='" + priceAmountMicros + '\'' +
                ", priceAmountActual='" + priceAmountActual + '\'' +
                ", campaign='" + campaign + '\'' +
                ", discount=" + discount +
                ", oldPrice=" + oldPrice +
                ", newPrice=" + newPrice +
                ", chipCampaign=" + chipCampaign +
                ", discountChip=" + discountChip +
                ", chip=" + chip +
                ", id=" + id +
                ", discountPercentage=" + discountPercentage +
                ", consumable=" + consumable +
                ", name='" + name + '\'' +
                '}';
    }

    public boolean isConsumable() {
        return consumable;
    }

    public void setConsumable(boolean consumable) {
        this.consumable = consumable;
    }

    /**
     * Compares through equals with the shared EMPTY_ITEM; under Object's identity equals only that
     * exact instance is empty, and a new IabItem() with identical default fields returns false.
     */
    public boolean isEmpty() {
        return this.equals(EMPTY_ITEM);
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Stored as given, unparsed; no arithmetic on the micros value happens in this class.
     */
    public void setPriceAmountMicros(String priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceAmountActual() {
        return priceAmountActual;
    }

    public void setPriceAmountActual(String priceAmountActual) {
        this.priceAmountActual = priceAmountActual;
    }

    public void setId(long id) {
        this.id = id;
    }
}
