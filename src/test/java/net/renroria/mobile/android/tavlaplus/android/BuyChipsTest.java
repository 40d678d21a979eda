package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BuyChipsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BuyChipsTest {

    /** A Play Store billing service that sells every SKU asked for at 1.99 and signs with a key the app lacks. */
    static void registerPaidBilling() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), new IInAppBillingService.Stub() {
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
                                new Intent("buy").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
                        return answer;
                    }

                    @Override
                    public int consumePurchase(int apiVersion, String packageName, String token) {
                        return 0;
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
                });
    }

    @Test
    public void aPaidPackageWhoseSignatureTheAppCantVerifyEndsInTheFailurePopup() throws Exception {
        registerPaidBilling();
        Device device = Jobs.asGuest();
        device.tap("cipAlButton");
        assertTrue(device.waitForScreen(BuyChipsScreen.class, 10000));
        // The CRM's packages with the store's prices; the first slot is the smallest package.
        assertTrue(device.waitFor(() -> "$5.000".equals(device.text("chipLabel")), 3000));
        assertEquals("USD1.99", device.text("costLabel"));
        long chips = device.game().getUserModel().getChips();
        device.tap("itemBtn");
        assertTrue(device.waitFor(() -> Shadows.shadowOf(device.activity).getLastIntentSenderRequest() != null, 5000));
        assertEquals(device.game().getUserModel().getUserId(), StandIns.lastRequest("/fraud_check.php").getString("uid"));
        // The store answers paid, signed with a key the app doesn't hold: Security refuses it.
        int requestCode = Shadows.shadowOf(device.activity).getLastIntentSenderRequest().requestCode;
        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl")
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"tavlaplus.chips.1\",\"purchaseToken\":\"t1\"}");
        Shadows.shadowOf(device.activity).callOnActivityResult(requestCode, Activity.RESULT_OK, paid);
        assertTrue(device.waitFor(() -> "Your purchase could not be completed.".equals(device.text("text")), 5000));
        assertEquals(chips, StandIns.user(device.game().getUserModel().getUserId()).chips);
    }
}
