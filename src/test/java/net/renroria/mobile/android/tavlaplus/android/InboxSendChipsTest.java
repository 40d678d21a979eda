/*
 * Sends chips from the inbox's send tab to a friend and checks that they arrive. The friend exists
 * before login, and the game then runs from the intro through the menu to the inbox. After the
 * tap, the friend's inbox must hold an item whose value.uid is the sender's id, and the send row
 * and its badge must both disappear.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.InboxScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InboxSendChipsTest {

    @Test
    public void chipsSentFromTheSendTabReachTheFacebookFriendsInbox() throws Exception {
        Device device = Jobs.atIntro();
        StandIns.User friend = StandIns.facebookFriend("Deniz Kaya");
        StandIns.User me = Jobs.loginWithFacebook(device);
        // Marks the first login's friend request as already sent, so that no request prompt gets
        // in the way of the inbox.
        me.friendRequestSent = true;
        device.tap("inboxButton");
        assertTrue(device.waitForScreen(InboxScreen.class, 10000));
        assertTrue(device.waitFor(() -> device.find("admob_watch_now") != null, 10000));
        // Every tab has a button named tab_button, so the search starts from the passive_tab_3
        // group to reach the send tab.
        device.tap(((Group) device.find("passive_tab_3")).findActor("tab_button"));
        // His Facebook friend's row, counted on the tab.
        assertTrue(device.waitFor(() -> "Deniz Kaya".equals(device.text("send_chip_title")), 5000));
        // The row's chip amount and the tab badge are joined into one string, so one failure shows
        // both: 100 chips, 1 pending send.
        assertEquals("100/1", device.text("send_action_chip") + "/" + device.text("claim_badge_text"));
        device.run(2000);
        device.tap("send_chip_button");
        assertTrue(device.waitFor(() -> !friend.inbox.isEmpty(), 10000));
        assertEquals(me.id, friend.inbox.get(0).optJSONObject("value").optString("uid"));
        // Both the row's button and badgeBottom must vanish within the same 10 s wait.
        assertTrue(device.waitFor(() -> device.find("send_chip_button") == null && device.find("badgeBottom") == null, 10000));
    }
}
