package net.renroria.mobile.android.net.protocol

import org.json.JSONObject

/**
 * A message from the server. The message factory stores the raw JSON with setData and then calls
 * deserialize, which fills the fields of the subclass and sets success.
 *
 * Written in Kotlin so that Kotlin subclasses can override type as a property while Java
 * subclasses override getType().
 */
abstract class Response {

    /**
     * False until deserialize sets it.
     */
    @JvmField
    protected var success: Boolean = false

    /**
     * The raw JSON the response was built from.
     */
    var data: JSONObject? = null

    /**
     * The command id of the message.
     */
    abstract val type: Int

    abstract fun deserialize(json: JSONObject)

    val isSuccess: Boolean
        get() = success

    override fun toString(): String {
        return javaClass.simpleName + "{type=" + type + ", success=" + success + ", data=" + data + "}"
    }
}
