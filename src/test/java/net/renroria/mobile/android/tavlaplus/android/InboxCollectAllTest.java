package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.InboxScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InboxCollectAllTest {

    @Test
    public void aPayerCollectsTheGiftAndTheHourlyBonusAtOnce() throws Exception {
        StandIns.payers = true;
        Device device = Jobs.atIntro();
        StandIns.User me = Jobs.loginWithFacebook(device);
        // The stand-in's friend request, accepted: the new friend's gift reaches the inbox.
        Jobs.acceptFriendRequest(device);
        assertTrue(device.waitFor(() -> !me.inbox.isEmpty(), 60000));
        device.tap("inboxButton");
        assertTrue(device.waitForScreen(InboxScreen.class, 10000));
        assertTrue(device.waitFor(() -> device.find("admob_watch_now") != null, 10000));
        assertTrue(device.waitFor(() -> device.tap("tab_button"), 5000));
        // Paid once: no lock; collect all claims the gift (250) and the ready hourly bonus (130).
        assertTrue(device.waitFor(() -> device.find("receive_chip_button") != null, 10000));
        assertTrue(device.find("claim_lock") == null);
        device.run(3000);
        long chips = me.chips;
        device.tap("claim_all_button");
        // The gift's row is gone, the bonus counts down to the next one and the claim badge clears.
        assertTrue(device.waitFor(() -> device.text("claim_now").matches("59:[0-5][0-9]"), 10000));
        assertTrue(device.find("receive_chip_button") == null && device.find("claim_badge_text") == null);
        assertEquals(chips + 380, me.chips);
    }
}
