/*
 * Checks that a login refused for an old client version asks for an update and never reaches the
 * menu.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginRefusedTest {

    @Test
    public void aLoginRefusedForAnOldVersionAsksForTheUpdateInsteadOfTheMenu() throws Exception {
        // Integer.MAX_VALUE as the minimum puts every client version below it.
        StandIns.minVersion = Integer.MAX_VALUE;
        Device device = Jobs.atIntro();
        device.tap("guestLoginButton");
        // auth.php answers 426: a native dialog asks for the new version.
        assertTrue(device.waitFor(() -> device.visible().containsKey("button:Update"), 10000));
        // Only a snapshot: the client must not have moved on to the menu by the time the dialog
        // shows.
        assertFalse(device.screen() instanceof MenuScreen);
    }
}
