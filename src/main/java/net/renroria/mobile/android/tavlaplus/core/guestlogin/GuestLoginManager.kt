/*
 * Links a guest player's device id to a Google Play Games account and decides which account the
 * device continues with. startDeviceRegistration first checks a stored cancel date, then on a
 * background coroutine optionally shows a warning, logs in to Google Play, asks the backend for
 * device ids linked to that player id and for the users behind them. It then either saves the
 * current device id, saves the id of an account the player picks, or reports an error.
 * Callback-based UI and backend calls are wrapped with suspendCoroutine so the flow reads top to
 * bottom. Preferences hold a cancel date and a Google Play error counter, and setGuestLoginUI must
 * run before any path that shows UI.
 */
package net.renroria.mobile.android.tavlaplus.core.guestlogin

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.experimental.suspendCoroutine
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface
import net.renroria.mobile.android.common.util.PreferencesInterface
import net.renroria.mobile.android.gpgs.login.GpgsLoginInterface
import net.renroria.mobile.android.gpgs.login.GpgsLoginInterface.LoginCallback
import net.renroria.mobile.android.log.Logger
import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface
import net.renroria.mobile.android.log.session.SessionLogger
import net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginBackend.GuestUser
import net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginWarningUI.PlayerChoice
import net.renroria.mobile.android.tavlaplus.core.model.UserModel
import net.renroria.mobile.android.tavlaplus.core.ui.screens.RootScreen

class GuestLoginManager constructor(
        val gpgsLogin: GpgsLoginInterface,
        val guestLoginBackend: GuestLoginBackend,
        val deviceIdSupport: DeviceIdSupport,
        private val prefs: PreferencesInterface,
        private val sessionLogger: SessionLogger,
        private val logger: Logger,
        val fabric: CrashlyticsInterface) {

    companion object {
        /**
         * Formats with day precision only, so a stored cancel date drops the time of day and later
         * day differences are measured from midnight of that day; the one instance is shared by
         * every manager.
         */
        val DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        /**
         * Preference key for the last day registration was refused, written with DATE_FORMAT and
         * read back by hasUserRefusedToRegisterBefore.
         */
        var CANCEL_DATE_PREFS_KEY = "guest-login-cancel-date"
            private set
        /**
         * Preference key for a counter of failed Google Play logins; it is reset only when it
         * reaches the maximum, not on a successful login.
         */
        var GOOGLE_PLAY_LOGIN_ERROR_COUNT = "google-play-login-error-count"
            private set

        /**
         * This value is used in deciding either to show or not show the warning UI to the player
         * if he/she has canceled the new registration before
         */
        var NUMBER_OF_DAYS_TO_SHOW_WARNING_UI = 15
            private set

        /**
         * Number of counted Google Play login failures after which handleGooglePlayLoginError
         * treats the situation like a cancel.
         */
        var MAX_GOOGLE_PLAY_LOGIN_ERROR_COUNT = 3
            private set
    }

    /**
     * lateinit, so reading it before setGuestLoginUI throws UninitializedPropertyAccessException;
     * this happens only on paths that show the warning (not Amazon) or the account selection.
     */
    private lateinit var guestLoginUI: GuestLoginUI

    fun setGuestLoginUI(ui: GuestLoginUI) {
        guestLoginUI = ui
    }

    /**
     * Both methods suspend until the player answers, letting startDeviceRegistration call them
     * from its CommonPool coroutine as plain sequential steps.
     */
    interface GuestLoginUI {
        suspend fun showWarningUIAndGetPlayerChoice(): GuestLoginWarningUI.PlayerChoice

        suspend fun showAccountSelectionUIAndGetSelectedAccount(
                users: List<GuestLoginBackend.GuestUser>): GuestLoginBackend.GuestUser
    }

    /**
     * The implementation of [GuestLoginUI]. Already start UI tasks in the UI thread and returns back the result
     * to non UI thread.
     */
    class GuestLoginUIImpl constructor(
            val screen: RootScreen,
            val buildInfo: ApplicationBuildInterface,
            val localization: LocalizationService
    ) : GuestLoginUI {

        override suspend fun showWarningUIAndGetPlayerChoice(): GuestLoginWarningUI.PlayerChoice {
            // async(GdxUI) runs the dialog code in the GdxUI context and await suspends the
            // calling coroutine until that deferred result is ready.
            return async(GdxUI) { showWarningUI(screen) }.await()
        }

        override suspend fun showAccountSelectionUIAndGetSelectedAccount(users: List<GuestLoginBackend.GuestUser>): GuestLoginBackend.GuestUser {
            return async(GdxUI) { getSelectedAccountFromUser(screen, users) }.await()
        }

        suspend fun showWarningUI(
                screen: RootScreen
        ): GuestLoginWarningUI.PlayerChoice {
            // The coroutine resumes only when the warning's callback fires with the choice; if the
            // callback never runs, the registration stays suspended and the listener hears
            // nothing.
            return suspendCoroutine { continuation ->
                GuestLoginWarningUI().also {
                    it.show(screen, callback = {
                        continuation.resume(it)
                    })
                }
            }
        }

        suspend fun getSelectedAccountFromUser(
                screen: RootScreen,
                users: List<GuestUser>
        ): GuestUser {
            return suspendCoroutine { continuation ->
                GuestAccountSelectionUI().also {
                    // Build info and localization are handed to the selection UI; the callback
                    // resumes the suspended caller with whichever GuestUser the player chose.
                    it.show(screen,
                            users,
                            buildInfo,
                            localization,
                            callback = { selectedAccount ->
                                continuation.resume(selectedAccount)
                            })
                }
            }
        }
    }

    /**
     * Runs the steps of device registration.
     */
    fun startDeviceRegistration(
            deviceId: String,
            localUser: UserModel,
            isAmazon: Boolean,
            deviceRegisterListener: DeviceRegisterListener) {
        logInfo("startDeviceRegistration with deviceId $deviceId")

        // A refusal within the last NUMBER_OF_DAYS_TO_SHOW_WARNING_UI days ends registration at
        // once, and onCancel is then called on the caller's thread before any coroutine starts.
        if (hasUserRefusedToRegisterBefore()) {
            logInfo("User canceled device registration on ${prefs.getString(CANCEL_DATE_PREFS_KEY, null)}")

            deviceRegisterListener.onCancel()
            return
        }

        // launch returns immediately; every later listener call is made from a CommonPool thread,
        // not from the thread that called startDeviceRegistration.
        launch(CommonPool) {
            // GUI ask for showWarning

            logFabricEvent("Start")

            // On Amazon builds no warning is shown and the flow proceeds as if the player
            // accepted.
            val playerChoice = if (!isAmazon) guestLoginUI.showWarningUIAndGetPlayerChoice() else PlayerChoice.ACCEPT
            logInfo("Player choice : $playerChoice")

            // Any choice other than CANCEL continues into the Google Play login.
            when (playerChoice) {
                PlayerChoice.CANCEL -> {
                    logInfo("Player refused to register guest account.")
                    // Storing today's date makes hasUserRefusedToRegisterBefore return true on the
                    // following attempts until the day window passes.
                    saveCancelDate()
                    deviceRegisterListener.onCancel()
                    logFabricEvent("Cancel")
                }
                else -> {
                    val googlePlayLoginResult = googlePlayLogin()

                    val googlePlayId = googlePlayLoginResult.playerId
                    // googlePlayLogin reports failure as a null playerId rather than throwing, so
                    // this check sits outside the try block.
                    if (googlePlayId == null) {
                        handleGooglePlayLoginError()
                        deviceRegisterListener.onError()
                        logFabricEvent("GooglePlayError")
                        return@launch
                    }
                    // getDeviceIds and getUsers resume with a RuntimeException on backend errors,
                    // which lands in the catch below; saveDeviceId instead reports failure as
                    // false, handled branch by branch.
                    try {
                        val fetchedDeviceIds = getDeviceIds(googlePlayId)
                        // No device ids are linked to this Google account yet, so the current
                        // device id is linked and the player is treated as new.
                        if (fetchedDeviceIds.isEmpty()) {
                            val deviceIdSaved = saveDeviceId(googlePlayId, deviceId)
                            if (deviceIdSaved) {
                                logFabricEvent("NewRegistration")
                                deviceRegisterListener.onNewUser()
                            } else {
                                logFabricEvent("DeviceIdSaveFailed")
                                deviceRegisterListener.onError()
                            }
                            return@launch
                        } else {
                            //Fetch all users that match the device ids above.
                            val guestUsers = getUsers(fetchedDeviceIds)
                            // Device ids exist but the backend knows no users for them, which is
                            // reported as an error.
                            if (guestUsers.isEmpty()) {
                                logFabricEvent("NoUserForDeviceId")
                                deviceRegisterListener.onError()
                                return@launch
                            } else if (theOnlyUserInTheListIsLoggedInUser(guestUsers, localUser)) {
                                if (saveDeviceId(googlePlayId, deviceId)) {
                                    deviceRegisterListener.onNewUser()
                                    logFabricEvent("BackendReturnsLoggedInUser")
                                } else {
                                    logFabricEvent("DeviceIdSaveFailed")
                                    deviceRegisterListener.onError()
                                }
                                return@launch
                            } else {
                                // filter out already logged in users
                                val users = guestUsers.filter { guestUser -> guestUser.uid != localUser.userId }

                                //include local user in the list. It must be added last so that it takes the last slot
                                val listOfUsersToChooseFrom = users + (GuestUser.fromPlayer(localUser, deviceId))
                                //Let player choose an account
                                val selectedUser = guestLoginUI.showAccountSelectionUIAndGetSelectedAccount(listOfUsersToChooseFrom)
                                //Save selected users device id to server together with google player id.
                                if (saveDeviceId(googlePlayId, selectedUser.deviceId)) {
                                    //return back the selected user to the outer layer
                                    deviceRegisterListener.onUserSelected(selectedUser)
                                    logFabricEvent("UserSelected")
                                } else {
                                    logFabricEvent("DeviceIdSaveFailed")
                                    deviceRegisterListener.onError()
                                }
                            }

                        }
                    } catch (e: Exception) {
                        // Any exception inside the try, including backend errors from getDeviceIds
                        // or getUsers, ends as onError plus a Crashlytics exception and event.
                        logError("Device registration failed.", e)
                        deviceRegisterListener.onError()
                        fabric.logException(e)
                        logFabricEvent("Exception")
                    }
                }
            }
        }
    }

    /**
     * Example with MAX 3: stored count 2 becomes 3, which reaches the maximum, so the cancel date
     * is saved and 0 is stored; the third failure therefore pauses registration like a refusal.
     */
    private fun handleGooglePlayLoginError() {
        var errorCount = prefs.getInt(GOOGLE_PLAY_LOGIN_ERROR_COUNT, 0) + 1
        if (errorCount >= MAX_GOOGLE_PLAY_LOGIN_ERROR_COUNT) {
            saveCancelDate()
            errorCount = 0
        }

        prefs.putInt(GOOGLE_PLAY_LOGIN_ERROR_COUNT, errorCount)
    }

    /**
     * All events share the name DeviceRegistration and differ only by the type entry.
     */
    private fun logFabricEvent(type: String) = fabric.logCustomEvent("DeviceRegistration", mapOf(("type" to type)))

    /**
     * True only for a list of exactly one user whose uid equals the local userId; an empty list is
     * handled before this is called.
     */
    private fun theOnlyUserInTheListIsLoggedInUser(guestUsers: List<GuestUser>, localUser: UserModel): Boolean {
        return guestUsers.size == 1 && guestUsers[0].uid == localUser.userId
    }

    /**
     * Says that user has refused to register. In the next login, warning ui wont be shown
     */
    private fun saveCancelDate() {
        // A second refusal on the same day rewrites the same date string.
        prefs.putString(CANCEL_DATE_PREFS_KEY, DATE_FORMAT.format(Date()))
    }


    /**
     * Example with a window of 15: a date 14 days back gives diffInDays 14, below 15, so true; 15
     * days back gives false. Integer division drops partial days. No stored date or an unparsable
     * one returns false, so the flow continues to the warning or login.
     */
    fun hasUserRefusedToRegisterBefore(): Boolean {
        val date = prefs.getString(CANCEL_DATE_PREFS_KEY, null) ?: return false

        try {
            val parsedDate = DATE_FORMAT.parse(date)
            val now = Date()

            val diffInMillis = now.time - parsedDate.time
            val diffInDays = diffInMillis / (1000 * 60 * 60 * 24)

            return diffInDays < NUMBER_OF_DAYS_TO_SHOW_WARNING_UI
        } catch (e: Exception) {
            logError("Failed to parse '$date'", e)
            return false
        }
    }

    /**
     * Suspend function that initiates a google login via GPGS.
     */
    suspend fun googlePlayLogin(): GooglePlayLoginResult {
        // Both callback outcomes and a synchronous exception from login resume with a result, so
        // this function reports failure only through a null playerId; a thrown exception is mapped
        // to SignInFailed.
        return suspendCoroutine { continuation ->
            logInfo("googlePlayLogin started.")
            try {
                gpgsLogin.login(object : LoginCallback {
                    override fun onSuccess(playerId: String) {
                        continuation.resume(GooglePlayLoginResult.success(playerId))
                    }

                    override fun onError(errorType: LoginCallback.ErrorType, errorMessage: String) {
                        logError("googlePlayLogin failed $errorMessage $errorType")
                        continuation.resume(GooglePlayLoginResult.fail(errorType))
                    }
                })
            } catch (ex: Exception) {
                logError("googlePlayLogin failed ${ex.message}", ex)
                continuation.resume(GooglePlayLoginResult.fail(LoginCallback.ErrorType.SignInFailed))
            }
        }
    }

    /**
     *  Suspend function that fetches device Ids for google account id.
     */
    suspend fun getDeviceIds(googlePlayId: String): List<String> {
        //Make request
        return suspendCoroutine { continuation ->
            logInfo("getDeviceId service called. Google player id : $googlePlayId")
            // A backend error resumes the caller with a RuntimeException carrying the error text
            // instead of returning a value.
            guestLoginBackend.fetchDeviceIds(googlePlayId, object : GuestLoginBackend.FetchDeviceIdCallback {
                override fun onSuccess(deviceIds: List<String>) {
                    continuation.resume(deviceIds)
                }

                override fun onError(error: String) {
                    logError("getDeviceId failed. $error")
                    continuation.resumeWithException(RuntimeException(error))
                }

            })
        }
    }

    /**
     * Suspend function that fetches all users that were using [deviceIds] for their device ids.
     */
    suspend fun getUsers(deviceIds: List<String>): List<GuestUser> {
        return suspendCoroutine { continuation ->
            //make server request
            logInfo("getUsers service called. device id list: $deviceIds")
            // As with getDeviceIds, failure is delivered as a RuntimeException so the caller's
            // catch handles it.
            guestLoginBackend.fetchUsers(deviceIds, object : GuestLoginBackend.FetchUserCallback {
                override fun onSuccess(users: List<GuestUser>) {
                    continuation.resume(users)
                }

                override fun onError(error: String) {
                    logError("getUsers failed. $error")
                    continuation.resumeWithException(RuntimeException(error))
                }
            })
        }
    }

    /**
     * Suspend function that saves device id to server together with [googlePlayId].
     * @param googlePlayId GooglePlayId of the player that is associated with [deviceId].
     * @param deviceId deviceId of the player. This device id should be the one that the player agrees to switch to.
     */
    suspend fun saveDeviceId(googlePlayId: String, deviceId: String): Boolean {
        return suspendCoroutine { continuation ->
            logInfo("saveDeviceId service called. Google Player Id : $googlePlayId, deviceId : $deviceId")
            // The backend call takes deviceId first and googlePlayId second.
            guestLoginBackend.saveGooglePlayerId(deviceId, googlePlayId, object : GuestLoginBackend.SaveCallback {

                override fun onSuccess() {
                    // The id is stored locally through deviceIdSupport only after the server
                    // accepted it, before the caller resumes with true.
                    deviceIdSupport.saveDeviceId(deviceId)
                    continuation.resume(true)
                }

                override fun onError(error: String) {
                    logError("saveDeviceId failed. $error")
                    // Failure resumes with false instead of an exception, so callers branch on the
                    // result.
                    continuation.resume(false)
                }
            })
        }
    }

    /**
     * Each message goes both to the session log and to the regular logger at info level.
     */
    fun logInfo(message: String) {
        sessionLogger.append(message)
        logger.i(message)
    }

    /**
     * The throwable is optional; when present it is passed to the logger alongside the message,
     * while the session log gets only the text.
     */
    fun logError(message: String, t: Throwable? = null) {
        sessionLogger.append(message)
        if (t != null)
            logger.e(message, t)
        else
            logger.e(message)
    }

    /**
     * Data class that represents the result of google play login.
     * <br></br>
     * <br></br>
     * On success result's [playerId] will not be null and [errorType] will be null. On error [playerId] will be null and [errorType]
     * will have some type of [GpgsLoginInterface.LoginCallback.ErrorType]
     */
    class GooglePlayLoginResult(
            val playerId: String? = null,
            private val errorType: GpgsLoginInterface.LoginCallback.ErrorType? = null
    ) {

        /**
         * success fills only playerId and fail fills only errorType, which is what lets callers
         * test playerId for null to detect failure.
         */
        companion object {
            fun success(id: String) = GooglePlayLoginResult(id)

            fun fail(errorType: GpgsLoginInterface.LoginCallback.ErrorType) = GooglePlayLoginResult(errorType = errorType)
        }

        /**
         * Two results are equal when both playerId and errorType match, consistent with hashCode
         * below.
         */
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other is GooglePlayLoginResult -> this.playerId == other.playerId && this.errorType == other.errorType
                else -> false
            }

        }

        override fun hashCode(): Int {
            // Combines both fields with factor 31; a result with both fields null hashes to 0.
            return 31 * (playerId?.hashCode() ?: 0) + (errorType?.hashCode() ?: 0)
        }

        override fun toString(): String {
            return "GooglePlayLoginResult(playerId=$playerId, errorType=$errorType)"
        }

    }

    /**
     * Receives the outcome of startDeviceRegistration: onCancel for a refusal or recent cancel
     * date, onNewUser when the current device id was linked, onUserSelected with a chosen account,
     * onError otherwise.
     */
    interface DeviceRegisterListener {
        fun onCancel()
        fun onNewUser()
        fun onUserSelected(user: GuestUser)
        fun onError()
    }

}
