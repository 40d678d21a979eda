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
public class PlayGameTest {

    @Test
    public void aDealtGameIsPlayedByTouchToItsEnd() throws Exception {
        // Seen from the guest, who moves toward point 1: his checkers on points 9 and 2, the bot's two on 6 and a blot on 4.
        StandIns.deal(new int[] {0, 1, 0, -1, 0, -2, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 5, 3, 2, 1, 6, 6, 6, 5, 6, 4);
        Device device = Jobs.atBoard();
        StandIns.User user = StandIns.user(device.game().getUserModel().getUserId());
        long chips = user.chips;
        roll(device);
        // 5-3: dropped on the bot's 6 point the checker goes back; a tap moves it at once, hitting the blot on 4.
        device.drag(point(9), 64, point(6) - point(9), 0);
        assertEquals("11", device.text("myPip"));
        device.tap(point(9), 64);
        assertEquals("63", device.text("opponentPip"));
        assertTrue(device.tap("undoGroup"));
        assertEquals("59", device.text("opponentPip"));
        device.run(500);
        device.tap(point(9), 64);
        device.run(500);
        device.tap(point(4), 64);
        assertEquals("3", device.text("myPip"));
        // 2-1: the bot enters hitting the checker on 1; 6-6: a tap on the bar enters it on 19, three more bring it to 1.
        roll(device);
        assertEquals("27", device.text("myPip"));
        device.tap(588, 674);
        assertEquals("21", device.text("myPip"));
        device.run(500);
        device.tap(648, 674);
        device.run(500);
        device.tap(208, 674);
        device.run(500);
        device.tap(point(7), 64);
        assertEquals("3", device.text("myPip"));
        // The bot plays 6-5; 6-4 bears off the 2 point's checker by the tray, then the last.
        roll(device);
        device.drag(point(2), 64, 1044 - point(2), -40);
        device.tap(point(1), 64);
        assertTrue(device.waitFor(() -> device.find("me_win_title_en") != null, 10000));
        assertEquals("500", device.text("bet_text"));
        assertEquals(chips + 500, user.chips);
        // He leaves the table for the menu, which shows his chips.
        assertTrue(device.waitFor(() -> device.find("leaveButton") != null, 10000));
        device.tap("leaveButton");
        assertTrue(device.waitForScreen(MenuScreen.class, 10000));
        Jobs.assertMenuShowsTheUser(device);
    }

    /** Rolls when the button shows and waits for the dice to land. */
    private static void roll(Device device) {
        assertTrue(device.waitFor(() -> device.find("rollDiceButton") != null, 15000));
        device.tap("rollDiceButton");
        device.run(2500);
    }

    /** The x of the column of the guest's point (1-12 on the bottom row, from the right). */
    private static float point(int point) {
        int column = 12 - point;
        return 208 + 64 * column + (column >= 6 ? 56 : 0);
    }
}
