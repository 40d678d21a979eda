@file:JvmName("JSONExtensions")

package net.renroria.mobile.android.tavlaplus.utils

import org.json.JSONArray
import org.json.JSONObject

/**
 * The elements of the array as strings; numbers are turned into their text.
 */
fun toStringList(array: JSONArray): List<String> = (0 until array.length()).map { array.getString(it) }

/**
 * The elements of the array as ints; throws JSONException for an element that isn't a number.
 */
fun toIntegerList(array: JSONArray): List<Int> = (0 until array.length()).map { array.getInt(it) }

/**
 * The elements of an array of objects, in order; throws JSONException for an element that isn't
 * an object.
 */
fun JSONArray.toObjectList(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
