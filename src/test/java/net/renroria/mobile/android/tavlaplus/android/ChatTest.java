/*
 * Exercises the board chat against the bot: a quick message and the bot's reply in the two
 * balloons, then a typed message sent as request 1011. After that it mutes both chats, which goes
 * out as request 1012, and checks that no reply follows. lastLine walks the chat history widget
 * depth-first through collect, so its last label is the last line in child order.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void quickAndTypedMessagesReachTheBotWhoseAnswerShowsUntilMuted() throws Exception {
        Device device = Jobs.atBoard();
        device.tap("chatButtonGroup");
        device.run(1000);
        device.tap("quickMessage");
        assertTrue(device.waitFor(() -> "Hello!".equals(Jobs.balloon(device, "chatBubbleBottom")), 3000));
        // The bot answers in the opponent's balloon.
        assertTrue(device.waitFor(() -> !Jobs.balloon(device, "chatBubbleTop").isEmpty(), 30000));

        device.tap("chatSendEditText");
        device.type("Nice game");
        device.tap("sendButton");
        // The typed text is checked on the outgoing request's message field, not on screen.
        assertTrue(device.waitFor(() -> "Nice game".equals(StandIns.lastRequest("1011").optString("message")), 3000));

        device.tap("muteOpponentChat");
        device.tap("muteSpectatorChat");
        // Requests go out on the network thread: the spectators' mute comes last.
        assertTrue(device.waitFor(() -> "1/0".equals(muteRequest()), 3000));
        device.type("hello");
        device.tap("sendButton");
        // The muted bot's answer no longer comes: the typed line stays the history's last.
        Thread.sleep(2000);
        device.run(1000);
        assertTrue(lastLine(device).endsWith("hello"));
    }

    private static String muteRequest() {
        JSONObject mute = StandIns.lastRequest("1012");
        // Gives an empty string before any 1012 request, so the poll does not fail on null.
        return mute == null ? "" : mute.optString("type") + "/" + mute.optString("status");
    }

    private static String lastLine(Device device) {
        Array<Label> lines = new Array<Label>();
        collect((Group) device.find("chatHistoryWidget"), lines);
        // peek gives the last label collected; it needs the history to hold at least one line.
        return lines.peek().getText().toString();
    }

    private static void collect(Group group, Array<Label> lines) {
        // Only labels and groups count; other actors are skipped, and nested groups are read in
        // place, keeping child order.
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label) {
                lines.add((Label) actor);
            } else if (actor instanceof Group) {
                collect((Group) actor, lines);
            }
        }
    }
}
