package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiveUpTest {

    @Test
    public void theBotDeclinesMyGameGiveUpTakesTheGammonThenGivesUpToMe() throws Exception {
        Device device = Jobs.atBoard();
        StandIns.User me = StandIns.user(device.game().getUserModel().getUserId());
        // The starting chips come from the server's user before any game and are the base for both
        // checks.
        long chips = me.chips;
        StandIns.bot(me.id, "decline");
        assertTrue(device.waitFor(() -> device.find("rollDiceButton") != null, 60000));
        device.tap("menuGroup");
        device.run(1000);
        device.tap("giveUp");
        assertTrue(device.waitFor(() -> device.find("buttonGame") != null, 5000));
        // At the table's $500 bet, a single game costs 500 and a gammon twice that.
        assertEquals("$500", device.text("loseAmountGame"));
        assertEquals("$1.000", device.text("loseAmountGammon"));
        device.tap("buttonGame");
        // Declined, the gammon offer follows; the bot takes it and I lose a gammon.
        assertTrue(device.waitFor(() -> device.find("giveUpGammonPopupAcceptButton") != null, 10000));
        device.tap("giveUpGammonPopupAcceptButton");
        assertTrue(device.waitFor(() -> device.find("winning_opponent_items") != null, 10000));
        assertEquals(chips - 1000, me.chips);

        // In the next game the bot offers to give up at the start of its turn, and I accept.
        StandIns.bot(me.id, "give up");
        // The long wait covers a whole new game starting and reaching the bot's turn.
        assertTrue(device.waitFor(() -> device.find("giveUpConfirmationPopupAcceptButton") != null, 200000));
        device.tap("giveUpConfirmationPopupAcceptButton");
        assertTrue(device.waitFor(() -> device.find("winning_my_items") != null, 10000));
        // chips - 1000 + 500: the bot's give-up pays one game's stake.
        assertEquals(chips - 500, me.chips);
    }
}
