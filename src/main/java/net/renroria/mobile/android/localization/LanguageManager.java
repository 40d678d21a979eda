package net.renroria.mobile.android.localization;

import java.util.List;

/**
 * This interface defines languages on the system and an interaction mechanism with the LocalizationManager.
 * It does not contain functionality for interacting with localizable strings.
 */
public interface LanguageManager {

    /**
     * This method requires the languages to be defined in LanguageManager
     * @param languageKeys this array should contain the same language keys that should be in the bundles.
     */
    void initialize(String[] languageKeys);

    /**
     * Moves to the given language.
     *
     * @param language Language string. This string must match with the bundle names.
     * @return true if a change is made, false otherwise.
     * @throws RuntimeException if the given key is not supported.
     */
    boolean setPreferredLanguage(String language);

    /**
     * Moves to the given language.
     *
     * @param languageIndex Index of the array given by the uses as initializer. {@link #initialize(String[])}.
     * @return true if a change is made, false otherwise
     */
    boolean setPreferredLanguage(int languageIndex);

    /**
     * Returns the preferred language.
     */
    String getPreferredLanguage();

    /**
     * Returns the name of the available languages
     */
    List<String> getAvailableLanguageNames();

    /**
     * Gets the index of the current preferred language in the {@link #getAvailableLanguageNames()} list.
     */
    int getPreferredLanguageIndex();

    /**
     * Returns the name of the active language.
     */
    String getPreferredLanguageName();
}
