/*
 * Claims the hourly bonus as a guest and checks the reminder it sets up. The test opens the
 * inbox's claim tab and claims the bonus, then waits for the game to schedule its alarms. It fires
 * the earliest alarm by hand and reads the notification that follows. Robolectric's shadow alarm
 * and notification managers expose the scheduled alarms and posted notifications, so the test
 * never waits out the real hour.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import net.renroria.host.Device;
import net.renroria.mobile.android.tavlaplus.android.TavlaPlusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class HourlyBonusNotificationTest {

    @Test
    public void aClaimedHourlyBonusSchedulesTheAlarmWhoseNotificationLeadsToTheInbox() throws Exception {
        Device device = Jobs.asGuest();
        device.tap("inboxButton");
        // tap reports whether it hit an actor, so waitFor retries it until the tab's button is
        // there to take the tap.
        assertTrue(device.waitFor(() -> device.tap("tab_button"), 5000)); // the claim tab
        // The claim tab's list settles before a finger taps its rows.
        assertTrue(device.waitFor(() -> device.find("claim_now") != null, 10000));
        device.run(2000);
        device.tap("claim_now");
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The claim counts as handled only once the shadow manager lists exactly two scheduled
        // alarms, within 30 s.
        assertTrue(device.waitFor(() -> alarms.getScheduledAlarms().size() == 2, 30000));
        // An hour later the first alarm goes off and InboxItemBroadcastReceiver shows the notification.
        alarms.getNextScheduledAlarm().operation.send();
        // Gives the broadcast 500 ms to post its notification before the manager is read.
        device.run(500);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 assumes the bonus reminder is the only or first notification posted.
        Notification notification = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your hourly bonus of 110 chips is ready. Come and collect it!", Shadows.shadowOf(notification).getContentText());
        // getSavedIntent reads the Intent wrapped in the notification's PendingIntent, which would
        // open TavlaPlusActivity with a route extra.
        Intent open = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TavlaPlusActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getExtras().toString().contains("route=route"));
    }
}
