/*
 * After a guest login, a pushed message with command 3014 must raise a popup whose button reads
 * Connect. Tapping it returns to the intro screen, and a new login request must be recorded before
 * the menu comes back with its chip animation.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.IntroScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

    @Test
    public void loggedInElsewhereTheGuestConnectsHereAgainAndReachesTheMenu() throws Exception {
        Device device = Jobs.asGuest();
        String id = device.game().getUserModel().getUserId();
        // The wait after the tap compares by identity, so a newly recorded request counts even if
        // its content equals this one.
        JSONObject firstLogin = StandIns.lastRequest("1000");
        // A level 5 guest: the menu shown again after the new login plays its chip animation.
        StandIns.user(id).xp = 400;
        StandIns.push(id, "{\"command\":3014,\"errorCode\":0}");
        assertTrue(device.waitFor(() -> "Connect".equals(device.text("okButton")), 5000));
        device.tap("okButton");
        assertTrue(device.waitForScreen(IntroScreen.class, 5000));
        assertTrue(device.waitFor(() -> StandIns.lastRequest("1000") != firstLogin, 20000));
        assertTrue(device.waitForScreen(MenuScreen.class, 20000));
        assertTrue(device.waitFor(() -> device.find("tempChipAnimationItems") != null, 20000));
        Jobs.assertMenuShowsTheUser(device);
    }
}
