package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PermanentCampaignPopupTest {

    @Test
    public void aPayerGetsThePermanentOfferWithItsCountdownOnceTheStoreAnswersAndBuysIt() throws Exception {
        // No store at login: the purchase service fails, and the chips button tries it again ("try again later").
        Device device = Jobs.asGuest();
        StandIns.user(device.game().getUserModel().getUserId()).payer = true;
        BuyChipsTest.registerPaidBilling();
        device.tap("cipAlButton");
        device.tap("okButton");
        // The CRM now gives the payer its permanent offer, with the hour it runs.
        assertTrue(device.waitFor(() -> "Only USD1.99".equals(device.text("price")), 10000));
        assertTrue(device.waitFor(() -> device.text("time").matches("Time left: 59:[0-5][0-9]"), 3000));
        device.tap("buy");
        assertTrue(device.waitFor(() -> Shadows.shadowOf(device.activity).getLastIntentSenderRequest() != null, 5000));
    }
}
