package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    @Test
    public void aVideoWatchedFromTheInboxIsVerifiedAndPaid() throws Exception {
        Device device = Jobs.asGuest();
        StandIns.User user = StandIns.user(device.game().getUserModel().getUserId());
        long chips = user.chips;
        device.tap("inboxButton");
        // The offers tab shows the video once the server said the user may watch one; the list settles first.
        assertTrue(device.waitFor(() -> device.find("admob_watch_now") != null, 10000));
        device.run(2000);
        // The store's welcome offer comes first, so a finger scrolls the video's row into the list.
        device.drag("messageListWidget", 0, -300);
        device.tap("admob_watch_now");
        // The stand-in's video plays to its reward; the server checks the view's token and pays.
        assertTrue(device.waitFor(() -> "You won 100 chips!".equals(device.visible().get("text")), 10000));
        assertEquals(1, user.adViews);
        assertEquals(chips + 100, user.chips);
    }
}
