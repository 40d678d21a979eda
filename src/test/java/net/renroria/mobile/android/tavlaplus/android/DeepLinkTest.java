/*
 * Launches the app through a custom-scheme deep link carrying a code and logs in as a guest. It
 * checks that the code reached the server, that the menu shows the reward message and that the
 * account gained 1000 chips.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.IntroScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void thePepsiLinkSendsItsCodeAndTheMenuShowsTheAnswer() throws Exception {
        // The link is the launch intent itself, so it is there from the first start, before the
        // intro screen.
        Device device = Device.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("tavlaplus://pepsi?code=KAZAN42")));
        assertTrue(device.waitForScreen(IntroScreen.class, 40000));
        assertTrue(device.waitFor(() -> device.tap("guestLoginButton"), 5000));
        // This dismisses a popup that comes between the guest login and the menu.
        assertTrue(device.waitFor(() -> device.tap("cancel_button"), 10000));
        assertTrue(device.waitForScreen(MenuScreen.class, 10000));
        // The server's answer waits behind the guest's free-chips popup.
        assertTrue(device.waitFor(() -> device.tap("FreeChipsPopupAcceptButton"), 5000));
        assertTrue(device.waitFor(() -> device.visible().containsValue("1.000 chips were added to your account."), 10000));
        assertEquals("KAZAN42", StandIns.lastRequest("/pepsi/api.php").getString("ticket"));
        // 6000 is the guest's 5000 starting chips plus the 1000 the message reports.
        assertEquals(6000, StandIns.user(device.game().getUserModel().getUserId()).chips);
    }
}
