package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaiseBetAnswersTest {

    @Test
    public void iAcceptTheBotsRaiseThenTheBotDeclinesMineAndLoses() throws Exception {
        Device device = Jobs.atBoard();
        StandIns.User me = StandIns.user(device.game().getUserModel().getUserId());
        // The bot asks to double at the start of its turn (my own first turn, if mine, runs out).
        StandIns.bot(me.id, "raise");
        assertTrue(device.waitFor(() -> device.find("raiseBetPopupAcceptButton") != null, 150000));
        assertEquals("$1.000", device.text("raiseBetPopupNewBetAmount"));
        device.tap("raiseBetPopupAcceptButton");
        assertTrue(device.waitFor(() -> "1.000".equals(device.text("betValue")), 5000));
        assertEquals(1, StandIns.lastRequest("4004").optInt("response"));
        device.tap("raiseBetAcceptedPopupContinueButton");

        // Holding the cube, I double on my turn; the bot declines and loses the bet before the raise.
        StandIns.bot(me.id, "decline");
        long chips = me.chips;
        assertTrue(device.waitFor(() -> device.find("rollDiceButton") != null, 60000));
        device.tap("raiseBetButton");
        assertTrue(device.waitFor(() -> device.find("raiseBetConfirmationPopupAcceptButton") != null, 10000));
        device.tap("raiseBetConfirmationPopupAcceptButton");
        assertTrue(device.waitFor(() -> device.find("winning_my_items") != null, 10000));
        assertEquals(chips + 1000, me.chips);
    }
}
