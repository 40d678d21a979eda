/*
 * Logs in as a guest, checks that the id starts with a minus sign, which marks a guest, and checks
 * that the menu shows the guest's name and chips.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

    @Test
    public void guestLoginShowsTheMenuWithTheGuestsNameAndChips() throws Exception {
        Device device = Jobs.asGuest();
        assertTrue(device.game().getUserModel().getUserId().startsWith("-"));
        Jobs.assertMenuShowsTheUser(device);
    }
}
