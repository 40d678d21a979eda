/*
 * Logs in through the social sign-in on the intro screen and checks that the user id is a positive
 * number with no leading zero, unlike a guest's id, which starts with a minus sign.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @Test
    public void facebookLoginThroughTheSignInScreenShowsTheMenu() throws Exception {
        Device device = Jobs.atIntro();
        Jobs.loginWithFacebook(device);
        assertTrue(device.game().getUserModel().getUserId().matches("[1-9][0-9]*"));
    }
}
