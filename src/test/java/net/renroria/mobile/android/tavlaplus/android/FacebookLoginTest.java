package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @Test
    public void facebookLoginThroughTheSignInScreenShowsTheMenu() throws Exception {
        Device device = Jobs.atIntro();
        device.tap("facebookLoginButton");
        assertTrue(device.waitForScreen(MenuScreen.class, 10000));
        assertTrue(device.game().getUserModel().getUserId().matches("[1-9][0-9]*"));
        Jobs.assertMenuShowsTheUser(device);
    }
}
