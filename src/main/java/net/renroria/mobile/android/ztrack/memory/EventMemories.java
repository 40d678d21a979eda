/*
 * Keeps per-install values in IPrefs and caches each one in a nullable field after its first read
 * or write. A null field means not yet loaded, so each getter reads prefs once, filling in a
 * default (0L, "" or false) when the key is absent, and serves the cached value after that. Save
 * methods write to prefs and update the cache together, keeping the two in step. Association flags
 * are the exception: they are read from prefs on every call and never cached.
 */
package net.renroria.mobile.android.ztrack.memory;

import net.renroria.mobile.android.ztrack.log.ZLog;
import net.renroria.mobile.android.ztrack.prefs.IPrefs;
import net.renroria.mobile.android.ztrack.time.TimeUtil;

public class EventMemories implements IEventMemories {

    private IPrefs prefs;
    /**
     * Boxed types let null stand for not loaded, apart from the stored defaults.
     */
    private Long installTime;
    private String adjustId;
    private String authZid;
    private String authAppToken;
    private Boolean isInstallEventSent;

    public EventMemories(IPrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public void saveInstallTime() {
        // Writes only when no time is stored (0), so the first call fixes the install time and
        // later calls leave it unchanged.
        if (getInstallTime() == 0L) {
            installTime = TimeUtil.now();
            ZLog.d("install time saved as : " + installTime);
            prefs.saveLong("INSTALL_TIME", installTime);
        }
    }

    @Override
    public void saveAssociatedZyngaId(String zyngaId) {
        // One boolean key per id, e.g. id "42" gives the key ASSOCIATE_ZYNGA_ID_42.
        String assocKey = String.format("ASSOCIATE_ZYNGA_ID_%s", zyngaId);
        ZLog.d("assocKey saved as : " + assocKey);
        prefs.saveBoolean(assocKey, true);
    }

    @Override
    public void saveAdjustId(String adjustId) {
        // getAdjustId loads the cache first, so the comparison is against the stored value; an
        // unchanged id causes no write.
        if (!getAdjustId().equals(adjustId)) {
            prefs.saveString("ADJUST_ID_KEY", adjustId);
            this.adjustId = adjustId;
        }
    }

    @Override
    public void saveAuthenticatedUsersZyngaId(String zId) {
        authZid = zId;
        prefs.saveString("AUTH_ZID", zId);
    }

    @Override
    public void saveAuthenticatedUsersAppToken(String appToken) {
        authAppToken = appToken;
        prefs.saveString("AUTH_APP_TOKEN", appToken);
    }

    @Override
    public void installEventSent() {
        isInstallEventSent = true;
        prefs.saveBoolean("INSTALL_EVENT_SENT", true);
    }

    @Override
    public boolean isInstallEventSent() {
        if (isInstallEventSent == null) {
            // Reads prefs once; afterwards the cached flag is returned without touching prefs.
            isInstallEventSent = prefs.getBoolean("INSTALL_EVENT_SENT", false);
        }

        return isInstallEventSent;
    }

    @Override
    public boolean isZyngaIdAssociated(String zyngaId) {
        // Must build the same key as saveAssociatedZyngaId, or saved flags will not be found.
        String assocKey = String.format("ASSOCIATE_ZYNGA_ID_%s", zyngaId);
        return prefs.getBoolean(assocKey, false);
    }

    @Override
    public long getInstallTime() {
        if (installTime == null) {
            installTime = prefs.getLong("INSTALL_TIME", 0L);
        }
        return installTime;
    }

    @Override
    public String getAdjustId() {
        if (adjustId == null) {
            adjustId = prefs.getString("ADJUST_ID_KEY", "");
        }
        return adjustId;
    }

    @Override
    public String getLatestZid() {
        if (authZid == null) {
            authZid = prefs.getString("AUTH_ZID", "");
        }
        return authZid;
    }

    @Override
    public String getLatestAppToken() {
        if (authAppToken == null) {
            authAppToken = prefs.getString("AUTH_APP_TOKEN", "");
        }
        return authAppToken;
    }
}
