// Stand-in for Kontagent: sessions and events are written to the log, nothing is sent. The first
// run is the first one asked about in this process.
package com.kontagent;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public final class Kontagent {

    private static final String TAG = "Kontagent";
    private static final String SENDER_ID = UUID.randomUUID().toString();
    private static boolean firstRun = true;

    public static void enableDebug() {
        Log.i(TAG, "Debug on");
    }

    public static void disableDebug() {
        Log.i(TAG, "Debug off");
    }

    public static void startSession(String apiKey, Context context, String mode) {
        Log.i(TAG, "Session started : " + apiKey + " " + mode);
    }

    public static boolean isFirstRun() {
        boolean first = firstRun;
        firstRun = false;
        return first;
    }

    public static void sendDeviceInformation(Map<String, String> information) {
        Log.i(TAG, "Device information : " + information);
    }

    public static void customEvent(String name, Map<String, String> params) {
        Log.i(TAG, "Event " + name + " : " + params);
    }

    public static String getSenderId() {
        return SENDER_ID;
    }
}
