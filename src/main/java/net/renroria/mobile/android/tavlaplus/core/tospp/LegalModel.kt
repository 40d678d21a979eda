/*
 * Combines the links, display texts, update flags and mandatory-or-optional type parsed from one
 * JSON object, with helpers that tell whether either document changed and whether the server sent
 * texts.
 */
package net.renroria.mobile.android.tavlaplus.core.tospp

import org.json.JSONObject

data class LegalModel(
    val urls: LegalUrls,
    val texts: LegalTexts,
    var tosUpdated: Boolean,
    var ppUpdated: Boolean,
    val type: LegalType
) {

    val isMandatory: Boolean
        get() = type == LegalType.MANDATORY

    fun hasUpdate(): Boolean = ppUpdated || tosUpdated

    fun hasValidTexts(): Boolean = texts.valid

    companion object {
        /**
         * Any type other than "mandatory", including a missing one, gives OPTIONAL, and missing
         * update flags default to false.
         */
        @JvmStatic
        fun fromJson(json: JSONObject): LegalModel =
            LegalModel(
                LegalUrls.fromJson(json),
                LegalTexts.fromJson(json),
                json.optBoolean("tos_updated", false),
                json.optBoolean("pp_updated", false),
                if ("mandatory" == json.optString("type", "")) LegalType.MANDATORY else LegalType.OPTIONAL
            )
    }
}
