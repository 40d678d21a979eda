package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;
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
        // A guest with the starting chips is offered free chips for connecting; he closes the offer.
        assertTrue(device.waitFor(() -> device.find("FreeChipsPopupAcceptButton") != null, 5000));
        device.tap("FreeChipsPopupAcceptButton");
        assertTrue(device.waitFor(() -> device.find("FreeChipsPopupAcceptButton") == null, 5000));
        device.run(2000);
        return device;
    }

    /** The menu shows the logged-in user's name and the chips the server holds for him. */
    static StandIns.User assertMenuShowsTheUser(Device device) {
        StandIns.User user = StandIns.user(device.game().getUserModel().getUserId());
        assertTrue(device.waitFor(() -> user.name.equals(device.text("userName")), 3000));
        assertEquals(user.chips, device.game().getUserModel().getChips());
        return user;
    }

    /** Turns this wheel entry to the centre and taps it. */
    static void chooseOnWheel(Device device, String entry, float dy) throws Exception {
        assertTrue(device.drag(entry, 0, dy));
        assertTrue(device.tap("TavlaPlusMenu"));
    }

    /** Play now from the menu: the guest sits with a bot on the board (without the first login's friend request). */
    static Device atBoard() throws Exception {
        Device device = asGuest();
        StandIns.user(device.game().getUserModel().getUserId()).friendRequestSent = true;
        device.tap("HEMEN_OYNA");
        assertTrue(device.waitForScreen(BoardScreen.class, 15000));
        assertTrue(device.waitFor(() -> device.text("opponent_name").length() > 0, 60000));
        return device;
    }

    /** The text a balloon (chatBubbleTop, chatBubbleBottom, ...) shows now, or "". */
    static String balloon(Device device, String name) {
        Group balloon = (Group) device.find(name);
        Actor shown = balloon == null ? null : balloon.findActor("_textballoon_widget_name");
        return shown instanceof TextButton ? ((TextButton) shown).getText().toString() : "";
    }

    /** Facebook login: the sign-in stand-in answers at once and the menu shows the user. */
    static StandIns.User loginWithFacebook(Device device) {
        device.tap("facebookLoginButton");
        assertTrue(device.waitForScreen(MenuScreen.class, 10000));
        return assertMenuShowsTheUser(device);
    }

    /** The friend request a stand-in sends after the first login, accepted, and its notice closed. */
    static void acceptFriendRequest(Device device) {
        assertTrue(device.waitFor(() -> device.find("requestTickButton") != null, 60000));
        device.tap("requestTickButton");
        assertTrue(device.waitFor(() -> device.find("noticeTickButton") != null, 10000));
        device.tap("noticeTickButton");
    }
}
