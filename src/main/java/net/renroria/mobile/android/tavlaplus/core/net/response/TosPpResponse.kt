/*
 * Reads the reply to command 5555, setting success only when errorCode reads as 0.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response

import net.renroria.mobile.android.net.protocol.Response
import net.renroria.mobile.android.util.JsonUtil

import org.json.JSONObject

class TosPpResponse : Response() {
    override val type: Int
        get() = 5555

    override fun deserialize(json: JSONObject) {
        success = JsonUtil.getInt(json, "errorCode", -1) == 0
    }
}
