/*
 * Seats a guest at a table through an invitation he accepts in the lobby. The guest goes through
 * the room wheel to the lobby, and StandIns.invite then makes a waiting player invite him.
 * Accepting must reach the board, log a join request under "2001" whose invited field is 1, and
 * show the invitation's sender as the opponent.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.LobbyScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteAcceptedTest {

    @Test
    public void anInvitationAcceptedInTheLobbySeatsTheGuestFacingItsSender() throws Exception {
        Device device = Jobs.asGuest();
        String id = device.game().getUserModel().getUserId();
        // Marks the first login's friend request as sent for this user, so no request prompt
        // covers the lobby.
        StandIns.user(id).friendRequestSent = true;
        Jobs.chooseOnWheel(device, "ODA_SEC", 100);
        assertTrue(device.waitForScreen(LobbyScreen.class, 10000));
        // A player waiting at a table of the room invites the guest, who joins.
        StandIns.invite(id);
        assertTrue(device.waitFor(() -> device.text("invitationUserName").length() > 0, 5000));
        // The sender's name is kept now because the invitation popup is gone once the board shows.
        String sender = device.text("invitationUserName");
        device.tap("inviteTableAcceptButton");
        assertTrue(device.waitForScreen(BoardScreen.class, 15000));
        assertEquals(1, StandIns.lastRequest("2001").optInt("invited"));
        assertTrue(device.waitFor(() -> sender.equals(device.text("opponent_name")), 15000));
    }
}
