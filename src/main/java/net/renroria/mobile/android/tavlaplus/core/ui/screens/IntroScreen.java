/*
 * Drives the intro screen's login sequence from a Facebook or guest button press to an open
 * game-server socket. A press, an auto-login or a shortcut first calls the status service, which
 * sets whether Facebook is open, lists response codes to keep out of logs and loads the server
 * list. The path then runs through an optional Facebook login and push registration to the auth
 * service, whose success opens the socket. The resulting connection event sends the game-server
 * login request on the global bus. All steps share login state on tavlaPlus (Facebook or guest
 * mode, the waiting-for-login flag) and stored preferences: user ids and the legal-acceptance
 * flag.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.facebook.FacebookInterface;
import net.renroria.mobile.android.facebook.events.FacebookAuthenticationError;
import net.renroria.mobile.android.facebook.events.FacebookErrorEvent;
import net.renroria.mobile.android.facebook.events.FacebookInitializeCompleted;
import net.renroria.mobile.android.facebook.events.FacebookLoginFailureEvent;
import net.renroria.mobile.android.facebook.events.FacebookLoginSuccessEvent;
import net.renroria.mobile.android.facebook.events.FacebookLogoutEvent;
import net.renroria.mobile.android.facebook.events.FacebookOperationCancelledEvent;
import net.renroria.mobile.android.facebook.model.FacebookUser;
import net.renroria.mobile.android.net.ConnectionEvent;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.NetworkInterface;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.notification.push.PushNotificationRegistrationListener;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.configuration.Configuration;
import net.renroria.mobile.android.tavlaplus.core.model.AuthModel;
import net.renroria.mobile.android.tavlaplus.core.model.GDPRModel;
import net.renroria.mobile.android.tavlaplus.core.model.MobileMessageModel;
import net.renroria.mobile.android.tavlaplus.core.net.request.LoginRequest;
import net.renroria.mobile.android.tavlaplus.core.net.response.AuthServiceResponse;
import net.renroria.mobile.android.tavlaplus.utils.ModelUtils;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.core.ui.widget.NinepatchProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every failure path ends in hideProgressBar, which brings the login buttons back so the user can
 * try again.
 */
public class IntroScreen extends RootScreen {
    /**
     * Shown together with the connecting label while a login is in flight; swapped with the login
     * buttons by showProgressBar and hideProgressBar.
     */
    private NinepatchProgressBar progressBar;

    /**
     * Preference key holding the last Facebook user id; it is read when Facebook is closed, so
     * such a user can still log in by id without a token.
     */
    private final String USER_ID_TAG = "user_id_bg";
    private final String NEW_USER_ID = "0";

    /**
     * Set only from the constructor parameters; when true, show() moves straight on to the menu
     * screen.
     */
    private boolean preferredLanguageUpdated;

    /**
     * Only the presence of the key matters, so any value, even empty, sets the flag.
     */
    public IntroScreen(AbstractGame game, Map<String, String> parameters) {
        super(game, parameters);
        if (parameters.containsKey("preferred_language_updated")) {
            preferredLanguageUpdated = true;
            tavlaPlus.getSessionLogger().append("Language is updated!");
        }
    }

    @Override
    public void initialize() {
        // Layout lookups below need the stage built by the superclass, so super.initialize() must
        // run first.
        super.initialize();

        Button facebookLoginButton = findButton("facebookLoginButton");
        Button guestLoginButton = findButton("guestLoginButton");

        progressBar = (NinepatchProgressBar) findActor("progressBar");
        initializeVersionLabel();
        initializeConfigButton();

        facebookLoginButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                startFacebookLogin();
            }
        });

        guestLoginButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                startGuestLogin();
            }
        });
        // These run last, because the legal-actor step moves the same login buttons the listeners
        // were just added to.
        updateLogo();
        updateTosPpLabels();
        setVisibilityLegalActorsAndRepositionLoginButtons();
    }

    /**
     * Saved after any successful auth response; setVisibilityLegalActorsAndRepositionLoginButtons
     * reads it on the next initialize to hide the terms and privacy links.
     */
    private void setTrueAcceptLegal(){
        tavlaPlus.getPreferences().putBoolean("isAcceptLegals", true);
    }

    /**
     * The version text is always set, but it is only visible on debug builds.
     */
    private void initializeVersionLabel() {
        Label versionLabel = findLabel("versionLabel");
        versionLabel.setText("version : " + tavlaPlus.getBuildInfo().getAppVersion());
        if (tavlaPlus.getBuildInfo().isDebug()) {
            versionLabel.setVisible(true);
        } else {
            versionLabel.setVisible(false);
        }
    }

    /**
     * Each underline image and label is sized to the measured width of the localized text, and
     * each underline's x is aligned to its label, so the underline fits the text in every
     * language. Clicks open the terms or privacy page for the current preferred language.
     */
    private void updateTosPpLabels() {
        Label tosLinkScreen = findLabel("tosLinkScreen");
        Image tosUnderlineScreen = findImage("tosUnderlineScreen");
        Label ppLinkScreen = findLabel("ppLinkScreen");
        Image ppUnderlineScreen = findImage("ppUnderlineScreen");
        tosLinkScreen.setText(tavlaPlus.getLocalizedString("tos_button"));
        ppLinkScreen.setText(tavlaPlus.getLocalizedString("pp_button"));

        ppUnderlineScreen.setWidth(GdxUtils.getTextWidth(ppLinkScreen));
        tosUnderlineScreen.setWidth(GdxUtils.getTextWidth(tosLinkScreen));

        ppLinkScreen.setWidth(GdxUtils.getTextWidth(ppLinkScreen));
        tosLinkScreen.setWidth(GdxUtils.getTextWidth(tosLinkScreen));

        ppUnderlineScreen.setX(ppLinkScreen.getX());
        tosUnderlineScreen.setX(tosLinkScreen.getX());

        tosLinkScreen.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openBrowser(getTosPPUrl("tos"));
            }
        });
        ppLinkScreen.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openBrowser(getTosPPUrl("pp"));
            }
        });
    }

    /**
     * The configured prefix is used as is, so it must already end where a query parameter can
     * follow; for example a prefix ending in "?" with "tos" and "tr" gives "...?type=tos&lang=tr".
     */
    private String getTosPPUrl(String tosOrPp) {
        return tavlaPlus.getConfiguration().getTosPpUrl() + "type=" + tosOrPp + "&lang=" + tavlaPlus.getLanguageManager().getPreferredLanguage();
    }

    /**
     * A URL that fails the check is dropped without any message to the user.
     */
    private void openBrowser(String url) {
        if (!isNotValidUrl(url)) {
            tavlaPlus.getAndroidUtilsInterface().openBrowserWithUrl(url);
        }
    }

    /**
     * Only a check on the prefix: an empty string or one that doesn't begin with "http" is
     * rejected, while both "http" and "https" URLs pass.
     */
    private boolean isNotValidUrl(String url) {
        return url.isEmpty() || !url.startsWith("http");
    }

    /**
     * The login mode has to be set before checkFacebookStatus, because startGuestOrFacebookLogin
     * and postLogin choose their branch from it.
     */
    private void startFacebookLogin() {
        tavlaPlus.getAudioManager().playButtonSound();
        tavlaPlus.activateFacebookLoginState();

        tavlaPlus.getHourlyBonusNotificationService().cancelAlarms();
        checkFacebookStatus();
        showProgressBar();
    }

    /**
     * Logs out of Facebook first, so a leftover session can't make a later connection event take
     * the Facebook branch.
     */
    protected void startGuestLogin() {
        tavlaPlus.getAudioManager().playButtonSound();
        tavlaPlus.activateGuestLoginState();

        tavlaPlus.getFacebook().logout();
        checkFacebookStatus();
        showProgressBar();
    }

    /**
     * Always the first network step of a login. Only whether the body parses as JSON decides the
     * outcome; the status code isn't examined. On a parse error, a missing hosts or ports array,
     * or a transport failure, the disconnect popup is shown and the login stops.
     */
    public void checkFacebookStatus() {
        tavlaPlus.getAuthService().callFacebookStatusService(tavlaPlus.getConfiguration().getFacebookStatusServiceUrl(), new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, String responseString) {
                try {
                    JSONObject facebookStatus = new JSONObject(responseString);
                    // Runs before the other fields and catches its own JSON errors, so a bad
                    // "report" block never stops the login.
                    serializeNonLogCommands(facebookStatus);
                    // Facebook open status is changed only when both "facebook" and "status" are
                    // present; otherwise the earlier value stays.
                    if (facebookStatus.has("facebook") && facebookStatus.getJSONObject("facebook").has("status")) {
                        tavlaPlus.setFacebookOpen(facebookStatus.getJSONObject("facebook").getBoolean("status"));
                    }
                    // Its JSONException goes to the catch below, so a "servers" object without
                    // "hosts" or "ports" arrays aborts the login.
                    serializeHostsAndPorts(facebookStatus);
                    startGuestOrFacebookLogin();
                } catch (JSONException e) {
                    displayDisconnectPopup();
                }
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable throwable) {
                displayDisconnectPopup();
            }
        });
    }

    /**
     * Reads every host string and port int, so a wrong type in either array throws before the
     * server model is built. Without a "servers" key the server model is left as it was.
     */
    private void serializeHostsAndPorts(JSONObject facebookStatus) throws JSONException {
        if (facebookStatus.has("servers")) {
            JSONObject servers = facebookStatus.getJSONObject("servers");

            String[] hosts;
            int length;

            length = servers.getJSONArray("hosts").length();
            hosts = new String[length];

            for (int i = 0; i < length; ++i) {
                hosts[i] = servers.getJSONArray("hosts").getString(i);
            }

            int[] ports;

            length = servers.getJSONArray("ports").length();
            ports = new int[length];

            for (int i = 0; i < length; ++i) {
                ports[i] = (servers.getJSONArray("ports").getInt(i));
            }
            tavlaPlus.getServerModel().build(servers);
        }
    }

    /**
     * Facebook mode with Facebook closed falls through to the auth call, which then uses the
     * stored Facebook user id with no token.
     */
    private void startGuestOrFacebookLogin() {
        if (tavlaPlus.isFacebookLogin() && tavlaPlus.isFacebookOpen()) {
            tavlaPlus.getFacebook().login();
        } else {
            registerToPushNotificationAndSendLoginRequest();
        }
    }

    /**
     * Each integer in report.ignores is added as a response code not to log. On any JSON error,
     * such as a missing "ignores" array or a non-integer entry, the default set is prepared
     * instead.
     */
    private void serializeNonLogCommands(JSONObject facebookStatus) {
        try {
            if (facebookStatus.has("report")) {
                JSONArray nonLogCommands = (facebookStatus.getJSONObject("report")).getJSONArray("ignores");
                for (int i = 0; i < nonLogCommands.length(); i++) {
                    tavlaPlus.addNonLogResponse(nonLogCommands.getInt(i));
                }
            }
        } catch (JSONException e) {
            tavlaPlus.prepareDefaultNonLogingResponse();
            log.d("Exception in non log commands. Cause : " + e.toString());
        }
    }

    /**
     * Called only from show() when no reconnect was asked for. It skips debug builds and the
     * connected-on-other-platform case, and starts a Facebook login only for a valid session with
     * no login already waiting.
     */
    private void checkAutoLogin() {
        if (!tavlaPlus.isDisplayConnectedOnOtherPlatformPopup() && !tavlaPlus.getBuildInfo().isDebug()) {
            FacebookInterface facebook = tavlaPlus.getFacebook();
            if (facebook.isSessionValid() && !tavlaPlus.isWaitingForLoginResponse()) {
                tavlaPlus.activateFacebookLoginState();
                displayLoadingWidget();
                showProgressBar();
                checkFacebookStatus();
            }
        }
    }

    /**
     * Only Turkish gets its own logo; the default logo stays if no "logo_tr" actor exists in the
     * layout.
     */
    private void updateLogo() {
        String language = tavlaPlus.getLanguageManager().getPreferredLanguage();
        if ("tr".equals(language)) {
            Actor logo = findActor("logo");
            Actor languageSpecificLogo = findActor("logo_" + language);
            if (languageSpecificLogo != null) {
                logo.setVisible(false);
                languageSpecificLogo.setVisible(true);
            }
        }
    }

    /**
     * Shown only on debug or desktop builds. Each initialize there resets the guest id to "0", so
     * guest logins start from an empty stored id. The button flips between the "P" and "T" server
     * configurations, changes the Facebook app id to match and reconnects.
     */
    private void initializeConfigButton() {
        if (tavlaPlus.getBuildInfo().isDebug() || Gdx.app.getType() == Application.ApplicationType.Desktop) {
            tavlaPlus.getPreferences().putString("guest_user_id", "0");
            final TextButton configButton = findTextButton("configButton");
            configButton.setVisible(true);
            configButton.setText(tavlaPlus.getConfiguration().isProduction() ? "P" : "T");

            configButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (tavlaPlus.getConfiguration().isProduction()) {
                        configButton.setText("T");
                        tavlaPlus.getConfiguration().testServer();
                        tavlaPlus.getFacebook().setAppId("YOUR_TEST_FACEBOOK_APP_ID");
                    } else if (tavlaPlus.getConfiguration().isTest()) {
                        configButton.setText("P");
                        tavlaPlus.getConfiguration().productionServer();
                        tavlaPlus.getFacebook().setAppId("YOUR_FACEBOOK_APP_ID");
                    }
                    // Runs after either branch, so the reconnect happens even when the
                    // configuration is neither production nor test.
                    tavlaPlus.reconnectWithoutPopup();
                }
            });
        }
    }

    /**
     * Showing the progress bar always hides the login buttons, so the two are never visible
     * together.
     */
    private void showProgressBar() {
        progressBar.setVisible(true);
        findLabel("connectingLabel").setVisible(true);
        hideButtons();
    }

    /**
     * Fetches the buttons by name on each call rather than holding them in fields.
     */
    private void hideButtons() {
        Button facebookLoginButton = findButton("facebookLoginButton");
        Button guestLoginButton = findButton("guestLoginButton");
        facebookLoginButton.setVisible(false);
        guestLoginButton.setVisible(false);
    }

    private void showButtons() {
        Button facebookLoginButton = findButton("facebookLoginButton");
        Button guestLoginButton = findButton("guestLoginButton");
        facebookLoginButton.setVisible(true);
        guestLoginButton.setVisible(true);
    }

    private void hideProgressBar() {
        progressBar.setVisible(false);
        findLabel("connectingLabel").setVisible(false);
        showButtons();
    }

    /**
     * Fires after connectToSocket succeeds. The mode flags decide which game-server login to send;
     * when no mode is set, a still-valid Facebook session is treated as a Facebook login.
     */
    @Subscribe
    public void onConnectionStateChanged(ConnectionEvent connectionEvent) {
        NetworkInterface.State state = connectionEvent.getState();
        switch (state) {
            // RECONNECTED falls through to CONNECTED, so a reconnect sends the login request
            // again.
            case RECONNECTED:
            case CONNECTED:
                showProgressBar();
                if (tavlaPlus.isGuestLogin()) {
                    log.d("tavlaPlus.isGuestLogin() is true");
                    sendGameServerGuestLoginRequest();
                } else if (tavlaPlus.isFacebookLogin()) {
                    log.d("tavlaPlus.isFacebookLogin() is true");
                    sendGameServerFacebookLoginRequest();
                } else if (tavlaPlus.getFacebook().isSessionValid()) {
                    log.d("facebook session is valid. startfacebooklogin");
                    sendGameServerFacebookLoginRequest();
                } else {
                    // With no mode and no session, nothing is sent and the buttons come back.
                    hideProgressBar();
                }
                // Saved for every connected or reconnected event, whichever login branch ran; all
                // other states are ignored.
                tavlaPlus.getServerModel().setLastSuccessfulHostAndPort(connectionEvent.getConnectedHost(), connectionEvent.getConnectedPort());
                break;
            default:
                break;
        }
    }

    /**
     * Reached after startGuestOrFacebookLogin or onFacebookInitialized calls facebook.login().
     */
    @Subscribe
    public void onFacebookLoginSuccess(FacebookLoginSuccessEvent event) {
        log.d("Facebook login sucess for " + event.getMe().getName());
        // Stored for sendGameServerFacebookLoginRequest, which reads the name, id and friends from
        // this event once the socket connects.
        tavlaPlus.setFacebookSuccessEvent(event);
        registerToPushNotificationAndSendLoginRequest();
        tavlaPlus.getGameModel().clearNotInstalledFriends();
    }

    /**
     * When Facebook is open this relies on the event stored by onFacebookLoginSuccess. When it is
     * closed, the id comes from the stored tag, defaulting to "0", and the name, token and friend
     * list are empty.
     */
    private void sendGameServerFacebookLoginRequest() {
        final String facebookName;
        final String facebookId;
        final String facebookToken;
        final List<String> facebookFriendsList;

        if (tavlaPlus.isFacebookOpen()) {
            final FacebookLoginSuccessEvent event = tavlaPlus.getFacebookSuccessEvent();
            facebookName = event.getMe().getName();
            facebookId = event.getMe().getUserId();
            facebookToken = tavlaPlus.getFacebook().getMyAccessToken();
            // Saving the id here lets a later session with Facebook closed still send this user's
            // id.
            tavlaPlus.getPreferences().putString(USER_ID_TAG, facebookId);
            facebookFriendsList = getFriendsWithList(event);
        } else {
            facebookId = tavlaPlus.getPreferences().getString(USER_ID_TAG, "0");
            facebookToken = "";
            facebookName = "";
            facebookFriendsList = Collections.emptyList();
        }

        // The secret is read at send time, so it is the value the auth response stored through
        // Configuration.setSecret.
        final LoginRequest loginRequest = LoginRequest.createFacebookUserLoginRequest(
                tavlaPlus.getDeviceIdSupport().getDeviceId().deviceId,
                facebookId,
                facebookFriendsList,
                facebookName,
                Configuration.getSecret(),
                facebookToken,
                getDeviceType());

        tavlaPlus.postToGlobalBus(new RequestHolder(loginRequest));
    }

    /**
     * Maps friend users to their ids in order; a null friend list gives an empty list rather than
     * null.
     */
    private List<String> getFriendsWithList(FacebookLoginSuccessEvent event) {
        final List<FacebookUser> friendUsers = event.getFriends();
        final List<String> friendsList = new ArrayList<String>();
        if (friendUsers != null) {
            for (FacebookUser user : friendUsers) {
                friendsList.add(user.getUserId());
            }
        }
        return friendsList;
    }

    /**
     * Used for a fresh login and for the SHOULD_RECONNECT case in show(). Push registration is
     * attempted first so its token can go with the auth request; every path ends in postLogin,
     * with an empty token when none is available.
     */
    private void registerToPushNotificationAndSendLoginRequest() {
        showProgressBar();
        // Set before the async step so checkAutoLogin, onFacebookInitialized and the shortcut path
        // in show() don't start a second login meanwhile.
        tavlaPlus.setWaitingForLoginResponse(true);
        // Registers on every non-Amazon build, and on Amazon builds only when ADM is available.
        if (!tavlaPlus.getBuildInfo().isAmazon() || TavlaPlusUtil.isAmazonADMAvailable()) {
            tavlaPlus.getPushNotificationInterface().register(getPushSenderId(), new PushNotificationRegistrationListener() {
                @Override
                public void onSuccess(String registrationId) {
                    log.d("******** Push register Id : " + registrationId + " *********");
                    postLogin(registrationId);
                }

                @Override
                public void onFailed(Throwable exception) {
                    log.d("******** No push register Id! ********");
                    // A failed registration doesn't block login; the auth call just gets an empty
                    // token.
                    postLogin("");
                }
            }, true);
        } else {
            postLogin("");
        }
    }

    /**
     * Every mode other than Facebook, including none set, goes to the guest auth call.
     */
    private void postLogin(String registrationId) {
        if (tavlaPlus.isFacebookLogin()) {
            postLoginRequestForFacebook(registrationId);
        } else {
            postLoginRequestForGuest(registrationId);
        }
    }

    /**
     * Amazon builds use one sender id constant and all other builds another.
     */
    private String getPushSenderId() {
        return (tavlaPlus.getBuildInfo().isAmazon()) ? "NULL_SENDER_ID" : "YOUR_GCM_SENDER_ID";
    }

    /**
     * Sent after the socket connects; the id is the one stored by the guest auth success, or "0"
     * if none is stored.
     */
    private void sendGameServerGuestLoginRequest() {
        final String userId = tavlaPlus.getPreferences().getString("guest_user_id", "0");

        final LoginRequest loginRequest = LoginRequest.createGuestUserLoginRequest(
                tavlaPlus.getDeviceIdSupport().getDeviceId().deviceId,
                userId,
                getDeviceType(),
                Configuration.getSecret());
        tavlaPlus.postToGlobalBus(new RequestHolder(loginRequest));
    }

    /**
     * The guest id preference starts at "0" and is replaced with the server's user id on success,
     * so later guest logins reuse the same account.
     */
    private void postLoginRequestForGuest(String registerPushNotificationToken) {
        String NEW_USER_ID = "guest_user_id";
        AuthModel model = new AuthModel(tavlaPlus.getDeviceIdSupport().getDeviceId().deviceId,
                tavlaPlus.getPreferences().getString(NEW_USER_ID, "0"), tavlaPlus.getDeviceTypeString(),
                registerPushNotificationToken, tavlaPlus.getLanguageManager().getPreferredLanguage(),
                String.valueOf(tavlaPlus.getBuildInfo().getAppVersionCode()), tavlaPlus.getApplicationChecker().getApplicationList(),
                tavlaPlus.getOneSignalPlayerId());

        // Both callbacks post their work to the application thread before changing UI or shared
        // state.
        tavlaPlus.getAuthService().callServiceForGuest(tavlaPlus.getConfiguration().getAuthServiceUrl(), model, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, final String responseString) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        final AuthServiceResponse response = AuthServiceResponse.build(responseString);
                        // GDPR data is applied before the success check, so suspension and
                        // deletion flags reach processFailFlow through the model already set.
                        gdprServiceAuth(response.getGdprModel());
                        if (response.isSuccess()) {
                            tavlaPlus.startEOSAndCCPAProcess(response.getUserId(), response.getGdprModel());
                            setTrueAcceptLegal();
                            // The new secret must be stored before connectToSocket, because the
                            // game-server login request built after connection reads it.
                            Configuration.setSecret(response.getSecret());
                            updateUserProperties(response);
                            // Adds the auth token as a header sent with later HTTP requests.
                            tavlaPlus.getHttpRequestInterface().addMandatoryHeader("token", response.getToken());
                            tavlaPlus.setTotalInboxCount(response.getNotifCount());
                            tavlaPlus.getAdsManager().setChartboostModel(response.getChartboostModel());
                            tavlaPlus.getCrashlytics().setUserIdentifier(response.getZyngaId());
                            tavlaPlus.getPreferences().putString(NEW_USER_ID, response.getUserId());
                            tavlaPlus.getCrossPromoManager().prepareManager(response.getCrossPromoModel(), response.isComingFromTurkey());
                            tavlaPlus.getConfiguration().setSpecialCampaignUrl(response.getCampaignPopupUrl());
                            tavlaPlus.setClientAccessToken(response.getClientAccessToken());
                            // Runs last, so every value the connection handler needs is already
                            // stored.
                            connectToSocket();
                        } else {
                            processFailFlow(response);
                        }
                    }
                });
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, final Throwable throwable) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared so auto-login and the shortcut path can start again later.
                        tavlaPlus.setWaitingForLoginResponse(false);
                        tavlaPlus.getSessionLogger().append("onHttpFailure - Post login error for guest : " + throwable.toString());
                        processNetworkFailOperations();
                    }
                });
            }
        });
    }

    /**
     * Builds the Facebook auth request. With Facebook open it uses the live user id and token and
     * saves the id. With Facebook closed it sends the stored id with an empty token; with none
     * stored, "0", it resets the login state and explains that Facebook is closed instead of
     * calling the service.
     */
    private void postLoginRequestForFacebook(String registerPushNotificationToken) {
        String deviceId = tavlaPlus.getDeviceIdSupport().getDeviceId().deviceId;
        String userId;
        String userToken;

        if (tavlaPlus.isFacebookOpen()) {
            userId = tavlaPlus.getFacebook().getMe().getUserId();
            userToken = tavlaPlus.getFacebook().getMyAccessToken();
            tavlaPlus.getPreferences().putString(USER_ID_TAG, userId);
        } else {
            userId = tavlaPlus.getPreferences().getString(USER_ID_TAG, "0");
            userToken = "";
            // "0" is both the default and the fresh-user value, so a device that never saved a
            // Facebook id stops here.
            if (userId.equals("0")) {
                tavlaPlus.resetLoginState();
                dismissLoadingWidget();
                hideProgressBar();
                displayGenericPopup(tavlaPlus.getLocalizedString("facebook_closed_info"));
                return;
            }
        }

        AuthModel model = new AuthModel(deviceId, userId, userToken, tavlaPlus.getDeviceTypeString(), registerPushNotificationToken,
                tavlaPlus.getLanguageManager().getPreferredLanguage(), String.valueOf(tavlaPlus.getBuildInfo().getAppVersionCode()),
                tavlaPlus.getApplicationChecker().getApplicationList(), tavlaPlus.getOneSignalPlayerId());

        tavlaPlus.getAuthService().callServiceForFacebook(tavlaPlus.getConfiguration().getAuthServiceUrl(), model, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, final String responseString) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        final AuthServiceResponse response = AuthServiceResponse.build(responseString);
                        // Unlike the guest path, the inbox count is set even on failure, and
                        // updateUserProperties sets it again on success.
                        tavlaPlus.setTotalInboxCount(response.getNotifCount());
                        gdprServiceAuth(response.getGdprModel());
                        if (response.isSuccess()) {
                            tavlaPlus.startEOSAndCCPAProcess(response.getUserId(), response.getGdprModel());
                            setTrueAcceptLegal();
                            updateUserProperties(response);
                            tavlaPlus.getHttpRequestInterface().addMandatoryHeader("token", response.getToken());
                            tavlaPlus.getAdsManager().setChartboostModel(response.getChartboostModel());
                            tavlaPlus.getCrashlytics().setUserIdentifier(response.getZyngaId());
                            tavlaPlus.getCrossPromoManager().prepareManager(response.getCrossPromoModel(), response.isComingFromTurkey());
                            tavlaPlus.getConfiguration().setSpecialCampaignUrl(response.getCampaignPopupUrl());
                            tavlaPlus.setClientAccessToken(response.getClientAccessToken());
                            Configuration.setSecret(response.getSecret());
                            connectToSocket();
                        } else {
                            // A rejected Facebook auth also ends the Facebook session, so
                            // auto-login won't retry it on the next show().
                            tavlaPlus.getFacebook().logout();
                            processFailFlow(response);
                        }
                    }
                });
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, final Throwable throwable) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        tavlaPlus.getSessionLogger().append("onHttpFailure - Post login error for facebook : " + throwable.toString());
                        tavlaPlus.setWaitingForLoginResponse(false);
                        processNetworkFailOperations();
                    }
                });
            }
        });
    }

    /**
     * A null model, meaning no GDPR block in the response, leaves the earlier GDPR state
     * untouched.
     */
    private void gdprServiceAuth(GDPRModel gdprModel) {
        if (gdprModel != null) {
            tavlaPlus.setGdprModel(gdprModel);
            tavlaPlus.getGdprService().authenticated(gdprModel.gdprData);
            tavlaPlus.setGDPRStatus(gdprModel.enabled);
        }
    }

    /**
     * Copies the account fields from the auth response into the user model.
     */
    private void updateUserProperties(AuthServiceResponse response) {
        tavlaPlus.getUserModel().setZyngaId(response.getZyngaId());
        tavlaPlus.getUserModel().setLastPaymentTime(response.getLastPaymentTime());
        tavlaPlus.getUserModel().setUserCreateTime(response.getUserCreateTime());
        tavlaPlus.getUserModel().setShowOkeyCrossPromo(response.isCanShowOkeyCrossPromo());
        tavlaPlus.getUserModel().setOkeyCrossPromoPrize(response.getOkeyCrossPromoPrize());
        tavlaPlus.setTotalInboxCount(response.getNotifCount());
    }

    /**
     * The first matching case wins: suspended, then to be deleted, then deprecated client, then
     * banned. Each of these shows its own message and restores the buttons without the disconnect
     * popup; any other failure shows the disconnect popup.
     */
    private void processFailFlow(AuthServiceResponse response) {
        tavlaPlus.setWaitingForLoginResponse(false);

        if (response.getGdprModel() != null && response.getGdprModel().isPlayerSuspended()) {
            tavlaPlus.getGdprService().suspended();
            processNetworkFailOperationsWithoutPopup();
        } else if (response.getGdprModel() != null && response.getGdprModel().isPlayerToBeDeleted()) {
            tavlaPlus.getGdprService().toBeDeleted();
            processNetworkFailOperationsWithoutPopup();
        } else if (response.isDeprecated()) {
            showMobileMessage(response.getMobileMessageModel());
            processNetworkFailOperationsWithoutPopup();
        } else if (response.isBanned()) {
            String banMessage = ModelUtils.getBanMessageFromResponseWithId(response.getClientBannedResponse(), tavlaPlus.getLocalizationService());
            displayBannedPopup(banMessage);
            processNetworkFailOperationsWithoutPopup();
        } else {
            processNetworkFailOperations();
        }
    }

    private void displayBannedPopup(String banMessage) {
        popupManager.showWithPrioritySuddenly(getBannedPopup(banMessage));
    }

    /**
     * The underline is sized and placed to the label's text width, as on the intro screen's legal
     * links. Clicking the label sends a data request for the banned user and OK hides the popup.
     */
    private Popup getBannedPopup(String text) {
        final Popup popup = popupManager.get(stage, "/popup/bannedPopup.xml", true, false, 0);
        Label gdprLabel = (Label) popup.getActor("gdprLabel");
        Image gdprLabelUnderlineScreen = (Image) popup.getActor("gdprLabelUnderlineScreen");
        gdprLabelUnderlineScreen.setWidth(GdxUtils.getTextWidth(gdprLabel));
        gdprLabel.setWidth(GdxUtils.getTextWidth(gdprLabel));
        gdprLabelUnderlineScreen.setX(gdprLabel.getX());
        gdprLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                tavlaPlus.getGdprService().dataRequestedForBannedUser();
            }
        });
        popup.setText("text", text);
        popup.addClickListener("okButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                popupManager.hide(popup);
            }
        });

        return popup;
    }

    /**
     * Posted as a runnable, so the connection starts on a later pass of the application thread. A
     * thrown exception clears the waiting flag and brings the buttons back. Success is reported
     * through onConnectionStateChanged.
     */
    private void connectToSocket() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    tavlaPlus.getMessenger().connect(tavlaPlus.getServerModel().getHostAndPortPairs());
                } catch (Exception e) {
                    tavlaPlus.getSessionLogger().append("Exception - Post login error : " + e.toString());
                    tavlaPlus.setWaitingForLoginResponse(false);
                    hideProgressBar();
                    showButtons();
                }
            }
        });
    }

    /**
     * A logout only dismisses the loading widget; the buttons are left as they are.
     */
    @Subscribe
    public void onFacebookLogout(FacebookLogoutEvent event) {
        log.d("Facebook logout success.");
        dismissLoadingWidget();
    }

    /**
     * The shared failure path for network errors, Facebook errors, cancellations and unmatched
     * auth failures: it clears the loading UI, shows the buttons and then the disconnect popup.
     */
    private void processNetworkFailOperations() {
        dismissLoadingWidget();
        hideProgressBar();
        showButtons();
        displayDisconnectPopup();
    }

    /**
     * For failures that already showed their own message, so the disconnect popup is not stacked
     * on top of it.
     */
    private void processNetworkFailOperationsWithoutPopup() {
        dismissLoadingWidget();
        hideProgressBar();
        showButtons();
    }

    @Subscribe
    public void onFacebookLoginFailure(FacebookLoginFailureEvent event) {
        log.d("Facebook login failed.");
        processNetworkFailOperations();
    }

    @Subscribe
    public void onFacebookError(FacebookErrorEvent event) {
        log.d("Facebook error." + event.toString());
        processNetworkFailOperations();
    }

    @Subscribe
    public void onFacebookOperationCanceled(FacebookOperationCancelledEvent event) {
        log.d("Facebook operation canceled. " + event);
        processNetworkFailOperations();
    }

    @Subscribe
    public void onFacebookAuthenticationError(FacebookAuthenticationError facebookAuthenticationError) {
        log.d("Facebook authentication error. " + facebookAuthenticationError);
        processNetworkFailOperations();
    }

    /**
     * Starts a Facebook login on its own when the SDK finishes initializing with a valid session,
     * unless a login is already waiting.
     */
    @Subscribe
    public void onFacebookInitialized(FacebookInitializeCompleted event) {
        FacebookInterface facebook = tavlaPlus.getFacebook();
        if (facebook.isSessionValid() && !tavlaPlus.isWaitingForLoginResponse()) {
            displayLoadingWidget();
            showProgressBar();
            facebook.login();
        }
    }

    /**
     * Every disconnect popup on this screen also hides the progress bar and shows the login
     * buttons.
     */
    @Override
    public void displayDisconnectPopup() {
        super.displayDisconnectPopup();
        hideProgressBar();
    }

    @Override
    public TavlaPlus.ScreenType getScreenType() {
        return TavlaPlus.ScreenType.INTRO;
    }

    private boolean shouldSwitchToMenuScreen() {
        return preferredLanguageUpdated;
    }

    /**
     * Unloads the assets grouped under this class's simple name.
     */
    @Override
    public void unloadAssets() {
        tavlaPlus.getAssets().unloadAssets(getClass().getSimpleName());
    }

    @Override
    public void onStageReloaded() {
    }

    /**
     * SHOULD_RECONNECT resumes the login from push registration, and the key is removed so a later
     * show() doesn't repeat it. Otherwise the buttons are shown and auto-login is tried.
     */
    @Override
    public void show() {
        super.show();
        if (parameters != null && parameters.containsKey("SHOULD_RECONNECT")) {
            registerToPushNotificationAndSendLoginRequest();
            parameters.remove("SHOULD_RECONNECT");
        } else {
            hideProgressBar();
            checkAutoLogin();
        }

        // The menu switch runs after the login steps above have started, and it passes the
        // language flag on to the menu screen.
        if (shouldSwitchToMenuScreen()) {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("preferred_language_updated", "1");
            tavlaPlus.getSessionLogger().append("After language update, switching to Menu Screen");
            tavlaPlus.switchScreen(TavlaPlus.ScreenType.MENU, parameters);
        } else {
            // The per-session flags and managers are reset only when the screen stays on the
            // intro.
            resetGameProperties();
        }

        // A launch shortcut forces a login: Facebook if a session is valid and no login is
        // waiting, guest otherwise. It goes through the same status check as a button press.
        if (tavlaPlus.getShortcutType() != null && tavlaPlus.getShortcutType() != TavlaPlus.ShortcutType.NONE) {
            if (tavlaPlus.getFacebook().isSessionValid() && !tavlaPlus.isWaitingForLoginResponse()) {
                tavlaPlus.activateFacebookLoginState();
            } else {
                tavlaPlus.activateGuestLoginState();
            }

            displayLoadingWidget();
            showProgressBar();
            checkFacebookStatus();
        }
    }

    private void resetGameProperties() {
        tavlaPlus.setUserChatDisabled(false);
        tavlaPlus.setCanUseInboxResponseFromCache(false);
        tavlaPlus.resetWelcomeBonus();
        tavlaPlus.getCrmManager().resetPackages();
        tavlaPlus.getAdmobManager().reset();
    }

    /**
     * Amazon builds send "3" and all others "2"; both game-server login requests use it.
     */
    private String getDeviceType() {
        return (tavlaPlus.getBuildInfo().isAmazon() ? "3" : "2");
    }

    /**
     * Zero buttons show the text with a localized cancel label; one button shows its text and
     * link; two or more use only the first two buttons.
     */
    private void showMobileMessage(MobileMessageModel mobileMessage) {
        List<MobileMessageModel.MobileMessageButton> messageButtons = mobileMessage.getMobileMessageButtons();
        if (messageButtons.size() == 0) {
            tavlaPlus.getMobileMessage().showEmptyMessage(mobileMessage.getText(), tavlaPlus.getLocalizedString("mobile_message_cancel"));
        } else if (messageButtons.size() == 1) {
            tavlaPlus.getMobileMessage().showMessage(mobileMessage.getText(), messageButtons.get(0).getText(), messageButtons.get(0).getLink());
        } else {
            tavlaPlus.getMobileMessage().showMessage(mobileMessage.getText(), messageButtons.get(0).getText(), messageButtons.get(1).getText(), messageButtons.get(0).getLink(), messageButtons.get(1).getLink());
        }
    }

    /**
     * Once legals are accepted, the terms and privacy texts are hidden and each login button moves
     * down by half its own height. For example, a 100-unit button at y 300 moves to y 250. The
     * move is relative, so it assumes a freshly built layout on each initialize.
     */
    private void setVisibilityLegalActorsAndRepositionLoginButtons() {
        boolean isAcceptLegals = tavlaPlus.getPreferences().getBoolean("isAcceptLegals", false);
        Button facebookLoginButton = findButton("facebookLoginButton");
        Button guestLoginButton = findButton("guestLoginButton");
        if (isAcceptLegals) {
            findActor("tosPpLabelScreen").setVisible(false);
            findActor("tosLinkScreen").setVisible(false);
            findActor("tosUnderlineScreen").setVisible(false);
            findActor("ppLinkScreen").setVisible(false);
            findActor("ppUnderlineScreen").setVisible(false);
            facebookLoginButton.setY(facebookLoginButton.getY() - (facebookLoginButton.getHeight() / 2.0F));
            guestLoginButton.setY(guestLoginButton.getY() - (guestLoginButton.getHeight() / 2.0F));
        }
    }
}
