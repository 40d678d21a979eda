/*
 * Caches one status string per zid in memory and mirrors the whole map to a private
 * SharedPreferences file as a single JSON object. init opens that file and loads the stored JSON
 * into the map. It must run before savePlayerStatus, which uses the preferences it opens. Reads
 * consult only the in-memory map.
 */
package net.renroria.mobile.android.ccpa.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.renroria.mobile.android.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidCCPACache implements ICCPACache {

    private Logger log;
    private SharedPreferences preferences;
    /**
     * Every read is served from this map, and each save rewrites the disk copy from it.
     */
    private Map<String, String> playerStatusMap = new HashMap<>();
    
    public AndroidCCPACache(Logger log) {
        this.log = log;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("zyngaCCPACacheFile", Context.MODE_PRIVATE);
        // The empty default means nothing has been stored yet, so parsing is skipped.
        String ccpaStatusCache = preferences.getString("CCPA_STATUS_CACHE", "");
        if (!ccpaStatusCache.isEmpty()) {
            try {
                JSONObject cacheObject = new JSONObject(ccpaStatusCache);
                // Each top-level JSON key becomes a map entry with its value read as a string. A
                // JSONException ends the loop, keeping the entries added before it.
                Iterator iterator = cacheObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = cacheObject.getString(key);
                    log("key : " + key);
                    log("value : " + value);
                    log("************************");
                    playerStatusMap.put(key, value);
                }
            } catch (JSONException e) { }
        }
    }

    @Override
    public void savePlayerStatus(String zid, String value) {
        playerStatusMap.put(zid, value);
        SharedPreferences.Editor editor = preferences.edit();
        // The full map is serialized on every save: a map holding a:1, after savePlayerStatus("b",
        // "2"), is written as one JSON object with a:1 and b:2. commit writes before returning.
        String newCache = new JSONObject(playerStatusMap).toString();
        log("new cache : " + newCache);
        editor.putString("CCPA_STATUS_CACHE", newCache);
        editor.commit();
    }

    @Override
    public boolean hasZid(String zid) {
        return playerStatusMap.containsKey(zid);
    }

    @Override
    public String readStatus(String zid) {
        return playerStatusMap.get(zid);
    }

    @Override
    public Set<String> getKeys() {
        // This is the map's live key view, so later saves show up in it.
        return playerStatusMap.keySet();
    }

    private void log (String log) {
        this.log.d(String.format("CCPA, %s", log));
    }
}
