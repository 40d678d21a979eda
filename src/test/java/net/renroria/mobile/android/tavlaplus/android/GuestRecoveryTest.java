/*
 * Checks guest recovery through the store sign-in. Using post, the test first creates a guest for
 * another device id directly on the server and links that device to a store player id. On the
 * intro screen, the guest login's sign-in then offers that guest. Choosing it must load the menu
 * as that user and report the device under the old id.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuestRecoveryTest {

    /**
     * POSTs a form body to the host named by the tavlaplus.host system property and returns the
     * whole reply; the \A delimiter makes Scanner read the stream to its end as one token.
     */
    private static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + System.getProperty("tavlaplus.host") + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void recoveryThroughGooglePlayPicksTheGuestOfAnotherDevice() throws Exception {
        Device device = Jobs.atIntro();
        // The same Google Play player played as a guest on another device before.
        String other = String.valueOf(new JSONObject(post("/auth.php", "device_id=oldphone")).getLong("uid"));
        // Links the old device id to a store player id.
        post("/device_information.php", "google_id=g100000000000000000001&action=save_google_id&device_id=oldphone");
        device.tap("guestLoginButton");
        assertTrue(device.waitFor(() -> device.find("ok_button") != null, 10000));
        device.tap("ok_button");
        // Signed in to Google Play, the game finds the old device's guest and offers it first.
        assertTrue(device.waitFor(() -> device.find("chooseButton") != null, 10000));
        assertEquals(StandIns.user(other).name, device.text("userName"));
        // The lookup asks by the old device's id.
        assertEquals("oldphone", StandIns.lastRequest("/get_user_info_by_device_id.php").getString("ids"));
        device.tap("chooseButton");
        // Both parts must hold: reaching the menu alone could mean this device's own new guest.
        assertTrue(device.waitFor(() -> device.screen() instanceof MenuScreen && other.equals(device.game().getUserModel().getUserId()), 20000));
        assertEquals("oldphone", StandIns.lastRequest("/device_information.php").getString("device_id"));
        Jobs.assertMenuShowsTheUser(device);
    }
}
