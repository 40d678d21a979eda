/*
 * Logs in through the social sign-in and accepts the friend request that follows. It checks that
 * the friends panel lists that friend online with a join button, then removes the friend through
 * the confirm popup until the server's list is empty.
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
public class FriendsPanelTest {

    @Test
    public void anAcceptedFriendRequestListsTheFriendAtHisTableUntilRemoved() throws Exception {
        Device device = Jobs.atIntro();
        StandIns.User me = Jobs.loginWithFacebook(device);
        // The stand-in waiting at a table asks to be friends after the first login.
        assertTrue(device.waitFor(() -> device.find("requestTickButton") != null, 60000));
        String name = device.text("friendRequestUserName");
        device.tap("requestTickButton");
        assertTrue(device.waitFor(() -> device.find("noticeTickButton") != null, 10000));
        // me is the server's record of the user, so its friend list proves the accept was stored.
        assertEquals(1, me.friends.size());
        device.tap("noticeTickButton");
        // The notice fades in real time, so the sleep gives it time; run then advances the game so
        // the panel can open.
        Thread.sleep(1500);
        device.run(2000);
        device.tap("friendButton");
        assertTrue(device.waitFor(() -> name.equals(device.text("name")), 5000));
        assertEquals("1", device.text("onlineFriends"));
        assertTrue(device.find("joinButton") != null);
        device.tap("removeFriendButton");
        assertTrue(device.waitFor(() -> device.find("removeTickButton") != null, 5000));
        assertEquals(name, device.text("friendRemoveUserName"));
        device.tap("removeTickButton");
        // Removal is checked on the server's list, because it takes effect through a request.
        assertTrue(device.waitFor(() -> me.friends.isEmpty(), 5000));
    }
}
