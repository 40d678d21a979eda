/*
 * Implements the preferences contract on two HashMaps. Typed values and string sets share
 * settings, while named lists sit in settingsListCacheMap. Getters cast the stored object
 * directly, so a value of another type throws ClassCastException to the caller instead of yielding
 * the default. Writers succeed whenever settings is non-null.
 */
package net.renroria.mobile.android.common.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

/**
 * In-memory only preferences; settings and the list map start empty and stay in memory, and a subclass
 * or caller may replace them.
 */
public class DesktopPreferences implements PreferencesInterface {

    /**
     * While this is null, getters return their defaults and writers return false.
     */
    protected Map<String, Object> settings;
    /**
     * List methods use this without a null check, so it must stay non-null.
     */
    protected Map<String, Set<String>> settingsListCacheMap;
    protected Logger logger;

    @Inject
    public DesktopPreferences(Logger logger) {
        this.logger = logger;
        this.settings = new HashMap<String, Object>();
        this.settingsListCacheMap = new HashMap<String, Set<String>>();
    }

    @Override
    public String getString(String key, String defaultValue) {
        return settings != null && settings.containsKey(key) ? (String)settings.get(key) : defaultValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return settings != null && settings.containsKey(key) ? (Boolean)settings.get(key) : defaultValue;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return settings != null && settings.containsKey(key) ? (Integer)settings.get(key) : defaultValue;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        // putInt stores an Integer, so calling this on that key fails the Long cast.
        return settings != null && settings.containsKey(key) ? (Long)settings.get(key) : defaultValue;
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return settings != null ? (settings.containsKey(key) ? (Set<String>) settings.get(key) : defaultValue)
                : defaultValue;
    }

    @Override
    public boolean putString(String key, String value) {
        return put(key, value);
    }

    @Override
    public boolean putBoolean(String key, boolean value) {
        return put(key, value);
    }

    @Override
    public boolean putInt(String key, int value) {
        return put(key, value);
    }

    @Override
    public boolean putLong(String key, long value) {
        return put(key, value);
    }

    @Override
    public boolean remove(String key) {
        boolean result = false;
        // Returns true only when the key was present.
        if (settings != null && settings.containsKey(key)) {
            settings.remove(key);
            result = true;
        }
        return result;
    }

    /**
     * HashMap accepts null keys and values, so putString("k", null) stores null, and
     * getString("k", "d") then returns null rather than "d".
     */
    protected boolean put(String key, Object value) {
        boolean result = false;
        if (settings != null) {
            try {
                settings.put(key, value);
                result = true;
            } catch (NullPointerException e) {
                logger.e("Given key/value is null.");
                logger.e(Utils.getStackTrace(e));
            }
        }

        return result;
    }

    /**
     * Returns true whether or not data was already in the list. Any exception gives false.
     */
    @Override
    public boolean putToList(String listName, String data) {
        boolean isDataPutOnSetSuccess = false;
        try {
            if (!settingsListCacheMap.containsKey(listName)) {
                settingsListCacheMap.put(listName, new HashSet<String>());
            }

            settingsListCacheMap.get(listName).add(data);
            isDataPutOnSetSuccess = true;
        } catch (Exception e) {
        }
        return isDataPutOnSetSuccess;
    }

    @Override
    public boolean existInList(String listName, String data) {
        return settingsListCacheMap.containsKey(listName)
                ? settingsListCacheMap.get(listName).contains(data)
                : false;
    }

    @Override
    public Set<String> getList(String listName) {
        // Returns the live set, or null for an unknown list.
        return settingsListCacheMap.get(listName);
    }

    @Override
    public boolean putStringSet(String key, Set<String> set) {
        // Stored among the typed settings, so getStringSet reads it back and getList does not.
        return put(key, set);
    }

    @Override
    public boolean removeFromList(String listName, String data) {
        // Returns false when the list is unknown or lacks data. A list stays in the map even after
        // it is emptied.
        return settingsListCacheMap.containsKey(listName)
                ? settingsListCacheMap.get(listName).remove(data)
                : false;
    }
}
