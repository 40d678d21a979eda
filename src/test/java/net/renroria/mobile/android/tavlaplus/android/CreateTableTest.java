/*
 * Creates a table from the menu wheel, then sets the bet with the slider and with the keyboard. It
 * checks that the board opens and that create request 2000 carries the chosen bets.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.NewTableScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateTableTest {

    @Test
    public void aTableWithTheBetsSetBySliderAndKeyboardOpensTheBoard() throws Exception {
        Device device = Jobs.asGuest();
        Jobs.chooseOnWheel(device, "MASA_AC", -100);
        assertTrue(device.waitForScreen(NewTableScreen.class, 10000));
        // The guest's 5000 chips allow bets of 500 to 5000; the slider pushed to its end takes the max bet along.
        assertEquals("$500", device.text("bahisTutari"));
        // The drag goes well past the slider's end, so the bet lands on its top value of 5000.
        device.drag("bahisTutariSlider", 2000, 0);
        assertEquals("$5.000", device.text("bahisTutari"));
        assertEquals("$5.000", device.text("maxBahisTutari"));
        // A typed bet under the range is refused: it falls back to the least bet.
        device.tap("bahisTutariKeyboard");
        device.type("100");
        assertTrue(device.waitFor(() -> "$500".equals(device.text("bahisTutari")), 3000));
        // 1500 lies inside the 500–5000 range, so it is kept and shown with a dot as the thousands
        // separator.
        device.tap("bahisTutariKeyboard");
        device.type("1500");
        assertTrue(device.waitFor(() -> "$1.500".equals(device.text("bahisTutari")), 3000));
        device.tap("okButton");
        assertTrue(device.waitForScreen(BoardScreen.class, 15000));
        JSONObject created = StandIns.lastRequest("2000");
        // The typed 1500 becomes the min bet, while the max stays at the 5000 the slider set:
        // typing a bet does not lower the max.
        assertEquals(1500, created.getLong("minBet"));
        assertEquals(5000, created.getLong("maxBet"));
    }
}
