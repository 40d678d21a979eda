package net.renroria.host;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.function.Function;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Stand-in for the Play Store's in-app billing service (com.android.vending's InAppBillingService) and its
 * purchase screen, as on a phone with the Play Store: Device registers it for the app's bind intent at each
 * launch. Billing is supported, each SKU asked for costs a plain $1.99, there are no earlier purchases, and
 * every buy comes back unpaid: its purchase screen ends cancelled by the user (response 1), without purchase
 * data. It holds no key and signs nothing.
 */
public class BillingStandIn extends IInAppBillingService.Stub {

    /** The action of the purchase screen that a buy intent starts (its extra "sku" names what is bought). */
    public static final String PURCHASE = "com.android.vending.billing.PURCHASE";

    /** How the purchase screen ends, given the intent that started it: unpaid. Only a test answers otherwise. */
    public static Function<Intent, Instrumentation.ActivityResult> purchaseScreen =
            buy -> new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));

    /** Lets the app's bind intent resolve to and bind this service. */
    static void register() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), new BillingStandIn());
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
            details.add("{\"productId\":\"" + sku + "\",\"price\":\"$1.99\",\"title\":\"" + sku
                    + "\",\"description\":\"chips\",\"price_currency_code\":\"USD\",\"price_amount_micros\":\"1990000\"}");
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent(PURCHASE).putExtra("sku", sku), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String token) {
        // Nothing was bought, so nothing is owned (8: item not owned).
        return 8;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return answer;
    }
}
