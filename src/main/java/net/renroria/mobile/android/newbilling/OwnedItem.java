/*
 * Immutable record of one owned purchase: SKU, raw data string and signature. Equality and hashing
 * use only the SKU and the signature, so two instances that differ only in data count as the same
 * item in sets and maps.
 */
package net.renroria.mobile.android.newbilling;

public class OwnedItem {
    private String sku;
    private String data;
    private String signature;

    public OwnedItem(String sku, String data, String signature) {
        this.sku = sku;
        this.data = data;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getData() {
        return data;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "OwnedItem [sku=" + this.sku + ", data=" + this.data + ", signature=" + this.signature + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OwnedItem ownedItem = (OwnedItem) o;

        // Each field is compared null-safely: two nulls match, one null does not; a subclass
        // instance never equals this class because getClass() must match.
        return !(signature != null ? !signature.equals(ownedItem.signature) : ownedItem.signature != null) && !(sku != null ? !sku.equals(ownedItem.sku) : ownedItem.sku != null);
    }

    @Override
    public int hashCode() {
        // Example: sku "a" with a null signature gives 97, then 31 * 97 + 0 = 3007.
        int result = sku != null ? sku.hashCode() : 0;
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        return result;
    }
}
