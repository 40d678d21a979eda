package net.renroria.mobile.android.localization;

import java.util.Locale;

public interface LocalizationManager {

    /**
     * Initialize the localization manager with the given locale object
     *
     * @param language
     *            if not supported, the default strings file is loaded.
     */
    void initialize(Locale language);

    /**
     * Returns null when the key is missing or no strings are loaded.
     */
    String getString(String key);

    String getString(String key, Object... args);


}
