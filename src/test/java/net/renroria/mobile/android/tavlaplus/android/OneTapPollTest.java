/*
 * From the board, checks that the first turn shows the one-tap tip, that a later turn shows a
 * poll, and that a yes answer is stored in the TapPollShow preference.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneTapPollTest {

    @Test
    public void myFirstTurnShowsTheOneTapTipAndALaterOneThePollWhoseAnswerIsKept() throws Exception {
        Device device = Jobs.atBoard();
        // My turns come as the bot's turns end (my own pass when my time runs out).
        assertTrue(device.waitFor(() -> device.find("oneTapInfoWidget") != null, 200000));
        device.tap("oneTapInfoWidget");
        assertTrue(device.waitFor(() -> device.find("oneTapInfoWidget") == null, 3000));

        // The poll comes on a later turn, so it gets the same long wait as the tip.
        assertTrue(device.waitFor(() -> device.find("buttonYes") != null, 200000));
        device.tap("buttonYes");
        assertTrue(device.waitFor(() -> device.find("buttonYes") == null, 3000));
        // The default of false makes a missing key fail the assertion as well.
        assertTrue(device.game().getPreferences().getBoolean("TapPollShow", false));
    }
}
