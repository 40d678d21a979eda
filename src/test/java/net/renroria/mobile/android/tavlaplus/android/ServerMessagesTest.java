/*
 * A guest's record gets xp 400 and 7777 chips, which the menu must show as level 5 and "7.777".
 * Two pushed messages must then each raise a popup, one naming five minutes and one offering
 * Connect.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerMessagesTest {

    @Test
    public void chipsLevelAnUpdateNoticeAndALoginElsewhereReachTheMenu() throws Exception {
        Device device = Jobs.asGuest();
        String id = device.game().getUserModel().getUserId();
        StandIns.user(id).xp = 400;
        StandIns.chips(id, 7777);
        assertTrue(device.waitFor(() -> "7.777".equals(device.text("chipCount")), 5000));
        assertEquals(5, device.game().getUserModel().getLevel());

        // The "time" field of 5 must appear in the popup text as "5 minutes".
        StandIns.push(id, "{\"command\":8881,\"errorCode\":0,\"time\":5}");
        assertTrue(device.waitFor(() -> device.text("text").contains("5 minutes"), 5000));
        device.tap("okButton");
        // Three seconds of frames pass after the dismissal before the next push.
        device.run(3000);

        // Logged in elsewhere: the popup offers to connect here again.
        StandIns.push(id, "{\"command\":3014,\"errorCode\":0}");
        assertTrue(device.waitFor(() -> "Connect".equals(device.text("okButton")), 5000));
    }
}
