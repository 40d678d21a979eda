/*
 * Reads typed values from a JSONObject and returns the caller's default when the key is missing,
 * holds JSON null, or cannot be converted to the requested type. Conversion failures are caught
 * and dropped, so no getter here throws JSONException.
 */
package net.renroria.mobile.android.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (json.has(key) && !json.isNull(key)) {
            try {
                defaultValue = json.getInt(key);
            } catch (JSONException ignored) {
            }
        }
        return defaultValue;
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        if (json.has(key) && !json.isNull(key)) {
            try {
                defaultValue = json.getLong(key);
            } catch (JSONException ignored) {
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json.has(key) && !json.isNull(key)) {
            try {
                String strValue = json.getString(key);
                // A value whose string form is "1" or "true" counts as true. Anything else goes to
                // getBoolean, so "false" gives false, while "0" throws and the default is kept.
                defaultValue = "1".equals(strValue) || "true".equals(strValue) || json.getBoolean(key);
            } catch (JSONException ignored) {
            }
        }
        return defaultValue;
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json.has(key) && !json.isNull(key)) {
            try {
                defaultValue = json.getString(key);
            } catch (JSONException ignored) {
            }
        }
        return defaultValue;
    }
}
