/*
 * Decodes a chat mute or unmute notice (type 1012). deserialize reads errorCode and, only when it
 * is 0, the optional type, status and name fields, mapping the string codes through the two nested
 * enums.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response;

import net.renroria.mobile.android.net.protocol.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatBlockResponse extends Response {

    private int errorCode;
    private StatusType status;
    private UserType userType;
    private String name;

    @Override
    public void deserialize(JSONObject data) {
        try {
            this.errorCode = data.getInt("errorCode");
            // When errorCode is nonzero the other fields stay null, so getStatus and getUserType
            // can return null rather than NONE.
            if(errorCode == 0) {
                if(data.has("type")) {
                    this.userType = UserType.getType(data.getString("type"));
                }
                if(data.has("status")) {
                    this.status = StatusType.getType(data.getString("status"));
                }
                if(data.has("name")) {
                    this.name = data.getString("name");
                }
            }
        } catch (JSONException e) {
            success = false;
        }
    }

    @Override
    public int getType() {
        return 1012;
    }

    /**
     * Maps the wire strings "0", "1" and "2" to mute states; getType falls back to NONE for any
     * unknown or null string.
     */
    public enum StatusType {
        MUTE("0"),
        UNMUTE("1"),
        NONE("2");

        private final String value;

        private StatusType(String newValue) {
            value = newValue;
        }

        public String getValue() {
            return value;
        }

        /**
         * Linear search over all constants using equals, so "1" gives UNMUTE and "5" gives NONE.
         */
        public static StatusType getType(String value) {
            for (StatusType type : StatusType.values()) {
                if (type.getValue().equals(value)) return type;
            }
            return NONE;
        }
    }

    /**
     * Uses the same string mapping for who the block applies to: "0" opponent, "1" spectators,
     * anything else NONE.
     */
    public enum UserType {
        OPPONENT("0"),
        SPECTATORS("1"),
        NONE("2");

        private final String value;

        private UserType(String newValue) {
            value = newValue;
        }

        public String getValue() {
            return value;
        }

        public static UserType getType(String value) {
            for (UserType type : UserType.values()) {
                if (type.getValue().equals(value)) return type;
            }
            return NONE;
        }
    }

    public StatusType getStatus() {
        return this.status;
    }

    public UserType getUserType() {
        return this.userType;
    }

    public String getName() {
        return this.name;
    }
}
