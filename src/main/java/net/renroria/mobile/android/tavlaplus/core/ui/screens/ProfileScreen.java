/*
 * Shows a player's profile, which can be the user's own. On show it reads the target id from the
 * screen parameters, posts a profile request on the global bus, shows the loading widget and asks
 * for the profile picture. It then wires up the tabs and action buttons. The statistics and
 * complaint groups act as two tabs, switched by selectButton and selectGroup so that one group is
 * visible and its button is checked. loadProfileData fills the labels from the profile model and
 * dismisses the loader. The friendship, block and complaint actions go through tavlaPlus or bus
 * requests keyed by requestedUserId, and the friendship button is re-evaluated at startup and on
 * every FriendsUpdatedEvent.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.squareup.otto.Subscribe;

import java.util.Locale;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.events.FriendsUpdatedEvent;
import net.renroria.mobile.android.tavlaplus.core.model.FriendModel;
import net.renroria.mobile.android.tavlaplus.core.model.UserModel;
import net.renroria.mobile.android.tavlaplus.core.model.UserProfileModel;
import net.renroria.mobile.android.tavlaplus.core.net.request.AddFriendRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.RemoveFriendRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.UserProfileRequest;
import net.renroria.mobile.android.tavlaplus.core.net.response.ReconnectResponse;
import net.renroria.mobile.android.tavlaplus.utils.ComplaintProperties;
import net.renroria.mobile.android.tavlaplus.utils.DateUtil;
import net.renroria.mobile.android.util.TextUtils;

public class ProfileScreen extends RootScreen {
    /**
     * Id of the profile being viewed, taken from the "profileUserId" parameter, or null when that
     * parameter is absent. Every request and every friend or block check uses it, so it must be
     * set before any button is initialised.
     */
    private String requestedUserId;
    private TextButton statisticsButton;
    private Group statisticsGroup;
    private TextButton friendshipButton;
    private TextButton complainButton;
    private TextButton blockButton;
    private Group complaintGroup;

    public ProfileScreen(AbstractGame game, Map<String, String> parameters) {
        super(game, parameters);
    }

    @Override
    public TavlaPlus.ScreenType getScreenType() {
        return TavlaPlus.ScreenType.PROFILE;
    }

    @Override
    public void unloadAssets() {
        tavlaPlus.getAssets().unloadAssets(getClass().getSimpleName());
    }

    @Override
    public void onStageReloaded() {

    }

    @Override
    public void show() {
        super.show();

        requestedUserId = getProfileUserId();

        tavlaPlus.postToGlobalBus(new RequestHolder(new UserProfileRequest(requestedUserId)));
        tavlaPlus.displayLoadingWidget();
        tavlaPlus.requestProfilePicture(requestedUserId, "profilePic");

        // Groups are looked up before the buttons because initializeButtons ends by selecting the
        // statistics group. The own-profile check runs last because it needs the button fields
        // already assigned.
        initializeGroups();
        initializeButtons();
        disableAllButtonsForMe();
    }

    private void initializeGroups() {
        statisticsGroup = (Group) findActor("statistics");
        complaintGroup = (Group) findActor("complaint");

        hideAllGroups();

        // Only an English default locale shows the English title; every other language shows the
        // Turkish one.
        if (Locale.getDefault().getLanguage().equals("en")) {
            findActor("profileTitleTr").setVisible(false);
            findActor("profileTitleEn").setVisible(true);
        } else {
            findActor("profileTitleEn").setVisible(false);
            findActor("profileTitleTr").setVisible(true);
        }
    }

    private void initializeButtons() {
        findTextButton("backButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.backToPreviousScreen();
                audioManager.playButtonSound();
            }
        });

        initializeStatisticsButton();
        initializeFriendshipButton();
        initializeDefaultDisabledButtons();
        initializeComplainButton();
        initializeBlockButton();
        initializeSendComplaintButton();
        initializeSelectBox();

        // Statistics is the default tab each time the screen is shown.
        selectButton(statisticsButton);
        selectGroup(statisticsGroup);
    }

    private void initializeSelectBox() {
        final SelectBox complaintCategoriesSelectBox = (SelectBox) findActor("complaintSelectBox");

        findActor("complaintSelectButton").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                complaintCategoriesSelectBox.fire(event);
                audioManager.playButtonSound();
                super.touchDown(event, x, y, pointer, button);
                return true;
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                closeKeyboard();
            }
        });

        // Outside a running game only the first three complaint categories are offered; for
        // example, a list of five entries is cut to indices 0 to 2.
        if (!isGameInProgress()) {
            Array<String> truncatedList = complaintCategoriesSelectBox.getItems();
            truncatedList.truncate(3);
            complaintCategoriesSelectBox.setItems(truncatedList.toArray());
        }
    }

    private void initializeSendComplaintButton() {
        TextButton sendComplaintButton = findTextButton("sendComplaintButton");
        sendComplaintButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();

                TextArea complaintMessageField = (TextArea) findActor("complaintMessageField");
                String complaintMessage = complaintMessageField.getText();

                // Nothing is sent for an empty message or for a category that ComplaintProperties
                // rejects. The text is cleared only after the message has been handed to
                // sendComplaintMessage, so a rejected attempt keeps what the user typed.
                if (!TextUtils.isNullOrEmpty(complaintMessage)) {
                    SelectBox selectBox = (SelectBox)complaintGroup.findActor("complaintSelectBox");
                    int complaintCategory = selectBox.getSelectedIndex();

                    if (ComplaintProperties.isCategoryProper(complaintCategory)) {
                        // The select box index is mapped to the server's category number before
                        // sending.
                        sendComplaintMessage(complaintMessage, ComplaintProperties.getServerCategory(complaintCategory));
                        closeKeyboard();
                        TextArea complaintGroupMessageField = (TextArea) complaintGroup.findActor("complaintMessageField");
                        complaintGroupMessageField.setText("");
                    }
                }
            }
        });
    }

    private void sendComplaintMessage(String complaintMessage, int complaintCategory) {
        tavlaPlus.sendComplaintMessage(complaintMessage, complaintCategory, requestedUserId);
    }

    private void closeKeyboard() {
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    private void initializeBlockButton() {
        blockButton = findTextButton("blockButton");
        blockButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                // Toggles according to the blocked state held by tavlaPlus, then relabels the
                // button from that same state so its text matches the result of the call.
                if (isUserBlocked()) {
                    unblockUser();
                } else {
                    blockUser();
                }

                updateBlockButtonState();
            }
        });

        updateBlockButtonState();
    }

    /**
     * The label names the action that is available: unblock for a blocked user, block otherwise.
     */
    private void updateBlockButtonState() {
        if (isUserBlocked()) {
            blockButton.setText(tavlaPlus.getLocalizationManager().getString("profilebox_unblock"));
        } else {
            blockButton.setText(tavlaPlus.getLocalizationManager().getString("profilebox_block"));
        }
    }

    private void initializeComplainButton() {
        complainButton = findTextButton("complainButton");
        complainButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                selectButton(complainButton);
                selectGroup(complaintGroup);
            }
        });
    }

    /**
     * These two buttons are always disabled on this screen and get no listeners.
     */
    private void initializeDefaultDisabledButtons() {
        TextButton achievementsButton = findTextButton("achievementsButton");
        achievementsButton.setDisabled(true);

        TextButton sendGiftButton = findTextButton("sendGiftButton");
        sendGiftButton.setDisabled(true);
    }

    private void initializeStatisticsButton() {
        statisticsButton = findTextButton("statisticsButton");
        statisticsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                selectButton(statisticsButton);
                selectGroup(statisticsGroup);
            }
        });
    }

    private void initializeFriendshipButton() {
        friendshipButton = findTextButton("friendshipButton");
        friendshipButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Adding is offered when neither side is a guest and they are not yet friends. The
                // button is disabled at once to block repeat requests until a FriendsUpdatedEvent
                // re-evaluates it. Otherwise a remove request is sent, unless the friendship is a
                // Facebook one, which this screen never removes.
                if (canSendFriendRequest()) {
                    audioManager.playButtonSound();
                    sendAddFriendRequest();
                    disableFriendShipButton();
                } else if (!isMyFacebookFriend()) {
                    sendRemoveFriendRequest();
                }
            }
        });

        // Sets the initial label and enabled state before any FriendsUpdatedEvent arrives.
        updateFriendshipButtonState();
    }

    /**
     * On one's own profile the friend, complain and block actions are all disabled and made
     * untouchable.
     */
    private void disableAllButtonsForMe() {
        if (isMyProfile()) {
            disableButton(friendshipButton);
            disableButton(complainButton);
            disableButton(blockButton);
        }
    }

    /**
     * The checked tab button is made untouchable, so tapping the active tab again fires nothing.
     * deselectGroupButtons first re-enables and unchecks both tab buttons.
     */
    private void selectButton(TextButton selectedButton) {
        tavlaPlus.getLog().d("selectButton : " + selectedButton);
        deselectGroupButtons();
        selectedButton.setTouchable(Touchable.disabled);
        selectedButton.setChecked(true);
    }

    /**
     * Both flags are set. The disabled flag changes the button's look, and Touchable.disabled
     * keeps the added ClickListeners from receiving touches.
     */
    private void disableButton(TextButton textButton) {
        textButton.setDisabled(true);
        textButton.setTouchable(Touchable.disabled);
    }

    private void enableButton(TextButton textButton) {
        textButton.setDisabled(false);
        textButton.setTouchable(Touchable.enabled);
    }

    private void selectGroup(Group selectedGroup) {
        tavlaPlus.getLog().d("selectGroup : " + selectedGroup);
        hideAllGroups();
        selectedGroup.setVisible(true);
    }

    private void hideAllGroups() {
        statisticsGroup.setVisible(false);
        complaintGroup.setVisible(false);
    }

    private void deselectGroupButtons() {
        tavlaPlus.getLog().d("deselectGroupButtons");
        deselectButton(statisticsButton);
        deselectButton(complainButton);
    }

    private void deselectButton(TextButton textButton) {
        textButton.setTouchable(Touchable.enabled);
        textButton.setChecked(false);
    }

    private String getProfileUserId() {
        return parameters.containsKey("profileUserId") ? parameters.get("profileUserId") : null;
    }

    /**
     * Fills the profile box and the statistics from the model, then dismisses the loading widget
     * that show() displayed.
     */
    protected void loadProfileData(UserProfileModel userProfileModel) {
        loadProfileBoxInfo(userProfileModel);
        loadStatistics(userProfileModel);
        dismissLoadingWidget();
    }

    private void loadStatistics(UserProfileModel userProfileModel) {
        int gameCount = userProfileModel.getGameCount();
        long winCount = userProfileModel.getWinCount();
        double winPercentage = 0;
        // The percentage is winCount divided by gameCount, times 100, and truncated for display;
        // for example, 40 games and 10 wins give 25.0, shown as "% 25". With zero games it
        // stays 0.
        if (gameCount != 0) {
            winPercentage = (double) winCount / (double) gameCount * 100;
        }

        Label gameCountLabel = (Label) findActor("gameCount");
        Label winCountLabel = (Label) findActor("winCount");
        Label winPercentageLabel = (Label) findActor("winPercentage");

        gameCountLabel.setText("" + gameCount);
        winCountLabel.setText("" + winCount);
        winPercentageLabel.setText("% " + (int) winPercentage);
    }

    private void loadProfileBoxInfo(UserProfileModel userProfileModel) {
        Label userNameLabel = (Label) findActor("userName");
        Label gameStartDate = (Label) findActor("gameStartDate");
        Label chipAmount = (Label) findActor("chipAmount");

        // The name is trimmed to fit the label's width in its font. The date and chip labels are
        // auto-scaled after their text is set.
        userNameLabel.setText(GdxUtils.trim(userProfileModel.getUserModel().getName(), userNameLabel.getWidth(), userNameLabel.getStyle().font));
        gameStartDate.setText(DateUtil.longToDateString(userProfileModel.getMembershipStart()));
        chipAmount.setText(TextUtils.formatChipsWithDolarSymbol(userProfileModel.getUserModel().getChips()));

        Label levelLabel = (Label) findActor("level");
        levelLabel.setText("" + userProfileModel.getUserModel().getLevel());

        GdxUtils.autoScaleLabel(gameStartDate);
        GdxUtils.autoScaleLabel(chipAmount);
    }

    private void changeFriendshipButtonText(String textName) {
        friendshipButton.setText(tavlaPlus.getLocalizationManager().getString(textName));
    }

    private void disableFriendShipButton() {
        disableButton(friendshipButton);
    }

    private void enableFriendShipButton() {
        enableButton(friendshipButton);
    }

    private FriendModel getInstalledRequestedFriend() {
        return tavlaPlus.getGameModel().getFriend(requestedUserId);
    }

    private boolean isMyFacebookFriend() {
        FriendModel installedFriend = tavlaPlus.getGameModel().getFriend(requestedUserId);
        // A user who is absent from the game model's friends counts as not a Facebook friend.
        return installedFriend == null ? false : installedFriend.isFacebookFriend();
    }

    /**
     * Does nothing before the button exists or on one's own profile. Add-friend enables the
     * button, and a non-Facebook friend gets an enabled remove button. A Facebook friend, or any
     * other case such as a guest, leaves the button disabled with its current text.
     */
    private void updateFriendshipButtonState() {
        if (friendshipButton != null && !isMyProfile()) {
            if (canSendFriendRequest()) {
                changeFriendshipButtonText("profilebox_addfriend");
                enableFriendShipButton();
            } else if (isMyFriend()) {
                if (isMyFacebookFriend()) {
                    disableFriendShipButton();
                } else {
                    changeFriendshipButtonText("profilebox_removefriend");
                    enableFriendShipButton();
                }
            } else {
                disableFriendShipButton();
            }
        }
    }

    private void sendAddFriendRequest() {
        AddFriendRequest addFriendRequest = new AddFriendRequest(requestedUserId);
        tavlaPlus.postToGlobalBus(new RequestHolder(addFriendRequest));
    }

    private void sendRemoveFriendRequest() {
        FriendModel installedRequestedFriend = getInstalledRequestedFriend();
        // Removal is only requested for a friend found in the game model, and it uses that
        // friend's own user id.
        if (installedRequestedFriend != null) {
            RemoveFriendRequest request = new RemoveFriendRequest(installedRequestedFriend.getUserId());
            tavlaPlus.postToGlobalBus(new RequestHolder(request));
        }
    }

    private boolean isMyProfile() {
        // A null requestedUserId gives false here, because equals is called on the logged-in
        // user's id.
        return tavlaPlus.getUserModel().getUserId().equals(requestedUserId);
    }

    private boolean isMyFriend() {
        return tavlaPlus.getGameModel().isFriend(requestedUserId);
    }

    private boolean canSendFriendRequest() {
        // A guest on either side, or an existing friendship, rules out adding.
        return !tavlaPlus.getUserModel().isGuestUser() && !UserModel.isGuest(requestedUserId) && !isMyFriend();
    }

    private boolean isUserBlocked() {
        return tavlaPlus.isUserBlocked(requestedUserId);
    }

    private void unblockUser() {
        tavlaPlus.unblockUser(requestedUserId);
    }

    private void blockUser() {
        tavlaPlus.blockUser(requestedUserId);
    }

    @Subscribe
    public void onFriendsUpdated(FriendsUpdatedEvent event) {
        // The friend list has changed, so the friendship button's label and enabled state are
        // recomputed.
        updateFriendshipButtonState();
    }

    @Override
    public void hide() {
        super.hide();

        // The came-to-profile flag is set only while connected with a game in progress, and it is
        // cleared whenever disconnected. In every other case it keeps its previous value.
        if (!tavlaPlus.isDisconnected() && tavlaPlus.getGameModel().getGameStatus().equals(ReconnectResponse.GameStatus.IN_PROGRESS)) {
            tavlaPlus.setCameToProfileScreen(true);
        }
        if (tavlaPlus.isDisconnected()) {
            tavlaPlus.setCameToProfileScreen(false);
        }
    }
}
