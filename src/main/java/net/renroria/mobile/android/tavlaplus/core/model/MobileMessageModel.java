/*
 * Parses a server JSON message into its text, an id and an ordered list of link buttons.
 * buildMobileMessageModel reads the top-level fields, then fillButtons walks the nested button
 * array and has MobileMessageButton build each entry, appending it to the model's list. A missing
 * key or a value of the wrong type surfaces as JSONException from the org.json getters, so a
 * partly filled model is never returned.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileMessageModel {
    private String text;
    private int messageId;
    private List<MobileMessageButton> mobileMessageButtons = new ArrayList<MobileMessageButton>();

    public static MobileMessageModel buildMobileMessageModel(JSONObject mobileMessage) throws JSONException {
        MobileMessageModel mobileMessageModel = new MobileMessageModel();

        mobileMessageModel.text = mobileMessage.getString("text");
        mobileMessageModel.messageId = mobileMessage.getInt("messageId");
        // The buttons are nested twice: the "buttons" key holds an object whose own "buttons" key
        // holds the array, as in {"buttons":{"buttons":[...]}}.
        fillButtons(mobileMessage.getJSONObject("buttons"), mobileMessageModel);

        return mobileMessageModel;
    }

    private static void fillButtons(JSONObject buttonsObject, MobileMessageModel mobileMessageModel) throws JSONException {
        JSONArray buttonsArray = buttonsObject.getJSONArray("buttons");
        int buttonCount = buttonsArray.length();

        for (int i = 0; i < buttonCount; i++) {
            // JSON null entries are skipped, so [btn, null, btn] yields two buttons with no gap
            // between them.
            if (!buttonsArray.isNull(i)) {
                MobileMessageButton mobileMessageButton = MobileMessageButton.buildMobileMessageButton(buttonsArray.getJSONObject(i));
                mobileMessageModel.mobileMessageButtons.add(mobileMessageButton);
            }
        }
    }

    public String getText() {
        return text;
    }

    public List<MobileMessageButton> getMobileMessageButtons() {
        return mobileMessageButtons;
    }

    public static class MobileMessageButton {
        private String text;
        private String link;

        public String getText() {
            return text;
        }

        public String getLink() {
            return link;
        }

        private static MobileMessageButton buildMobileMessageButton(JSONObject mobileMessageButton) throws JSONException {
            MobileMessageButton mobileMessageButtonModel = new MobileMessageButton();

            mobileMessageButtonModel.text = mobileMessageButton.getString("text");
            mobileMessageButtonModel.link = mobileMessageButton.getString("link");
            return mobileMessageButtonModel;
        }
    }
}
