/*
 * Base class for every game screen. It turns server responses from the game bus into model
 * updates, screen switches and popups, and it holds the shared UI helpers: generic popups, the
 * alert strip, the loading widget, back-key handling and profile-picture binding. The constructor
 * builds the helpers and an anonymous subscriber object, but nothing listens until show() calls
 * startListeningToBus. hide() unregisters unless keepListeningToBus is set. Login and reconnect
 * handling set the connection state first, so a repeated response for the same state is ignored.
 * Several handlers read or cast getScreenType() and tavlaPlus.getScreen(), so they act only on the
 * screen that is current.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.AbstractScreen;
import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.mobile.android.facebook.model.FacebookUser;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.NetworkInterface;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.net.protocol.ResponseHolder;
import net.renroria.mobile.android.notification.model.NotificationPhpCallObject;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.audio.AudioManager;
import net.renroria.mobile.android.tavlaplus.core.events.ReconnectOnResumeActivity;
import net.renroria.mobile.android.tavlaplus.core.events.UserInfo;
import net.renroria.mobile.android.tavlaplus.core.guestlogin.DeviceIdSupport;
import net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginBackend;
import net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginManager;
import net.renroria.mobile.android.tavlaplus.core.model.ActiveTableModel;
import net.renroria.mobile.android.tavlaplus.core.model.CommonUserModel;
import net.renroria.mobile.android.tavlaplus.core.model.FriendModel;
import net.renroria.mobile.android.tavlaplus.core.model.GDPRModel;
import net.renroria.mobile.android.tavlaplus.core.model.TablePlayerModel;
import net.renroria.mobile.android.tavlaplus.core.model.UserModel;
import net.renroria.mobile.android.tavlaplus.core.net.request.AcceptFriendRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.DeclineFriendRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.PlayNowRequest;
import net.renroria.mobile.android.tavlaplus.core.net.response.ClientBannedResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ClientUserInfoChangeResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.FriendLocationResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.FriendRequestResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.FriendStatusUpdateResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.InboxCountResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.JoinTableResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.LeaveRoomResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.LoginResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.PlayNowResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ReconnectResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.RemoveFriendResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.SendBugReportResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ServerUpdateResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.UserJoinedResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.UserProfileResponse;
import net.renroria.mobile.android.tavlaplus.core.tospp.TosPPManager;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.AlertWidget;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.ProgressWidget;
import net.renroria.mobile.android.tavlaplus.utils.FeedbackHelper;
import net.renroria.mobile.android.tavlaplus.utils.ModelUtils;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.android.ztrack.event.IZtrackEvent;
import net.renroria.mobile.android.ztrack.model.ZTrackAuthModel;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.core.ui.popup.PopupManager;
import net.renroria.mobile.core.ui.widget.AnimatedLoadingWidget;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RootScreen extends AbstractScreen {

    /**
     * Callback for the generic and half-more-chips popups. Each method runs after the popup has
     * been hidden, once the matching button is clicked.
     */
    public interface GenericPopupListener {
        void onClickedOk();

        void onClickedCancel();
    }

    /**
     * When true at hide(), the screen stays registered on the bus. show() always clears it, and
     * hide() clears it when tavlaPlus reports a disconnect, so a subclass must set it again each
     * time it hides.
     */
    protected boolean keepListeningToBus = false;
    protected TavlaPlus tavlaPlus;
    protected Logger log;
    protected AudioManager audioManager;
    protected PopupManager popupManager;
    protected FeedbackHelper feedbackHelper;
    /**
     * Holds the most recent popup from showInfoPopup. Each popup's ok listener hides that popup
     * itself.
     */
    private Popup infoPopup;

    /**
     * Profile picture textures created here, by target name, so a replaced one can be disposed.
     */
    private final Map<String, Texture> profilePictureTextures = new HashMap<String, Texture>();

    /**
     * Built once in the constructor and reused by every displayExitConfirmationPopup call.
     */
    private Popup exitConfirmationPopup;
    protected AnimatedLoadingWidget loadingWidget;
    protected AlertWidget alertWidget;


    private final Object gdxBusEventListener;

    /**
     * Order matters here. popupManager needs the stage builder, feedbackHelper needs popupManager
     * and the stage, and the exit popup is built through getGenericPopup, so it must come after
     * popupManager and audioManager are set.
     */
    public RootScreen(AbstractGame game, Map<String, String> parameters) {
        super(game);
        this.tavlaPlus = (TavlaPlus) super.game;
        this.parameters = parameters;
        log = tavlaPlus.getLog();
        audioManager = tavlaPlus.getAudioManager();
        popupManager = new PopupManager(getStageBuilder());
        feedbackHelper = new FeedbackHelper(popupManager, stage, this, tavlaPlus);
        initializeAlertWidget();
        initializeExitConfirmationPopup();

        // The bus finds the @Subscribe methods on this object's class and calls them by event
        // type. A ResponseHolder event goes to onServerResponseReceived, and a
        // ReconnectOnResumeActivity event goes to reconnectOnResumeActivity.
        gdxBusEventListener = new Object() {
            @Subscribe
            public void onServerResponseReceived(ResponseHolder responseHolder) {
                Response response = responseHolder.getResponse();

                // Dispatches on the numeric response type. Each case casts the response to the
                // class its handler expects, so a type code must always arrive with that class.
                // Codes not listed fall to default and are ignored.
                switch (response.getType()) {
                    case 1002:
                        handleLeaveRoomResponse((LeaveRoomResponse) response);
                        break;
                    case 1000:
                        handleSuccessfulServerLogin((LoginResponse) response);
                        break;
                    case 1042:
                        handleReconnectResponse((ReconnectResponse) response);
                        break;
                    case 2001:
                        handleJoinTableResponse((JoinTableResponse) response);
                        break;
                    // Both type codes lead to the same connected-elsewhere handling.
                    case 3014:
                    case 3015:
                        handleConnectedOnOtherPlatform();
                        break;
                    case 1984:
                        handleClientBannedResponse((ClientBannedResponse) response);
                        break;
                    case 3005:
                        handleFriendStatusUpdateResponse((FriendStatusUpdateResponse) response);
                        break;
                    case 2040:
                        handleFriendLocationUpdateResponse((FriendLocationResponse) response);
                        break;
                    case 2009:
                        handleUserJoined((UserJoinedResponse) response);
                        break;
                    case 3006:
                        handleFriendRequestResponse((FriendRequestResponse) response);
                        break;
                    case 3007:
                        handleRemoveFriendResponse((RemoveFriendResponse) response);
                        break;
                    case 1020:
                        // Friend data in the game model and the player's own data in the user
                        // model are both updated from the same change response.
                        ClientUserInfoChangeResponse clientUserInfoChangeResponse = (ClientUserInfoChangeResponse) response;
                        tavlaPlus.getGameModel().updateFriendInfo(clientUserInfoChangeResponse);
                        tavlaPlus.getUserModel().updateUserInfo(clientUserInfoChangeResponse);
                        break;
                    case 1022:
                        handlePlayNowResponse((PlayNowResponse) response);
                        break;
                    case 1100:
                        handleUserProfileResponse((UserProfileResponse) response);
                        break;
                    case 3009:
                        handleSendBugReportResponse((SendBugReportResponse) response);
                        break;
                    case 8881:
                        handleServerUpdateResponse((ServerUpdateResponse) response);
                        break;
                    case 2031:
                        incrementInboxBadgeCount(((InboxCountResponse) response).getCount());
                        break;
                    default:
                        break;
                }
            }

            @Subscribe
            public void reconnectOnResumeActivity(ReconnectOnResumeActivity event) {
                switchToIntroScreenWithReconnect();
            }
        };

        // Runs once at construction, so only buttons already on the stage get the click logger.
        // Field initializers run before this constructor body, so buttonLogger is already set
        // here.
        recursiveLogEventAdd(this.stage.getRoot());
    }

    public void showSlowConnectionAlert() {
        // Raises the alert above sibling actors added after it before showing the localized text.
        putOnTop(alertWidget);
        alertWidget.showAlert(tavlaPlus.getLocalizedString("slow_connection_alert"));
    }

    /**
     * Marks the cached inbox response as unusable on every call, even when the increment is zero.
     * The stored total changes only for a nonzero increment. For example, a total of 3 with an
     * increment of 2 becomes 5. On the menu screen the badge then shows "5". The badge is hidden
     * whenever the new total is not positive.
     */
    private void incrementInboxBadgeCount(int incCount) {
        tavlaPlus.setCanUseInboxResponseFromCache(false);
        if (incCount != 0) {
            int count = tavlaPlus.getTotalInboxCount();
            count = count + incCount;
            tavlaPlus.setTotalInboxCount(count);
            if (getScreenType().equals(TavlaPlus.ScreenType.MENU)) {
                Group badge = (Group) findActor("badge");
                Label badgeText = (Label) badge.findActor("badge_text");
                badge.setVisible(count > 0 ? true : false);
                badgeText.setText(String.valueOf(count));
            }
        }
    }

    /**
     * Shows a non-cancelable priority popup with the server's remaining time put into the
     * localized text.
     */
    private void handleServerUpdateResponse(ServerUpdateResponse response) {
        displayGenericPopupWithPriority(tavlaPlus.getLocalizedString("server_update_info_text", response.getRemainingTime()), false);
    }

    /**
     * Configures the widget through string attributes, in the same form the stage builder reads
     * from layout files, then adds it straight to the stage root.
     */
    private void initializeAlertWidget() {
        alertWidget = new AlertWidget();
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("atlas", "Common.atlas");
        attributes.put("frame", "tavla_alert");
        attributes.put("left", "6");
        attributes.put("right", "56");
        attributes.put("top", "10");
        attributes.put("bottom", "8");
        attributes.put("yPosition", "640");
        attributes.put("zIndex", "1000");
        attributes.put("name", "alertWidget");
        alertWidget.build(attributes, tavlaPlus.getAssetsInterface(), tavlaPlus.getResolutionHelper(), tavlaPlus.getLocalizationService());
        stage.addActor(alertWidget);
    }

    private void handleSendBugReportResponse(SendBugReportResponse sendBugReportResponse) {

    }

    /**
     * Only failures are handled here. The loading widget shown by playNow is dismissed first, so
     * the chips popup is not covered by it.
     */
    private void handlePlayNowResponse(PlayNowResponse response) {
        if (!response.isSuccess()) {
            dismissLoadingWidget();
            // Error code for user not have enough chips is 1
            if (response.getErrorCode() == 1) {
                showNotEnoughChipsPopupWithClose();
            }
        }
    }

    /**
     * Vibrates the device before showing the accept or decline popup for the sender.
     */
    private void handleFriendRequestResponse(FriendRequestResponse response) {
        tavlaPlus.vibrate();
        showFriendRequest(response.getUser());
    }

    /**
     * The friend is removed from the game model only when the server reports success.
     */
    private void handleRemoveFriendResponse(RemoveFriendResponse response) {
        if (response.isSuccess()) {
            tavlaPlus.getGameModel().deleteFriend(response.getUserId());
        }
    }


    /**
     * Builds a fresh generic popup without a cancel button. The extra ok listener plays the button
     * sound and hides that same popup.
     */
    public void showInfoPopup(String message) {
        final Popup popup = getGenericPopup(message, false);
        infoPopup = popup;
        infoPopup.addClickListener("okButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                popupManager.hide(popup);
            }
        });
        popupManager.show(infoPopup);
    }

    /**
     * Only the profile screen can use the data. The cast at the next step relies on
     * getScreenType() matching the screen tavlaPlus holds as current.
     */
    private void handleUserProfileResponse(UserProfileResponse userProfileResponse) {
        if (getScreenType().equals(TavlaPlus.ScreenType.PROFILE)) {
            ProfileScreen profileScreen = (ProfileScreen) tavlaPlus.getScreen();
            profileScreen.loadProfileData(userProfileResponse.getUserProfileModel());
        }
    }

    /**
     * Ok hides the popup and exits the application through Gdx.app.exit(). Cancel only hides it.
     * The listeners come in addition to the ones getGenericPopup already attached.
     */
    private void initializeExitConfirmationPopup() {
        exitConfirmationPopup = getGenericPopup(tavlaPlus.getLocalizedString("exit_confirmation"), true);
        exitConfirmationPopup.addClickListener("okButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                popupManager.hide(exitConfirmationPopup);
                Gdx.app.exit();
            }
        });
        exitConfirmationPopup.addClickListener("cancelButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                popupManager.hide(exitConfirmationPopup);
            }
        });
    }

    /**
     * Acts only on the first reconnect response while the state is not RECONNECTED. The state is
     * set before anything else, so a repeated response is ignored. A player who is not on the
     * table, is a spectator, or whose game has FINISHED goes to the menu. A seated player in an
     * IN_PROGRESS or PENDING game has the response stored on tavlaPlus, a new session log started,
     * and is sent toward the board. Any other game status leaves the screen as it is.
     */
    private void handleReconnectResponse(ReconnectResponse reconnectResponse) {
        log.d(reconnectResponse.toString());

        if (!tavlaPlus.getConnectionState().equals(NetworkInterface.State.RECONNECTED)) {
            tavlaPlus.setConnectionState(NetworkInterface.State.RECONNECTED);
            boolean amIInTable = updateModelsOnReconnect(reconnectResponse);

            if (!amIInTable) {
                log.d("I am not on table. Switching to Menu Screen");
                switchToMenuScreen();
            } else { // am I on a table?
                switch (reconnectResponse.getGameStatus()) {
                    case IN_PROGRESS:
                    case PENDING:
                        if (tavlaPlus.getUserModel().isSpectator()) {
                            log.d("I am on table but as Spectator. Switching to Menu Screen");
                            switchToMenuScreen();
                        } else {
                            log.d("handleReconnectResponse!");

                            // The response is stored before the switch so the board screen can
                            // read it once it is shown.
                            tavlaPlus.setReconnectResponse(reconnectResponse);
                            tavlaPlus.getSessionLogger().startSession();
                            tavlaPlus.getSessionLogger().append("HandleReconnectResponse - switching screen");

                            switchToBoardScreenOnReconnect();
                        }
                        break;
                    case FINISHED:
                        log.d("I am on table but table status FINISHED. Switching to Menu Screen");
                        switchToMenuScreen();
                        break;
                }
            }
        }
    }

    /**
     * The three public or protected wrappers differ only in whether the popup also returns to the
     * previous screen and in the kicked flag they pass.
     */
    public void showNotEnoughChipsPopupWithClose() {
        showNotEnoughChipsPopupWithClose(false, false);
    }

    protected void showNotEnoughChipsPopupUserKicked() {
        showNotEnoughChipsPopupWithClose(false, true);
    }

    protected void showNotEnoughChipsPopupUserKickedWithBackPreviousScreen() {
        showNotEnoughChipsPopupWithClose(true, true);
    }

    /**
     * The popup comes from the halfMoreChipsPopup layout. Ok closes it with
     * hideSuddenlyAndShowNext and notifies the listener. Cancel hides it and notifies the
     * listener. Buy hides it and opens the purchase screen without calling the listener. Null
     * listeners are allowed.
     */
    public void showHalfMoreChipsPopup(final GenericPopupListener genericPopupListener) {
        final Popup popup = popupManager.get(stage, "/popup/halfMoreChipsPopup.xml", true, false, 0);
        popup.addClickListener("okButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                popupManager.hideSuddenlyAndShowNext(popup);
                if (genericPopupListener != null) {
                    genericPopupListener.onClickedOk();
                }
            }
        });
        popup.addClickListener("cancelButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                popupManager.hide(popup);
                if (genericPopupListener != null) {
                    genericPopupListener.onClickedCancel();
                }
            }
        });
        popup.addClickListener("buyButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                popupManager.hide(popup);
                switchToBuyChipsScreen();
            }
        });

        popupManager.showWithPriority(popup);
    }

    /**
     * Ok optionally pops back one screen and then opens the purchase screen. Cancel optionally
     * pops back and then asks the ads manager for the "offer" interstitial. Popping back happens
     * before either action.
     */
    private void showNotEnoughChipsPopupWithClose(final boolean backToPreviousScreen, final boolean kicked) {

        final Popup popup = popupManager.get(stage, "/popup/notEnoughChipsPopupWithClose.xml", true, false, 0);
        popup.addClickListener("okButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                popupManager.hideSuddenlyAndShowNext(popup);
                if (backToPreviousScreen) {
                    tavlaPlus.backToPreviousScreen();
                }
                switchToBuyChipsScreen();
            }
        });
        popup.addClickListener("cancelButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                popupManager.hide(popup);
                if (backToPreviousScreen) {
                    tavlaPlus.backToPreviousScreen();
                }
                tavlaPlus.getAdsManager().showInterstitial("offer");
            }
        });

        popupManager.showWithPriority(popup);
    }

    /**
     * Posted to run on the render thread in a later frame, so it can be called from popup click
     * handlers or bus callbacks. The fixed PurchaseComingFrom value is passed to the purchase
     * screen unchanged.
     */
    public void switchToBuyChipsScreen() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("PurchaseComingFrom", "2");
                tavlaPlus.switchScreen(TavlaPlus.ScreenType.PURCHASE, params);
            }
        });
    }

    /**
     * The loading widget is shown before the request is posted. handlePlayNowResponse dismisses it
     * if the request fails.
     */
    protected void playNow() {
        displayLoadingWidget(tavlaPlus.getLocalizedString("loading"));
        tavlaPlus.postToGlobalBus(new RequestHolder(new PlayNowRequest()));
        tavlaPlus.setHowEnterTheGame("PlayNow");
    }

    /**
     * From the menu it goes straight to the board. From the board it returns to the previous
     * screen, and from any other screen it switches to the menu. In both of those cases it passes
     * the switchToPlay flag in the parameter map.
     */
    public void switchToBoardScreenOnReconnect() {
        if (getScreenType() == TavlaPlus.ScreenType.MENU) {
            log.d("switching to BoardScreen!");
            tavlaPlus.switchScreen(TavlaPlus.ScreenType.PLAY);
        } else {
            log.d("switching to Menu!");

            Map<String, String> parametersMap = new HashMap<String, String>();
            parametersMap.put("switchToPlay", "1");

            if (getScreenType() == TavlaPlus.ScreenType.PLAY) {
                log.d("backToPreviousScreen to Menu!");
                tavlaPlus.backToPreviousScreen(parametersMap);
            } else {
                log.d("switchScreen to Menu!");
                tavlaPlus.switchScreen(TavlaPlus.ScreenType.MENU, parametersMap);
            }
        }
    }

    /**
     * Stores the status and table from the response, then looks up the current user among the
     * table's players. A null lookup means the user is not on the table, and the spectator flag is
     * left unchanged. Otherwise the spectator flag is copied from the player's entry.
     */
    private boolean updateModelsOnReconnect(ReconnectResponse reconnectResponse) {
        boolean inTable;
        tavlaPlus.getGameModel().setGameStatus(reconnectResponse.getGameStatus());
        tavlaPlus.getGameModel().setCurrentTable(reconnectResponse.getTable());
        TablePlayerModel me = tavlaPlus.getGameModel().getCurrentTable().getPlayer(tavlaPlus.getUserModel().getUserId());
        if (me == null) {
            inTable = false;
        } else {
            tavlaPlus.getUserModel().setSpectator(me.isSpectator());
            inTable = true;
        }
        return inTable;
    }

    /**
     * Runs the full login setup only on the change into CONNECTED, so a duplicate login response
     * only clears the waiting flag. The user model is updated first, because the UserInfo event,
     * tracking and payer checks all read from it. A JSONException stops the rest of the setup and
     * is logged. The finally block always calls resetJson on the response, whether parsing
     * succeeded or not.
     */
    private void handleSuccessfulServerLogin(LoginResponse response) {
        tavlaPlus.setWaitingForLoginResponse(false);
        if (!tavlaPlus.getConnectionState().equals(NetworkInterface.State.CONNECTED)) {
            tavlaPlus.setConnectionState(NetworkInterface.State.CONNECTED);
            try {
                final UserModel userModel = tavlaPlus.getUserModel();
                userModel.update(response.getJson());

                if (response.getJson().has("isReconnect")) {
                    tavlaPlus.getGameModel().setReconnect(response.getJson().getInt("isReconnect") == 1);
                }

                tavlaPlus.getGameModel().setRooms(response.getJson());
                tavlaPlus.getGameModel().setCurrentRoom(null);
                tavlaPlus.getGameModel().setFriends(response.getJson());
                tavlaPlus.getGameModel().setMobileMessage(response.getJson());
                // getJSONObject throws when "config" is missing. This aborts the remaining setup
                // through the catch block, whereas "isReconnect" and "legal" are optional.
                tavlaPlus.getSettingsModel().update(response.getJson().getJSONObject("config"));
                if (response.getJson().has("legal")) {
                    tavlaPlus.getGameModel().setLegalModel(response.getJson().getJSONObject("legal"));
                }

                prepareTimeChestItems(response.getJson());

                final UserInfo user = new UserInfo();
                user.setUserId(userModel.getUserId());
                user.setChips(String.valueOf(userModel.getChips()));
                user.setLevel(String.valueOf(userModel.getLevel()));
                final boolean isGuest = userModel.isGuestUser();
                prepareAndAuthenticateZTrack();
                tavlaPlus.getAdjustHelper().addCallbackParameters(userModel.getUserId(), userModel.getZyngaId());
                tavlaPlus.getAdjustHelper().sendLoginEvent(userModel.getUserId(), isGuest);
                tavlaPlus.postToGlobalBus(user);
                tavlaPlus.initializePurchaseService();
                tavlaPlus.checkIfUserIsPayer(userModel.getUserId());

                tavlaPlus.getAdsManager().initialize();



                // Final step of login. Guests go through the guest registration flow, and everyone
                // else sends the login notification call and goes to the menu. It is wrapped in a
                // Runnable so it can run right away or be deferred.
                final Runnable loginSuccessAction = new Runnable() {
                    @Override
                    public void run() {
                        if (isGuest) {
                            postProcessGuestLogin(userModel);
                        } else {
                            sendNotificationCall();
                            switchToMenuScreen();
                        }
                    }
                };

                if (canSendRequestForPartner()) {
                    tavlaPlus.getPartnerManager().requestPartnerCampaign(getImageSetTypeName());
                }

                // If a mandatory terms update is pending, the loading widget is dismissed and the
                // success step runs only as the terms flow's accept action. Otherwise it runs
                // right away.
                if (tavlaPlus.getGameModel().isThereAMandatoryTosPPUpdate()) {
                    dismissLoadingWidget();
                    showTosPPPopup(loginSuccessAction);
                } else {
                    loginSuccessAction.run();
                }
            } catch (JSONException e) {
                log.e("Failed to parse login respone", e);
            } finally {
                response.resetJson();
            }
        }
    }

    /**
     * True only when the preferred language is "tr" and buildInfo.isAmazon() is false.
     */
    public boolean canSendRequestForPartner() {
        return (tavlaPlus.getLanguageManager().getPreferredLanguage().equals("tr")
                && !tavlaPlus.getBuildInfo().isAmazon());
    }

    /**
     * Builds the tracking auth model from the GDPR data and the user model. Name and email from
     * getFacebook().getMe() are added only for non-guest users. Authentication and the follow-up
     * events are sent only when canInitializeZTrack accepts the model.
     */
    private void prepareAndAuthenticateZTrack() {
        UserModel userModel = tavlaPlus.getUserModel();
        GDPRModel gdprModel = tavlaPlus.getGdprModel();
        IZtrackEvent.SocialNetworkType type = userModel.isGuestUser() ? IZtrackEvent.SocialNetworkType.Guest : IZtrackEvent.SocialNetworkType.Facebook;
        ZTrackAuthModel zTrackAuthModel =
                new ZTrackAuthModel(type)
                        .appId(gdprModel.gdprData.appId)
                        .appToken(gdprModel.gdprData.authToken)
                        .zyngaId(gdprModel.gdprData.zyngaId)
                        .userId(userModel.getUserId())
                        .userName(userModel.getName());
        if (!userModel.isGuestUser()) {
            FacebookUser facebookUser = tavlaPlus.getFacebook().getMe();
            zTrackAuthModel
                    .firstName(facebookUser.getFirstName())
                    .lastName(facebookUser.getLastName())
                    .emailAddress(facebookUser.getEmail());
        }
        if (canInitializeZTrack(zTrackAuthModel)) {
            tavlaPlus.getZTrack().userAuthenticated(zTrackAuthModel);
            tavlaPlus.getZTrack().sendAssociateAdjustEvent(tavlaPlus.getAdjustHelper().getAdjustId());
            tavlaPlus.getZTrack().sendLanguageEvent(ModelUtils.getLocale(tavlaPlus.getLanguageManager().getPreferredLanguage()), false);
        }

    }

    /**
     * Both the app token and the id from the GDPR data must be non-empty strings.
     */
    private boolean canInitializeZTrack(ZTrackAuthModel zTrackAuthModel) {
        return !zTrackAuthModel.appToken.isEmpty() && !zTrackAuthModel.zyngaId.isEmpty();
    }

    /**
     * The terms flow is handed onAcceptAction and is left to run it.
     */
    private void showTosPPPopup(Runnable onAcceptAction) {
        TosPPManager tosPp = new TosPPManager(this, tavlaPlus.getMessenger(), tavlaPlus.getGlobalBus(),
                tavlaPlus.getGameModel().getLegalModel(), tavlaPlus.getAndroidUtilsInterface(), tavlaPlus.getCrashlytics(), game.getResolutionHelper(),
                game.getAssetsInterface(), onAcceptAction);
        tosPp.launchTosPPFlow();
    }


    /**
     * Saves the guest id in preferences first. A cached device id goes straight to the menu, and
     * so does a user who declined registration before. Otherwise device registration starts.
     * Choosing the same account, cancelling, creating a new user or an error all lead to the menu.
     * Choosing a different account drops the saved id, suppresses the disconnect popup,
     * disconnects, and restarts guest login. That branch casts this screen to IntroScreen, so the
     * flow must start from the intro screen.
     */
    private void postProcessGuestLogin(final UserModel userModel) {
        tavlaPlus.getPreferences().putString("guest_user_id", userModel.getUserId());

        DeviceIdSupport.DeviceId deviceIdWrapper = tavlaPlus.getDeviceIdSupport().getDeviceId();
        if (deviceIdWrapper.cached) {
            switchToMenuScreen();
        } else if (!tavlaPlus.getGuestLoginManager().hasUserRefusedToRegisterBefore()) {
            final UserModel currentUser = tavlaPlus.getUserModel();
            // Start flow to allow the user to register
            tavlaPlus.getGuestLoginManager().setGuestLoginUI(
                    new GuestLoginManager.GuestLoginUIImpl(this, tavlaPlus.getBuildInfo(), tavlaPlus.getLocalizationService()));
            tavlaPlus.getGuestLoginManager().startDeviceRegistration(deviceIdWrapper.deviceId,
                    currentUser,
                    tavlaPlus.getBuildInfo().isAmazon(),
                    new GuestLoginManager.DeviceRegisterListener() {
                        @Override
                        public void onUserSelected(GuestLoginBackend.GuestUser guestUser) {
                            if (guestUser.getUid().equals(currentUser.getUserId())) {
                                switchMenuScreenOnGLThread();
                            } else {
                                tavlaPlus.getPreferences().remove("guest_user_id");
                                tavlaPlus.setDisconnectPopupHidden(true);
                                tavlaPlus.getMessenger().disconnect();
                                ((IntroScreen) RootScreen.this).startGuestLogin();
                            }
                        }

                        @Override
                        public void onCancel() {
                            switchMenuScreenOnGLThread();
                        }

                        @Override
                        public void onNewUser() {
                            switchMenuScreenOnGLThread();
                        }

                        @Override
                        public void onError() {
                            switchMenuScreenOnGLThread();
                        }
                    });
        } else {
            switchToMenuScreen();
        }
    }

    /**
     * Posts the menu switch to the render thread, whichever thread the registration callback
     * arrives on.
     */
    private void switchMenuScreenOnGLThread() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                switchToMenuScreen();
            }
        });
    }

    /**
     * Sent only on non-guest login. The game model's friend list is split twice, into online and
     * offline entries.
     */
    private void sendNotificationCall() {

        tavlaPlus.getNotificationInterface().sendPHPCallForNotification(new NotificationPhpCallObject.Builder()
                .url(tavlaPlus.getConfiguration().getLoginNotificationUrl())
                .accessToken(tavlaPlus.getFacebook().getMyAccessToken())
                .chips(tavlaPlus.getUserModel().getChips())
                .onlineUsers(getFriendsObjectForNotification(tavlaPlus.getGameModel().getFriends(), true))
                .offlineUsers(getFriendsObjectForNotification(tavlaPlus.getGameModel().getFriends(), false)).build());
    }

    /**
     * Keeps the friends whose online flag equals isOnlineFriends, each as an id and chip pair, in
     * list order. An empty input gives an empty list.
     */
    private List<NotificationPhpCallObject.UserInfo> getFriendsObjectForNotification(List<FriendModel> installedFriends, boolean isOnlineFriends) {
        List<NotificationPhpCallObject.UserInfo> friends = new ArrayList<NotificationPhpCallObject.UserInfo>();
        for (FriendModel fm : installedFriends) {
            if (fm.isOnline() == isOnlineFriends) {
                friends.add(new NotificationPhpCallObject.UserInfo(fm.getUserId(), fm.getChips()));
            }
        }
        return friends;
    }


    /**
     * Does nothing but log when the menu is already current, so repeated login or reconnect paths
     * do not rebuild it.
     */
    private void switchToMenuScreen() {
        if (getScreenType() != TavlaPlus.ScreenType.MENU) {
            tavlaPlus.switchScreen(TavlaPlus.ScreenType.MENU);
        } else {
            tavlaPlus.getSessionLogger().append("Screen is already on MenuScreen so do not switching");
        }
    }

    /**
     * Only successful joins change the models. A spectator takes the seat position of the player
     * they joined, found through the table's target uid. If that player is no longer there, the
     * position is left unchanged and an error is logged. A seated player takes their own position
     * from the player list.
     */
    private void handleJoinTableResponse(JoinTableResponse response) {
        if (response.isSuccess()) {
            ActiveTableModel currentTable = response.getTable();
            tavlaPlus.getGameModel().setCurrentTable(currentTable);
            tavlaPlus.getGameModel().setScore(response.getScores());

            String myUserId = tavlaPlus.getUserModel().getUserId();
            TablePlayerModel me = currentTable.getPlayer(myUserId);

            if (me.isSpectator()) {
                tavlaPlus.getUserModel().setSpectator(true);
                TablePlayerModel joinedPlayer = currentTable.getPlayer(response.getTable().getTargetUid());
                if (joinedPlayer == null) {
                    log.e("Masasina katildigim adam masadan gitmis!");
                } else {
                    tavlaPlus.getUserModel().setPosition(joinedPlayer.getPosition());
                }
            } else {
                tavlaPlus.getUserModel().setSpectator(false);
                for (TablePlayerModel player : currentTable.getPlayers()) {
                    if (myUserId.equals(player.getUserId())) {
                        tavlaPlus.getUserModel().setPosition(player.getPosition());
                    }
                }
            }
        }
    }

    /**
     * After a successful leave, the room state is cleared and the chat messages are removed.
     */
    private void handleLeaveRoomResponse(LeaveRoomResponse response) {
        if (response.isSuccess()) {
            tavlaPlus.getGameModel().leaveRoom();
            tavlaPlus.removeChatMessages();
        }
    }

    /**
     * Ignored while a login response is still awaited. Otherwise the popup is posted to the render
     * thread.
     */
    private void handleConnectedOnOtherPlatform() {
        if (!tavlaPlus.isWaitingForLoginResponse()) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    displayConnectedOnOtherPlatformPopup();
                }
            });
        }
    }

    /**
     * Only successful ban responses act. A chat-only ban disables chat and shows the message, and
     * the connection stays open. Any other ban disconnects, shows the message, and switches to the
     * intro screen.
     */
    private void handleClientBannedResponse(ClientBannedResponse response) {
        if (response.isSuccess()) {
            String banMessage = ModelUtils.getBanMessageFromResponse(response, tavlaPlus.getLocalizationService());

            if (response.isBanTypeChatDisabled()) {
                tavlaPlus.setUserChatDisabled(true);
                displayGenericPopupWithPriority(banMessage);
            } else {
                tavlaPlus.getMessenger().disconnect();
                displayGenericPopupWithPriority(banMessage);
                tavlaPlus.switchScreen(TavlaPlus.ScreenType.INTRO);
            }
        }
    }

    private void handleFriendStatusUpdateResponse(FriendStatusUpdateResponse response) {
        log.d("Friend statuses updating");
        tavlaPlus.getGameModel().updateFriendStatus(response.getUpdateList());
    }

    private void handleFriendLocationUpdateResponse(FriendLocationResponse response) {
        log.d("Friend statuses updating");
        tavlaPlus.getGameModel().updateFriendLocation(response);
    }

    /**
     * Adds the joined user to the game model's current table. A current table must already be set.
     */
    private void handleUserJoined(UserJoinedResponse response) {
        ActiveTableModel currentTable = tavlaPlus.getGameModel().getCurrentTable();
        currentTable.addPlayer(response.getUser());
    }

    /**
     * Back or Escape first plays a sound and asks the current screen's handleBackButton. If that
     * declines, a posted runnable lets the special offer manager and then the welcome bonus
     * manager (when present) consume the key. Next it returns one screen if the stack holds more
     * than one, and otherwise asks to exit. The listener always returns true, so every key-down
     * stops here.
     */
    public void initialize() {
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {

                    tavlaPlus.getAudioManager().playButtonSound();

                    // Uses the screen currently held by tavlaPlus, not this instance, because the
                    // listener stays attached to this stage.
                    boolean backButtonHandled = ((RootScreen) tavlaPlus.getScreen()).handleBackButton();
                    if (!backButtonHandled) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (!tavlaPlus.getSpecialOfferManager().backButtonPressed()
                                        && (tavlaPlus.getWelcomeBonusManager() == null || !tavlaPlus.getWelcomeBonusManager().backButtonPressed())) {
                                    if (tavlaPlus.getNumberScreens() > 1) {
                                        tavlaPlus.backToPreviousScreen();
                                    } else {
                                        displayExitConfirmationPopup();
                                    }
                                }
                            }
                        });
                    }
                }
                return true;
            }
        });
    }

    public void resetKeepListeningToBus() {
        this.keepListeningToBus = false;
    }

    /**
     * The display variants differ in cancel visibility, an optional listener, and whether they go
     * through showWithPriority or show.
     */
    protected void displayGenericPopup(String text) {
        displayGenericPopup(text, false);
    }

    public void displayGenericPopup(String text, boolean showCancelButton) {
        popupManager.show(getGenericPopup(text, showCancelButton, null));
    }

    protected void displayGenericPopupWithPriority(String text) {
        displayGenericPopupWithPriority(text, false);
    }

    protected void displayGenericPopupWithPriority(String text, boolean showCancelButton) {
        displayGenericPopupWithPriority(text, showCancelButton, null);
    }

    protected void displayGenericPopupWithPriority(String text, boolean showCancelButton, GenericPopupListener listener) {
        popupManager.showWithPriority(getGenericPopup(text, showCancelButton, listener));
    }

    public Popup getGenericPopup(String text, boolean showCancelButton) {
        return getGenericPopup(text, showCancelButton, null);
    }

    /**
     * Both buttons play a sound, hide the popup and then call the listener if there is one. The
     * cancel button is always wired but is only visible when showCancelButton is true. Callers may
     * add more listeners to the returned popup.
     */
    protected Popup getGenericPopup(String text, boolean showCancelButton, final GenericPopupListener listener) {
        final Popup popup = popupManager.get(stage, "/popup/genericPopup.xml", true, false, 0);
        popup.setText("text", text);
        popup.addClickListener("okButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                popupManager.hide(popup);
                if (listener != null) {
                    listener.onClickedOk();
                }
            }
        });
        popup.addClickListener("cancelButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                popupManager.hide(popup);
                if (listener != null) {
                    listener.onClickedCancel();
                }
            }
        });
        Button cancelButton = (Button) popup.getActor("cancelButton");
        cancelButton.setVisible(showCancelButton);
        return popup;
    }

    /**
     * The widget is created lazily by displayLoadingWidget, so it may still be null here.
     */
    public void dismissLoadingWidget() {
        if (loadingWidget != null) {
            loadingWidget.setVisible(false);
        }
    }

    public void displayLoadingWidget() {
        displayLoadingWidget(tavlaPlus.getLocalizedString("loading"));
    }

    /**
     * Builds the widget on the first call only. Removing it and adding it back places it last on
     * the stage root, above the actors already there. The timeout and text are reset on every
     * call.
     */
    public void displayLoadingWidget(String text) {
        if (loadingWidget == null) {
            AnimatedLoadingWidget.AnimatedLoadingWidgetStyle style = new AnimatedLoadingWidget.AnimatedLoadingWidgetStyle();
            style.atlasName = "Common.atlas";
            style.spriteName = "loading";
            style.fontName = "HouschkaRounded-DemiBoldSmall.fnt";
            style.frameDuration = 40;
            loadingWidget = new AnimatedLoadingWidget(style, tavlaPlus.getAssets(), game.getResolutionHelper());
        }
        loadingWidget.remove();

        stage.addActor(loadingWidget);
        loadingWidget.setTimeout(15000);
        loadingWidget.setText(text);
        loadingWidget.setVisible(true);
    }

    /**
     * Registers the response subscriber, this screen and the shared profile picture listener. The
     * listener is pointed at this screen first, so pictures that arrive bind to its actors.
     */
    protected void startListeningToBus() {
        tavlaPlus.registerToGdxBus(gdxBusEventListener);
        tavlaPlus.registerToGdxBus(this);
        tavlaPlus.getProfilePictureListener().setScreen(this);
        tavlaPlus.registerToGdxBus(tavlaPlus.getProfilePictureListener());

        log.i("Screen " + this.getClass().getSimpleName() + " started listening to bus");
    }

    /**
     * The bus throws IllegalArgumentException when an object is not registered. Catching it means
     * a second hide or stop only logs, and the remaining unregistrations in the block are skipped.
     */
    protected void stopListeningToBus() {
        try {
            tavlaPlus.unregisterToGdxBus(gdxBusEventListener);
            tavlaPlus.unregisterToGdxBus(this);
            tavlaPlus.unregisterToGdxBus(tavlaPlus.getProfilePictureListener());
            log.i("Screen " + this.getClass().getSimpleName() + " stopped listening to bus");
        } catch (IllegalArgumentException e) {
            log.i("Screen " + this.getClass().getSimpleName() + " already unregistered." + e.getMessage());
        }
    }

    /**
     * The connection is dropped and the flag is set as soon as the popup is shown, before the user
     * chooses. Ok goes to the intro screen with the reconnect parameter. Cancel goes to the intro
     * screen without it.
     */
    public void displayConnectedOnOtherPlatformPopup() {
        final Popup popup = popupManager.get(stage, "/popup/anotherPlatformPopup.xml", true, false, 0);
        popup.addClickListener("okButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                switchToIntroScreenWithReconnect();
                audioManager.playButtonSound();
                popupManager.hide(popup);
            }
        });
        popup.addClickListener("cancelButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tavlaPlus.switchScreen(TavlaPlus.ScreenType.INTRO);
                audioManager.playButtonSound();
                popupManager.hide(popup);
            }
        });
        tavlaPlus.getMessenger().disconnect();
        tavlaPlus.setDisplayConnectedOnOtherPlatformPopup(true);
        popupManager.showWithPriority(popup);
    }

    /**
     * Ok is wired twice, once by getGenericPopup and once here, so both listeners run on a click.
     */
    public void displayTryAgainLaterPopup() {
        final Popup popup = getGenericPopup(tavlaPlus.getLocalizedString("try_again_later"), false);
        popup.addClickListener("okButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                popupManager.hide(popup);
            }
        });
        popupManager.show(popup);
    }

    public void displayPurchaseResultPopup(String text) {
        final Popup popup = getGenericPopup(text, false);
        popup.addClickListener("okButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                popupManager.hide(popup);
            }
        });

        popupManager.showWithPriority(popup);
    }

    /**
     * Ok requests the reconnecting intro switch and marks the reconnect as coming from the popup.
     * No sound is played here apart from the one in the generic listener.
     */
    public void displayDisconnectPopup() {
        final Popup popup = getGenericPopup(tavlaPlus.getLocalizedString("disconnect_notification"), false);
        popup.addClickListener("okButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                switchToIntroScreenWithReconnect();
                tavlaPlus.setReconnectFromPopup(true);
                popupManager.hide(popup);
            }
        });
        popupManager.showWithPriority(popup);
    }


    /**
     * Passes SHOULD_RECONNECT as "true". Nothing happens when the intro screen is already current.
     */
    private void switchToIntroScreenWithReconnect() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("SHOULD_RECONNECT", "true");

        if (!getScreenType().equals(TavlaPlus.ScreenType.INTRO)) {
            tavlaPlus.switchScreen(TavlaPlus.ScreenType.INTRO, params);
        }
    }

    public void displayExitConfirmationPopup() {
        popupManager.show(exitConfirmationPopup);
    }

    /**
     * libGDX moves an actor to the end of its parent's children when the requested z-index is past
     * the last one. For example, a parent with 4 children gets 5, and the actor is drawn last. An
     * actor with no parent is left alone.
     */
    public void putOnTop(Actor actor) {
        if (actor.getParent() != null) {
            int zIndex = actor.getParent().getChildren().size + 1;
            actor.setZIndex(zIndex);
        }
    }

    /**
     * Per-frame updates for offer and campaign managers after the stage renders. The three
     * campaign managers are checked for null each frame, and the special offer manager is not.
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        tavlaPlus.getSpecialOfferManager().update(delta);
        if (tavlaPlus.getCampaignPopupManager() != null) {
            tavlaPlus.getCampaignPopupManager().update(delta);
        }
        if (tavlaPlus.getPermanentCampaignPopupManager() != null) {
            tavlaPlus.getPermanentCampaignPopupManager().update(delta);
        }
        if (tavlaPlus.getUpsaleCampaignPopupManager() != null) {
            tavlaPlus.getUpsaleCampaignPopupManager().update(delta);
        }
    }

    /**
     * Clears keepListeningToBus, so each showing starts with default hide behavior, then registers
     * on the bus and resumes it. Special offers are checked from the screen parameters on every
     * screen except the board. The ads manager receives this class's entry from screenTypeMap.
     */
    @Override
    public void show() {
        super.show();
        keepListeningToBus = false;
        StageBuilder.disableMultiTouch(stage);
        startListeningToBus();
        tavlaPlus.resumeGdxBus();
        tavlaPlus.getSessionLogger().append("Screen.show() " + this.getClass().getSimpleName());

        if (parameters != null && !(this instanceof BoardScreen)) {
            tavlaPlus.getSpecialOfferManager().checkSpecialOffer(parameters, System.currentTimeMillis());
        }


        tavlaPlus.getAdsManager().setScreen(tavlaPlus.screenTypeMap.get(this.getClass()));

        processShowInterstitialFlow();
    }

    /**
     * The key is removed before the interstitial is shown, so showing the same screen again with
     * the same parameter map does not repeat it.
     */
    private void processShowInterstitialFlow() {
        if (parameters != null && parameters.containsKey("COMING_FROM_BOARD_SCREEN")) {
            parameters.remove("COMING_FROM_BOARD_SCREEN");

            tavlaPlus.getInterstitial().showInterstitial();
        }
    }

    /**
     * A disconnect always forces unregistering, even if a subclass asked to keep listening.
     */
    @Override
    public void hide() {
        super.hide();
        if (tavlaPlus.isDisconnected()) {
            keepListeningToBus = false;
        }

        if (!keepListeningToBus) {
            stopListeningToBus();
        }
    }

    /**
     * target is the actor name given when the picture was requested, as in showFriendNotice and
     * showFriendRequest. An Image gets a new drawable and fades in over half a second. A Button
     * gets the same drawable for its up and down styles. A null target does nothing, and an
     * unknown name or other actor type is logged.
     */
    public void onFacebookProfilePictureReceived(String target, Pixmap profilePicture) {

        if (target != null) {
            Actor actor = findActor(target);

            if (actor != null && actor instanceof Image) {
                Image profilePictureImage = (Image) actor;
                profilePictureImage.setDrawable(new TextureRegionDrawable(new TextureRegion(createProfilePictureTexture(target, profilePicture))));
                profilePictureImage.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(.5f)));
            } else if (actor != null && actor instanceof Button) {
                Button profilePictureImage = (Button) actor;
                TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(createProfilePictureTexture(target, profilePicture)));
                profilePictureImage.getStyle().up = drawable;
                profilePictureImage.getStyle().down = drawable;
            } else {
                log.w("!!! Can not find target for facebook profile picture. TARGET : " + target);
            }
        }
    }

    private Texture createProfilePictureTexture(String target, Pixmap profilePicture) {
        Texture texture = new Texture(profilePicture);
        Texture previous = profilePictureTextures.put(target, texture);
        if (previous != null) {
            previous.dispose();
        }
        return texture;
    }

    /**
     * Subclasses return true when they consumed the back key. This default lets the shared back
     * handling in initialize run.
     */
    public boolean handleBackButton() {
        return false;
    }

    public abstract TavlaPlus.ScreenType getScreenType();

    /**
     * Depth-first walk of the actor tree. Buttons get the logger, and their children are not
     * visited. Other groups are searched recursively.
     */
    private void recursiveLogEventAdd(Group parent) {
        if (parent != null) {

            SnapshotArray<Actor> children = parent.getChildren();
            for (int i = 0; i < children.size; i++) {
                Actor child = children.get(i);
                if (child instanceof TextButton || child instanceof Button) {
                    child.addListener(buttonLogger);
                } else if (child instanceof Group) {
                    recursiveLogEventAdd((Group) child);
                }
            }
        }
    }

    /**
     * Logs every button click to the session logger by actor name, marking clicks on disabled
     * buttons.
     */
    private EventListener buttonLogger = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Actor actor = event.getListenerActor();
            if (actor != null && actor instanceof Button) {
                Button button = (Button) actor;
                if (button.isDisabled()) {
                    tavlaPlus.getSessionLogger().append(event.getListenerActor().getName() + " (DISABLED) is clicked.");
                } else {
                    tavlaPlus.getSessionLogger().append(event.getListenerActor().getName() + " is clicked.");
                }
            }
        }
    };

    @Override
    public boolean isResizable() {
        return false;
    }

    /**
     * Experience is a percentage scaled to the bar's 0 to 1 range, so 75 gives 0.75. The bar
     * animates only when the value changed since the previous one. The previous value is reset
     * right after reading it, so the next call without a change does not animate again. Screens
     * without an "experienceBar" actor are skipped.
     */
    protected void updateExperienceBar() {
        final ProgressWidget experienceBarWidget = (ProgressWidget) findActor("experienceBar");

        if (experienceBarWidget != null) {
            final UserModel userModel = tavlaPlus.getUserModel();
            int experiencePercentage = userModel.getExperience();
            int previousExperience = userModel.getPreviousExperience();
            userModel.resetPreviousExperience();

            if (previousExperience == experiencePercentage) {
                experienceBarWidget.updateWidthWithoutAnimation(experiencePercentage / 100f);
            } else {
                experienceBarWidget.updateWidthWithAnimation(experiencePercentage / 100f);
            }
        }
    }


    /**
     * Fills the notice popup with the accepted or declined title and the friend's details. It
     * renames the picture actor to a per-user target and requests the profile picture under that
     * name, so onFacebookProfilePictureReceived can find it.
     */
    public void showFriendNotice(final FriendModel user, boolean accepted) {
        final Popup popup = popupManager.get(stage, "/popup/friendNoticePopup.xml", true, false, 0);
        if (accepted) {
            ((Label) popup.getActor("friendNoticeTitle")).setText(tavlaPlus.getLocalizedString("friend_request_accepted"));
        } else {
            ((Label) popup.getActor("friendNoticeTitle")).setText(tavlaPlus.getLocalizedString("friend_request_declined"));
        }
        ((Label) popup.getActor("friendNoticeUserName")).setText(TextUtils.getShortName(user.getName()));
        ((Label) popup.getActor("friendNoticeChipCount")).setText("$" + TextUtils.formatChips(user.getChips()));
        ((TextButton) popup.getActor("btnLevelStar")).setText(String.valueOf(user.getLevel()));

        Image profilePicture = (Image) popup.getActor("friendNoticePicture");
        String target = "friendNoticePicture" + user.getUserId();
        profilePicture.setName(target);
        tavlaPlus.requestProfilePicture(user.getUserId(), target);

        popup.addClickListener("noticeTickButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                popupManager.hide(popup);
            }
        });
        popupManager.show(popup);
    }


    /**
     * Same picture binding as showFriendNotice. Cross posts a decline request and tick posts an
     * accept request for the sender, and each then hides the popup.
     */
    private void showFriendRequest(final CommonUserModel user) {
        final Popup popup = popupManager.get(stage, "/popup/friendRequestPopup.xml", true, false, 0);
        ((Label) popup.getActor("friendRequestTitle")).setText(tavlaPlus.getLocalizedString("received_friend_request_1"));
        ((Label) popup.getActor("friendRequestTitle2")).setText(tavlaPlus.getLocalizedString("received_friend_request_2"));
        ((Label) popup.getActor("friendRequestUserName")).setText(TextUtils.getShortName(user.getName()));
        ((Label) popup.getActor("friendRequestChipCount")).setText("$" + TextUtils.formatChips(user.getChips()));
        ((TextButton) popup.getActor("btnLevelStar")).setText(String.valueOf(user.getLevel()));

        Image profilePicture = (Image) popup.getActor("friendRequestPicture");
        String target = "friendRequestPicture" + user.getUserId();
        profilePicture.setName(target);
        tavlaPlus.requestProfilePicture(user.getUserId(), target);

        popup.addClickListener("requestCrossButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                DeclineFriendRequest declineFriendRequest = new DeclineFriendRequest(user.getUserId());
                tavlaPlus.postToGlobalBus(new RequestHolder(declineFriendRequest));
                popupManager.hide(popup);
            }
        });
        popup.addClickListener("requestTickButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                AcceptFriendRequest acceptFriendRequest = new AcceptFriendRequest(user.getUserId());
                tavlaPlus.postToGlobalBus(new RequestHolder(acceptFriendRequest));
                popupManager.hide(popup);
            }
        });
        popupManager.show(popup);
    }


    /**
     * True only when the game model's status is IN_PROGRESS.
     */
    protected boolean isGameInProgress() {
        return tavlaPlus.getGameModel().getGameStatus() == ReconnectResponse.GameStatus.IN_PROGRESS;
    }

    public Stage getStage() {
        return stage;
    }

    public PopupManager getPopupManager() {
        return popupManager;
    }

    public Map<String, String> getScreenParameters() {
        return parameters;
    }

    /**
     * Gives the keyboard manager the current stage after it is rebuilt.
     */
    @Override
    public void onStageReloaded() {
        tavlaPlus.getKeyboardManager().setStage(stage);
    }

    /**
     * Converts the server's 1-based bonus type to a 0-based index and milliseconds to seconds. For
     * example, bonusType 3 with remainingTimeToCollect 90000 gives index 2 and 90. When the key is
     * absent or a field fails to parse, the time chest is left as it was.
     */
    public void prepareTimeChestItems(JSONObject jsonObject) {
        if (jsonObject.has("timeChestInfo")) {
            try {
                JSONObject timeChestObject = jsonObject.getJSONObject("timeChestInfo");
                int itemIndex = timeChestObject.getInt("bonusType") - 1;  // -1 because client start indexing from 0, in server indexing starts at 1
                int itemTime = (int) timeChestObject.getLong("remainingTimeToCollect") / 1000;
                tavlaPlus.getTimeChestManager().setCurrentWithTime(itemIndex, itemTime);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Returns "phone" when the best resolution is the SMALL resolution's vector, and "tablet"
     * otherwise. The result is passed to the partner campaign request.
     */
    public String getImageSetTypeName() {
        Vector2 bestRes = tavlaPlus.getBestResolution();
        return bestRes == TavlaPlus.Resolution.SMALL.getRes() ? "phone" : "tablet";
    }
}
