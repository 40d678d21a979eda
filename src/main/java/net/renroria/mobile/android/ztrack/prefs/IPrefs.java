/*
 * Declares key-value storage of strings, booleans and longs, where each getter also takes a
 * fallback value for its key.
 */
package net.renroria.mobile.android.ztrack.prefs;

public interface IPrefs {

    public void saveString(String key, String value);

    public void saveBoolean(String key, boolean value);

    public void saveLong(String key, long value);

    public String getString(String key, String defaultVal);

    public boolean getBoolean(String key, boolean defaultVal);

    public long getLong(String key, long defaultVal);
}
