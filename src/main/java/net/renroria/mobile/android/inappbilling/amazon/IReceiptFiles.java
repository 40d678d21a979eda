package net.renroria.mobile.android.inappbilling.amazon;

import java.util.Set;

import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;

/**
 * Manages receipt files.
 */
public interface IReceiptFiles {
    /**
     * Writes the purchase bundle to a bundle file.
     *
     * @param bundle Purchase bundle to be saved.
     * @return name of the file created for given bundle. Null if error occurs.
     */
    String writeBundleFile(PurchaseBundle bundle);

    /**
     * Searches for all valid Amazon receipts saved to file.
     *
     * @return Set of SKUs for Amazon receipts saved to file.
     */
    Set<String> getSkuSet();
}
