/*
 * Starts a guest session and visits each screen reachable from the menu, pressing back on each and
 * waiting for the menu again. It then opens a table and leaves its board the same way. The helper
 * waits for each screen and runs the game a while before and after back, so each step starts from
 * a settled menu.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;

import net.renroria.host.Device;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BuyChipsScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.InboxScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.LobbyScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.NewTableScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.ProfileScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.Top25Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

    @Test
    public void theBackKeyLeavesEachScreenForTheMenu() throws Exception {
        Device device = Jobs.asGuest();
        // The wheel keeps the entry last turned to the centre: TOP25, ODA_SEC, HEMEN_OYNA, MASA_AC top down.
        Jobs.chooseOnWheel(device, "TOP25", 200);
        backToMenu(device, Top25Screen.class);
        // The wheel keeps the entry last turned to, so each of these calls depends on the ones
        // before it, and changing the order of the visits changes what they reach.
        Jobs.chooseOnWheel(device, "ODA_SEC", -100);
        backToMenu(device, LobbyScreen.class);
        Jobs.chooseOnWheel(device, "MASA_AC", -200);
        backToMenu(device, NewTableScreen.class);
        // The remaining screens are opened by tapping named actors on the menu.
        device.tap("playerInfo");
        backToMenu(device, ProfileScreen.class);
        device.tap("inboxButton");
        backToMenu(device, InboxScreen.class);
        device.tap("cipAlButton");
        backToMenu(device, BuyChipsScreen.class);
        // On the board of a table he opened, before an opponent sits (two pace units), back leaves the table.
        device.tap("TavlaPlusMenu");
        assertTrue(device.waitForScreen(NewTableScreen.class, 10000));
        // Confirming the table form is what leads to the board.
        device.tap("okButton");
        assertTrue(device.waitForScreen(BoardScreen.class, 15000));
        device.back();
        assertTrue(device.waitForScreen(MenuScreen.class, 10000));
    }

    private static void backToMenu(Device device, Class<? extends Screen> screen) {
        // The screen's class name labels a failed assertion, so the message shows which visit
        // broke.
        assertTrue(screen.getSimpleName(), device.waitForScreen(screen, 15000));
        // One second of game time lets the screen finish appearing before back is pressed.
        device.run(1000);
        device.back();
        assertTrue(screen.getSimpleName(), device.waitForScreen(MenuScreen.class, 10000));
        // Another second on the menu before the next visit begins.
        device.run(1000);
    }
}
