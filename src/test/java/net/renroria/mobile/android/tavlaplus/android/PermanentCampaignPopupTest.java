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
    public void aPayerGetsThePermanentOfferWithItsCountdownAtHisNextLoginAndBuysIt() throws Exception {
        Device device = Jobs.asGuest();
        StandIns.User me = StandIns.user(device.game().getUserModel().getUserId());
        // He has paid since; his connection drops, and the client hears of it when its next ping (after ten
        // seconds of silence) fails. Its popup's OK logs him in again.
        me.payer = true;
        StandIns.disconnect(me.id);
        assertTrue(device.waitFor(() -> device.find("okButton") != null, 200000));
        device.tap("okButton");
        // The CRM read at that login gives the payer its permanent offer, with the hour it runs.
        assertTrue(device.waitFor(() -> "Only USD1.99".equals(device.text("price")), 30000));
        assertTrue(device.waitFor(() -> device.text("time").matches("Time left: 59:[0-5][0-9]"), 3000));
        device.tap("buy");
        assertTrue(device.waitFor(() -> Shadows.shadowOf(device.activity).getLastIntentSenderRequest() != null, 5000));
    }
}
