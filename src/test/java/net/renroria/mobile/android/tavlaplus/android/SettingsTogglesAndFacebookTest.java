/*
 * Drives the settings screen on one running device: two toggles whose change must reach the
 * server-side user's settings, a vibration toggle that stays on the device, and the Facebook
 * button, used first to connect and then to log out. Each step relies on the screen the step
 * before it left behind.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Vibrator;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.IntroScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SettingsTogglesAndFacebookTest {

    @Test
    public void theTogglesReachTheServerAndTheFacebookButtonConnectsThenLogsOut() throws Exception {
        // The user record is looked up once, by the client's id at this moment, so guest stays
        // bound to the guest account even after the Facebook connect changes the client's id.
        Device device = Jobs.asGuest();
        StandIns.User guest = StandIns.user(device.game().getUserModel().getUserId());
        device.tap("settingsButton");
        device.tap("gameInviteToggle");
        // optInt defaults to 1, so a missing key counts as still on; only an explicit 0 passes
        // within five seconds.
        assertTrue(device.waitFor(() -> guest.settings.optInt("invite_game", 1) == 0, 5000));
        device.tap("friendshipToggle");
        assertTrue(device.waitFor(() -> guest.settings.optInt("invite_friend", 1) == 0, 5000));
        // Vibration stays on the device: off, then on again with a buzz to show it works.
        device.tap("vibrationToggle");
        assertFalse(device.game().getSettingsModel().isVibrationOn());
        device.tap("vibrationToggle");
        Vibrator vibrator = (Vibrator) device.activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The second tap turns vibration back on, and the shadow vibrator reports the last buzz
        // length, which must be 500 ms.
        assertEquals(500, Shadows.shadowOf(vibrator).getMilliseconds());
        // The guest connects with Facebook and comes back to the menu as a Facebook user.
        assertEquals("Connect with Facebook", device.text("facebookButton"));
        device.tap("facebookButton");
        // The pattern accepts only digits with no leading zero, e.g. "1001" passes, while "0101"
        // or an id holding a sign or a letter fails.
        assertTrue(device.waitFor(() -> device.screen() instanceof MenuScreen
                && device.game().getUserModel().getUserId().matches("[1-9][0-9]*"), 30000));
        Jobs.assertMenuShowsTheUser(device);
        // Logging out of Facebook reconnects and leaves the intro's login choice.
        device.tap("settingsButton");
        device.tap("facebookButton");
        // The intro screen must return within ten seconds; its guest login button may appear
        // later, so it gets its own thirty-second wait.
        assertTrue(device.waitForScreen(IntroScreen.class, 10000));
        assertTrue(device.waitFor(() -> device.find("guestLoginButton") != null, 30000));
    }
}
