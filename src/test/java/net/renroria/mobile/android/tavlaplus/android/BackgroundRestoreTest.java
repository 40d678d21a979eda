package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundRestoreTest {

    @Test
    public void backFromTheBackgroundAfterTheLineDroppedRestoresTheRunningGame() throws Exception {
        Device device = Jobs.atBoard();
        String me = device.game().getUserModel().getUserId();
        String bot = device.text("opponent_name");
        assertTrue(device.waitFor(() -> device.find("startEndGamePopup") == null, 15000));
        Screen board = device.screen();

        device.controller.pause().stop();
        // While the app is away the line drops; its ping notices within 20 s of real time.
        StandIns.disconnect(me);
        for (int i = 0; i < 50 && !device.game().isDisconnected(); i++) {
            device.run(500);
            Thread.sleep(500);
        }
        device.controller.restart().resume();

        // Back in front it logs in again and the server's table (1042) rebuilds the board.
        assertTrue(device.waitFor(() -> device.screen() instanceof BoardScreen && device.screen() != board, 20000));
        device.run(1000);
        assertEquals(bot, device.text("userNameBottom"));
        assertTrue(device.find("startEndGamePopup") == null);
    }
}
