/*
 * Implements CrashlyticsInterface with empty bodies, so every call, even with null arguments, is
 * accepted and discarded; it can go wherever that interface is expected.
 */
package net.renroria.mobile.android.log.crashlytics;

import java.util.Map;

public class CrashlyticsStub implements CrashlyticsInterface {
    @Override
    public void setUserIdentifier(final String userName) {

    }

    @Override
    public void log(final String log) {

    }

    @Override
    public void logException(final Throwable throwable) {

    }

    @Override
    public void logCustomEvent(final String eventName, final Map<String, String> attributes) {

    }
}
