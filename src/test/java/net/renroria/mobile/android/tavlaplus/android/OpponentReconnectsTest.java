/*
 * Makes the bot reconnect during a running game and checks the alert that says so. The client must
 * then log a request under "1043" that carries the player's id as uid.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpponentReconnectsTest {

    @Test
    public void theOpponentsReconnectShowsAndTheTableIsRestored() throws Exception {
        Device device = Jobs.atBoard();
        String me = device.game().getUserModel().getUserId();
        // The name is kept so it can be matched in the alert text, e.g. a bot named X gives "X is
        // back.".
        String bot = device.text("opponent_name");
        assertTrue(device.waitFor(() -> device.find("startEndGamePopup") == null, 15000));

        StandIns.bot(me, "reconnect");
        assertTrue(device.waitFor(() -> (bot + " is back.").equals(device.text("alertWidget_textbutton")), 5000));
        assertTrue(device.waitFor(() -> StandIns.lastRequest("1043") != null, 3000));
        // lastRequest returns the latest logged request under "1043"; its uid must be the player's
        // own id.
        assertEquals(me, StandIns.lastRequest("1043").optString("uid"));
    }
}
