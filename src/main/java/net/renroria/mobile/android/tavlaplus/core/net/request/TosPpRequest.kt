/*
 * Serializes the two acceptance flags into a hand-built JSON command string for the server.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request

import net.renroria.mobile.android.net.protocol.Request

class TosPpRequest(private val tosAccepted: Boolean, private val ppAccepted: Boolean) : Request() {

    override fun serialize(): String {
        // Each flag is sent as 1 or 0, not as a JSON boolean.
        return "{\"command\":5555" +
                ",\"tos_accepted\": " + (if (tosAccepted) "1" else "0") +
                ",\"pp_accepted\": " + (if (ppAccepted) "1" else "0") + "}"
    }
}
