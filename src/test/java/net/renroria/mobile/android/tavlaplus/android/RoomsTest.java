package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.LobbyScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    @Test
    public void aRoomsTableSeatsTheGuestAfterAnInviteIsDeclinedAndTheRoomChanged() throws Exception {
        Device device = Jobs.asGuest();
        String id = device.game().getUserModel().getUserId();
        StandIns.chips(id, 9000);
        Jobs.chooseOnWheel(device, "ODA_SEC", 100);
        assertTrue(device.waitForScreen(LobbyScreen.class, 10000));
        // A player at a waiting table of the room invites the guest, who declines.
        StandIns.invite(id);
        assertTrue(device.waitFor(() -> device.find("inviteTableRejectButton") != null, 5000));
        device.tap("inviteTableRejectButton");
        assertTrue(device.waitFor(() -> device.find("inviteTableRejectButton") == null, 30000));
        device.run(3000);
        // Room 1's tables all bet under a tenth of his chips, so its list is empty, though he may open a table
        // there; back in room 2 it fills again.
        device.drag("TavlaPlusRoomSelect", 300, 0);
        assertTrue(device.waitFor(() -> device.find("tablePlayerWidget2") == null && device.find("masaAcButton") != null, 5000));
        assertTrue(device.find("notEnoughChipsWidgetGroup") == null);
        device.drag("TavlaPlusRoomSelect", -300, 0);
        assertTrue(device.waitFor(() -> device.find("tablePlayerWidget2") != null, 5000));
        // The middle table's max bet is over half his chips: he confirms, sits and faces its player.
        assertTrue(device.tap(centreSeat(device)));
        assertTrue(device.waitFor(() -> device.find("okButton") != null, 5000));
        device.tap("okButton");
        assertTrue(device.waitForScreen(BoardScreen.class, 15000));
        assertTrue(device.waitFor(() -> device.text("opponent_name").length() > 0, 15000));
        assertEquals("1", StandIns.lastRequest("2001").optString("position"));
    }

    /** The shown seat button of the table in the middle of the lobby's carousel. */
    private static Actor centreSeat(Device device) {
        Actor centre = null;
        for (String name : new String[]{"tablePlayerWidget", "tablePlayerWidget2", "tablePlayerWidget3"}) {
            Actor table = device.find(name);
            if (centre == null || offCentre(table) < offCentre(centre)) {
                centre = table;
            }
        }
        return seat(centre);
    }

    private static float offCentre(Actor actor) {
        return Math.abs(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, 0)).x - actor.getStage().getWidth() / 2);
    }

    private static Actor seat(Actor actor) {
        if (actor instanceof TextButton && "Sit".equals(((TextButton) actor).getText().toString())) {
            return actor.isVisible() ? actor : null;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor seat = seat(child);
                if (seat != null) {
                    return seat;
                }
            }
        }
        return null;
    }
}
