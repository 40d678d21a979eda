package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlowConnectionTest {

    @Test
    public void aSlowConnectionIsNoticedByTheClientsPing() throws Exception {
        Device device = Jobs.asGuest();
        StandIns.user(device.game().getUserModel().getUserId()).friendRequestSent = true;
        // The server's messages are held up: 15 s (real time) after the last one came the client warns.
        StandIns.lag = 600000;
        assertTrue(device.waitFor(() -> "Your connection is slow.".equals(device.text("alertWidget_textbutton")), 300000));
    }
}
