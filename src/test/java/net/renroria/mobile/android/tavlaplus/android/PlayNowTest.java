/*
 * A guest taps HEMEN_OYNA and must reach the board, where the start popup names an opponent and
 * shows the guest's own name from the user model.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayNowTest {

    @Test
    public void playNowSeatsTheGuestWithTheBotOnTheBoard() throws Exception {
        Device device = Jobs.asGuest();
        device.tap("HEMEN_OYNA");
        assertTrue(device.waitForScreen(BoardScreen.class, 15000));
        // The start popup faces the guest with the bot the server seated.
        assertTrue(device.waitFor(() -> device.text("opponent_name").length() > 0, 15000));
        // Comparing with the model's name rather than a literal keeps the check valid for whatever
        // guest name the login gave.
        assertEquals(device.game().getUserModel().getName(), device.text("me_name"));
    }
}
