/*
 * Holds the selectable language keys, a parallel list of display names and the current preference;
 * a change validates the key, reloads LocalizationManager for the new Locale and saves the choice
 * under PREFERRED_LANGUAGE. initialize must run first, since languageKeys stays null until then
 * and every lookup scans it.
 */
package net.renroria.mobile.android.localization;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.PreferencesInterface;

public class LanguageManagerImpl implements LanguageManager {

    private String[] languageKeys;
    /**
     * Entry i names languageKeys[i]; getAvailableLanguageNames hands out this same list object.
     */
    private List<String> availableLanguageNames = new ArrayList<String>();
    private String preferredLanguage;
    private LocalizationManager localizationManager;
    private PreferencesInterface preferences;

    @Inject
    public LanguageManagerImpl(final LocalizationManager localizationManager, final PreferencesInterface preferences) {
        this.localizationManager = localizationManager;
        this.preferences = preferences;
    }

    @Override
    public void initialize(final String[] supportedLanguageKeys) {
        this.languageKeys = supportedLanguageKeys;

        this.availableLanguageNames.clear();
        for (String key : supportedLanguageKeys) {
            // Each language key doubles as a string key, so the names come from whatever strings
            // LocalizationManager holds at this point.
            this.availableLanguageNames.add(localizationManager.getString(key));
        }

        // Defaults to "en" when nothing is stored; the stored value is not checked against the
        // keys here.
        preferredLanguage = preferences.getString("PREFERRED_LANGUAGE", Locale.ENGLISH.getLanguage());
    }

    @Override
    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    @Override
    public boolean setPreferredLanguage(final String language) {
        int langIndex = getLanguageIndex(language);
        if (langIndex < 0) {
            throw new RuntimeException("language " + language + " is not supported.");
        }

        if (preferredLanguage.equals(language)) {
            return false;
        }

        preferredLanguage = language;
        localizationManager.initialize(new Locale(language));
        preferences.putString("PREFERRED_LANGUAGE", preferredLanguage);

        return true;
    }

    @Override
    public boolean setPreferredLanguage(final int languageIndex) {
        // An index outside the array throws ArrayIndexOutOfBoundsException; the delegated call
        // repeats the validation.
        String newLanguage = languageKeys[languageIndex];
        if (newLanguage.equals(preferredLanguage)) {
            return false;
        }

        return setPreferredLanguage(newLanguage);
    }

    @Override
    public List<String> getAvailableLanguageNames() {
        return availableLanguageNames;
    }

    /**
     * Returns the first match, so with duplicate keys the earlier index wins; -1 means not found.
     */
    int getLanguageIndex(final String language) {
        for (int i=0; i < languageKeys.length; i++) {
            if (languageKeys[i].equals(language)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getPreferredLanguageIndex() {
        return getLanguageIndex(preferredLanguage);
    }

    @Override
    public String getPreferredLanguageName() {
        // If the stored preference is not among the keys, the index is -1 and get throws
        // IndexOutOfBoundsException.
        return availableLanguageNames.get(getPreferredLanguageIndex());
    }
}
