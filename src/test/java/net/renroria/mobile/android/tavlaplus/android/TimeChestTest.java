package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeChestTest {

    @Test
    public void theTimeChestFillsWhileTheGameRunsAndIsCollectedForChips() throws Exception {
        Device device = Jobs.atBoard();
        StandIns.User me = StandIns.user(device.game().getUserModel().getUserId());
        Group chest = (Group) device.find("timeChestWidget");
        // The first chest (five minutes) counts down once the game runs.
        assertTrue(device.waitFor(() -> shown(chest).startsWith("04:"), 30000));
        // A tap while it counts tells what it holds.
        device.tap("timeChestWidget");
        assertTrue(device.waitFor(() -> device.find("okButton") != null, 5000));
        // The first chest of the ladder, as the server seeded it at login.
        assertEquals("$30", device.text("price"));
        device.tap("okButton");

        // Full (between games it waits), it offers to collect; a tap while a game's end pauses the full chest
        // asks nothing, so the finger taps again when it offers once more.
        for (int i = 0; i < 5 && device.find("alertWidget_textbutton") == null; i++) {
            assertTrue(device.waitFor(() -> !shown(chest).contains(":"), 420000));
            device.tap("timeChestWidget");
            device.waitFor(() -> device.find("alertWidget_textbutton") != null, 10000);
        }
        assertEquals("You collected 30 chips!", device.text("alertWidget_textbutton"));
        assertEquals(1, me.chestIndex);
    }

    private static String shown(Group chest) {
        for (Actor actor : chest.getChildren()) {
            if (actor instanceof Label) {
                return ((Label) actor).getText().toString();
            }
        }
        return "";
    }
}
