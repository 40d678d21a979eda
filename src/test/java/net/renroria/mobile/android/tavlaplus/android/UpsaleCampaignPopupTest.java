/*
 * Turns on the upsale flag before the guest logs in, then checks the menu popup: the new and old
 * chip amounts, the price, a countdown in its first minute, and that its buy button issues a
 * purchase request.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UpsaleCampaignPopupTest {

    @Test
    public void theStoresUpsalePackageShowsOnTheMenuWithItsCountdownAndBuysIt() throws Exception {
        // Set before the device is created, so the flag is already on when the guest logs in.
        StandIns.upsale = true;
        Device device = Jobs.asGuest();
        // The upsale package's chips, the chips it had before and the hour it runs.
        assertTrue(device.waitFor(() -> "40.000 chips".equals(device.text("new_chip")), 10000));
        assertEquals("30.000 chips", device.text("old_chip"));
        assertEquals("USD1.99", device.text("priceLabel"));
        // Any seconds are allowed within minute 59, e.g. "Ends in 59:42", so the check holds only
        // during the offer's first minute.
        assertTrue(device.waitFor(() -> device.text("time").matches("Ends in 59:[0-5][0-9]"), 3000));
        device.tap("buy");
        // Success here is a recorded IntentSender request on the activity's shadow, not a
        // completed purchase.
        assertTrue(device.waitFor(() -> Shadows.shadowOf(device.activity).getLastIntentSenderRequest() != null, 5000));
    }
}
