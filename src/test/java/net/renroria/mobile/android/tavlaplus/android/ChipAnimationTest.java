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
public class ChipAnimationTest {

    @Test
    public void aPlayerPastTheFirstLevelSeesTheChipsFlyToTheInboxOnHisFirstMenuOfTheDay() throws Exception {
        Device device = Jobs.asGuest();
        StandIns.User me = StandIns.user(device.game().getUserModel().getUserId());
        // A newbie (level 1) sees none on his first day; at level 2 the next login's menu plays it.
        assertTrue(device.find("tempChipAnimationItems") == null);
        me.xp = 150;
        StandIns.disconnect(me.id);
        // The client hears of the dropped connection when its next ping (after ten seconds of silence) fails.
        assertTrue(device.waitFor(() -> device.find("okButton") != null, 200000));
        device.tap("okButton");
        assertTrue(device.waitFor(() -> device.screen() instanceof MenuScreen && device.find("tempChipAnimationItems") != null, 30000));
        assertEquals("2", device.text("levelStar"));
        assertTrue(device.waitFor(() -> device.find("tempChipAnimationItems") == null, 20000));
        assertEquals(1, device.game().getPreferences().getInt("CHIP_ANIMATION_SEEN_COUNT", 0));
    }
}
