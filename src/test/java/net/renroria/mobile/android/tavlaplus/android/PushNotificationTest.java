/*
 * A C2DM receive broadcast is sent with the app's package as category and with title and message
 * extras. After half a second of device time, the first notification posted to Robolectric's
 * shadow notification manager must carry that title and text and open TavlaPlusActivity.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import net.renroria.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void aPushFromTheServerIsShownAsANotificationThatOpensTheGame() throws Exception {
        Device device = Jobs.asGuest();
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName())
                .putExtra("title", "Backgammon Plus").putExtra("message", "Your friend is waiting at the table."));
        device.run(500);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws if nothing was posted, so a missing notification fails here.
        Notification notification = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Backgammon Plus", Shadows.shadowOf(notification).getContentTitle());
        assertEquals("Your friend is waiting at the table.", Shadows.shadowOf(notification).getContentText());
        assertEquals(TavlaPlusActivity.class.getName(),
                Shadows.shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
