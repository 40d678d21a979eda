/*
 * Contract for recording a user identifier, free-text log lines, throwables and named events
 * carrying string attribute maps.
 */
package net.renroria.mobile.android.log.crashlytics;

import java.util.Map;

public interface CrashlyticsInterface {

    void setUserIdentifier(final String userName);

    void log(final String log);

    void logException(final Throwable throwable);

    void logCustomEvent(final String eventName, final Map<String, String> attributes);

}
