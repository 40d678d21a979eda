/*
 * Connects the Facebook Android SDK to the app's Otto event bus. It runs login, reauthorization
 * and permission requests through a lifecycle client, then fetches the profile, installed friends,
 * score and achievements on background tasks, and reports each outcome as a bus event rather than
 * a return value. initialize must run first: it stores the activity, registers on the bus and
 * hands the SDK callback to the lifecycle client, and login or requestMissingPermissions come back
 * through that callback. The profile step sets me, which the score and achievements tasks read, so
 * those fetches follow it. Instances come from AndroidFacebookBuilder, which supplies the friend
 * and game providers that the constructor leaves unset.
 */
package net.renroria.mobile.android.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.WebDialog;
import com.facebook.login.LoginResult;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import net.renroria.mobile.android.common.model.AchievementModel;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.facebook.events.FacebookAuthenticationError;
import net.renroria.mobile.android.facebook.events.FacebookFriendsRefreshEvent;
import net.renroria.mobile.android.facebook.events.FacebookInitializeCompleted;
import net.renroria.mobile.android.facebook.events.FacebookLoginFailureEvent;
import net.renroria.mobile.android.facebook.events.FacebookLoginSuccessEvent;
import net.renroria.mobile.android.facebook.events.FacebookOperationCancelledEvent;
import net.renroria.mobile.android.facebook.events.FacebookRequestResultEvent;
import net.renroria.mobile.android.facebook.lifecycle.AndroidLifeCycleClient;
import net.renroria.mobile.android.facebook.lifecycle.LifeCycleClientInterface;
import net.renroria.mobile.android.facebook.model.FacebookUser;
import net.renroria.mobile.android.facebook.provider.AndroidFacebookFriendDataProvider;
import net.renroria.mobile.android.facebook.provider.AndroidFacebookGameDataProvider;
import net.renroria.mobile.android.facebook.provider.AndroidFacebookProfileDataProvider;
import net.renroria.mobile.android.facebook.provider.FacebookFriendDataProviderInterface;
import net.renroria.mobile.android.facebook.provider.FacebookGameDataProviderInterface;
import net.renroria.mobile.android.facebook.provider.FacebookProfileDataProviderInterface;
import net.renroria.mobile.android.facebook.provider.response.AchievementsResponse;
import net.renroria.mobile.android.facebook.provider.response.InstalledFriendsResponse;
import net.renroria.mobile.android.facebook.provider.response.ProfileDataResponse;
import net.renroria.mobile.android.facebook.provider.response.ScoreResponse;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.util.TextUtils;

public class AndroidFacebook implements FacebookInterface {

    /**
     * Permissions requested both at first login and by requestMissingPermissions, in this order;
     * extractPermissionAction later matches granted sets against two of them.
     */
    public static final List<String> LOGIN_PERMISSIONS = new ArrayList<String>() {{
        add(PermissionType.PUBLIC_PROFILE.toString());
        add(PermissionType.EMAIL.toString());
        add(PermissionType.USER_FRIENDS.toString());
    }};

    private final Bus eventBus;
    private final Logger logger;
    private final SessionLogger sessionLogger;
    private LifeCycleClientInterface lifeCycleClient;
    private FacebookProfileDataProviderInterface profileDataProvider;
    private FacebookFriendDataProviderInterface friendsDataProvider;
    private FacebookGameDataProviderInterface gameDataProvider;
    private Activity activity;
    /**
     * Session owner, assigned only by processProfileDataFetchResult; the score and achievements
     * tasks read its user id, and both the login success event and the refresh flow carry it.
     */
    private FacebookUser me;
    /**
     * Starts as an empty list, so events posted before a friends fetch succeeds carry an empty
     * list, not null; a failed fetch leaves the previous value in place.
     */
    private List<FacebookUser> myFriends = Collections.emptyList();
    private final TaskExecutorInterface taskExecutor;

    /**
     * Private, so callers go through AndroidFacebookBuilder; the friend and game providers stay
     * null until the builder's setters run.
     */
    private AndroidFacebook(Bus bus, Logger logger, TaskExecutorInterface taskExecutor, SessionLogger sessionLogger) {
        this.taskExecutor = taskExecutor;
        this.eventBus = bus;
        this.logger = logger;
        this.sessionLogger = sessionLogger;
        this.lifeCycleClient = new AndroidLifeCycleClient(logger);
        this.profileDataProvider = new AndroidFacebookProfileDataProvider();
    }

    /**
     * The activity is stored and the SDK callback is registered before FacebookInitializeCompleted
     * is posted, so listeners reacting to that event can call login straight away.
     */
    public void initialize(Activity activity) {
        this.log("Initializing facebook SDK...");
        this.log("FacebookSdk.getGraphApiVersion() : " + FacebookSdk.getGraphApiVersion());
        this.log("FacebookSdk.getSdkVersion() : " + FacebookSdk.getSdkVersion());
        this.activity = activity;
        this.eventBus.register(this);
        this.lifeCycleClient.initialize(activity, createFacebookCallback());
        this.eventBus.post(new FacebookInitializeCompleted());
    }

    /**
     * Sends SDK outcomes to three handlers: a grant goes to onPermissionsGrantedSuccessfully, a
     * cancel posts a cancelled event, and an error posts an authentication error event.
     */
    private FacebookCallback<LoginResult> createFacebookCallback() {
        return new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                onPermissionsGrantedSuccessfully(loginResult);
            }

            @Override
            public void onCancel() {
                onLoginCancel();
            }

            @Override
            public void onError(FacebookException error) {
                onAuthenticationError(error);
            }
        };
    }

    /**
     * This is called for each permission request, login and also reauthorize calls.
     * The action required to be taken is decided by the provided additional permissions list.
     * @param loginResult result of the authorization call
     */
    private void onPermissionsGrantedSuccessfully(LoginResult loginResult) {
        log("onPermissionsGrantedSuccessfully : " + loginResult.getRecentlyGrantedPermissions());
        switch (extractPermissionAction(loginResult.getRecentlyGrantedPermissions())) {
            case LOGIN:
                onLoginSuccess();
                break;
            case FRIENDS:
                onPermissionsRefreshed();
                break;
            default:
                onAuthenticationError(new Exception("Unexpected granted permissions : " + loginResult.getRecentlyGrantedPermissions()));
                break;
        }
    }

    /**
     * PUBLIC_PROFILE is checked first, so a full login grant that also holds user_friends counts
     * as LOGIN. Examples: {public_profile, email, user_friends} gives LOGIN, {user_friends} gives
     * FRIENDS, and {email} or an empty set gives ERROR.
     */
    static PermissionAction extractPermissionAction(Set<String> permissionList) {
        return permissionList.contains(PermissionType.PUBLIC_PROFILE.toString()) ? PermissionAction.LOGIN :
                permissionList.contains(PermissionType.USER_FRIENDS.toString()) ? PermissionAction.FRIENDS : PermissionAction.ERROR;
    }

    /**
     * Reruns the friends, score and achievements fetches without refetching the profile, so it
     * relies on me from an earlier login. createRemainingDataTasks posts a login success event
     * first, and then this continuation posts the friends refresh event with the updated
     * myFriends.
     */
    private void onPermissionsRefreshed() {
        createRemainingDataTasks().continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                log("Friends retrieved!!!");
                eventBus.post(new FacebookFriendsRefreshEvent(myFriends));
                return null;
            }
        });
    }

    private void onLoginSuccess() {
        this.log("onLoginSuccess");
        this.startDataFetchFlow();
    }

    private void onLoginCancel() {
        this.log("onLoginCancel");
        this.eventBus.post(new FacebookOperationCancelledEvent());
    }

    /**
     * The posted event carries no details; the exception is kept only in the log.
     */
    private void onAuthenticationError(Exception error) {
        this.logger.e("onAuthenticationError", error);
        this.eventBus.post(new FacebookAuthenticationError());
    }

    /**
     * Main login method. In case there is a stored token, it's cached data is retrieved from facebook.
     * If the app dont have a stored Facebook token, ask permission in Facebook app for the user. After
     * permission, a 'LoginSuccess' event is fired.
     *
     * @see net.renroria.mobile.android.facebook.events.FacebookLoginSuccessEvent
     */
    @Override
    public void login() {
        // No stored token starts the full permission request. An expired token or expired data
        // access goes to reauthorization. Otherwise data is fetched directly with no SDK UI.
        AccessToken currentAccessToken = lifeCycleClient.getAccessToken();
        if (currentAccessToken == null) {
            log("Login flow started!!!");
            lifeCycleClient.authenticateReadPermissions(LOGIN_PERMISSIONS);
        } else {
            log("currentAccessToken.expiryDate : " + currentAccessToken.getExpires());
            log("currentAccessToken.isExpired() : " + currentAccessToken.isExpired());
            log("currentAccessToken.dataAccessExpiryDate : " + currentAccessToken.getDataAccessExpirationTime());
            log("currentAccessToken.isDataAccessExpired() : " + currentAccessToken.isDataAccessExpired());

            if (currentAccessToken.isDataAccessExpired() || currentAccessToken.isExpired()) {
                log("reauthorize flow started!!!");
                lifeCycleClient.reauthorize();
            } else {
                log("startDataFetchFlow!!!");
                startDataFetchFlow();
            }
        }
    }

    /**
     * Builds a task to fetch User's data profile from Facebook. This is the first step in Facebook Login flow.
     *
     * @return Task containing FacebookUser of session owner
     */
    private Task<FacebookUser> getMyProfileDataTask() {
        // Runs on the shared executor; an unsuccessful response rethrows the response's own
        // exception, so the task faults and the continuation in startDataFetchFlow sees it through
        // getError.
        return Task.call(new Callable<FacebookUser>() {
            @Override
            public FacebookUser call() throws Exception {
                ProfileDataResponse profileDataResponse = profileDataProvider.getMyProfileData(lifeCycleClient.getAccessToken());
                if (!profileDataResponse.isSuccessful()) {
                    throw profileDataResponse.getException();
                }

                return profileDataResponse.getFacebookUser();
            }
        }, taskExecutor.getExecutorService());
    }

    /**
     * Starts fetching required data from Facebook. When data retrieval is finished Facebook Login flow is
     * considered successful and 'LoginSuccess' event is fired.
     *
     * @see net.renroria.mobile.android.facebook.events.FacebookLoginSuccessEvent
     */
    private void startDataFetchFlow() {
        this.log("Granted permissions : " + lifeCycleClient.getActiveSessionPermissions());
        // continueWithTask runs whether the profile fetch succeeded or failed. It either stores me
        // or posts a failure event, then returns the same task. Because of that, the following
        // onSuccess skips the remaining fetches after a failure, and only one of the failure or
        // success events is posted.
        getMyProfileDataTask().continueWithTask(new Continuation<FacebookUser, Task<FacebookUser>>() {
            @Override
            public Task<FacebookUser> then(Task<FacebookUser> task) throws Exception {
                processProfileDataFetchResult(task);
                return task;
            }
        }, taskExecutor.getExecutorService()).onSuccess(new Continuation<FacebookUser, Task<Void>>() {
            @Override
            public Task<Void> then(Task<FacebookUser> task) throws Exception {
                return createRemainingDataTasks();
            }
        }, taskExecutor.getExecutorService());
    }

    /**
     * Issues a Task to retrieve installed friends data.
     *
     * @return Task containing list of installed friends
     * @see net.renroria.mobile.android.facebook.model.FacebookUser
     */
    private Task<List<FacebookUser>> getInstalledFriendsTask() {
        return Task.call(new Callable<List<FacebookUser>>() {
            @Override
            public List<FacebookUser> call() throws Exception {
                // A failure is written to the session log and rethrown. The task faults, but
                // createRemainingDataTasks still finishes the login with the previous friends
                // list.
                InstalledFriendsResponse installedFriendsResponse = friendsDataProvider.getInstalledFriends(lifeCycleClient.getAccessToken());
                if (!installedFriendsResponse.isSuccessful()) {
                    logError(installedFriendsResponse.getException(), "Installed friends task error : " + installedFriendsResponse.getErrorMessage());
                    throw installedFriendsResponse.getException();
                }

                return installedFriendsResponse.getInstalledFriends();
            }
        }, taskExecutor.getExecutorService());
    }

    /**
     * Creates a Task which fetches user's score from Facebook.
     *
     * @return Task containing user's score on Facebook
     */
    private Task<Integer> getScoreTask() {
        return Task.call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Reads me, so this only works after the profile step has stored the session
                // owner.
                ScoreResponse scoreResponse = gameDataProvider.getScore(lifeCycleClient.getAccessToken(), me.getUserId());
                if (!scoreResponse.isSuccessful()) {
                    logError(scoreResponse.getException(), "Score task error : " + scoreResponse.getErrorMessage());
                    throw scoreResponse.getException();
                }

                return scoreResponse.getScore();
            }
        }, taskExecutor.getExecutorService());
    }

    /**
     * Creates a Task which fetches user's achievements
     * from Facebook.
     *
     * @return Task containing user's achievements on Facebook
     */
    private Task<List<AchievementModel>> getAchievementsTask() {
        return Task.call(new Callable<List<AchievementModel>>() {
            @Override
            public List<AchievementModel> call() throws Exception {
                AchievementsResponse achievementsResponse = gameDataProvider.getAchievements(lifeCycleClient.getAccessToken(), me.getUserId());
                if (!achievementsResponse.isSuccessful()) {
                    logError(achievementsResponse.getException(), "Achievement task error : " + achievementsResponse.getErrorMessage());
                    throw achievementsResponse.getException();
                }

                return achievementsResponse.getAchievements();
            }
        }, taskExecutor.getExecutorService());
    }

    /**
     * Creates remaining tasks for each non-essential data which is needed for completion of login flow.
     * Also creates a continuation to fire 'result' event. This method does not cause UI Thread to freeze.
     *
     * @see net.renroria.mobile.android.facebook.events.FacebookLoginSuccessEvent
     */
    private Task<Void> createRemainingDataTasks() {
        // Each task is submitted to the executor when it is created, so the three fetches run at
        // once. whenAll completes after all three finish, and continueWith runs even when some
        // faulted. Each result is therefore checked on its own, and the success event is always
        // posted. Example: friends succeed and score fails, so myFriends is replaced, me keeps its
        // old score, and the event still goes out.
        final List<Task<?>> taskList = new ArrayList<>();
        final Task<List<FacebookUser>> installedFriendsTask = getInstalledFriendsTask();
        final Task<List<AchievementModel>> achievementsTask = getAchievementsTask();
        final Task<Integer> scoreTask = getScoreTask();
        taskList.add(installedFriendsTask);
        taskList.add(achievementsTask);
        taskList.add(scoreTask);
        return Task.whenAll(taskList).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(final Task<Void> task) throws Exception {
                log("All data tasks completed!");

                processInstalledFriendsTaskResult(installedFriendsTask);
                processAchievementsTaskResult(achievementsTask);
                processScoreTaskResult(scoreTask);
                eventBus.post(new FacebookLoginSuccessEvent(me, myFriends));

                return null;
            }
        }, taskExecutor.getExecutorService());
    }

    /**
     * Only a completed, error-free task updates the score; otherwise me keeps whatever score it
     * already had.
     */
    private void processScoreTaskResult(Task<Integer> scoreTask) {
        if (isTaskCompletedSuccessfully(scoreTask)) {
            me.setScore(scoreTask.getResult());
        }
    }

    private void processAchievementsTaskResult(Task<List<AchievementModel>> achievementsTask) {
        if (isTaskCompletedSuccessfully(achievementsTask)) {
            me.setAchievements(achievementsTask.getResult());
        }
    }

    /**
     * On failure me is left unchanged, which may be null on a first login, and the error message
     * goes out in the failure event.
     */
    private void processProfileDataFetchResult(Task<FacebookUser> task) {
        if (task.getError() != null) {
            this.logError(task.getError(), "Profile data fetch error : " + task.getError().getMessage());
            this.handleFacebookLoginFailure(task.getError().getMessage());
        } else {
            this.me = task.getResult();
        }
    }

    /**
     * On success the friends list is replaced whole; on error it is logged and the old list, empty
     * at first, is kept.
     */
    private void processInstalledFriendsTaskResult(Task<List<FacebookUser>> installedFriendsTask) {
        if (isTaskCompletedSuccessfully(installedFriendsTask)) {
            this.myFriends = installedFriendsTask.getResult();
            log("Friends retrieved : " + myFriends);
        } else if (installedFriendsTask.getError() != null) {
            logger.e("Installed friends couldn't be fetched", installedFriendsTask.getError());
        }
    }

    /**
     * Success here means completed and without an error.
     */
    private static boolean isTaskCompletedSuccessfully(Task task) {
        return task.isCompleted() && task.getError() == null;
    }

    @Override
    public void logout() {
        this.lifeCycleClient.logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.lifeCycleClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getMyAccessToken() {
        return this.lifeCycleClient.getAccessToken().getToken();
    }

    private void handleFacebookLoginFailure(String errorMessage) {
        this.eventBus.post(new FacebookLoginFailureEvent(errorMessage));
    }

    @Override
    public boolean isSessionValid() {
        // Only checks that a token exists and is not expired; unlike login, it does not check
        // data-access expiry.
        AccessToken currentAccessToken = lifeCycleClient.getAccessToken();
        return currentAccessToken != null && !currentAccessToken.isExpired();
    }

    @Override
    public void sendApplicationRequest(List<String> userIdList, String message, String title, int requestCode) {
        // requestCode is stored in the dialog parameters so that createRequestDialog can read it
        // back and tag the result event. frictionless is passed as the string "1".
        final Bundle parameters = new Bundle();
        parameters.putString("title", title);
        parameters.putString("message", message);
        parameters.putInt("requestCode", requestCode);
        parameters.putString("frictionless", "1");

        // Recipients are comma-joined, so ["11", "22"] becomes "11,22"; the to key is added only
        // when the join gives a non-null value.
        final String to = getListOfUsersAsString(userIdList);
        if (to != null) {
            parameters.putString("to", to);
        }

        // Android dialogs must be built and shown on the UI thread, so the work is posted to the
        // stored activity; initialize must have set activity before this is called.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebDialog requestDialog = createRequestDialog(parameters);
                requestDialog.setOwnerActivity(activity);
                requestDialog.show();
            }
        });
    }

    private String getListOfUsersAsString(List<String> userIdList) {
        return TextUtils.join(userIdList, ",");
    }

    /**
     * The dialog result is mapped as follows: an exception gives ERROR with its message, a bundle
     * without a "request" id gives CANCELLED, and anything else gives SUCCESS with the request id
     * and the recipient ids read from to[i] keys. Every event gets the original request code.
     */
    private WebDialog createRequestDialog(final Bundle parameters) {
        final int requestCode = parameters.getInt("requestCode");
        return (new WebDialog.Builder(activity, "apprequests", parameters))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {
                    @Override
                    public void onComplete(Bundle bundle, FacebookException e) {
                        FacebookRequestResultEvent event;
                        if (e != null) {
                            logError(e, "FacebookRequest error : " + e.getMessage());
                            event = new FacebookRequestResultEvent(FacebookRequestResultEvent.ResultType.ERROR, e.getMessage(), null, null);
                        } else {
                            log("FacebookRequest success : " + bundle);
                            final String requestId = bundle.getString("request");
                            final List<String> friendIDs = new ArrayList<String>();
                            if (requestId == null) {
                                event = new FacebookRequestResultEvent(FacebookRequestResultEvent.ResultType.CANCELLED, null, null, requestId);
                            } else {
                                parseFriendUserIDs(bundle, friendIDs);
                                event = new FacebookRequestResultEvent(FacebookRequestResultEvent.ResultType.SUCCESS, null, friendIDs, requestId);
                            }
                        }
                        event.setRequestCode(requestCode);
                        eventBus.post(event);
                    }
                })
                .build();

    }

    /**
     * Reads to[0], to[1] and so on until the first missing key. Empty values are skipped but do
     * not end the loop. Example: keys to[0]="11" and to[1]="22" are read, to[2] is absent and ends
     * the loop, and the result is ["11", "22"].
     */
    private void parseFriendUserIDs(Bundle bundle, List<String> friendIDs) {
        int i = 0;
        String to;
        do {
            to = bundle.getString("to[" + i + "]");
            if (!TextUtils.isNullOrEmpty(to)) {
                friendIDs.add(to);
            }
            i++;
        } while (to != null);
    }

    @Override
    public FacebookUser getMe() {
        return this.me;
    }

    @Override
    public Set<String> getActiveSessionPermissions() {
        return this.lifeCycleClient.getActiveSessionPermissions();
    }

    @Override
    public void requestMissingPermissions() {
        log("requestMissingPermissions");
        lifeCycleClient.authenticateReadPermissions(LOGIN_PERMISSIONS);
    }

    @Override
    public void setAppId(String appId) {
        FacebookSdk.setApplicationId(appId);
    }

    /**
     * Package-private so the builder, or code in the same package, can supply the provider after
     * construction.
     */
    void setFriendsDataProvider(FacebookFriendDataProviderInterface friendsDataProvider) {
        this.friendsDataProvider = friendsDataProvider;
    }

    void setGameDataProvider(FacebookGameDataProviderInterface gameDataProvider) {
        this.gameDataProvider = gameDataProvider;
    }

    /**
     * The message goes both to the session log and to the error log with the exception attached.
     */
    private void logError(Exception exception, String message) {
        this.sessionLogger.append(message);
        this.log(message, exception);
    }

    private void log(String message) {
        this.logger.d(message);
    }

    private void log(String message, Throwable t) {
        this.logger.e(message, t);
    }

    /**
     * The two flags go straight to the game data provider. They are false unless set from within
     * this package before build.
     */
    public static class AndroidFacebookBuilder {
        boolean achievementsEnabled;
        boolean scoresEnabled;

        public AndroidFacebook build(Bus bus, Logger logger, TaskExecutorInterface taskExecutor, SessionLogger sessionLogger) {
            final AndroidFacebook facebookInterface = new AndroidFacebook(bus, logger, taskExecutor, sessionLogger);
            final AndroidFacebookFriendDataProvider friendDataProvider = new AndroidFacebookFriendDataProvider(logger);
            final AndroidFacebookGameDataProvider gameDataProvider = new AndroidFacebookGameDataProvider(logger, achievementsEnabled, scoresEnabled);
            facebookInterface.setFriendsDataProvider(friendDataProvider);
            facebookInterface.setGameDataProvider(gameDataProvider);
            return facebookInterface;
        }
    }
}
