/*
 * Lets callers save, test for, read and list a status string for each zid.
 */
package net.renroria.mobile.android.ccpa.cache;

import java.util.Set;

public interface ICCPACache {
    void savePlayerStatus(String zid, String status);
    boolean hasZid(String zid);
    String readStatus(String zid);
    Set<String> getKeys();
}
