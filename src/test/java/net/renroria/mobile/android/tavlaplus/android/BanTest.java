/*
 * Sends two messages with command 1984 to the guest's connection and checks how the client reacts
 * to each. A chat ban shows a dialog and turns chat off. A temporary ban returns the player to the
 * intro screen and leaves the game disconnected.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.IntroScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BanTest {

    @Test
    public void aChatBanIsToldAndStopsTheChatAGameBanSendsThePlayerBackToTheIntro() throws Exception {
        Device device = Jobs.asGuest();
        String id = device.game().getUserModel().getUserId();
        StandIns.push(id, "{\"command\":1984,\"errorCode\":0,\"banType\":\"CHAT_DISABLED\",\"reason\":\"CURSE\",\"time\":\"2 days\"}");
        assertTrue(device.waitFor(() -> device.find("okButton") != null, 5000));
        // The reason code CURSE must be shown to the player as the word "Swearing".
        assertEquals("Your chat access has been suspended. Remaining time: 2 days. Reason: Swearing", device.text("text"));
        // Chat is already off before the dialog is closed.
        assertFalse(device.game().isUserChatEnabled());
        // The dialog is closed first, so the second ban arrives on a clear screen.
        device.tap("okButton");

        StandIns.push(id, "{\"command\":1984,\"errorCode\":0,\"banType\":\"TEMPORARY_BAN\",\"reason\":\"CHEAT\",\"time\":\"1 day\"}");
        assertTrue(device.waitForScreen(IntroScreen.class, 10000));
        assertTrue(device.game().isDisconnected());
    }
}
