/*
 * At the board the bet starts at 500. On the player's turn a confirmed raise must be accepted,
 * after which the bet reads "1.000" and the raise button reads "4".
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaiseBetTest {

    @Test
    public void theBotAcceptsMyRaiseAndTheBetDoubles() throws Exception {
        Device device = Jobs.atBoard();
        assertEquals("500", device.text("betValue"));
        // On my turn, before rolling, the raise button offers to double.
        assertTrue(device.waitFor(() -> device.find("rollDiceButton") != null, 60000));
        device.tap("raiseBetButton");
        // The confirmation must appear within three seconds of the tap.
        assertTrue(device.waitFor(() -> device.find("raiseBetConfirmationPopupAcceptButton") != null, 3000));
        device.tap("raiseBetConfirmationPopupAcceptButton");
        assertTrue(device.waitFor(() -> device.find("raiseBetAcceptedPopupContinueButton") != null, 30000));
        // 500 doubled is 1000, shown with a dot as thousands separator.
        assertEquals("1.000", device.text("betValue"));
        assertEquals("4", device.text("raiseBetButton"));
    }
}
