/*
 * Serializes to a fixed JSON string that carries only command 1021 and no instance data.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

public class UserRefreshChipsRequest extends Request {
    @Override
    public String serialize() {
        return "{\"command\":1021}";
    }
}
