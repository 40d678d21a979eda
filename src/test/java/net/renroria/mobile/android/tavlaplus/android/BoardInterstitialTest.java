/*
 * Drives a guest from the menu onto a board and straight back, then checks the log for the
 * interstitial shown on leaving. Each wait polls its condition until it holds or the time in
 * milliseconds runs out, and each step needs the screen before it to have settled first.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BoardInterstitialTest {

    @Test
    public void leavingTheBoardShowsTheAdmobInterstitial() throws Exception {
        Device device = Jobs.asGuest();
        device.tap("HEMEN_OYNA");
        assertTrue(device.waitForScreen(BoardScreen.class, 15000));
        // The start popup's "leave table" before the first roll costs no chips.
        assertTrue(device.waitFor(() -> device.tap("leaveButton"), 15000));
        assertTrue(device.waitForScreen(MenuScreen.class, 10000));
        // Robolectric's ShadowLog keeps logged lines by tag; the ad counts as shown once any line
        // under this tag starts with that text.
        assertTrue(device.waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
                if (item.msg.startsWith("Interstitial shown")) {
                    return true;
                }
            }
            return false;
        }, 3000));
    }
}
