/*
 * Subclass of Response whose deserialize never reads its JSON argument and only clears the
 * inherited success flag.
 */
package net.renroria.mobile.android.net.protocol;

import org.json.JSONObject;

/**
 * Catch-all response type that always reports failure.
 *
 */
public class UndefinedResponse extends Response {
    private Exception exception = null;

    public UndefinedResponse() {
    }

    /**
     * The json argument is never read, so passing null works the same as passing real data.
     */
    @Override
    public void deserialize(JSONObject json) {
        success = false;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public int getType() {
        // A fixed constant, so every instance reports the same type code whatever was
        // deserialized.
        return Integer.MIN_VALUE;
    }
}
