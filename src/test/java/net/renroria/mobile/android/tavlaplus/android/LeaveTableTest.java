/*
 * Makes the bot leave so that no game is running, then leaves the table through the board menu.
 * The give-up entry must read "Leave table", tapping it must return to the menu, and the requests
 * logged under "2002" and "1002" must both be seen within 3 s.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveTableTest {

    @Test
    public void theBoardMenuLeavesTheTableForTheMenu() throws Exception {
        Device device = Jobs.atBoard();
        StandIns.bot(device.game().getUserModel().getUserId(), "leave");
        // The opponent label switching to the waiting text shows that the client has processed the
        // bot's leave.
        assertTrue(device.waitFor(() -> "Waiting for opponent...".equals(device.text("opponent_name")), 20000));
        // With no game running, the menu's give-up entry leaves the table.
        device.tap("menuGroup");
        // Gives the menu 1000 ms to open before its entry's text is read.
        device.run(1000);
        assertEquals("Leave table", device.text("giveUp"));
        device.tap("giveUp");
        assertTrue(device.waitForScreen(MenuScreen.class, 5000));
        assertTrue(device.waitFor(() -> StandIns.lastRequest("2002") != null && StandIns.lastRequest("1002") != null, 3000));
    }
}
