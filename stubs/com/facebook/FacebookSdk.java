// Stand-in for the Facebook SDK: initializing only marks the SDK ready and calls back at once.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private static volatile boolean initialized;

    public interface InitializeCallback {
        void onInitialized();
    }

    public static String getGraphApiVersion() {
        return "stand-in";
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void setApplicationId(String applicationId) {
        Log.i("FacebookSdk", "Application id : " + applicationId);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        initialized = true;
        callback.onInitialized();
    }
}
