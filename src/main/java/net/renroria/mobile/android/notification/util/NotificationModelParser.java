/*
 * Converts push extras into a NotificationModel and accepts two layouts. When a "visual" key is
 * present, the bundle holds JSON strings: "visual" supplies the display fields, "extras" supplies
 * a flat payload, and "id" is a separate plain string. Otherwise fields are read straight from
 * bundle strings and every bundle entry becomes the payload. build is the only entry point, and
 * the fill helpers only set fields on the model they receive.
 */
package net.renroria.mobile.android.notification.util;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationModelParser {

    public static NotificationModel build(Bundle extras) throws JSONException {
        NotificationModel model = new NotificationModel();

        if (extras.containsKey("visual")) {
            String id = extras.getString("id");
            // Both "visual" and "extras" must hold valid JSON. Invalid text throws JSONException
            // to the caller.
            JSONObject visualsObject = new JSONObject(extras.getString("visual"));
            JSONObject extrasObject = new JSONObject(extras.getString("extras"));

            model.id(id);
            fillVisuals(model, visualsObject);
            fillExtras(model, extrasObject);
        } else {
            fillVisualsLegacy(model, extras);
            fillExtrasLegacy(model, extras);
        }

        return model;
    }

    /**
     * Each field falls back to the given default when its key is absent.
     */
    private static void fillVisuals(NotificationModel model, JSONObject visualsObject) {
        model
                .visualsJson(visualsObject)
                .title(JsonUtil.getString(visualsObject, "title", null))
                .message(JsonUtil.getString(visualsObject, "message", null))
                .subTitle(JsonUtil.getString(visualsObject, "subtitle", null))
                .ticketText(JsonUtil.getString(visualsObject, "tickerText", null))
                .vibrate(JsonUtil.getString(visualsObject, "vibrate", "0").equals("1"))
                .sound(JsonUtil.getString(visualsObject, "soundRes", null))
                .soundDefault(JsonUtil.getBoolean(visualsObject, "defaultSound", false))
                .unreadMessageCount(JsonUtil.getInt(visualsObject, "count", 0))
                .smallBackgroundUrl(JsonUtil.getString(visualsObject, "smallBgUrl", null))
                .largeBackgroundUrl(JsonUtil.getString(visualsObject, "largeBgUrl", null))
                .smallBackgroundResourceName(JsonUtil.getString(visualsObject, "smallBgResName", null))
                .largeBackgroundResourceName(JsonUtil.getString(visualsObject, "largeBgResName", null))
                .extraImageUrl(JsonUtil.getString(visualsObject, "extraImageUrl", null))
                .extraImageResourceName(JsonUtil.getString(visualsObject, "extraImageResName", null))
                .iconUrl(JsonUtil.getString(visualsObject, "iconUrl", null))
                .iconResourceName(JsonUtil.getString(visualsObject, "iconResName", null));
    }

    /**
     * The legacy layout sets only these text and flag fields plus the count. Its "sound" key set
     * to "1" maps to soundDefault.
     */
    private static void fillVisualsLegacy(NotificationModel model, Bundle bundle) {
        model
                .title(bundle.getString("title"))
                .subTitle(bundle.getString("subtitle"))
                .message(bundle.getString("message"))
                .ticketText(bundle.getString("tickerText"))
                .soundDefault("1".equals(bundle.getString("sound")))
                .vibrate("1".equals(bundle.getString("vibrate")));

        String unreadMessageCount = bundle.getString("count");
        // Null or empty text gives 0 without parsing; any other text goes to Utils.integerValueOf
        // with 0 as its fallback argument.
        model.unreadMessageCount(!Utils.stringIsNullOrEmpty(unreadMessageCount) ? Utils.integerValueOf(unreadMessageCount, 0) : 0);
    }

    private static void fillExtras(NotificationModel model, JSONObject extrasObject) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();

        // Every value is read with getString, so the payload map holds strings only.
        for (Iterator<String> iter = extrasObject.keys(); iter.hasNext(); ) {
            String key = iter.next();
            map.put(key, extrasObject.getString(key));
        }

        model.extrasMap(map);
    }

    /**
     * Id precedence is "id", then the "id" field inside the JSON string under "custom", then
     * "notif_id". For example, custom = {"id":"42"} gives id "42". Invalid custom JSON, or custom
     * JSON without an id, leaves the id unset and does not fall through to notif_id.
     */
    private static void fillExtrasLegacy(NotificationModel model, Bundle bundle) {
        if (bundle.containsKey("id")) {
            model.id(bundle.getString("id"));
        } else if (bundle.containsKey("custom")) {
            try {
                JSONObject jsonObject = new JSONObject(bundle.getString("custom"));
                model.id(jsonObject.getString("id"));
            } catch (Exception e) {
            }
        } else if (bundle.containsKey("notif_id")) {
            model.id(bundle.getString("notif_id"));
        }

        // The whole bundle becomes the payload, including keys already used for title, message and
        // id.
        model.extrasMap(getHashMapFromBundle(bundle));
    }

    private static Map<String, String> getHashMapFromBundle(Bundle bundle) {
        Map<String, String> map = null;
        // A null bundle yields a null map, and the display helper then adds no payload extras to
        // the tap intent.
        if (bundle != null) {
            map = new HashMap<String, String>();
            Set<String> keySet = bundle.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, bundle.get(key).toString());
            }
        }
        return map;
    }
}
