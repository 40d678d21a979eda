/*
 * Stores settings in two tiers. Typed values live in the activity's own preferences file with a
 * Hashtable mirror. Named string lists live in a "ListCache" file as delimiter-joined strings,
 * with an in-memory set per list. initialize must run first, since it opens both files and loads
 * their entries into memory. Getters read memory first, fall back to disk, and log and return the
 * default on any exception. Writers commit to disk before touching memory. List edits rewrite the
 * whole list string and undo the memory change when the commit fails.
 */
package net.renroria.mobile.android.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

public class AndroidPreferences implements PreferencesInterface {

    private SharedPreferences settingsOnDisk;
    private SharedPreferences settingsListOnDisk;
    /**
     * Hashtable rejects null keys and values, which is why loading strips nulls before copying.
     */
    private Map<String, Object> settingsOnMemory;
    private Map<String, Set<String>> settingsListOnMemory;

    /**
     * Shared by every set-to-string conversion and emptied at the start of each, so two
     * conversions must not run at the same time.
     */
    private StringBuilder stringBuilder;

    private Logger logger;

    @Inject
    public AndroidPreferences(Logger logger) {
        this.logger = logger;
    }

    @SuppressLint("NewApi")
    public void initialize(Activity activity) {
        // The other methods use the fields set here and in initPreferences, so this must run
        // before any of them.
        settingsOnDisk = activity.getPreferences(Context.MODE_PRIVATE);
        initPreferences(activity);
    }

    private void initPreferences(Activity activity) {
        settingsListOnDisk = activity.getSharedPreferences("ListCache", Activity.MODE_PRIVATE);
        settingsOnMemory = new Hashtable<String, Object>();
        settingsListOnMemory = new Hashtable<String, Set<String>>();
        loadPreferencesToMemory();
        loadListPreferencesToMemory();
    }

    @Override
    public String getString(String key, String defaultValue) {
        try {

            // A stored value of another type fails the cast, and the ClassCastException is caught
            // and logged. For example, a key written with putInt and read here returns
            // defaultValue.
            if (settingsOnMemory.containsKey(key)) {
                defaultValue = (String) settingsOnMemory.get(key);
            } else if (settingsOnDisk.contains(key)) {
                defaultValue = settingsOnDisk.getString(key, defaultValue);
                // Caches the disk value so later reads of this key take the memory branch.
                settingsOnMemory.put(key, defaultValue);
            }
        } catch (Exception e) {
            logger.e("getString with key: " + key + " failed", e);
        }

        return defaultValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        try {

            if (settingsOnMemory.containsKey(key)) {
                defaultValue = (Boolean) settingsOnMemory.get(key);
            } else if (settingsOnDisk.contains(key)) {
                defaultValue = settingsOnDisk.getBoolean(key, defaultValue);
                settingsOnMemory.put(key, defaultValue);
            }
        } catch (Exception e) {
            logger.e("getBoolean with key: " + key + " failed", e);
        }

        return defaultValue;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        try {

            if (settingsOnMemory.containsKey(key)) {
                defaultValue = (Integer) settingsOnMemory.get(key);
            } else if (settingsOnDisk.contains(key)) {
                defaultValue = settingsOnDisk.getInt(key, defaultValue);
                settingsOnMemory.put(key, defaultValue);
            }
        } catch (Exception e) {
            logger.e("getInt with key: " + key + " failed", e);
        }

        return defaultValue;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        try {

            if (settingsOnMemory.containsKey(key)) {
                // putInt values are held as Integer, so reading one here fails the Long cast and
                // yields defaultValue.
                defaultValue = (Long) settingsOnMemory.get(key);
            } else if (settingsOnDisk.contains(key)) {
                defaultValue = settingsOnDisk.getLong(key, defaultValue);
                settingsOnMemory.put(key, defaultValue);
            }
        } catch (Exception e) {
            logger.e("getLong with key: " + key + " failed", e);
        }

        return defaultValue;
    }

    @SuppressLint("NewApi")
    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        try {

            if (settingsOnMemory.containsKey(key)) {
                // Returns the cached set object itself, the same one putStringSet or the disk read
                // stored.
                defaultValue = (Set<String>) settingsOnMemory.get(key);
            } else if (settingsOnDisk.contains(key)) {
                defaultValue = settingsOnDisk.getStringSet(key, defaultValue);
                settingsOnMemory.put(key, defaultValue);
            }
        } catch (Exception e) {
            logger.e("getStringSet with key: " + key + " failed", e);
        }

        return defaultValue;
    }

    @Override
    public boolean putString(String key, String value) {
        Editor editor = settingsOnDisk.edit();
        editor.putString(key, value);
        // Memory is updated only after the disk commit succeeds, so a failed commit leaves both
        // unchanged and returns false; a null value removes the key from both.
        return editor.commit() ? put(key, value) : false;
    }

    @Override
    public boolean putBoolean(String key, boolean value) {
        Editor editor = settingsOnDisk.edit();
        editor.putBoolean(key, value);
        return editor.commit() ? put(key, value) : false;
    }

    @Override
    public boolean putInt(String key, int value) {
        Editor editor = settingsOnDisk.edit();
        editor.putInt(key, value);
        return editor.commit() ? put(key, value) : false;
    }

    @Override
    public boolean putLong(String key, long value) {
        Editor editor = settingsOnDisk.edit();
        editor.putLong(key, value);
        return editor.commit() ? put(key, value) : false;
    }

    @Override
    public boolean remove(String key) {
        Editor editor = settingsOnDisk.edit();
        editor.remove(key);
        boolean result = false;

        // The result is true only when the commit succeeds and memory held the key.
        if (editor.commit()) {
            if (settingsOnMemory != null && settingsOnMemory.containsKey(key)) {
                settingsOnMemory.remove(key);
                result = true;
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    private void loadPreferencesToMemory() {
        // Nulls are stripped first because Hashtable.putAll throws NullPointerException on a null
        // value.
        Map<String, Object> settingsOnDiskMap = (HashMap<String, Object>) settingsOnDisk.getAll();
        clearNullValues(settingsOnDiskMap);
        settingsOnMemory.putAll(settingsOnDiskMap);
    }

    @SuppressWarnings("unchecked")
    private void loadListPreferencesToMemory() {
        Map<String, String> settingsListOnDiskMap = (Map<String, String>) settingsListOnDisk.getAll();
        clearNullValues(settingsListOnDiskMap);

        for (String key : settingsListOnDiskMap.keySet()) {
            String data = settingsListOnDiskMap.get(key);
            // Each list is stored as one string joined by "#;!", e.g. "a#;!b" becomes {a, b}. An
            // empty stored string becomes an empty set.
            Set<String> localSet = data.isEmpty() ? new HashSet<String>()
                    : new HashSet<String>(Arrays.asList(data.split("#;!")));
            settingsListOnMemory.put(key, localSet);
        }
    }

    /**
     * Keys are gathered first and removed afterwards, because removing while iterating keySet
     * would throw ConcurrentModificationException.
     */
    private void clearNullValues(Map<String, ?> map) {
        List<String> nulls = new ArrayList<String>();
        for (String key : map.keySet()) {
            if (map.get(key) == null) {
                nulls.add(key);
            }
        }

        for (String key : nulls) {
            map.remove(key);
        }
    }

    /**
     * Returns false when memory was never initialized or the Hashtable throws. For example, a null
     * key raises NullPointerException, which is logged.
     */
    private boolean put(String key, Object value) {
        boolean result = false;
        if (settingsOnMemory != null) {
            try {
                // A null value clears the key, as the editor does on disk.
                if (value == null) {
                    settingsOnMemory.remove(key);
                } else {
                    settingsOnMemory.put(key, value);
                }
                result = true;
            } catch (Exception e) {
                logger.e("put with key: " + key + " and value: " + value + " failed", e);
            }
        }
        return result;
    }

    /**
     * Assumes the list already exists in memory. putToList calls lazyInitSettingsList first, so
     * get returns a set here.
     */
    private void putIntoSet(String listName, String data) {
        settingsListOnMemory.get(listName).add(data);
    }

    public boolean putToList(String listName, String data) {
        boolean isDataPutOnSetSuccess = false;

        // A null list name or null data returns false without touching memory or disk.
        if (listName != null && data != null) {
            // Checked before the add so the rollback below removes data only when this call added
            // it. A failed commit for a duplicate leaves the existing entry in place.
            boolean existedBefore = existInList(listName, data);
            /* lazy init */
            lazyInitSettingsList(listName);
            putIntoSet(listName, data);

            Editor editor = settingsListOnDisk.edit();
            editor.putString(listName, convertSetToString(settingsListOnMemory.get(listName)));

            if (editor.commit()) {
                isDataPutOnSetSuccess = true;
            } else {
                if (!existedBefore) {
                    removeFromList(listName, data);
                }
            }
        }

        return isDataPutOnSetSuccess;
    }

    /**
     * Appends each element and a delimiter, then cuts at the last delimiter. {a, b} builds
     * "a#;!b#;!", whose last "#;!" is at index 4, giving "a#;!b". An empty set gives lastIndexOf
     * -1, clamped to 0, so the result is "". Element order follows the HashSet's iteration.
     */
    private String convertSetToString(Set<String> setToConvert) {
        initStringBuilder();
        for (String data : setToConvert) {
            stringBuilder.append(data).append("#;!");
        }

        int lastIndexOfDelimeter = stringBuilder.lastIndexOf("#;!");
        return stringBuilder.substring(0, Math.max(lastIndexOfDelimeter, 0));
    }

    private void initStringBuilder() {
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        } else {
            stringBuilder.delete(0, stringBuilder.length());
        }
    }

    private void lazyInitSettingsList(String listName) {
        if (!settingsListOnMemory.containsKey(listName)) {
            settingsListOnMemory.put(listName, new HashSet<String>());
        }
    }

    /**
     * Returns false for a null name, null data or an unknown list.
     */
    public boolean existInList(String listName, String data) {
        return listName != null && data != null && settingsListOnMemory.containsKey(listName) ?
                settingsListOnMemory.get(listName).contains(data) : false;
    }

    /**
     * Returns the in-memory set itself, or null for a null or unknown name. Changes made to it do
     * not reach the disk file.
     */
    public Set<String> getList(String listName) {
        return listName == null ? null : settingsListOnMemory.get(listName);
    }

    /**
     * Stores the set among the typed settings, not in ListCache, so getStringSet reads it back and
     * getList does not.
     */
    @SuppressLint("NewApi")
    public boolean putStringSet(String key, Set<String> set) {
        Editor editor = settingsOnDisk.edit();
        editor.putStringSet(key, set);
        return editor.commit() ? put(key, set) : false;
    }

    public boolean removeFromList(String listName, String data) {
        boolean result = false;
        if (listName != null && data != null) {
            if (existInList(listName, data)) {
                // Memory changes first, and the element is added back if the commit fails, leaving
                // memory as it was.
                settingsListOnMemory.get(listName).remove(data);
                Editor editor = settingsListOnDisk.edit();
                editor.putString(listName, convertSetToString(settingsListOnMemory.get(listName)));

                if (editor.commit()) {
                    result = true;
                } else {
                    settingsListOnMemory.get(listName).add(data);
                }
            }
        }

        return result;
    }
}
