package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsFromGuestTest {

    @Test
    public void theGuestsPanelConnectsThenARequestIsDeclinedAndTheAcceptedFriendIsSearchedAndJoined() throws Exception {
        Device device = Jobs.asGuest();
        device.tap("friendButton");
        Group panel = (Group) device.find("FriendPanel");
        // The guest's panel asks him to connect with Facebook, and its button does.
        assertTrue(shown(panel, "Connect with Facebook to see your friends here.") instanceof Label);
        device.tap(shown(panel, "Connect with Facebook"));
        assertTrue(device.waitFor(() -> device.screen() instanceof MenuScreen
                && device.game().getUserModel().getUserId().matches("[1-9][0-9]*"), 30000));
        StandIns.User me = Jobs.assertMenuShowsTheUser(device);
        // The first friend request is declined; a second one is accepted.
        assertTrue(device.waitFor(() -> device.find("requestCrossButton") != null, 60000));
        device.tap("requestCrossButton");
        assertTrue(device.waitFor(() -> StandIns.lastRequest("3008") != null, 5000));
        assertEquals(0, StandIns.lastRequest("3008").optInt("result"));
        assertTrue(me.friends.isEmpty());
        // Popups fade out in real time.
        Thread.sleep(1500);
        device.run(2000);
        StandIns.friendRequest(me.id);
        assertTrue(device.waitFor(() -> device.find("requestTickButton") != null, 10000));
        String name = device.text("friendRequestUserName");
        device.tap("requestTickButton");
        assertTrue(device.waitFor(() -> device.find("noticeTickButton") != null, 10000));
        device.tap("noticeTickButton");
        Thread.sleep(1500);
        device.run(2000);
        device.tap("friendButton");
        assertTrue(device.waitFor(() -> name.equals(device.text("name")), 5000));
        // The search keeps friends with a word of the name starting so, and its clear shows all again.
        device.tap("searchTextField");
        device.type(name.split(" ")[1].substring(0, 1));
        device.run(1000);
        assertEquals(name, device.text("name"));
        device.type("q");
        assertTrue(device.waitFor(() -> device.find("name") == null, 3000));
        device.tap("searchRemoveText");
        assertTrue(device.waitFor(() -> name.equals(device.text("name")), 3000));
        // He joins the friend at his table (its max bet is under half his chips: no question asked).
        device.tap("joinButton");
        assertTrue(device.waitForScreen(BoardScreen.class, 15000));
        assertEquals(me.friends.get(0), StandIns.lastRequest("2012").optString("userId"));
        assertTrue(device.waitFor(() -> name.equals(device.text("opponent_name")), 10000));
    }

    /** The shown label or text button in the group that reads this text (the guest panel's are unnamed). */
    private static Actor shown(Group group, String text) {
        for (Actor child : group.getChildren()) {
            if (!child.isVisible()) {
                continue;
            }
            CharSequence shown = child instanceof Label ? ((Label) child).getText()
                    : child instanceof TextButton ? ((TextButton) child).getText() : null;
            Actor found = shown != null && text.equals(shown.toString()) ? child
                    : child instanceof Group ? shown((Group) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
