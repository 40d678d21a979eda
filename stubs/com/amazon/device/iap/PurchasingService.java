// Stand-in for the Amazon in-app purchasing SDK: a store that sells nothing. Requests are written
// to the log and no purchase is made.
package com.amazon.device.iap;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public final class PurchasingService {

    private static final String TAG = "PurchasingService";

    public static final boolean IS_SANDBOX_MODE = true;

    public static void registerListener(Context context, PurchasingListener listener) {
        Log.i(TAG, "Listener registered");
    }

    public static void getUserData() {
        Log.i(TAG, "User data asked");
    }

    public static void getProductData(Set<String> skus) {
        Log.i(TAG, "Product data asked : " + skus);
    }

    public static void purchase(String sku) {
        Log.i(TAG, "Purchase of " + sku + " not made");
    }
}
