/*
 * Empties a guest's chips, tries to play and declines the buy-chips offer that follows. It then
 * checks the activity's shared preferences, which must have counted one ad for the day.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartboostOfferTest {

    @Test
    public void decliningToBuyChipsShowsTheChartboostInterstitial() throws Exception {
        Device device = Jobs.asGuest();
        StandIns.chips(device.game().getUserModel().getUserId(), 0);
        // The chips are changed on the server, so the test waits for the client's model to reach
        // zero before it taps play.
        assertTrue(device.waitFor(() -> device.game().getUserModel().getChips() == 0, 5000));
        device.tap("HEMEN_OYNA");
        device.run(3000);
        // The tap is retried until the popup with the cancel button is there to take it.
        assertTrue(device.waitFor(() -> device.tap("cancelButton"), 5000));
        device.run(2000);
        // The interstitial the caps allowed was displayed, and the day's count of ads keeps it.
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("TavlaPlusActivity", Context.MODE_PRIVATE);
        // The 0 default covers a missing key, so only a stored count of exactly one passes.
        assertEquals(1, preferences.getInt("TAM_DailyAdsCount", 0));
    }
}
