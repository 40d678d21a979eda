/*
 * Holds the wording for the legal prompt, read from the optional texts object or left at built-in
 * English defaults.
 */
package net.renroria.mobile.android.tavlaplus.core.tospp

import org.json.JSONObject

/**
 * valid is true only when the texts come from a texts object, so false means every field is a
 * default.
 */
data class LegalTexts(
    val title: String = "WELCOME!",
    val message: String = "",
    private val footer: String = "",
    var tosButton: String = "Terms Of Service",
    var ppButton: String = "Privacy Policy",
    val acceptButton: String = "Continue",
    val valid: Boolean = false
) {

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): LegalTexts =
            json.optJSONObject("texts")?.let {
                // A key missing inside texts becomes an empty string rather than its default, and
                // valid stays true.
                LegalTexts(
                    title =  it.optString("title", ""),
                    message = it.optString("message", ""),
                    footer = it.optString("footer_message", ""),
                    tosButton = it.optString("tos_button", ""),
                    ppButton = it.optString("pp_button", ""),
                    acceptButton = it.optString("button", ""),
                    valid = true
                )
            } ?: LegalTexts()


    }
}
