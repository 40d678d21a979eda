/*
 * Turns on a timed CRM campaign, logs in a guest and checks the menu popup's first package: new
 * and old chip amounts, store price and a running countdown. It then checks that tapping the
 * package starts a store purchase.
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
public class CampaignPopupTest {

    @Test
    public void theCrmsTimedCampaignShowsOnTheMenuCountsDownAndBuysItsPackage() throws Exception {
        StandIns.campaign = true;
        Device device = Jobs.asGuest();
        // The campaign's packages, smallest first, each with the chips it had before.
        assertTrue(device.waitFor(() -> "20.000".equals(device.text("new_offer_chips_0")), 10000));
        assertEquals("10.000", device.text("old_offer_chips_0"));
        assertEquals("USD1.99", device.text("price_chips_0"));
        // Any seconds from 00 to 59 pass, so the exact moment of the check does not matter.
        assertTrue(device.text("time_en"), device.text("time_en").matches("01:59:[0-5][0-9]"));
        device.tap("chip_0");
        // A purchase shows up as an IntentSender request that Robolectric records on the game's
        // activity instead of launching it.
        assertTrue(device.waitFor(() -> Shadows.shadowOf(device.activity).getLastIntentSenderRequest() != null, 5000));
    }
}
