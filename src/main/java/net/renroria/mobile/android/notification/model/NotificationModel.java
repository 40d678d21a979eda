/*
 * Serializable description of one notification: texts, sound and vibration flags, priority, images
 * by URL or resource name, and caller extras. Each fluent setter assigns one field and returns
 * this for chaining. JSONObject is not Serializable, so visualsJson is transient, and writeObject
 * and readObject carry it as a JSON string after the default fields. This lets the model travel in
 * an intent bundle to the extender service.
 */
package net.renroria.mobile.android.notification.model;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationModel implements Serializable {

    /**
     * The numbers match NotificationCompat's PRIORITY_MIN through PRIORITY_MAX constants, -2 to 2;
     * getValue gives the number to pass on.
     */
    public enum Priority {
        PRIORITY_DEFAULT(0),
        PRIORITY_LOW(-1),
        PRIORITY_MIN(-2),
        PRIORITY_HIGH(1),
        PRIORITY_MAX(2),;

        private final int priorityValue;
        private Priority(int value) {
            priorityValue = value;
        }
        public int getValue() {
            return priorityValue;
        }
    }

    /**
     * Enums serialize by name, so renaming a constant breaks reading models serialized earlier.
     */
    public Priority priority = Priority.PRIORITY_DEFAULT;

    public String id;

    public String smallBackgroundUrl;
    public String largeBackgroundUrl;

    /**
     * Serialized with the model, so the runtime map must be Serializable or writing fails with
     * NotSerializableException. The map is stored as given, not copied.
     */
    public Map<String, String> extrasMap;
    /**
     * Default serialization skips this field; writeObject sends it separately.
     */
    public transient JSONObject visualsJson;
    public String title;
    public String subTitle;
    public String message;
    public String ticketText; // status bar text
    public boolean vibrate;
    public boolean soundDefault;
    public String soundRes;
    public boolean cancelOnResume;
    public int unreadMessageCount;

    public String iconResourceName;
    public String extraImageResourceName;
    public String smallBackgroundResourceName;
    public String largeBackgroundResourceName;

    public String iconUrl;
    public String extraImageUrl;

    public NotificationModel id(String id) {
        this.id = id;
        return this;
    }

    public NotificationModel title(String title) {
        this.title = title;
        return this;
    }

    public NotificationModel subTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public NotificationModel message(String message) {
        this.message = message;
        return this;
    }

    public NotificationModel ticketText(String ticketText) {
        this.ticketText = ticketText;
        return this;
    }

    public NotificationModel vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    /**
     * Sets soundRes; the soundDefault setter sets that flag separately.
     */
    public NotificationModel sound(String sound) {
        this.soundRes = sound;
        return this;
    }

    public NotificationModel cancelOnResume(boolean cancelOnResume) {
        this.cancelOnResume = cancelOnResume;
        return this;
    }

    public NotificationModel unreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
        return this;
    }

    public NotificationModel smallBackgroundUrl(String smallBackgroundUrl) {
        this.smallBackgroundUrl = smallBackgroundUrl;
        return this;
    }

    public NotificationModel largeBackgroundUrl(String largeBackgroundUrl) {
        this.largeBackgroundUrl = largeBackgroundUrl;
        return this;
    }

    public NotificationModel extrasMap(Map<String, String> extras) {
        this.extrasMap = extras;
        return this;
    }

    public NotificationModel iconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public NotificationModel iconResourceName(String iconResourceName) {
        this.iconResourceName = iconResourceName;
        return this;
    }

    public NotificationModel extraImageUrl(String extraImageUrl) {
        this.extraImageUrl = extraImageUrl;
        return this;
    }

    public NotificationModel extraImageResourceName(String extraImageResourceName) {
        this.extraImageResourceName = extraImageResourceName;
        return this;
    }

    public NotificationModel smallBackgroundResourceName(String smallBackgroundResourceName) {
        this.smallBackgroundResourceName = smallBackgroundResourceName;
        return this;
    }

    public NotificationModel largeBackgroundResourceName(String largeBackgroundResourceName) {
        this.largeBackgroundResourceName = largeBackgroundResourceName;
        return this;
    }

    public NotificationModel soundDefault(boolean soundDefault) {
        this.soundDefault = soundDefault;
        return this;
    }

    public NotificationModel visualsJson(JSONObject visualsJson) {
        this.visualsJson = visualsJson;
        return this;
    }

    /**
     * Writes the default fields first and then the JSON text or null; readObject must read them in
     * the same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(visualsJson == null ? null : visualsJson.toString());
    }

    /**
     * A null string leaves visualsJson null. Malformed JSON becomes InvalidObjectException, so
     * deserialization fails instead of yielding a half-filled model.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        if (json != null) {
            try {
                visualsJson = new JSONObject(json);
            } catch (JSONException e) {
                throw new InvalidObjectException(e.getMessage());
            }
        }
    }
}
