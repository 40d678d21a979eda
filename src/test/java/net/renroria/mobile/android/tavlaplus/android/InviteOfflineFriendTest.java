/*
 * Checks that after a reconnect the menu offers to invite a friend who has just logged off. The
 * test accepts the friend request that follows the first login and keeps the new friend's name. It
 * then logs that friend off and drops the player's connection. After the lost-connection popup's
 * OK logs him in again, the menu's notification must name the friend, and its button must send a
 * poke whose receiver is the friend's id.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteOfflineFriendTest {

    @Test
    public void aFriendWhoJustLoggedOffIsOfferedForAnInviteAtTheNextLogin() throws Exception {
        Device device = Jobs.atIntro();
        StandIns.User me = Jobs.loginWithFacebook(device);
        assertTrue(device.waitFor(() -> device.find("requestTickButton") != null, 60000));
        // The name is read before the tap, while the request popup still shows it.
        String name = device.text("friendRequestUserName");
        device.tap("requestTickButton");
        assertTrue(device.waitFor(() -> device.find("noticeTickButton") != null, 10000));
        device.tap("noticeTickButton");
        // The new friend logs off; the player's connection drops and he logs in again.
        String friend = me.friends.get(0);
        StandIns.logOff(friend);
        StandIns.disconnect(me.id);
        // The 200 s limit covers the time the client takes to notice that the connection has
        // dropped.
        assertTrue(device.waitFor(() -> device.find("okButton") != null, 200000));
        device.tap("okButton");
        assertTrue(device.waitFor(() -> device.screen() instanceof MenuScreen && device.find("notificationWidget") != null, 30000));
        // The notification widget's label actor is named "text".
        assertEquals("Invite " + name + " to a game!", device.text("text"));
        device.tap("button");
        assertTrue(device.waitFor(() -> StandIns.lastRequest("/api/friends/poke") != null, 5000));
        assertEquals(friend, StandIns.lastRequest("/api/friends/poke").optString("receiver"));
    }
}
