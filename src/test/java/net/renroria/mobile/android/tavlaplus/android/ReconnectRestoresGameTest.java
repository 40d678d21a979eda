package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReconnectRestoresGameTest {

    @Test
    public void aLostConnectionReconnectsToTheRunningGame() throws Exception {
        Device device = Jobs.atBoard();
        String me = device.game().getUserModel().getUserId();
        String bot = device.text("opponent_name");
        assertTrue(device.waitFor(() -> device.find("startEndGamePopup") == null, 15000));
        Screen board = device.screen();

        // The client notices the dropped line when its ping goes unanswered (20 s of real time).
        StandIns.disconnect(me);
        for (int i = 0; i < 40 && device.find("okButton") == null; i++) {
            device.run(500);
            Thread.sleep(500);
        }
        assertEquals("Your connection to the server was lost.", device.text("text"));
        device.tap("okButton");

        // The new login finds the table (1042): a new board shows the running game, not the start popup.
        assertTrue(device.waitFor(() -> device.screen() instanceof BoardScreen && device.screen() != board, 20000));
        device.run(1000);
        assertEquals(bot, device.text("userNameBottom"));
        assertTrue(device.find("startEndGamePopup") == null);
    }
}
