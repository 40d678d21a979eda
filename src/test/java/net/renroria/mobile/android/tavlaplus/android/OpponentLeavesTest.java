/*
 * Makes the bot leave a running game, checks that the player is scored the win and that the table
 * waits for a new opponent, then brings the bot back. The bot's name is kept at the start so its
 * return can be matched on the opponent label.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpponentLeavesTest {

    @Test
    public void theBotLeavesARunningGameWhichIWinThenSitsDownAgain() throws Exception {
        Device device = Jobs.atBoard();
        String me = device.game().getUserModel().getUserId();
        String bot = device.text("opponent_name");
        // The start-of-game popup must close first, so the leave hits a running game.
        assertTrue(device.waitFor(() -> device.find("startEndGamePopup") == null, 15000));

        StandIns.bot(me, "leave");
        assertTrue(device.waitFor(() -> "Waiting for opponent...".equals(device.text("opponent_name")), 5000));
        // The game the bot walked out of is counted as one point for the player.
        assertEquals("1", device.text("scoreMe"));
        // With nobody at the table the leave button's waiting dots stay still, also after the end-game timer.
        assertFalse(device.waitFor(() -> !device.text("dots").isEmpty(), 7000));

        StandIns.bot(me, "come back");
        assertTrue(device.waitFor(() -> bot.equals(device.text("opponent_name")), 5000));
    }
}
