/*
 * Opens the inbox, taps the cross-promotion item and checks that the game starts a view intent for
 * an external https tracking link.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.renroria.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {

    @Test
    public void theInboxCrossPromotionOpensTheOtherGamesPage() throws Exception {
        Device device = Jobs.asGuest();
        device.tap("inboxButton");
        assertTrue(device.waitFor(() -> device.find("solitaireItemBtn") != null, 10000));
        // The pause lets the inbox finish appearing, so the tap lands on the item.
        device.run(2000);
        device.tap("solitaireItemBtn");
        // The browser opens the other game's tracked store link.
        Intent intent = device.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().startsWith("https://app.adjust.com/"));
    }
}
