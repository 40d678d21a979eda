package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.LobbyScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpectateTableTest {

    @Test
    public void sittingAtATableThatFilledMeanwhileWatchesItsGame() throws Exception {
        Device device = Jobs.asGuest();
        String id = device.game().getUserModel().getUserId();
        StandIns.user(id).friendRequestSent = true;
        StandIns.chips(id, 9000);
        Jobs.chooseOnWheel(device, "ODA_SEC", 100);
        assertTrue(device.waitForScreen(LobbyScreen.class, 10000));
        assertTrue(device.waitFor(() -> device.find("-2008") != null, 5000));
        // The room's busy table, in the middle, shows a free seat; while he confirms the bet, a second player sits there.
        // The first touch on the carousel applies the table list it holds; then the busy table's seat is tapped.
        device.tap("TavlaPlusTableSelect");
        device.run(1000);
        Actor table = device.find("-2008");
        while (table.getName() == null || !table.getName().startsWith("tablePlayerWidget")) {
            table = table.getParent();
        }
        device.tap(sit(table));
        assertTrue(device.waitFor(() -> device.find("okButton") != null, 5000));
        Thread.sleep(5000);
        device.tap("okButton");
        assertTrue(device.waitForScreen(BoardScreen.class, 15000));
        assertTrue(device.game().getUserModel().isSpectator());
        // He watches the two players' moves (pips fall) and can only leave: no raise, the menu's entry leaves.
        device.run(1000);
        String pips = device.text("myPip") + "/" + device.text("opponentPip");
        assertTrue(device.waitFor(() -> !pips.equals(device.text("myPip") + "/" + device.text("opponentPip")), 20000));
        assertTrue(device.find("raiseBetButton") == null);
        assertEquals("Leave table", device.text("giveUp"));
    }

    /** The table's shown "Sit" button. */
    private static Actor sit(Actor actor) {
        if (actor instanceof TextButton && "Sit".equals(((TextButton) actor).getText().toString())) {
            return actor.isVisible() ? actor : null;
        }
        for (Actor child : actor instanceof Group ? ((Group) actor).getChildren() : new Array<Actor>()) {
            Actor seat = sit(child);
            if (seat != null) {
                return seat;
            }
        }
        return null;
    }
}
