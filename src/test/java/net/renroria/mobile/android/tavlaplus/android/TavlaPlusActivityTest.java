/*
 * Launches the activity with no login step, then checks that the splash screen shows within two
 * seconds and that the created game already returns non-null getMessenger and getIab results.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TavlaPlusActivityTest {

    @Test
    public void launchCreatesTheInjectedGameAndShowsTheSplashScreen() throws Exception {
        Device device = Device.launch();
        assertTrue(device.waitForScreen(SplashScreen.class, 2000));
        assertNotNull(device.game().getMessenger());
        assertNotNull(device.game().getIab());
    }
}
