/*
 * A Facebook friend is made before the Facebook login, and the user sends chips from the friends
 * panel. The friend's inbox must receive an item naming the sender, and the Facebook request must
 * go to that friend's id. Reopening the panel must show the friend's row without a send button.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendChipsToFriendTest {

    @Test
    public void anOfflineFacebookFriendIsSentChipsOnce() throws Exception {
        Device device = Jobs.atIntro();
        String friend = StandIns.facebookFriend("Deniz Y.").id;
        StandIns.User me = Jobs.loginWithFacebook(device);
        me.friendRequestSent = true;
        device.run(2000);
        device.tap("friendButton");
        assertTrue(device.waitFor(() -> device.find("sendChipsButton") != null, 5000));
        device.tap("sendChipsButton");
        // The Facebook request goes out and the server puts the gift in his inbox.
        StandIns.User to = StandIns.user(friend);
        assertTrue(device.waitFor(() -> !to.inbox.isEmpty(), 10000));
        assertEquals(me.id, to.inbox.get(0).optJSONObject("value").optString("uid"));
        assertEquals(friend, StandIns.lastRequest("/fbrequests.php").optString("ids"));
        // Opened again, the panel offers no second gift to him today.
        device.tap("friendButton");
        device.run(1000);
        device.tap("friendButton");
        assertTrue(device.waitFor(() -> "Deniz Y.".equals(device.text("name")), 5000));
        assertTrue(device.find("sendChipsButton") == null);
    }
}
