/*
 * Talks to the guest-login web services over HTTP POST: it stores a Google player id against a
 * device, looks up the devices linked to a player id, and loads user profiles for a list of
 * devices. Each method builds a request from a URL read from Configuration, sends it through
 * HttpRequestInterface and reports back asynchronously through the matching GuestLoginBackend
 * callback. The first two calls sign the player id with an MD5 hash, while fetchUsers sends no
 * hash. Every JSON or transport failure ends in the callback's onError with a text message, so
 * callers handle a single error path.
 */
package net.renroria.mobile.android.tavlaplus.core.guestlogin

import net.renroria.mobile.android.log.Logger
import net.renroria.mobile.android.net.HttpRequestInterface
import net.renroria.mobile.android.net.protocol.HttpPostRequest
import net.renroria.mobile.android.net.protocol.HttpRequest
import net.renroria.mobile.android.net.protocol.ProtocolUtil
import net.renroria.mobile.android.tavlaplus.core.configuration.Configuration
import net.renroria.mobile.android.tavlaplus.utils.toObjectList
import net.renroria.mobile.android.util.TextUtils
import org.json.JSONObject

class GuestLoginBackendImpl(
        private var configuration: Configuration,
        private var httpRequestInterface: HttpRequestInterface,
        private var logger: Logger
) : GuestLoginBackend {
    companion object {
        // Shared key prepended to the player id when signing requests
        private const val PRIVATE_KEY = "HASH_SECRET_PLACEHOLDER"
    }

    /**
     * The device id is posted with the player id and a fixed primary flag of 1. The response body
     * alone decides which callback runs, and the HTTP status code is not consulted.
     */
    override fun saveGooglePlayerId(deviceId: String, playerId: String, saveCallback: GuestLoginBackend.SaveCallback) {
        // The hash is MD5 over the key text followed directly by the player id, so for a player id
        // p1 the hashed input is the key with p1 appended.
        val hash = ProtocolUtil.md5(PRIVATE_KEY + playerId)

        val httpRequest = HttpPostRequest.HttpPostRequestBuilder(configuration.getSaveGoogleIdServiceUrl())
                .addParameter("device_id", deviceId)
                .addParameter("google_id", playerId)
                .addParameter("hash", hash)
                .addParameter("primary", "1")
                .enableSessionLogging()
                .enableLogging()
                .build()

        httpRequestInterface.send(httpRequest, object : HttpRequestInterface.HttpRequestListener {
            override fun onHttpResponse(httpRequest: HttpRequest?, statusCode: Int, result: String?) {
                try {
                    val json = JSONObject(result)
                    // Only the presence of a success key counts, whatever its value. Without it, a
                    // missing error key makes getString throw, which lands in the catch and
                    // reports the raw body instead.
                    if (json.has("success")) {
                        saveCallback.onSuccess()
                    } else {
                        val errorReason = json.getString("error")
                        saveCallback.onError(errorReason)
                    }
                } catch (e: Exception) {
                    saveCallback.onError("Failed to parse : $result")
                }
            }

            override fun onHttpFailure(httpRequest: HttpRequest?, throwable: Throwable?) {
                // A null throwable is reported as the text null, because Kotlin's toString on a
                // null reference returns that string.
                saveCallback.onError(throwable.toString())
            }
        })

    }

    override fun fetchDeviceIds(playerId: String, fetchDeviceIdCallback: GuestLoginBackend.FetchDeviceIdCallback) {
        val hash = ProtocolUtil.md5(PRIVATE_KEY + playerId)

        val httpRequest = HttpPostRequest.HttpPostRequestBuilder(configuration.getByGoogleIdServiceUrl())
                .addParameter("google_id", playerId)
                .addParameter("hash", hash)
                .enableSessionLogging()
                .enableLogging()
                .build()

        httpRequestInterface.send(httpRequest, object : HttpRequestInterface.HttpRequestListener {
            override fun onHttpResponse(httpRequest: HttpRequest, statusCode: Int, result: String) {
                try {
                    val json = JSONObject(result)
                    // An error key takes priority even if data is also present. The return stops
                    // the data parsing, so onError is the only callback fired.
                    if (json.has("error")) {
                        val errorReason = json.getString("error")
                        fetchDeviceIdCallback.onError(errorReason)
                        return
                    }
                    val data = json.getJSONArray("data")
                    // Every element must carry device_id. One missing entry throws and fails the
                    // whole call through the catch, so callers never receive a partial list.
                    val deviceList = data.toObjectList()
                            .map { jsonObject -> jsonObject.getString("device_id") }

                    fetchDeviceIdCallback.onSuccess(deviceList)
                } catch (e: Exception) {
                    fetchDeviceIdCallback.onError("Failed to parse : $result")
                }

            }

            override fun onHttpFailure(httpRequest: HttpRequest?, throwable: Throwable?) {
                fetchDeviceIdCallback.onError(throwable.toString())
            }
        })
    }

    override fun fetchUsers(deviceIds: List<String>, fetchUserCallback: GuestLoginBackend.FetchUserCallback) {
        val httpRequest = HttpPostRequest.HttpPostRequestBuilder(configuration.getUserInfoByDeviceIdServiceUrl())
                .addParameter("ids", TextUtils.join(deviceIds, ","))
                .addParameter("client_os", "android")
                .enableSessionLogging()
                .enableLogging()
                .build()

        httpRequestInterface.send(httpRequest, object : HttpRequestInterface.HttpRequestListener {
            override fun onHttpResponse(httpRequest: HttpRequest, statusCode: Int, result: String) {
                try {
                    val json = JSONObject(result)
                    // Unlike fetchDeviceIds, there is no error-key check here. A reply without a
                    // data array throws at this point and reaches onError as a parse failure
                    // carrying the raw body.
                    val data = json.getJSONArray("data").toObjectList()
                            .map { elem ->
                                GuestLoginBackend.GuestUser(
                                        uid = elem.getString("uid"),
                                        name = elem.getString("name"),
                                        chips = elem.getLong("chips"),
                                        level = elem.getInt("level"),
                                        deviceId = elem.getString("device_id")
                                )
                            }

                    fetchUserCallback.onSuccess(data)
                } catch (e: Exception) {
                    fetchUserCallback.onError("Failed to parse : $result")
                }

            }

            override fun onHttpFailure(httpRequest: HttpRequest?, throwable: Throwable?) {
                fetchUserCallback.onError(throwable.toString())
            }
        })
    }
}
