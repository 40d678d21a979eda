/*
 * Defines typed getters that fall back to a caller default, writers that return a success flag,
 * and named string lists with add, membership test, fetch and remove. DesktopPreferences
 * implements it in memory, and AndroidPreferences implements it with disk backing.
 */
package net.renroria.mobile.android.common.util;

import java.util.Set;

public interface PreferencesInterface {

    public abstract String getString(String key, String defaultValue);

    public abstract boolean getBoolean(String key, boolean defaultValue);

    public abstract int getInt(String key, int defaultValue);

    public abstract long getLong(String key, long defaultValue);

    public abstract Set<String> getStringSet(String key, Set<String> defaultValue);

    public abstract boolean putString(String key, String value);

    public abstract boolean putBoolean(String key, boolean value);

    public abstract boolean putInt(String key, int value);

    public abstract boolean putLong(String key, long value);

    public abstract boolean remove(String key);

    public abstract boolean putToList(String listName, String data);

    public abstract boolean existInList(String listName, String data);

    public abstract Set<String> getList(String listName);

    /**
     * In both shown implementations these sets live among the typed settings, apart from the lists
     * reached through putToList and getList.
     */
    public abstract boolean putStringSet(String key, Set<String> set);

    public abstract boolean removeFromList(String listName, String data);
}
