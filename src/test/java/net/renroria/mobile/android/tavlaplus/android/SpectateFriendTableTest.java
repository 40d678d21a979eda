package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpectateFriendTableTest {

    @Test
    public void joiningAFriendWhoseGameRunsIsRefusedAndLeavesHisTable() throws Exception {
        Device device = Jobs.atIntro();
        StandIns.User me = Jobs.loginWithFacebook(device);
        // The stand-in waiting at a table becomes a friend; then a second player sits facing him and their game starts.
        Jobs.acceptFriendRequest(device);
        StandIns.fillFriendsTables(me.id);
        Thread.sleep(1500);
        device.run(2000);
        device.tap("friendButton");
        device.tap("joinButton");
        // The server seats him as a spectator; from the menu the client refuses to watch: it tells why and leaves.
        assertTrue(device.waitFor(() -> device.find("okButton") != null, 10000));
        assertEquals("The game at this table has already started.", device.text("text"));
        assertTrue(device.waitFor(() -> StandIns.lastRequest("2002") != null && StandIns.lastRequest("1002") != null, 5000));
        assertTrue(device.screen() instanceof MenuScreen);
    }
}
