package net.renroria.mobile.android.ztrack.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the tracker settings in the app's shared preferences file "zyngaTrackPrefs".
 */
public class AndroidPrefs implements IPrefs {

    private SharedPreferences preferences;

    /**
     * Must run before any save or get, which read preferences without a null check.
     */
    public void init(Context context) {
        preferences = context.getSharedPreferences("zyngaTrackPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public String getString(String key, String defaultVal) {
        return preferences.getString(key, defaultVal);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultVal) {
        return preferences.getBoolean(key, defaultVal);
    }

    @Override
    public long getLong(String key, long defaultVal) {
        return preferences.getLong(key, defaultVal);
    }
}
