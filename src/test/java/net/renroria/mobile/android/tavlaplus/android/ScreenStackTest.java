package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;

import net.renroria.host.Device;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.LobbyScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.NewTableScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The UI framework's screen stack as the screens use it: set, add, replace, and back with parameters. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStackTest {

    @Test
    public void screensStackAndComeBackWithParameters() throws Exception {
        Device device = Jobs.asGuest();
        // The login sets the menu as the only screen.
        assertEquals(1, device.game().getNumberScreens());
        Screen menu = device.screen();
        device.drag("ODA_SEC", 0, 100);
        device.tap("TavlaPlusMenu");
        assertTrue(device.waitForScreen(LobbyScreen.class, 10000));
        Screen lobby = device.screen();
        // Till the room's join is answered, the loading widget covers the lobby.
        assertTrue(device.waitFor(() -> device.game().getGameModel().hasRoomAndTables(), 10000));
        device.tap("masaAcButton");
        assertTrue(device.waitForScreen(NewTableScreen.class, 10000));
        assertEquals(3, device.game().getNumberScreens());

        // Creating the table replaces the new table screen with the board.
        device.tap("okButton");
        assertTrue(device.waitForScreen(BoardScreen.class, 10000));
        assertEquals(3, device.game().getNumberScreens());

        // Leaving the board goes back to the very lobby below it, which is told where it came from.
        assertTrue(device.waitFor(() -> device.find("leaveButton") != null, 10000));
        device.tap("leaveButton");
        assertTrue(device.waitForScreen(LobbyScreen.class, 10000));
        assertSame(lobby, device.screen());
        // Its parameter from the board shows the interstitial that follows a game.
        assertTrue(device.waitFor(() -> !ShadowLog.getLogsForTag("InterstitialAd").isEmpty(), 3000));
        device.tap("backButton");
        assertTrue(device.waitForScreen(MenuScreen.class, 10000));
        assertSame(menu, device.screen());
        assertEquals(1, device.game().getNumberScreens());
    }
}
