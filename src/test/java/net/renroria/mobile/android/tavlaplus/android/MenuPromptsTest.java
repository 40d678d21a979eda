package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.model.StatsModel;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BuyChipsScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuPromptsTest {

    @Test
    public void afterHisTenthGameTheGuestIsAskedToConnectAndToBuyChips() throws Exception {
        Device device = Jobs.asGuest();
        String id = device.game().getUserModel().getUserId();
        StandIns.user(id).friendRequestSent = true;
        // He has played nine games on this device; the tenth ends when the opponent leaves it.
        StatsModel stats = device.game().getStatsModel();
        for (int game = 1; game <= 9; game++) {
            stats.incrementGamesLost();
        }
        device.tap("HEMEN_OYNA");
        assertTrue(device.waitForScreen(BoardScreen.class, 15000));
        assertTrue(device.waitFor(() -> device.text("myPip").length() > 0, 60000));
        StandIns.bot(id, "leave");
        assertTrue(device.waitFor(() -> stats.getGamesPlayed() == 10, 15000));
        device.run(1000);
        device.back();
        assertTrue(device.waitForScreen(MenuScreen.class, 10000));
        // Back on the menu a guest of two games or more is asked once to connect with Facebook.
        assertTrue(device.waitFor(() -> device.find("FBLoginPopupHideButton") != null, 5000));
        device.tap("FBLoginPopupHideButton");
        // After it fades (in real time), a player of ten games or more is offered chips once.
        Thread.sleep(1500);
        device.run(2000);
        assertTrue(device.waitFor(() -> device.find("BuyChipsPopupAcceptButton") != null, 5000));
        device.tap("BuyChipsPopupAcceptButton");
        assertTrue(device.waitForScreen(BuyChipsScreen.class, 10000));
    }
}
