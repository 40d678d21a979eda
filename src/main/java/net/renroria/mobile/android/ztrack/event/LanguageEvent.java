/*
 * Serializes a "language" event with a language string and an isChanged flag. The constructor is
 * private, so events come only from the two factories, and the kingdom tells the locales apart:
 * "game_locale" for the game and "os_locale" for the device.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

import org.json.JSONObject;

public class LanguageEvent extends BaseEvent {

    private boolean changed;
    private String language;

    private LanguageEvent(String kingdom) {
        super();
        zTrackEvent = "language";
        taxonomy = new Taxonomy().kingdom(kingdom);
    }

    public static LanguageEvent gameLocale(String gameLanguage, boolean isLanguageChanged) {
        LanguageEvent languageEvent = new LanguageEvent("game_locale");
        languageEvent.language = gameLanguage;
        languageEvent.changed = isLanguageChanged;
        return languageEvent;
    }

    public static LanguageEvent deviceLocale(String deviceLanguage) {
        LanguageEvent languageEvent = new LanguageEvent("os_locale");
        languageEvent.language = deviceLanguage;
        // A device locale event always reports isChanged as false; only the game factory takes the
        // flag from the caller.
        languageEvent.changed = false;
        return languageEvent;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("language", language);
        jsonObject.put("isChanged", changed);
        return jsonObject;
    }
}
