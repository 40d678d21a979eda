/*
 * Opens the Top 25 screen from the menu wheel and checks its rows against the server-side user
 * records. The rows must run in non-increasing chips order, each row's level star must match the
 * user's level, and the user's name must start with the first word shown. The owner of each row is
 * read from the id suffix of its profile picture actor's name. The viewer's own row must show his
 * full name and 5.000 chips.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.Top25Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Top25Test {

    /**
     * Prefix of each profile picture actor's name; the rest of the name is the player's id.
     */
    private static final String PICTURE = "top25ProfilePicture_";

    @Test
    public void theWheelsTop25RanksThePlayersByChipsWithTheirNamesAndLevels() throws Exception {
        Device device = Jobs.asGuest();
        String me = device.game().getUserModel().getUserId();
        Jobs.chooseOnWheel(device, "TOP25", 200);
        assertTrue(device.waitForScreen(Top25Screen.class, 10000));
        // Waiting for the viewer's own picture ensures the list has loaded before any row is read.
        assertTrue(device.waitFor(() -> device.find(PICTURE + me) != null, 10000));
        // Each filled row names its player by his picture; the rows go down in the server's chips.
        long above = Long.MAX_VALUE;
        // Stops after rank 25 or at the first row with no picture, so a list of 7 players checks
        // ranks 1 to 7 only.
        for (int rank = 1; rank <= 25 && player((Group) device.find("rank_" + rank)) != null; rank++) {
            Group row = (Group) device.find("rank_" + rank);
            StandIns.User user = StandIns.user(player(row));
            assertTrue(user.chips <= above);
            above = user.chips;
            assertEquals(String.valueOf(user.level()), ((TextButton) row.findActor("btnLevelStar")).getText().toString());
            // Only the first word of the shown name is compared, as a prefix of the full name, so
            // a row that shortens the name still passes.
            assertTrue(user.name.startsWith(text(row, "userName").split(" ")[0]));
        }
        Group mine = device.find(PICTURE + me).getParent();
        assertEquals(StandIns.user(me).name, text(mine, "userName"));
        assertEquals("5.000", text(mine, "chipCount"));
    }

    /** The id of the player shown in this row, or null for an empty row. */
    private static String player(Group row) {
        for (Actor each : row.getChildren()) {
            if (each.getName() != null && each.getName().startsWith(PICTURE)) {
                // E.g. an actor named "top25ProfilePicture_42" yields "42".
                return each.getName().substring(PICTURE.length());
            }
        }
        return null;
    }

    private static String text(Group row, String name) {
        return ((Label) row.findActor(name)).getText().toString();
    }
}
