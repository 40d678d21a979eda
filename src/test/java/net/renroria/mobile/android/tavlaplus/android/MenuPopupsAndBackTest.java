/*
 * Checks that the guest's menu shows the online player count, and that Back opens a quit prompt
 * that its cancel button dismisses.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuPopupsAndBackTest {

    @Test
    public void theMenuShowsTheOnlineCountAndBackAsksToQuit() throws Exception {
        Device device = Jobs.asGuest();
        // The label must begin with digits and a space, whatever words follow.
        assertTrue(device.waitFor(() -> device.text("onlineUserCountLabel").matches("[0-9]+ .*"), 10000));
        device.back();
        assertTrue(device.waitFor(() -> device.find("cancelButton") != null && device.find("okButton") != null, 5000));
        device.tap("cancelButton");
        // The prompt counts as closed once its cancel button leaves the stage.
        assertTrue(device.waitFor(() -> device.find("cancelButton") == null, 5000));
    }
}
