/*
 * Static helpers that turn layout attribute strings into widget values. They parse space-separated
 * int lists scaled by a multiplier, resolve "@string/" keys through a LocalizationService, and set
 * a widget's bounds from x, y, width and height attributes. They also format a second count as a
 * clock string.
 */
package net.renroria.mobile.core.ui.utils;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.Arrays;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class UIWidgetsUtils {

	/**
	 * Entries that fail to parse become defaultVal; every value is multiplied and then truncated
	 * toward zero.
	 */
	public static int[] getIntArrayFrom(String intArrayString, int defaultVal, float multiplier) {
		String[] splitted = intArrayString.split(" ");
		int[] ints = new int[splitted.length];
		for (int i = 0; i < splitted.length; i++) {
			try {
				ints[i] = (int) (Integer.valueOf(splitted[i]) * multiplier);
			} catch (Exception e) {
				ints[i] = (int) (defaultVal * multiplier);
			}
		}

		return ints;
	}

	/**
	 * A single token fills all length slots. Otherwise, tokens past the end throw inside the try
	 * and fall back to defaultVal. Example: "10 20" with length 4, default 5 and multiplier 1.5
	 * gives [15, 30, 7, 7].
	 */
	public static int[] getIntArrayFrom(String intArrayString, int length, int defaultVal, float multiplier) {
		String[] splitted = intArrayString.split(" ");

		int[] ints = null;
		if (splitted.length == 1) {
			ints = new int[length];
			try {
				Arrays.fill(ints, (int) (Integer.valueOf(splitted[0]) * multiplier));
			} catch (Exception e) {
				Arrays.fill(ints, (int) (defaultVal * multiplier));
			}
		} else {
			ints = new int[length];
			for (int i = 0; i < length; i++) {
				try {
					ints[i] = (int) (Integer.valueOf(splitted[i]) * multiplier);
				} catch (Exception e) {
					ints[i] = (int) (defaultVal * multiplier);
				}
			}
		}
		return ints;
	}

	public static String getLocalizedString(String text, LocalizationService localizationService) {
		if (text == null) {
			text = null;
		} else if (text.startsWith("@string/")) {
			String localizationPrefix = "@string/";
			text = text.replace(localizationPrefix, "");
			text = localizationService.getString(text);
		}
		return text;
	}

  /**
   * Missing attributes count as 0 before scaling, so a widget with no attributes gets zero bounds.
   */
  public static void setBasicProperties(WidgetGroup widget, Map<String, String> attributes, float posMult) {
    float width = getFloat(attributes, "width", 0) * posMult;
    float height = getFloat(attributes, "height", 0) * posMult;
    float x = getFloat(attributes, "x", 0) * posMult;
    float y = getFloat(attributes, "y", 0) * posMult;
    widget.setBounds(x, y, width, height);
  }

  public static float getFloat(Map<String, String> attributes, String attribute, float defaultValue) {
    return attributes.containsKey(attribute) ? Float.valueOf(attributes.get(attribute)) : defaultValue;
  }

  /**
   * Hours wrap at 24 and days are dropped, and hours show only when nonzero. Examples: 125 gives
   * "02:05", 3725 gives "1:02:05", and 86400 gives "00:00".
   */
  public static String getTimeText(int remainingTimeInSecond) {
    String result = null;
    if (remainingTimeInSecond <= 0) {
      result = "00:00";
    } else {
      long seconds = remainingTimeInSecond % 60;
      long minute = (remainingTimeInSecond / 60) % 60;
      long hour = (remainingTimeInSecond / 60 / 60) % 24;
      if (0 == hour) {
        result = String.format("%02d:%02d", minute, seconds);
      } else {
        result = String.format("%01d:%02d:%02d", hour, minute, seconds);
      }
    }
    return result;
  }
	
}
