package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRatingTest {

    @Test
    public void afterFiveCountedGamesRatingOpensTheStoreAndThanksTheUser() throws Exception {
        // The first guest of fresh servers has finished five games on this device before.
        RuntimeEnvironment.getApplication().getSharedPreferences("TavlaPlusActivity", Context.MODE_PRIVATE).edit()
                .putInt("AppRatingCounter_-1001", 5).commit();
        Device device = Jobs.asGuest();
        assertTrue(device.waitFor(() -> device.visible().containsKey("button:Rate now"), 5000));
        device.tap("Rate now");
        Intent store = device.nextStartedActivity();
        assertEquals("market://details?id=" + device.activity.getPackageName(), store.getDataString());
        // The game asks the server for the user's chips again and thanks him.
        assertTrue(device.waitFor(() -> StandIns.lastRequest("1021") != null, 5000));
        assertTrue(device.waitFor(() -> "Thank you for rating the game!".equals(device.visible().get("text")), 10000));
    }
}
