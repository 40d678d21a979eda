/*
 * A guest toggles sound in settings, and the user's recorded settings must store sound 0 with
 * invite_game still 1. Picking Türkçe from the language toggle must bring back the menu with the
 * sound toggle reading "Ses" and lang stored as "tr".
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void theSoundToggleReachesTheServerAndTheLanguagePickerSwitchesToTurkish() throws Exception {
        Device device = Jobs.asGuest();
        StandIns.User me = StandIns.user(device.game().getUserModel().getUserId());
        device.tap("settingsButton");
        assertTrue(device.waitFor(() -> device.find("soundToggle") != null, 3000));
        device.tap("soundToggle");
        // With default 1, a missing sound key does not end the wait, and only a stored 0 does.
        assertTrue(device.waitFor(() -> me.settings.optInt("sound", 1) == 0, 5000));
        assertEquals(1, me.settings.optInt("invite_game"));
        assertEquals("English", device.text("languageLabel"));
        device.tap("languageToggle");
        device.run(500);
        assertTrue(device.tap("Türkçe"));
        // The game logs in again and the menu comes back in Turkish.
        assertTrue(device.waitFor(() -> device.screen() instanceof MenuScreen && "Ses".equals(textOfSoundToggle(device)), 30000));
        assertEquals("tr", me.settings.optString("lang"));
    }

    /**
     * Returns an empty string when there is no stage or no soundToggle actor, so the wait keeps
     * polling instead of throwing.
     */
    private static String textOfSoundToggle(Device device) {
        com.badlogic.gdx.scenes.scene2d.Actor toggle = device.stage() == null ? null : device.stage().getRoot().findActor("soundToggle");
        return toggle == null ? "" : ((com.badlogic.gdx.scenes.scene2d.ui.TextButton) toggle).getText().toString();
    }
}
