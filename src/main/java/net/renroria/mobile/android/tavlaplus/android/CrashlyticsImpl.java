/*
 * Sends crash-reporting calls to Crashlytics and custom events to Firebase Analytics. start must
 * run first, because it registers Crashlytics with Fabric and obtains the analytics instance that
 * logCustomEvent relies on.
 */
package net.renroria.mobile.android.tavlaplus.android;

import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import java.util.Map;

import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;

public class CrashlyticsImpl implements CrashlyticsInterface {

    private FirebaseAnalytics analytics;

    public void start(Context context) {
        Fabric.with(context, new Crashlytics());
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void setUserIdentifier(String userId) {
        Crashlytics.setUserIdentifier(userId);
    }

    @Override
    public void log(String stringToLog) {
        Crashlytics.log(stringToLog);
    }

    @Override
    public void logException(Throwable throwable) {
        Crashlytics.logException(throwable);
    }

    @Override
    public void logCustomEvent(final String eventName, final Map<String, String> attrs) {
        // Each attribute becomes a string entry in the event's Bundle, and an empty map logs the
        // event with no parameters.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> pair : attrs.entrySet()) {
            bundle.putString(pair.getKey(), pair.getValue());
        }
        analytics.logEvent(eventName, bundle);
    }

}
