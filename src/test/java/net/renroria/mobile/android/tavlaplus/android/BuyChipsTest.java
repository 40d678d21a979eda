package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import net.renroria.host.BillingStandIn;
import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BuyChipsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuyChipsTest {

    @Test
    public void aPaidPackageWhoseSignatureTheAppCantVerifyEndsInTheFailurePopup() throws Exception {
        // The store's purchase screen answers paid; its signature is plain bytes that no key made.
        BillingStandIn.purchaseScreen = buy -> new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl")
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + buy.getStringExtra("sku") + "\",\"purchaseToken\":\"t1\"}"));
        Device device = Jobs.asGuest();
        device.tap("cipAlButton");
        assertTrue(device.waitForScreen(BuyChipsScreen.class, 10000));
        // The CRM's packages with the store's prices; the first slot is the smallest package.
        assertTrue(device.waitFor(() -> "$5.000".equals(device.text("chipLabel")), 3000));
        assertEquals("USD1.99", device.text("costLabel"));
        long chips = device.game().getUserModel().getChips();
        device.tap("itemBtn");
        // Security refuses the signature: the app holds no key that verifies it.
        assertTrue(device.waitFor(() -> "Your purchase could not be completed.".equals(device.text("text")), 5000));
        assertEquals(device.game().getUserModel().getUserId(), StandIns.lastRequest("/fraud_check.php").getString("uid"));
        assertEquals(chips, StandIns.user(device.game().getUserModel().getUserId()).chips);
    }
}
