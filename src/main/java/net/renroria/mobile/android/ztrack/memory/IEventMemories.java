/*
 * Contract for remembered per-install values: the install time, ids and token of the latest user,
 * whether the install event was sent, and per-id association flags.
 */
package net.renroria.mobile.android.ztrack.memory;

public interface IEventMemories {
    void saveInstallTime();

    void saveAssociatedZyngaId(String zyngaId);

    void saveAdjustId(String adjustId);

    void saveAuthenticatedUsersZyngaId(String zId);

    void saveAuthenticatedUsersAppToken(String appToken);

    void installEventSent();

    boolean isInstallEventSent();

    boolean isZyngaIdAssociated(String zyngaId);

    long getInstallTime();

    String getAdjustId();

    String getLatestZid();

    String getLatestAppToken();
}
