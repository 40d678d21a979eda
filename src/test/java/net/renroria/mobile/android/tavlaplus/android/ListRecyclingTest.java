package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.ListWidget;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.InboxScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The UI framework's list widget as the inbox uses it: a few rows, reused for the items scrolled in. */
@RunWith(RobolectricTestRunner.class)
public class ListRecyclingTest {

    @Test
    public void theInboxListRecyclesItsRowsWhileScrolling() throws Exception {
        Device device = Jobs.asGuest();
        StandIns.User user = StandIns.user(device.game().getUserModel().getUserId());
        for (int i = 0; i < 12; i++) {
            user.inbox.add(new JSONObject().put("type", 27).put("id", 900 + i).put("prize", 100)
                    .put("value", new JSONObject().put("uid", "-2001").put("name", "Friend " + i)));
        }
        device.tap("inboxButton");
        assertTrue(device.waitForScreen(InboxScreen.class, 10000));
        device.tap("tab_button");
        assertTrue(device.waitFor(() -> "13".equals(device.text("claim_badge_text")), 10000));

        // Thirteen claims, four rows: as many as the list's height shows.
        ListWidget list = (ListWidget) device.find("messageListWidget");
        assertEquals(4, list.getChildren().size);
        Actor first = list.getChildren().get(0);
        assertEquals(0, first.getUserObject());

        // Scrolled up by two rows, the two rows that left the top come back for items 4 and 5.
        device.drag("messageListWidget", 0, -400);
        assertEquals(4, list.getChildren().size);
        assertSame(first, list.getActorWithUserObject(4));
        for (int position = 2; position <= 5; position++) {
            assertTrue(list.getActorWithUserObject(position) != null);
        }
    }
}
