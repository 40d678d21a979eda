/*
 * Holds the terms, privacy and help links read from top-level JSON keys, with each missing key
 * becoming an empty string rather than null.
 */
package net.renroria.mobile.android.tavlaplus.core.tospp

import org.json.JSONObject

data class LegalUrls(
    val tosUrl: String,
    val ppUrl: String,
    val helpUrl: String
) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): LegalUrls =
            LegalUrls(
                tosUrl = json.optString("tos_link", ""),
                ppUrl = json.optString("pp_link", ""),
                helpUrl = json.optString("help_link", "")
            )
    }
}
