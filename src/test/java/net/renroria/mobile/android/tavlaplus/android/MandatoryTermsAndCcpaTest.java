package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.net.HttpURLConnection;
import java.net.URL;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.IntroScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MandatoryTermsAndCcpaTest {

    @Test
    public void updatedTermsMustBeAcceptedAtLoginAndTheCcpaOptionOpensItsPage() throws Exception {
        Device device = Jobs.asGuest();
        StandIns.User me = StandIns.user(device.game().getUserModel().getUserId());
        // Terms change while he plays; his connection drops, and the client hears of it when its next
        // ping (after ten seconds of silence) fails. Its popup's OK logs him in again, up to the terms.
        me.tosPending = true;
        StandIns.disconnect(me.id);
        assertTrue(device.waitFor(() -> device.find("okButton") != null, 200000));
        device.tap("okButton");
        assertTrue(device.waitFor(() -> device.find("tosLink") != null, 30000));
        assertEquals("Terms updated", device.text("title"));
        // The server refuses the consent: the popup goes and so does the connection.
        StandIns.push(me.id, "{\"command\":5555,\"errorCode\":1}");
        assertTrue(device.waitFor(() -> device.find("tosLink") == null
                && "Your connection to the server was lost.".equals(device.text("text")), 10000));
        // He is left on the intro; logged in again, he accepts the terms and reaches the menu.
        device.tap("okButton");
        assertTrue(device.screen() instanceof IntroScreen);
        // The popup fades out in real time before the login button under it takes a tap.
        Thread.sleep(1500);
        device.run(1000);
        device.tap("guestLoginButton");
        assertTrue(device.waitFor(() -> device.find("tosLink") != null, 30000));
        device.tap("okButton");
        assertTrue(device.waitForScreen(MenuScreen.class, 10000));
        assertTrue(device.waitFor(() -> !me.tosPending, 5000));
        // The CCPA option asks for a pin and opens the privacy portal's page, which is served.
        device.run(3000);
        device.tap("settingsButton");
        assertEquals("Do not sell my info", device.text("ccpaButton"));
        device.tap("ccpaButton");
        Intent[] page = new Intent[1];
        assertTrue(device.waitFor(() -> (page[0] = device.nextStartedActivity()) != null, 5000));
        assertEquals(Intent.ACTION_VIEW, page[0].getAction());
        assertTrue(page[0].getDataString(), page[0].getDataString().matches("http://127.0.0.1:[0-9]+/portal/#/app/.*ccpa\\?playerPin=[0-9]+"));
        HttpURLConnection served = (HttpURLConnection) new URL(page[0].getDataString()).openConnection();
        assertEquals(200, served.getResponseCode());
    }
}
