/*
 * After a Facebook login accepts a friend request, the friend's record gets 40 games and 10 wins,
 * and his profile is opened from the friends panel. The test checks the statistics and toggles the
 * block button. It then tries two incomplete complaints that must send nothing, then a complete
 * one whose report carries message, reason and friend id, and finally removes the friendship.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.ProfileScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void aFriendsProfileShowsHisStatisticsAndTakesABlockAComplaintAndTheRemoval() throws Exception {
        Device device = Jobs.atIntro();
        StandIns.User me = Jobs.loginWithFacebook(device);
        Jobs.acceptFriendRequest(device);
        StandIns.User friend = StandIns.user(me.friends.get(0));
        friend.games = 40;
        friend.wins = 10;
        // A real-time pause plus two seconds of device frames come between changing the friend's
        // numbers and opening the panel.
        Thread.sleep(1500);
        device.run(2000);
        device.tap("friendButton");
        assertTrue(device.waitFor(() -> device.find("friend_group") != null, 5000));
        device.tap("friend_group");
        assertTrue(device.waitForScreen(ProfileScreen.class, 10000));
        // 10 wins of 40 games is 25 percent, shown as "% 25".
        assertTrue(device.waitFor(() -> "% 25".equals(device.text("winPercentage")), 5000));
        // Joining three labels with "/" checks games, wins and name in one assertion.
        assertEquals("40/10/" + friend.name, device.text("gameCount") + "/" + device.text("winCount") + "/" + device.text("userName"));
        device.tap("blockButton");
        assertEquals("Unblock", device.text("blockButton"));
        // A complaint without a message, or without a reason chosen, is not sent.
        device.tap("complainButton");
        device.tap("sendComplaintButton");
        device.tap("complaintMessageField");
        device.type("He insults me");
        device.tap("sendComplaintButton");
        // Both sends made before a reason is picked must leave the report list empty.
        assertTrue(StandIns.reports().isEmpty());
        // The finger opens the reasons and picks the middle one, "Insult" (the server's 2).
        device.tap("complaintSelectButton");
        device.tap(((SelectBox<?>) device.find("complaintSelectBox")).getScrollPane().getList());
        device.tap("sendComplaintButton");
        assertTrue(device.waitFor(() -> "Your message has been sent. Thank you!".equals(device.text("text")), 5000));
        assertEquals("He insults me/2/" + friend.id, StandIns.reports().get(0).optString("messageTxt") + "/"
                + StandIns.reports().get(0).optString("categoryId") + "/" + StandIns.reports().get(0).optString("userId"));
        device.tap("okButton");
        Thread.sleep(1000);
        device.run(1000);
        device.tap("friendshipButton");
        // Both conditions share one wait: the friends list must be empty and the friendship button
        // disabled.
        assertTrue(device.waitFor(() -> me.friends.isEmpty() && ((TextButton) device.find("friendshipButton")).isDisabled(), 5000));
    }
}
