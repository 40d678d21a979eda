package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.IntroScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

/**
 * Steps the job tests share, from the start against the stand-in servers. A launched game's threads
 * outlive its test, so each job test class launches the game once (surefire forks a JVM per class).
 */
final class Jobs {

    private Jobs() {
    }

    static Device atIntro() throws Exception {
        Device device = Device.launch();
        assertTrue(device.waitForScreen(IntroScreen.class, 40000));
        assertTrue(device.waitFor(() -> device.find("guestLoginButton") != null, 5000));
        return device;
    }

    /** Guest login: the account warning's "not now" leads on to the menu. */
    static Device asGuest() throws Exception {
        Device device = atIntro();
        device.tap("guestLoginButton");
        assertTrue(device.waitFor(() -> device.find("cancel_button") != null, 10000));
        device.tap("cancel_button");
        assertTrue(device.waitForScreen(MenuScreen.class, 10000));
        return device;
    }

    /** The menu shows the logged-in user's name and the chips the server holds for him. */
    static StandIns.User assertMenuShowsTheUser(Device device) {
        StandIns.User user = StandIns.user(device.game().getUserModel().getUserId());
        assertTrue(device.waitFor(() -> user.name.equals(device.text("userName")), 3000));
        assertEquals(user.chips, device.game().getUserModel().getChips());
        return user;
    }

    /** Closes the guest's free-chips popup if it shows, turns this wheel entry to the centre and taps it. */
    static void chooseOnWheel(Device device, String entry, float dy) throws Exception {
        closeFreeChips(device);
        assertTrue(device.drag(entry, 0, dy));
        assertTrue(device.tap("TavlaPlusMenu"));
    }

    /** The menu shows a guest the free-chips popup; he takes them and it fades out. */
    static void closeFreeChips(Device device) {
        if (device.waitFor(() -> device.find("FreeChipsPopupAcceptButton") != null, 3000)) {
            device.tap("FreeChipsPopupAcceptButton");
            device.run(5000);
        }
    }
}
