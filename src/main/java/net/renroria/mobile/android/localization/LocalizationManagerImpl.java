/*
 * Loads a language's strings from an XML file into a key-to-text map and answers lookups from it,
 * optionally formatting with arguments. initialize picks strings/strings-<language>.xml, falls
 * back to strings/strings.xml, and collects each string element by its name attribute; lookups
 * return null before initialize or for unknown keys.
 */
package net.renroria.mobile.android.localization;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.renroria.mobile.android.file.FileHandle;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.log.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LocalizationManagerImpl implements LocalizationManager {

    /**
     * Stays null until initialize; each initialize call replaces it with a fresh map, so a parse
     * failure leaves it empty or partly filled.
     */
    private Map<String, String> stringMap = null;
    private final Files fileModule;
    private final Logger logger;

    public LocalizationManagerImpl(final Files fileModule, final Logger logger) {
        this.fileModule = fileModule;
        this.logger = logger;
    }

    @Override
    public String getString(String key) {
        String result = null;
        if (stringMap != null) {
            result = stringMap.get(key);
            if (result != null) {
                // Turns the two-character sequence backslash-n into the platform line separator,
                // so a stored "A\nB" becomes two lines.
                result = result.replace("\\n", String.format("%n"));
            }
        }
        return result;
    }

    @Override
    public String getString(String key, Object... args) {
        String rawString = getString(key);
        String result = null;

        if (rawString != null) {
            // Formatting runs after the newline conversion; a missing key yields null without
            // calling format.
            result = String.format(rawString, args);
        }

        return result;
    }

    @Override
    public void initialize(Locale locale) {

        stringMap = new HashMap<String, String>();

        final String languageCode = locale.getLanguage();

        // For new Locale("de") this is strings/strings-de.xml.
        String fileName = "strings/strings-" + languageCode + ".xml";

        FileHandle fileHandle = fileModule.internal(fileName);
        if (!fileHandle.exists()) {
            fileHandle = fileModule.internal("strings/strings.xml");
        }

        InputStream stream = null;
        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            stream = fileHandle.read();
            parser.setInput(stream, null);

            int event = parser.getEventType();
            String name;
            while (event != XmlPullParser.END_DOCUMENT) {
                name = parser.getName();
                // The && short-circuit keeps name.equals from running on non-tag events, where
                // getName returns null.
                if (event == XmlPullParser.START_TAG && name.equals("string")) {
                    // nextText reads the element's text and leaves the parser on its end tag; a
                    // repeated name overwrites the earlier value.
                    stringMap.put(parser.getAttributeValue(null, "name"), parser.nextText());
                }
                event = parser.next();
            }

        } catch (XmlPullParserException e) {
            logger.e("Failed to parse strings file.", e);
        } catch (IOException e) {
            logger.e("Failed to read strings file.", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    logger.e("Failed to close strings file.", e);
                }
            }
        }

    }
}
