/*
 * Parses a type 3016 response into the integer codes read from the objects in the achievements
 * array.
 */
package net.renroria.mobile.android.tavlaplus.core.net.response

import net.renroria.mobile.android.net.protocol.Response

import org.json.JSONObject

class AchievementResponse : Response() {
    override val type: Int
        get() = 3016

    lateinit var achievementList: List<Int>

    override fun deserialize(jsonObject: JSONObject) {
        val jsonArray = jsonObject.getJSONArray("achievements")
        // The range 0..length-1 is empty for an empty array, and any entry that is not an object
        // fails the cast.
        this.achievementList = (0..jsonArray.length().minus(1)).map { i ->
            jsonArray.get(i)as JSONObject
        }.map {obj ->
            obj.getInt("code")}
    }
}
