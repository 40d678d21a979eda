/*
 * Contract for a session log: configured by a SessionLogConfig, linked to a CrashlyticsInterface,
 * started per session, fed entries and purchase logs, and read back as string lists.
 */
package net.renroria.mobile.android.log.session;

import java.util.List;

import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;

public interface SessionLogger {

    public static final String NEW_LINE = System.getProperty("line.separator");

    void initialize(final SessionLogConfig config);

    void setCrashlyticsInterface(CrashlyticsInterface crashlytics);

    void startSession();

    void append(final String type);

    void appendPurchaseLog(final String log);

    List<String> getFileContents();

    List<String> getPurchaseLogs();

}
