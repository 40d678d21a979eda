/*
 * Turns an hourly-bonus alarm broadcast into a system notification. The request code in the intent
 * selects the string resource named hourly_notif_ followed by that code, and the prize is filled
 * into its format placeholder. The title depends on whether the device language is Turkish.
 */
package net.renroria.mobile.android.tavlaplus.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

public class InboxItemBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int requestCode = intent.getExtras().getInt("requestCode");
        String prize = intent.getExtras().getString("prize");

        // For request code 2 this looks up hourly_notif_2; a name with no matching resource yields
        // id 0, and getString then throws.
        int resId = context.getResources().getIdentifier("hourly_notif_" + requestCode, "string", context.getPackageName());
        String message = context.getString(resId);
        message = String.format(message, prize);

        NotificationModel info = new NotificationModel();
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("route", "route");
        Log.d("TavlaPlus", "message : " + message);

        String title = "Tavla Plus";

        // Any default locale whose language code is not tr gets the alternative title.
        if (! Locale.getDefault().getLanguage().equals("tr")){
            title = "Backgammon Plus";
        }

        Log.d("TavlaPlus", "title : " + title);


        info.title(title)
            .message(message)
            .ticketText(message)
            .vibrate(true)
            .soundDefault(true)
            .extrasMap(extras);
        // Display failures are logged and swallowed, so onReceive still returns normally.
        try {
            NotificationDisplayHelper.displayNotification(context, info, null);
        } catch (Exception e) {
            android.util.Log.e("TavlaPlus", "No inbox notification is shown!", e);
        }
    }

}
