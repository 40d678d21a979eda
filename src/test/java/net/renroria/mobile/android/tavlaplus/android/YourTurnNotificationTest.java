/*
 * Lets the bot open the game and sends the activity to the background, then waits for the turn
 * notification and checks its title and text. Its content intent is replayed on the activity to
 * show that the board returns with the roll button.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class YourTurnNotificationTest {

    @Test
    public void theBotsMoveWhileTheAppIsInTheBackgroundNotifiesMyTurnWhichOpensTheBoard() throws Exception {
        // Set before reaching the board, so the bot moves first and the turn comes back to the
        // player only after the app is stopped.
        StandIns.botBegins = true;
        Device device = Jobs.atBoard();
        // Pausing and then stopping puts the app in the background, the only state in which the
        // notification is expected.
        device.controller.pause().stop();
        // The bot plays its first turn and the server gives me mine while the app is in the background.
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue(device.waitFor(() -> !notifications.getAllNotifications().isEmpty(), 30000));
        // Takes the first posted notification; the title and text checks assume it is the turn
        // notice.
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Backgammon", Shadows.shadowOf(notification).getContentTitle());
        assertEquals("It is your turn!", Shadows.shadowOf(notification).getContentText());
        // Its tap brings the game back to the board, where I roll.
        Intent open = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        device.controller.restart().newIntent(open).resume();
        assertTrue(device.waitFor(() -> device.find("rollDiceButton") != null, 10000));
    }
}
