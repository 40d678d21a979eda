package net.renroria.peakapi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.renroria.peakapi.Peak;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the Peak SDK. The stored values live in the shared preferences file "peakapi" of
 * Peak's context, so Peak.init must have run before getString, saveString or isFirstRun.
 */
public class PeakUtils {

    private static final String PREFERENCES_NAME = "peakapi";

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * True on the first call after the app is installed, false on every later call.
     */
    public static boolean isFirstRun() {
        SharedPreferences preferences = getPreferences();
        boolean firstRun = preferences.getBoolean("first_run", true);
        if (firstRun) {
            preferences.edit().putBoolean("first_run", false).apply();
        }
        return firstRun;
    }

    /**
     * The GCM sender id of the app, read from its string resource "gcm_defaultSenderId" and kept
     * under "gcm.sender.id" for the token refresh service; null when the app has no such
     * resource. The api key is not needed to find it.
     */
    public static String getSenderId(Context context, String apiKey) {
        int resourceId = context.getResources().getIdentifier("gcm_defaultSenderId", "string", context.getPackageName());
        String senderId = resourceId == 0 ? null : context.getString(resourceId);
        saveString("gcm.sender.id", senderId);
        return senderId;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A new map with the same entries, so later changes to either map don't reach the other.
     */
    public static Map<String, String> mapClone(Map<String, String> map) {
        return new HashMap<String, String>(map);
    }

    /**
     * A new object with the keys of both; where both have a key, the value of second wins.
     */
    public static JSONObject mergeJsonObjects(JSONObject first, JSONObject second) throws JSONException {
        JSONObject merged = new JSONObject(first.toString());
        Iterator<String> keys = second.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            merged.put(key, second.get(key));
        }
        return merged;
    }

    private static SharedPreferences getPreferences() {
        return Peak.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
