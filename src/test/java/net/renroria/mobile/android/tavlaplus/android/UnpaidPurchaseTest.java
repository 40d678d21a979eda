/*
 * Opens the shop from the lobby, taps a package and lets the store's purchase flow end without
 * payment. The test then checks the error text, that a store PURCHASE intent was started, and that
 * the chips stayed the same both in the server-side record and in the client model.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BuyChipsScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.LobbyScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnpaidPurchaseTest {

    @Test
    public void theLobbysShopSendsAPackageToTheStoreWhichComesBackUnpaid() throws Exception {
        Device device = Jobs.asGuest();
        StandIns.User me = StandIns.user(device.game().getUserModel().getUserId());
        Jobs.chooseOnWheel(device, "ODA_SEC", 100);
        assertTrue(device.waitForScreen(LobbyScreen.class, 10000));
        // Till the room's join is answered, the loading widget covers the lobby.
        assertTrue(device.waitFor(() -> device.game().getGameModel().hasRoomAndTables(), 10000));
        device.tap("buyChipsButton");
        assertTrue(device.waitForScreen(BuyChipsScreen.class, 10000));
        // Waiting for the price label makes sure the package list has loaded before its item is
        // tapped.
        assertTrue(device.waitFor(() -> "USD1.99".equals(device.text("costLabel")), 3000));
        // Chips are read only now, after the lobby join, so the final comparison covers just the
        // purchase attempt.
        long chips = me.chips;
        device.tap("itemBtn");
        // The store's purchase screen ends cancelled, with no purchase: the app says so and the chips stay.
        assertTrue(device.waitFor(() -> "Your purchase could not be completed.".equals(device.text("text")), 5000));
        assertEquals("com.android.vending.billing.PURCHASE", device.nextStartedActivity().getAction());
        // Two more seconds of running give any late chip update time to arrive before the balances
        // are compared.
        device.run(2000);
        assertEquals(chips, me.chips);
        assertEquals(chips, device.game().getUserModel().getChips());
    }
}
