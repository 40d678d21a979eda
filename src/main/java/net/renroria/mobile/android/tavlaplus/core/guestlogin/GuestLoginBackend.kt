/*
 * Declares the asynchronous backend contract for guest login. It can fetch the device ids linked
 * to a player, fetch guest users for a list of device ids, and save a Google player id against a
 * device id, and each call reports back through its own callback's onSuccess or onError with a
 * message string. GuestUser is a value holder whose equality and hash cover all five fields.
 */
package net.renroria.mobile.android.tavlaplus.core.guestlogin

import net.renroria.mobile.android.tavlaplus.core.model.UserModel

interface GuestLoginBackend {
    class GuestUser(
        val uid: String,
        val name: String,
        val chips: Long,
        val level: Int,
        val deviceId: String
    ) {
        companion object {
            /**
             * Copies the id, name, chips and level from the UserModel and pairs them with the
             * supplied deviceId.
             */
            fun fromPlayer(player: UserModel, deviceId: String): GuestUser {
                return GuestUser(
                    player.userId,
                    player.name,
                    player.chips,
                    player.level,
                    deviceId
                )
            }
        }

        /**
         * Users are equal only when all five fields match, so the same uid on two different
         * devices gives two distinct users.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GuestUser) return false

            if (uid != other.uid) return false
            if (name != other.name) return false
            if (chips != other.chips) return false
            if (level != other.level) return false
            if (deviceId != other.deviceId) return false

            return true
        }

        /**
         * Uses the same five fields as equals with a multiplier of 31, so equal users always hash
         * alike.
         */
        override fun hashCode(): Int {
            var result = uid.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + chips.hashCode()
            // level is an Int, so it is added directly rather than through hashCode.
            result = 31 * result + level
            result = 31 * result + deviceId.hashCode()
            return result
        }

        override fun toString(): String {
            return "GuestUser(uid=$uid, name=$name, chips=$chips, level=$level, deviceId=$deviceId)"
        }
    }
    interface FetchUserCallback {
        fun onSuccess(users: List<GuestUser>)
        fun onError(error: String)
    }

    interface FetchDeviceIdCallback {
        fun onSuccess(deviceIds: List<String>)
        fun onError(error: String)
    }

    interface SaveCallback {
        fun onSuccess()
        fun onError(error: String)
    }

    /**
     * Returns the device ids linked to the given player id.
     */
    fun fetchDeviceIds(playerId: String, callback: FetchDeviceIdCallback)

    /**
     * Results arrive asynchronously through the callback, not as a return value.
     */
    fun fetchUsers(deviceIds: List<String>, callback: FetchUserCallback)

    fun saveGooglePlayerId(deviceId: String, playerId: String, callback: SaveCallback)
}
