/*
 * Builds real localization managers over the assets folder on disk, then checks which strings each
 * locale gets and how the language manager chooses, refuses and keeps a language. Each test makes
 * fresh managers. The second test shares one map store between two language managers, so the
 * second manager sees what the first saved, as on a restart. The same strings manager is passed to
 * the language manager, so a change of language shows up in its lookups.
 */
package net.renroria.mobile.android.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.renroria.mobile.android.common.util.MemoryPreferences;
import net.renroria.mobile.android.file.FileHandle;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.file.LwjglFileHandle;
import net.renroria.mobile.android.log.DesktopLogger;

import org.junit.Test;

/** Which strings a language gets, and which language a player gets when none or an unknown one is asked for. */
public class LanguageFallbackTest {

    /** The game's assets as internal files. */
    private static final Files ASSETS = new Files() {
        @Override
        public FileHandle internal(String fileName) {
            // The path is relative to the working directory, so the tests must run from the module
            // root, where src/main/assets exists.
            return new LwjglFileHandle("src/main/assets/" + fileName, FileType.Internal, this);
        }

        @Override
        public FileHandle external(String fileName) {
            // External reads resolve to the same asset files as internal ones.
            return internal(fileName);
        }
    };

    private static LocalizationManager strings(Locale locale) {
        LocalizationManager strings = new LocalizationManagerImpl(ASSETS, new DesktopLogger());
        // Each call loads the strings for its locale before any lookup is made.
        strings.initialize(locale);
        return strings;
    }

    @Test
    public void aLanguageWithoutItsOwnStringsFileGetsTheDefaultStrings() {
        assertEquals("Ses", strings(new Locale("tr")).getString("settings_sound"));
        // German gets the English value, so a locale without its own file falls back to the
        // default strings.
        assertEquals("Sound", strings(new Locale("de")).getString("settings_sound"));
        // Only the language counts: a country's variant reads the language's file.
        assertEquals("Ses", strings(new Locale("tr", "CY")).getString("settings_sound"));
    }

    @Test
    public void aPlayerWithoutAChoiceGetsEnglishAndOnlyAKnownLanguageIsTaken() {
        Map<String, Object> store = new HashMap<String, Object>();
        LocalizationManager strings = strings(Locale.ENGLISH);
        // The language manager keeps its choice in this map, and the map outlives the manager.
        LanguageManagerImpl languages = new LanguageManagerImpl(strings, MemoryPreferences.in(store));
        languages.initialize(new String[] {"en", "tr"});
        assertEquals("en", languages.getPreferredLanguage());
        assertEquals("English", languages.getPreferredLanguageName());
        // Choosing the language already in use answers false.
        assertFalse(languages.setPreferredLanguage("en"));
        try {
            // A code missing from the array given to initialize must throw and leave the current
            // choice as it was.
            languages.setPreferredLanguage("de");
            fail("an unknown language was taken");
        } catch (RuntimeException refused) {
            assertEquals("en", languages.getPreferredLanguage());
        }
        // Choosing Turkish loads its strings and is kept for the next start.
        assertTrue(languages.setPreferredLanguage(1));
        // Index 1 of the initialized array is "tr", and the shared strings manager now answers in
        // Turkish.
        assertEquals("Ses", strings.getString("settings_sound"));
        // A second manager over the same store plays the next start, and its initialize must pick
        // up the saved choice.
        LanguageManagerImpl nextStart = new LanguageManagerImpl(strings, MemoryPreferences.in(store));
        nextStart.initialize(new String[] {"en", "tr"});
        assertEquals("tr", nextStart.getPreferredLanguage());
        assertEquals("Türkçe", nextStart.getPreferredLanguageName());
    }
}
