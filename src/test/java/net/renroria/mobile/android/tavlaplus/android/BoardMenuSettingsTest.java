/*
 * Opens the in-game menu on a board and flips two settings, checking the label the menu shows and,
 * for sound, the request that carries the new value.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardMenuSettingsTest {

    @Test
    public void theBoardMenuTurnsSoundAndAutoRollOnAndOff() throws Exception {
        Device device = Jobs.atBoard();
        device.tap("menuGroup");
        device.run(1000);
        device.tap("sound");
        assertTrue(device.waitFor(() -> "Sound on".equals(device.text("sound")), 3000));
        assertNotNull(device.find("icon_sound_off"));
        // The sound change goes out as request 1101; a missing "sound" field reads as -1, so 0
        // proves the off value was sent and is not a default.
        assertTrue(device.waitFor(() -> StandIns.lastRequest("1101") != null, 3000));
        assertEquals(0, StandIns.lastRequest("1101").optInt("sound", -1));

        device.run(1000);
        device.tap("menuGroup");
        device.run(1000);
        // The label is read before the tap, so the test does not depend on auto-roll's starting
        // state: it only checks that the label changed.
        String autoRoll = device.text("autoRollDice");
        device.tap("autoRollDice");
        assertTrue(device.waitFor(() -> !autoRoll.equals(device.text("autoRollDice")), 3000));
    }
}
