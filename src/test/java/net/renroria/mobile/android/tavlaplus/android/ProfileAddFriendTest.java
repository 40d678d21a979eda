/*
 * A Facebook login meets a prepared Facebook player at quick play and opens his profile from the
 * board's top widget. The profile's friendship button then sends a friend request. The test checks
 * that the recorded request names that player, then waits for the acceptance notice and for his id
 * in the user's friends.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.ProfileScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileAddFriendTest {

    @Test
    public void theOpponentsProfileFromTheBoardSendsAFriendRequestHeAccepts() throws Exception {
        Device device = Jobs.atIntro();
        // He is made before the login and the quick play, and the board's opponent must be him.
        StandIns.User player = StandIns.facebookPlayer("Deniz");
        StandIns.User me = Jobs.loginWithFacebook(device);
        me.friendRequestSent = true;
        // Each turn calls the player back to the board: a slow opponent leaves time on the profile.
        StandIns.unit = 4000;
        device.tap("HEMEN_OYNA");
        assertTrue(device.waitForScreen(BoardScreen.class, 15000));
        assertTrue(device.waitFor(() -> "Deniz".equals(device.text("opponent_name")), 15000));
        device.tap("topPlayerWidget");
        assertTrue(device.waitForScreen(ProfileScreen.class, 10000));
        assertTrue(device.waitFor(() -> "Deniz".equals(device.text("userName")), 5000));
        TextButton add = (TextButton) device.find("friendshipButton");
        assertEquals("Add friend", add.getText().toString());
        assertFalse(add.isDisabled());
        device.tap(add);
        assertTrue(device.waitFor(() -> StandIns.lastRequest("3006") != null, 3000));
        assertEquals(player.id, StandIns.lastRequest("3006").optString("userId"));
        // Up to a minute is allowed for the acceptance to come back as a notice.
        assertTrue(device.waitFor(() -> device.find("noticeTickButton") != null, 60000));
        // The two labels are joined with a space, so the notice reads "Deniz" + " " + "accepted
        // your friend request.".
        assertEquals("Deniz accepted your friend request.", device.text("friendNoticeUserName") + " " + device.text("friendNoticeTitle"));
        assertTrue(me.friends.contains(player.id));
    }
}
