/*
 * Loses a game on purpose by giving up, leaves the board and checks the end-game special offer on
 * the menu: its amount, price and thirty-second countdown. It then checks that buying starts a
 * store purchase and that the offer request carried the user's id.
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
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EndGameSpecialOfferTest {

    @Test
    public void aLoserLeavingTheBoardGetsTheEndGameOfferAndBuysIt() throws Exception {
        Device device = Jobs.atBoard();
        // On my turn I give up the game; the bot accepts it and I lose.
        assertTrue(device.waitFor(() -> device.find("rollDiceButton") != null, 60000));
        device.tap("menuGroup");
        device.run(1000);
        device.tap("giveUp");
        // buttonGame gives up a single game rather than a gammon.
        assertTrue(device.waitFor(() -> device.find("buttonGame") != null, 3000));
        device.tap("buttonGame");
        // Leaving is retried for up to thirty seconds, until the end-of-game popup offers it.
        assertTrue(device.waitFor(() -> device.tap("leaveButton"), 30000));
        assertTrue(device.waitForScreen(MenuScreen.class, 10000));
        // The CRM's end-game offer for a losing non-payer, for thirty seconds.
        assertTrue(device.waitFor(() -> "$20.000".equals(device.text("chipAmountLabel")), 10000));
        assertEquals("USD1.99", device.text("itemPrice"));
        // Either 30 or 29 passes, allowing one tick before the check runs.
        assertTrue(device.text("remainingTimeLabel").matches("(30|29) seconds left"));
        device.tap("buySpecialOffer");
        assertTrue(device.waitFor(() -> Shadows.shadowOf(device.activity).getLastIntentSenderRequest() != null, 5000));
        assertEquals(device.game().getUserModel().getUserId(), StandIns.lastRequest("/api/crm/end-game").getString("uid"));
    }
}
