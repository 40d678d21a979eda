/*
 * Opens the welcome bonus box on the menu and checks the offer's chip count, that its countdown is
 * still in its first minute, and that the purchase button issues an IntentSender request.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WelcomeBonusTest {

    @Test
    public void theWelcomeBonusBoxOpensTheOfferWithItsCountdownAndBuysIt() throws Exception {
        Device device = Jobs.asGuest();
        device.tap("welcomeBonusBox");
        // The CRM's welcome package for a new non-payer, with the time left of its first day.
        assertTrue(device.waitFor(() -> "20.000".equals(device.text("lblNewChips")), 5000));
        // Read once, right after the chips show, so the time left must still read 23:59 with any
        // seconds, e.g. "23:59:07".
        assertTrue(device.text("lblRemainingTime").matches("23:59:[0-5][0-9]"));
        device.tap("btnPurchase");
        assertTrue(device.waitFor(() -> Shadows.shadowOf(device.activity).getLastIntentSenderRequest() != null, 5000));
    }
}
