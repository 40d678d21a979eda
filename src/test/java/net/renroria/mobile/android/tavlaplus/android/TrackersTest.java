package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.adjust.sdk.Adjust;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.renroria.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

    @Test
    public void theBaseActivityStartsZtrackAdjustAndCrashlyticsWhichRecordWhatTheGameGives() throws Exception {
        Device device = Jobs.asGuest(); // the guest refuses the account recovery ("not now")
        device.run(1000);
        // ztrack keeps the cold start's session event in its database until its server can be had.
        List<String> events = new ArrayList<String>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("zyngatrdb").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT value FROM events", null)) {
            while (cursor.moveToNext()) {
                events.add(new String(Base64.decode(cursor.getString(0), Base64.DEFAULT), StandardCharsets.UTF_8));
            }
        }
        assertTrue(events.toString(), events.toString().contains("\"phylum\":\"cold_start\""));
        assertTrue(Adjust.isEnabled());
        // Crashlytics' custom events go to Firebase analytics: the device registration the guest cancelled.
        boolean cancelled = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            cancelled |= item.msg.startsWith("Event DeviceRegistration") && item.msg.contains("type=Cancel");
        }
        assertTrue(cancelled);
    }
}
