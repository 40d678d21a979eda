/*
 * Runs the main menu: it fills in the player's chips, level and name, wires the friends, settings,
 * inbox, shop and profile buttons, and turns wheel-menu clicks and shortcuts into room-selection
 * requests or screen switches. It subscribes to the game bus in initialize and handles server
 * responses in onServerResponseReceived. While shown, a background timer polls the lobby every
 * five seconds; show() starts it and pause()/hide() cancel it. Campaign and welcome-bonus popups
 * go through flags held on tavlaPlus: render() checks those flags each frame, builds the popup
 * managers and shows each popup once. The chip animation holds those popups back until ten seconds
 * after it ends.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.assets.AssetLoaderListener;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.admob.AdmobManager;
import net.renroria.mobile.android.admob.AdmobManagerListener;
import net.renroria.mobile.android.apprating.AppRaterConfig;
import net.renroria.mobile.android.deeplink.DeepLinkInterface;
import net.renroria.mobile.android.facebook.FacebookInterface;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.net.protocol.ResponseHolder;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.crm.CampaignModel;
import net.renroria.mobile.android.tavlaplus.core.crm.ProductModel;
import net.renroria.mobile.android.tavlaplus.core.events.FriendDeletingEvent;
import net.renroria.mobile.android.tavlaplus.core.events.FriendsUpdatedEvent;
import net.renroria.mobile.android.tavlaplus.core.events.UserChipsUpdatedEvent;
import net.renroria.mobile.android.tavlaplus.core.logic.campaign.CampaignPopupManager;
import net.renroria.mobile.android.tavlaplus.core.logic.campaign.PermanentCampaignPopupManager;
import net.renroria.mobile.android.tavlaplus.core.logic.campaign.UpsaleCampaignPopupManager;
import net.renroria.mobile.android.tavlaplus.core.model.ActiveTableModel;
import net.renroria.mobile.android.tavlaplus.core.model.FriendModel;
import net.renroria.mobile.android.tavlaplus.core.model.StatsModel;
import net.renroria.mobile.android.tavlaplus.core.model.TablePlayerModel;
import net.renroria.mobile.android.tavlaplus.core.model.UserModel;
import net.renroria.mobile.android.tavlaplus.core.net.request.LeaveRoomRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.LeaveTableRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.LobbyUpdateRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.RemoveFriendRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.SelectRoomRequest;
import net.renroria.mobile.android.tavlaplus.core.net.response.JoinRoomResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.JoinTableResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.LeaveRoomResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.LobbyUpdateResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.SelectRoomResponse;
import net.renroria.mobile.android.tavlaplus.core.tospp.LegalModel;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.BuyChipsPopup;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.ChipAnimation;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.FriendPanelWidget;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.SettingsManager;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.TavlaPlusWheelMenuWidget;
import net.renroria.mobile.android.tavlaplus.utils.InboxUtil;
import net.renroria.mobile.android.util.SystemTimeInterface;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.android.util.timer.SimpleTimerTask;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.core.ui.popup.PopupListener;
import net.renroria.mobile.core.ui.widget.CarouselWidgetListener;
import net.renroria.mobile.core.ui.widget.action.ChipLabelAnimation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Menu Screen.
 * <p/>
 * It is the initial screen where user can access buttons, friends, settings, shop and wheel menu. Shows information
 * about user like experience or chip. Show campaign popups.
 */
public class MenuScreen extends RootScreen implements AdmobManagerListener, ChipAnimation.ChipAnimationListener, CarouselWidgetListener {

    private Label onlineUserCountLabel;
    private Label chipsLabel;
    /**
     * Set after the first showWidget callback that bumps the inbox badge, so further ad callbacks
     * on this screen instance add nothing more.
     */
    private boolean isRequestedBefore = false;
    /**
     * Gate read in every render() frame before campaign popups may show. It is false while the
     * chip animation plays and becomes true either at once (no animation, or a debug build) or ten
     * seconds after the animation reports its end.
     */
    private boolean isCheckCampaignPopups;
    private FriendPanelWidget friendPanelWidget;
    private SettingsManager settingsManager;
    private Timer lobbyUpdateTimer;
    private ChipAnimation chipAnimation;

    /**
     * The wheel option that last started a select-room request. handleSelectRoomResponse reads it
     * to choose between the create-table and lobby screens, so it must be set before the request
     * is sent.
     */
    private TavlaPlusWheelMenuWidget.Options selectedCarouselWidgetOption = null;
    /**
     * Wall-clock source passed to InboxUtil, the notification manager, the free-chips timestamp
     * and the rating URL, so that all of them read time through one object.
     */
    private SystemTimeInterface systemTimeInterface = new SystemTimeInterface() {
        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    };

    public MenuScreen(AbstractGame game, Map<String, String> parameters) {
        super(game, parameters);
    }

    /**
     * Panel widgets are built before the screen registers on the bus, so a friends-updated event
     * that arrives right after registration already finds friendPanelWidget set. The inbox badge
     * count is computed before prepareChipAnimAndCampaignPopups, and the temporary badge shown in
     * the animation copies that total.
     */
    public void initialize() {
        super.initialize();
        initializePanelWidgets();
        tavlaPlus.registerToGdxBus(this);
        initializeButtons();

        TavlaPlusWheelMenuWidget tavlaPlusWheelMenu = (TavlaPlusWheelMenuWidget) findActor("TavlaPlusMenu");
        tavlaPlusWheelMenu.getCarouselWidget().setListener(this);

        onlineUserCountLabel = findLabel("onlineUserCountLabel");

        chipsLabel = findLabel("chipCount");
        UserModel userModel = tavlaPlus.getUserModel();
        // Raw chip count at first; show() later replaces it with the TextUtils.formatChips form.
        chipsLabel.setText(userModel.getChips() + "");

        TextButton levelTextButton = findTextButton("levelStar");
        levelTextButton.setText(userModel.getLevel() + "");
        GdxUtils.autoScaleTextButton(levelTextButton);

        Label userName = findLabel("userName");
        userName.setText(GdxUtils.trim(userModel.getName(), userName.getWidth(), userName.getStyle().font));

        showDailyBonus();
        checkWelcomeBonusForUpdateLanguage();
        initalizeInboxBadge();
        prepareChipAnimAndCampaignPopups();

        // A pending inbox route wins unless the game is reconnecting. Only when no route is taken
        // does the invite notification get a chance to show, so the two never compete on the first
        // frame.
        if (tavlaPlus.isShouldRouteToInbox() && !tavlaPlus.getGameModel().isReconnect()) {
            tavlaPlus.getSessionLogger().append("isShouldRouteToInbox");
            switchToInboxScreen();
        } else {
            showInviteNotificationIfNecessary();
        }

        prepareLegalBadge();
    }

    public void prepareLegalBadge() {
        LegalModel legalModel = tavlaPlus.getGameModel().getLegalModel();
        // Shows the badge only when a legal model exists and reports an update. A null model or
        // one with hasUpdate() false hides it.
        findActor("badgeSettings").setVisible(!(legalModel == null || !legalModel.hasUpdate()));
    }

    private void prepareChipAnimAndCampaignPopups() {
        // When InboxUtil says the chip animation is due, campaign popups are held back (flag
        // false) until the animation finishes. Otherwise they may show from the first render.
        if (InboxUtil.checkChipAnimForInboxButton(tavlaPlus.getUserModel(), tavlaPlus.getPreferences(), systemTimeInterface)) {
            isCheckCampaignPopups = false;
            displayChipAnimation();
        } else {
            isCheckCampaignPopups = true;
        }
    }

    private void onFacebookLoginButtonPressed() {
        tavlaPlus.connectWithFacebook();
    }

    /**
     * Dialog for daily bonus.
     */
    private void showDailyBonus() {
        // The displayed flag lives on the game model, not on this screen, so a rebuilt menu does
        // not show the same bonus twice. A bonus of zero or less shows nothing and leaves the flag
        // unset.
        if (!tavlaPlus.getGameModel().isDailyBonusPopupDisplayed()) {
            final int dailyBonusValue = tavlaPlus.getGameModel().getDailyBonus();
            if (dailyBonusValue > 0) {
                final Popup dailyBonusPopup;

                dailyBonusPopup = popupManager.get(stage, "popup/dailyBonusPopup.xml", true, false, 0);
                // Attaches a ChipLabelAnimation built from 0 and the bonus value to the popup's
                // dailyChips actor.
                final ChipLabelAnimation chipLabelAnimation = new ChipLabelAnimation(0L, dailyBonusValue, 2f);
                dailyBonusPopup.getActor("dailyChips").addAction(chipLabelAnimation);
                dailyBonusPopup.addClickListener("tickButton", new ClickListener() {
                    @Override
                    public void clicked(final InputEvent event, final float x, final float y) {
                        audioManager.playButtonSound();
                        popupManager.hide(dailyBonusPopup);
                    }
                });
                popupManager.show(dailyBonusPopup);
                tavlaPlus.getGameModel().setDailyBonusPopupDisplayed(true);
            }
        }
    }

    private void initializeButtons() {
        final Button friendsButton = findButton("friendButton");
        final Button settingsButton = findButton("settingsButton");
        final Button inboxButton = findButton("inboxButton");
        // Existing listeners are cleared before a new one is added, so the button never fires
        // twice from a listener added earlier.
        friendsButton.clearListeners();
        friendsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                togglePanel(PanelType.FRIENDS);
            }
        });

        inboxButton.clearListeners();
        inboxButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                tavlaPlus.getSessionLogger().append("inboxButton click");
                switchToInboxScreen();
            }
        });

        settingsButton.clearListeners();
        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                togglePanel(PanelType.SETTINGS);
            }
        });

        // If the purchase service is not ready, a try-again popup is shown and initialization may
        // be retried. The PURCHASE screen opens only once isIabInitialized() is true, with
        // PurchaseComingFrom set to "0".
        findButton("cipAlButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                if (tavlaPlus.isIabInitialized()) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("PurchaseComingFrom", "0");
                    tavlaPlus.switchScreen(TavlaPlus.ScreenType.PURCHASE, params);
                } else {
                    initializeIabForFail();
                }
            }
        });

        findActor("playerInfo").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                tavlaPlus.switchToProfileScreen(tavlaPlus.getUserModel().getUserId());
            }
        });
    }

    private void initializeSettingsPanel() {
        Group settingsPanelWidget = (Group) getStage().getRoot().findActor("SettingsPanel");
        settingsManager = new SettingsManager(settingsPanelWidget, tavlaPlus);
        settingsManager.setVisible(false);
    }

    /**
     * The retry runs only when the status is exactly INIT_FAILED. Any other not-ready status only
     * gets the popup, so an initialization still in progress is not started a second time.
     */
    private void initializeIabForFail() {
        displayTryAgainLaterPopup();
        if (tavlaPlus.getIabStatus() == TavlaPlus.IabStatus.INIT_FAILED) {
            tavlaPlus.initializePurchaseService();
        }
    }

    private enum PanelType {
        FRIENDS, SETTINGS
    }

    /**
     * The friends and settings panels exclude each other: opening one hides the other and unchecks
     * its button. The friends case calls show() and then mirrors the panel's visibility into the
     * button. The settings case flips visibility, and the checked state is computed from the value
     * before the flip. Example: settings hidden → button set to checked, then the panel is made
     * visible.
     */
    private void togglePanel(PanelType panel) {
        Button settingsButton = findButton("settingsButton");
        Button friendsButton = findButton("friendButton");
        switch (panel) {
            case FRIENDS:
                friendPanelWidget.show();

                if (settingsManager.isVisible()) {
                    settingsManager.setVisible(false);
                }

                settingsButton.setChecked(false);
                friendsButton.setChecked(friendPanelWidget.isVisible());
                break;
            case SETTINGS:
                if (friendPanelWidget.isVisible()) {
                    friendPanelWidget.hide();
                }
                friendsButton.setChecked(false);
                settingsButton.setChecked(!settingsManager.isVisible());
                settingsManager.setVisible(!settingsManager.isVisible());
                break;
        }
    }

    /**
     * The panels are looked up from the stage root and start hidden. The settings manager is built
     * last, because togglePanel relies on both objects existing.
     */
    private void initializePanelWidgets() {
        friendPanelWidget = (FriendPanelWidget) getStage().getRoot().findActor("FriendPanel");
        friendPanelWidget.initialize(tavlaPlus, getStageBuilder());
        Group searchGroup = (Group) findActor("searchArea");
        Group permissionRequestGroup = (Group) findActor("permissionArea");
        friendPanelWidget.setSearchArea(searchGroup, permissionRequestGroup);
        friendPanelWidget.setVisible(false);

        initializeSettingsPanel();
    }

    private void updateFriendsCount() {
        TextButton friendCount = (TextButton) findButton("onlineFriends");
        // The friend count button is hidden at zero, so a count of "0" is never shown.
        int onlineFriends = tavlaPlus.getGameModel().getOnlineFriendsCount();
        friendCount.setText(String.valueOf(onlineFriends));
        if (onlineFriends > 0) {
            friendCount.setVisible(true);
        } else {
            friendCount.setVisible(false);
        }
    }

    /**
     * An empty product list leaves the badge exactly as it was, and is not treated as zero.
     * Otherwise the badge shows the number of discounted or chip-campaign products and is hidden
     * when that number is 0.
     */
    public void updateCampaignCount(CampaignModel campaignModel) {
        if (!campaignModel.getProductModelList().isEmpty()) {
            TextButton campaignCount = (TextButton) findButton("campaignCount");
            int campaignItemCount = getCampaignIabItemCount(campaignModel);
            if (campaignItemCount > 0) {
                campaignCount.setVisible(true);
                campaignCount.setText(campaignItemCount + "");
            } else {
                campaignCount.setVisible(false);
            }
        }
    }

    /**
     * Each product counts at most once, even when it has both a discount and a chip campaign.
     * Example: three products, one with both and one with neither → 2.
     */
    private int getCampaignIabItemCount(CampaignModel campaignModel) {
        int campaignItemCount = 0;
        for (ProductModel item : campaignModel.getProductModelList()) {
            if ((item.hasDiscount() || item.hasChipCampaign())) {
                ++campaignItemCount;
            }
        }
        return campaignItemCount;
    }

    /**
     * If user is a guest, connects with facebook. Otherwise logs out from facebook and reconnects without a popup.
     */
    public void onFacebookButtonPressed() {
        FacebookInterface facebook = tavlaPlus.getFacebook();
        // A guest drops the messenger connection before the Facebook connect starts. A logged-in
        // user has login state reset and hourly-bonus alarms cancelled before the Facebook logout,
        // and only then reconnects.
        if (tavlaPlus.getUserModel().isGuestUser()) {
            tavlaPlus.getMessenger().disconnect();
            tavlaPlus.connectWithFacebook();
        } else {
            tavlaPlus.resetLoginState();
            tavlaPlus.getHourlyBonusNotificationService().cancelAlarms();
            facebook.logout();
            tavlaPlus.reconnectWithoutPopup();
        }
    }

    public void unloadAssets() {
        tavlaPlus.getAssets().unloadAssets(getClass().getSimpleName());
    }

    public void onStageReloaded() {
    }

    /**
     * Runs each time the menu comes to the front. The carousel option is reset to NONE before
     * routeForShortcut, so a shortcut can set its own option and nothing left over from an earlier
     * visit reaches handleSelectRoomResponse.
     */
    @Override
    public void show() {
        super.show();
        refreshProfilePictures();
        startLobbyUpdateTimer();
        chipsLabel.setText(TextUtils.formatChips(tavlaPlus.getUserModel().getChips()));
        updateFriendsCount();
        showOfferPopups();
        tavlaPlus.getGameModel().setBoardScreenIsOpenedViaLobbyScreen(false);
        prepareAppRater();
        tavlaPlus.getAppRatingInterface().displayRatingDialogIfNecessary();
        selectedCarouselWidgetOption = TavlaPlusWheelMenuWidget.Options.NONE;
        updateExperienceBar();
        if (tavlaPlus.hasDefaultPackage()) {
            updateCampaignCount(tavlaPlus.getDefaultPackage());
        }
        friendPanelWidget.resetSearchList();
        showInboxBadge();
        updateAdmobManagerData();
        tavlaPlus.requestAd();
        routeForShortcut();
        tavlaPlus.showAdIfLosingStreakReached();
        checkDeepLink();
    }

    private void showInviteNotificationIfNecessary() {
        // Guests never get invite notifications. Otherwise the notification manager is pointed at
        // this screen's widget before it is asked to show.
        if (!tavlaPlus.isGuestLogin()) {
            tavlaPlus.getNotificationManager().setWidget((Group) findActor("notificationWidget"));
            tavlaPlus.getNotificationManager().show(systemTimeInterface);
        }
    }

    /**
     * A shortcut with no chips only shows the not-enough-chips popup. The type is reset only on
     * the chips branch, so with no chips it stays set for the next show. SELECT_ROOM and
     * CREATE_TABLE set the wheel option first, because the select-room response handler reads it.
     */
    private void routeForShortcut() {
        TavlaPlus.ShortcutType type = tavlaPlus.getShortcutType();
        if (type != null && type != TavlaPlus.ShortcutType.NONE) {
            if (!tavlaPlus.getUserModel().hasChips()) {
                showNotEnoughChipsPopupWithClose();
            } else {
                switch (type) {
                    case PLAY_NOW:
                        playNow();
                        break;
                    case SELECT_ROOM:
                        selectedCarouselWidgetOption = TavlaPlusWheelMenuWidget.Options.ODA_SEC;
                        sendSelectRoomRequest();
                        break;
                    case CREATE_TABLE:
                        selectedCarouselWidgetOption = TavlaPlusWheelMenuWidget.Options.MASA_AC;
                        sendSelectRoomRequest();
                        break;
                    default:
                        break;
                }
                tavlaPlus.setShortcutType(TavlaPlus.ShortcutType.NONE);
            }
        }
    }

    /**
     * Shows the stored total as it is, with no extra sources added, and hides the badge at zero or
     * below.
     */
    private void showInboxBadge() {
        int count = tavlaPlus.getTotalInboxCount();
        Group badge = (Group) findActor("badge");
        badge.setVisible(count > 0);
        Label badgeText = (Label) badge.findActor("badge_text");
        badgeText.setText(String.valueOf(count));
    }

    /**
     * Adds one to the stored inbox total for each extra source present (ad offer, Facebook cell,
     * welcome bonus, campaign offer) and writes the sum back. Example: stored 2 with an ad offer
     * and a welcome bonus → badge "4", stored total 4.
     */
    private void initalizeInboxBadge() {
        int count = tavlaPlus.getTotalInboxCount();
        if (tavlaPlus.getAdmobManager().isContains()) {
            count++;
        }

        if (tavlaPlus.isShowFacebookCell()) {
            count++;
        }

        if (tavlaPlus.isContainsWelcomeBonus()) {
            count++;
        }

        if (tavlaPlus.isContainsCampaignOffer()) {
            count++;
        }

        Group badge = (Group) findActor("badge");
        badge.setVisible(count > 0);
        Label badgeText = (Label) badge.findActor("badge_text");
        badgeText.setText(String.valueOf(count));
        tavlaPlus.setTotalInboxCount(count);
    }


    private void updateAdmobManagerData() {
        getAdmobManager().setListenerAndUserId(this, tavlaPlus.getAdmobUser(), tavlaPlus.getConfiguration().getAdmobServiceUrl(), tavlaPlus.getConfiguration().getAdmobServiceUrl());
    }

    private void checkWelcomeBonusForUpdateLanguage() {
        // Runs only after a successful purchase-service init and only when the screen got a
        // preferred_language_updated parameter. Removing the key makes the check run once for this
        // parameter map.
        if (tavlaPlus.getIabStatus().equals(TavlaPlus.IabStatus.INIT_SUCCESS) && parameters != null) {
            if (parameters.containsKey("preferred_language_updated")) {
                parameters.remove("preferred_language_updated");
                tavlaPlus.checkForWelcomeBonus();
            }
        }
    }

    /**
     * A switchToPlay parameter means a game is still running after a reconnect, so the screen goes
     * straight to PLAY. Otherwise the campaign page is opened.
     */
    public void postShow() {
        if (isReconnectFromRemainingGame()) {
            switchToPlayScreen();
        } else {
            tavlaPlus.openCampaignPage();
        }
    }

    private void switchToPlayScreen() {
        // The key is removed before switching, so a later postShow on the same parameters does not
        // send the user back to PLAY.
        parameters.remove("switchToPlay");
        tavlaPlus.switchScreen(TavlaPlus.ScreenType.PLAY);
    }

    private boolean isReconnectFromRemainingGame() {
        return parameters != null && parameters.containsKey("switchToPlay");
    }

    /**
     * Guest users may get the free chips popup and the facebook login popup. The buy chips popup is shown once after
     * enough games have been played.
     */
    private void showOfferPopups() {
        UserModel user = tavlaPlus.getUserModel();
        StatsModel stats = tavlaPlus.getStatsModel();
        if (user.isGuestUser()) {
            // The free-chips popup needs a guest with chips in the inclusive range 1000 to 5000.
            // Example: 999 is skipped and 1000 qualifies; the popup's own timing check is in
            // isShowFacebookPopup.
            if (user.getChips() >= 1000 && user.getChips() <= 5000) {
                showFreeChipsPopup(stats);
            }
            showFbLoginPopup(stats);
        }
        // This check runs for guests and Facebook users alike. The popup waits until at least ten
        // games have been played.
        if (!stats.isBuyChipsPopupShown() && stats.getGamesPlayed() >= 10) {
            showBuyChipsPopup();
        }
    }

    /**
     * The shown flag is set only on the success branch. When the purchase service is not ready,
     * the next show() tries again.
     */
    private void showBuyChipsPopup() {
        // if tavlaPlus.isIabInitialized() returns true, iabInit is successful.
        if (!tavlaPlus.isIabInitialized()) {
            initializeIabForFail();
        } else {
            BuyChipsPopup buyChipsPopup = new BuyChipsPopup(tavlaPlus, getStage(), popupManager, audioManager, tavlaPlus.getDefaultPackage().getProductModelList());
            buyChipsPopup.show();
            tavlaPlus.getStatsModel().setBuyChipsPopupShown(true);
        }
    }

    private void showFbLoginPopup(final StatsModel stats) {
        // Shown at most once, after two or more games. The flag is set only after the popup was
        // actually obtained and shown.
        if (!stats.isFBLoginPopupShown() && stats.getGamesPlayed() >= 2) {
            final Popup popup = popupManager.get(getStage(), "/popup/facebookLoginPopup.xml", true, false, 0);
            if (popup != null) {
                // The popup's default button listeners are removed so that only the listeners
                // added here react to these two buttons.
                popup.removeDefaultButtonClickListener("FBLoginPopupLoginButton");
                popup.removeDefaultButtonClickListener("FBLoginPopupHideButton");
                popup.addClickListener("FBLoginPopupLoginButton", new ClickListener() {
                    @Override
                    public void clicked(final InputEvent event, final float x, final float y) {
                        audioManager.playButtonSound();
                        popupManager.hide(popup);
                        // The messenger connection is dropped before the Facebook login starts, as
                        // in onFacebookButtonPressed for guests.
                        tavlaPlus.getMessenger().disconnect();
                        onFacebookLoginButtonPressed();
                    }
                });
                popup.addClickListener("FBLoginPopupHideButton", new ClickListener() {
                    @Override
                    public void clicked(final InputEvent event, final float x, final float y) {
                        audioManager.playButtonSound();
                        popupManager.hide(popup);
                    }
                });
                popupManager.show(popup);
                stats.setFBLoginPopupShown(true);
            }
        }
    }

    private void showFreeChipsPopup(StatsModel stats) {
        if (tavlaPlus.isShowFacebookPopup()) {
            final Popup popup = popupManager.get(getStage(), "/popup/freeChipsPopup.xml", true, false, 0);
            if (popup != null) {
                popup.addClickListener("FreeChipsPopupLoginButton", new ClickListener() {
                    @Override
                    public void clicked(final InputEvent event, final float x, final float y) {
                        audioManager.playButtonSound();
                        popupManager.hide(popup);
                        tavlaPlus.getMessenger().disconnect();
                        onFacebookLoginButtonPressed();
                    }
                });
                popup.addClickListener("FreeChipsPopupAcceptButton", new ClickListener() {
                    @Override
                    public void clicked(final InputEvent event, final float x, final float y) {
                        audioManager.playButtonSound();
                        popupManager.hide(popup);
                    }
                });
                popupManager.show(popup);
                // Stores the current time each time the popup is shown.
                stats.setFreeChipsPopupLastShown(systemTimeInterface.currentTimeMillis());
            }
        }
    }

    public void pause() {
        super.pause();
        stopLobbyUpdateTimer();
    }

    public void resume() {
        super.resume();
        startLobbyUpdateTimer();
    }

    private void refreshProfilePictures() {
        tavlaPlus.requestProfilePicture(tavlaPlus.getUserModel().getUserId(), "profilePicture");
        friendPanelWidget.updateFriendList();
    }

    /**
     * Each call builds a new Timer. After one second, and then every five seconds, it posts a
     * LobbyUpdateRequest on the global bus. The task runs on the Timer's own thread, not the
     * render thread.
     */
    private void startLobbyUpdateTimer() {
        lobbyUpdateTimer = new Timer("LobbyUpdateTimer");
        lobbyUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LobbyUpdateRequest request = new LobbyUpdateRequest();
                tavlaPlus.postToGlobalBus(new RequestHolder(request));
            }
        }, 1000L, 5000L);
    }

    private void stopLobbyUpdateTimer() {
        // Cancel only stops tasks on the timer created most recently. The field keeps the
        // cancelled instance until the next start.
        if (lobbyUpdateTimer != null) {
            lobbyUpdateTimer.cancel();
        }
    }

    @Subscribe
    public void onServerResponseReceived(ResponseHolder responseHolder) {
        Response response = responseHolder.getResponse();
        switch (response.getType()) {
            case 1001:
                handleJoinRoomResponse(((JoinRoomResponse) response));
                break;
            case 1002:
                handleLeaveRoomResponse(((LeaveRoomResponse) response));
                break;
            case 1016:
                handleLobbyUpdateResponse(((LobbyUpdateResponse) response));
                break;
            case 2001:
                JoinTableResponse joinTableResponse = (JoinTableResponse) response;
                handleJoinTableResponse(joinTableResponse);
                break;
            case 3106:
                handleSelectRoomResponse(((SelectRoomResponse) response));
                break;
            default:
                break;
        }
    }

    private void handleSelectRoomResponse(SelectRoomResponse response) {
        // The loading widget was shown by sendSelectRoomRequest and is dismissed on success and
        // failure alike. A failed response changes nothing else, and an option other than MASA_AC
        // or ODA_SEC switches nothing.
        dismissLoadingWidget();
        if (response.isSuccess()) {
            if (notEnoughChips(response.getRoomId())) {
                showNotEnoughChipsPopupWithClose();
            } else {
                if (selectedCarouselWidgetOption == TavlaPlusWheelMenuWidget.Options.MASA_AC) {
                    switchToNewTableScreen(response.getRoomId());
                } else if (selectedCarouselWidgetOption == TavlaPlusWheelMenuWidget.Options.ODA_SEC) {
                    switchToLobbyScreen(response.getRoomId());
                }
            }
        }
    }

    /**
     * Handles join table response.
     */
    private void handleJoinTableResponse(JoinTableResponse response) {
        // Codes other than 0, 2 and 3 fall through the switch and do nothing.
        int errorCode = response.getErrorCode();
        switch (errorCode) {
            case 0:
                ActiveTableModel currentTable = response.getTable();
                // When joining a specific player who is not at the table, the response is dropped
                // without a popup or a screen change.
                if (currentTable.isJoiningToPlayer()) {
                    TablePlayerModel joinedPlayer = currentTable.getPlayer(response.getTable().getTargetUid());
                    if (joinedPlayer == null) {
                        return;
                    }
                }
                // A spectator seat means the user cannot play here. The check tells the two
                // reasons apart by bet and seat count, and then the client leaves the table and
                // the room, in that order.
                if (currentTable.isSpectator(tavlaPlus.getUserModel().getUserId())) {
                    // check the spectator reason
                    if (currentTable.getMaxBet() <= tavlaPlus.getUserModel().getChips() && currentTable.getPlayers().size() >= 2) {
                        //user can play the game but table game has already been started.
                        displayGenericPopup(tavlaPlus.getLocalizedString("join_table_error_game_started"));
                    } else {
                        // user cannot play the game because they have not sufficient chips.
                        showNotEnoughChipsPopupWithClose();
                    }
                    tavlaPlus.postToGlobalBus(new RequestHolder(new LeaveTableRequest()));
                    tavlaPlus.postToGlobalBus(new RequestHolder(new LeaveRoomRequest()));
                } else {
                    tavlaPlus.switchScreen(TavlaPlus.ScreenType.PLAY);
                }
                break;

            case 3:
                displayGenericPopup(tavlaPlus.getLocalizedString("join_table_error_ip_conflict"));
                break;

            case 2:
                displayGenericPopup(tavlaPlus.getLocalizedString("join_table_error_game_closed"));
                break;

        }
    }

    private void handleJoinRoomResponse(JoinRoomResponse response) {
        if (response.isSuccess()) {
            // The room's tables are stored together with the user's current chip count, and then
            // the room becomes current. On failure, only a chip shortage leads to the user-kicked
            // popup.
            tavlaPlus.getGameModel().setRoomTables(response.getRoomId(), tavlaPlus.getUserModel().getChips(), response.getTables());
            tavlaPlus.getGameModel().setCurrentRoom(response.getRoomId());
        } else {
            if (notEnoughChips(response.getRoomId())) {
                showNotEnoughChipsPopupUserKicked();
            }
        }
    }

    private boolean notEnoughChips(int roomId) {
        // Strictly less: a user whose chips equal the room minimum counts as having enough.
        // getRoom must return a room for this id.
        return tavlaPlus.getUserModel().getChips() < tavlaPlus.getGameModel().getRoom(roomId).getMinChips();
    }

    private void handleLeaveRoomResponse(LeaveRoomResponse response) {
        if (response.isSuccess()) {
            tavlaPlus.getGameModel().leaveRoom();
        }
    }

    private void handleLobbyUpdateResponse(LobbyUpdateResponse response) {
        log.d("Total Users " + response.getTotalUsers());
        // The localized suffix is appended directly to the number, with no space added here.
        onlineUserCountLabel.setText(response.getTotalUsers() + tavlaPlus.getLocalizedString("menu_online_user"));
    }

    @Override
    public void carouselWidgetUpdated(String widgetName, MoveDirection direction, int step, int selectedItemIndex, String selectedItemName) {
    }

    @Override
    public void carouselWidgetActorOrderBroken() {
    }

    /**
     * Only if user has chips, carousel widget items could be clicked, otherwise user should not switch.
     */
    @Override
    public void carouselWidgetClicked(int selectedItem, String selectedItemName) {
        // The option is stored before dispatch, so a select-room response can tell create-table
        // from choose-room.
        audioManager.playButtonSound();
        selectedCarouselWidgetOption = TavlaPlusWheelMenuWidget.Options.toOptions(selectedItem);
        switch (selectedCarouselWidgetOption) {
            case HEMEN_OYNA:
            case MASA_AC:
            case ODA_SEC:
                // The three play options need chips. Without them, the break leaves the outer
                // switch. With them, control falls through into default, where the inner switch
                // does the actual work. TOP25 and ONERILER skip the chip check.
                if (!tavlaPlus.getUserModel().hasChips()) {
                    showNotEnoughChipsPopupWithClose();
                    break;
                }
            default:
                switch (selectedCarouselWidgetOption) {
                    case HEMEN_OYNA:
                        playNow();
                        break;
                    case MASA_AC:
                        sendSelectRoomRequest();
                        break;
                    case ODA_SEC:
                        sendSelectRoomRequest();
                        break;
                    case TOP25:
                        tavlaPlus.switchScreen(TavlaPlus.ScreenType.TOP25);
                        break;
                    case ONERILER:
                        feedbackHelper.showFeedbackPopup();
                        break;
                }
                break;
        }
    }

    private void sendSelectRoomRequest() {
        // The loading widget stays up until handleSelectRoomResponse or hide() dismisses it.
        displayLoadingWidget();
        SelectRoomRequest req = new SelectRoomRequest();
        tavlaPlus.postToGlobalBus(new RequestHolder(req));
    }

    @Subscribe
    public void onFriendsUpdated(FriendsUpdatedEvent event) {
        // The list rebuild is posted to the render thread, while the count update runs at once on
        // the thread that delivered the event.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                friendPanelWidget.updateFriendList();
            }
        });
        updateFriendsCount();
    }

    /**
     * Updates the user chips label.
     */
    @Subscribe
    public void onChipsUpdated(UserChipsUpdatedEvent event) {
        chipsLabel.setText(TextUtils.formatChips(event.getNewValue()));
    }

    /**
     * Shows the confirmation popup for removing a friend.
     */
    @Subscribe
    public void onFriendDeleting(final FriendDeletingEvent event) {
        // This opens the friends panel through the same toggle the button uses, and then asks for
        // confirmation.
        togglePanel(PanelType.FRIENDS);
        showFriendRemovePop(event.getUserId());
    }

    private void showFriendRemovePop(final String uid) {
        // getFriend must find the uid, because its name and chips fill the popup labels.
        FriendModel friendModel = tavlaPlus.getGameModel().getFriend(uid);

        final Popup popup = popupManager.get(getStage(), "/popup/friendRemovePopup.xml", true, false, 0);
        final Label playerName = (Label) popup.getActor("friendRemoveUserName");
        final Label chipCount = (Label) popup.getActor("friendRemoveChipCount");
        final Image removingFriendPicture = (Image) popup.getActor("friendRemovePicture");
        // The image actor is renamed to a uid-specific target, so the profile picture request
        // issued in onShow fills this image and no other actor.
        final String target = "removeFriendPopupProfilePicture_" + uid;
        removingFriendPicture.setName(target);

        playerName.setText(TextUtils.getShortName(friendModel.getName()));
        chipCount.setText(TextUtils.formatChipsWithDot(friendModel.getChips()));

        popup.addClickListener("removeTickButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                popupManager.hide(popup, new Runnable() {
                    @Override
                    public void run() {
                        popupManager.hide(popup);
                    }
                });
                // The remove request is sent right away on confirm, without waiting for the hide
                // to finish.
                RemoveFriendRequest request = new RemoveFriendRequest(uid);
                tavlaPlus.postToGlobalBus(new RequestHolder(request));
            }
        });

        popup.addClickListener("removeCrossButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                popupManager.hide(popup, new Runnable() {
                    @Override
                    public void run() {
                        popupManager.hide(popup);
                    }
                });
            }
        });

        popup.setListener(new PopupListener() {
            @Override
            public void onShow() {
                tavlaPlus.requestProfilePicture(uid, target);
            }

            @Override
            public void onHide() {

            }
        });

        popupManager.show(popup);
    }

    private void switchToNewTableScreen(final int roomId) {
        // The switch is deferred to the render thread with postRunnable. The room id travels as a
        // string under NewTableScreenRoomId.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("NewTableScreenRoomId", String.valueOf(roomId));
                tavlaPlus.switchScreen(TavlaPlus.ScreenType.CREATE_TABLE, parameters);
            }
        });
    }

    private void switchToLobbyScreen(final int roomId) {
        // Same deferral and parameter key as switchToNewTableScreen, with the LOBBY screen as the
        // target.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("NewTableScreenRoomId", String.valueOf(roomId));
                tavlaPlus.switchScreen(TavlaPlus.ScreenType.LOBBY, parameters);
            }
        });
    }

    public void hide() {
        super.hide();
        // The lobby poll stops and any pending loading widget is dismissed, so neither carries
        // over to the next screen.
        stopLobbyUpdateTimer();
        dismissLoadingWidget();
    }

    @Override
    public TavlaPlus.ScreenType getScreenType() {
        return TavlaPlus.ScreenType.MENU;
    }

    /**
     * Configures the app rater with localized button texts, title, message and the rating url.
     */
    private void prepareAppRater() {
        // The configuration is rebuilt on every show() just before displayRatingDialogIfNecessary,
        // so the dialog always receives the current localized texts and a fresh timestamped URL.
        String userId = tavlaPlus.getUserModel().getUserId();
        AppRaterConfig config = new AppRaterConfig();
        config.setUserId(userId);
        config.setThreshold(5);
        config.setCancelButtonText(tavlaPlus.getLocalizedString("app_rater_cancel_button_text"));
        config.setOkButtonText(tavlaPlus.getLocalizedString("app_rater_ok_button_text"));
        config.setRemindLaterButtonText(tavlaPlus.getLocalizedString("app_rater_remind_later_button_text"));
        config.setTitle(tavlaPlus.getLocalizedString("app_rater_title"));
        config.setMessage(tavlaPlus.getLocalizedString("app_rater_message"));
        config.setUrl(prepareRatingUrl(userId));
        config.setListener(tavlaPlus);
        tavlaPlus.getAppRatingInterface().setConfiguration(config);
        log.d("AppRater is ready. title : " + config.getTitle());
    }

    private String prepareRatingUrl(String userId) {
        // The hash is the MD5 of userId, then timestamp, then a value fetched from tavlaPlus,
        // joined in that order. String.format fills the configured template's placeholders with
        // userId, timestamp and hash in that order; Formatter ignores extra arguments.
        String timestamp = String.valueOf(systemTimeInterface.currentTimeMillis());
        String hash = ProtocolUtil.md5(userId + timestamp + tavlaPlus.getHolmesString("APP_RATING_SECRET"));
        String ratingUrl = tavlaPlus.getConfiguration().getAppRatingUrl();
        String ratingUrlWithParams = String.format(ratingUrl, userId, timestamp, hash);
        log.d("App Rating Url : " + ratingUrlWithParams);
        return ratingUrlWithParams;
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // The friend list filter timer only advances while the panel is visible and the user is a
        // Facebook user.
        if (friendPanelWidget.isVisible() && tavlaPlus.getUserModel().isFacebookUser()) {
            friendPanelWidget.checkFriendListFilterTime(delta);
        }

        // Each campaign kind follows the same steps: build its popup manager, add one to the inbox
        // badge, clear the update flag so this runs once, and raise the show flag that
        // checkCampaignPopups consumes.
        if (tavlaPlus.isMenuScreenShouldUpdateForCampaign()) {
            createCampaignPopupManager();
            changeInboxBadgeCount(1);
            tavlaPlus.setMenuScreenShouldUpdateForCampaign(false);
            tavlaPlus.setMenuScreenShouldShowCampaignPopup(true);
        }

        if (tavlaPlus.isMenuScreenShouldUpdateForPermanentCampaign()) {
            createPermanentCampaignPopupManager();
            changeInboxBadgeCount(1);
            tavlaPlus.setMenuScreenShouldUpdateForPermanentCampaign(false);
            tavlaPlus.setMenuScreenShouldShowPermanentCampaignPopup(true);
        }

        if (tavlaPlus.isMenuScreenShouldUpdateForUpsaleCampaign()) {
            createUpsaleCampaignPopupManager();
            changeInboxBadgeCount(1);
            tavlaPlus.setMenuScreenShouldUpdateForUpsaleCampaign(false);
            tavlaPlus.setMenuScreenShouldShowUpsaleCampaignPopup(true);
        }

        // Popups wait for the chip-animation gate, are held back during a reconnect, and never
        // show while an inbox route is pending.
        if (isCheckCampaignPopups && tavlaPlus.getGameModel().isNotReconnect() && !tavlaPlus.isShouldRouteToInbox()) {
            checkCampaignPopups();
        }
    }

    private void createUpsaleCampaignPopupManager() {
        tavlaPlus.setUpsaleCampaignPopupManager(new UpsaleCampaignPopupManager(tavlaPlus, tavlaPlus.getUpsaleCampaignItem(), new UpsaleCampaignPopupManager.UpsaleCampaignPopupManagerListener() {
            @Override
            public void onTimeOver() {
                // When the upsale campaign runs out, both flags are cleared and the manager is
                // dropped, so handleBackButton stops routing to it.
                tavlaPlus.setMenuScreenShouldShowUpsaleCampaignPopup(false);
                tavlaPlus.setMenuScreenShouldUpdateForUpsaleCampaign(false);
                tavlaPlus.setUpsaleCampaignPopupManager(null);
            }
        }));
    }

    private void createPermanentCampaignPopupManager() {
        tavlaPlus.setPermanentCampaignPopupManager(new PermanentCampaignPopupManager(tavlaPlus, tavlaPlus.getPermanentCampaignModel(), new PermanentCampaignPopupManager.PermanentCampaignPopupManagerListener() {
            @Override
            public void onTimeOver() {
                tavlaPlus.setMenuScreenShouldUpdateForPermanentCampaign(false);
                tavlaPlus.setMenuScreenShouldShowPermanentCampaignPopup(false);
                tavlaPlus.setPermanentCampaignPopupManager(null);
            }
        }));
    }

    private void checkCampaignPopups() {
        // The welcome-bonus manager is created only once per update flag. The badge goes up only
        // when that bonus is counting down.
        if (tavlaPlus.isMenuScreenShouldUpdateForWelcomeBonus()) {
            tavlaPlus.setMenuScreenShouldUpdateForWelcomeBonus(false);
            tavlaPlus.createWelcomeBonusManager();
            tavlaPlus.getWelcomeBonusManager().prepareBouncingBox(this);
            if (tavlaPlus.getWelcomeBonusManager().isCountingDown()) {
                changeInboxBadgeCount(1);
            }
        }

        if (tavlaPlus.isMenuScreenShouldShowCampaignPopup()) {
            // Each show flag is cleared before its popup is shown, so a popup is shown once per
            // raised flag and not on every frame. The matching manager must have been set by the
            // create methods above.
            tavlaPlus.setMenuScreenShouldShowCampaignPopup(false);
            tavlaPlus.getCampaignPopupManager().showCampaignPopup();
        }

        if (tavlaPlus.isMenuScreenShouldShowPermanentCampaignPopup()) {
            tavlaPlus.setMenuScreenShouldShowPermanentCampaignPopup(false);
            tavlaPlus.getPermanentCampaignPopupManager().showPermanentCampaignPopup();
        }

        if (tavlaPlus.isMenuScreenShouldShowUpsaleCampaignPopup()) {
            tavlaPlus.setMenuScreenShouldShowUpsaleCampaignPopup(false);
            tavlaPlus.getUpsaleCampaignPopupManager().showUpsaleCampaignPopup();
        }
    }

    private void createCampaignPopupManager() {
        tavlaPlus.setCampaignPopupManager(new CampaignPopupManager(tavlaPlus, tavlaPlus.getDefaultCampaignModel(), new CampaignPopupManager.CampaignPopupManagerListener() {
            @Override
            public void onTimeOver() {
                tavlaPlus.setMenuScreenShouldUpdateForCampaign(false);
                tavlaPlus.setMenuScreenShouldShowCampaignPopup(false);
                tavlaPlus.setCampaignPopupManager(null);
            }
        }));
    }

    /**
     * A zero change is ignored. Other values adjust the shared total and hide the badge once it
     * drops to zero or below. Example: total 3, change 1 → "4".
     */
    private void changeInboxBadgeCount(int incCount) {
        if (incCount != 0) {
            Group badge = (Group) findActor("badge");
            Label badgeText = (Label) badge.findActor("badge_text");
            int count = tavlaPlus.getTotalInboxCount();
            count = count + incCount;
            badge.setVisible(count > 0);
            badgeText.setText(String.valueOf(count));
            tavlaPlus.setTotalInboxCount(count);
        }
    }

    public boolean handleBackButton() {
        // The first non-null campaign manager gets the back press, in this order: campaign,
        // permanent, upsale. After them comes a visible feedback popup. With none of these, false
        // is returned.
        return tavlaPlus.getCampaignPopupManager() != null ? tavlaPlus.getCampaignPopupManager().backButtonPressed() :
                tavlaPlus.getPermanentCampaignPopupManager() != null ? tavlaPlus.getPermanentCampaignPopupManager().backButtonPressed() :
                        tavlaPlus.getUpsaleCampaignPopupManager() != null ? tavlaPlus.getUpsaleCampaignPopupManager().backButtonPressed() :
                                feedbackHelper.isShown() ? feedbackHelper.backButtonPressed() : false;
    }

    public void showWidget() {
        // Runs on the render thread. The badge gets at most one extra count per screen instance,
        // and none while the intro screen is current.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!((tavlaPlus.getScreen() instanceof IntroScreen)) && !isRequestedBefore) {
                    changeInboxBadgeCount(1);
                    isRequestedBefore = true;
                }
            }
        });
    }

    public void showPopupCompleted() {
        //no operation
    }

    private AdmobManager getAdmobManager() {
        return tavlaPlus.getAdmobManager();
    }

    public void showPopupFailed() {
        //no operation
    }

    public void showDailyLimitPopup() {
        //no operation
    }

    public void showPopupNotCompleted() {
        //no operation
    }

    public void showLoadingWidget() {
        //no operation
    }

    @Override
    public void adLoadFailed(int errorCode) {
        // no operation
    }

    private void displayChipAnimation() {
        // Debug builds skip the animation and open the campaign gate at once, so popups are not
        // held back waiting for an animation end that never comes.
        if (tavlaPlus.getBuildInfo().isDebug()) {
            isCheckCampaignPopups = true;
        } else {
            if (chipAnimation != null) {
                chipAnimation = null;
            }
            ChipAnimation.ChipAnimationStyle style = new ChipAnimation.ChipAnimationStyle();
            style.atlasName = "ChipAnim.atlas";
            style.spriteName = "chip";
            // The style values name the atlas and sprite and set the frame duration to 33.
            // Playback starts only after ChipAnimation reports its assets loaded.
            style.frameDuration = 33;

            chipAnimation = new ChipAnimation(style, tavlaPlus.getAssets(), game.getResolutionHelper(), new AssetLoaderListener() {
                @Override
                public void onAssetsLoaded() {
                    startAnimation();
                }
            }, this);
        }
    }

    private void startAnimation() {
        prepareTempAnimationItems();
        GdxUtils.addActor(getStage().getRoot(), chipAnimation);

        chipAnimation.setVisible(true);

        // Each time the animation starts, the seen count in preferences goes up by one, starting
        // from 0 when the key is missing.
        int seenCount = tavlaPlus.getPreferences().getInt("CHIP_ANIMATION_SEEN_COUNT", 0);
        tavlaPlus.getPreferences().putInt("CHIP_ANIMATION_SEEN_COUNT", ++seenCount);
    }

    private void prepareTempAnimationItems() {
        Group tempChipAnimationItems = (Group) findActor("tempChipAnimationItems");
        tempChipAnimationItems.setVisible(true);
        // The group is shifted by the game area's offset, so its layout coordinates line up with
        // the screen when it is added to the stage root.
        tempChipAnimationItems.setPosition(tempChipAnimationItems.getX() + tavlaPlus.getResolutionHelper().getGameAreaPosition().x,
                tempChipAnimationItems.getY() + tavlaPlus.getResolutionHelper().getGameAreaPosition().y);
        showTempBadgeIfNecessary(tempChipAnimationItems);

        Image transparentBg = (Image) tempChipAnimationItems.findActor("tempTransparentBg");
        // The backdrop is placed at the negative of the group's position, so it starts at the
        // screen origin and covers the whole screen. Example: group at (100, 50) → backdrop at
        // (-100, -50). It fades in over half a second.
        transparentBg.setBounds(-tempChipAnimationItems.getX(), -tempChipAnimationItems.getY(), tavlaPlus.getWidth(), tavlaPlus.getHeight());
        transparentBg.clearActions();
        transparentBg.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(.5f)));

        tempChipAnimationItems.setOrigin(Align.center);
        tempChipAnimationItems.clearActions();
        // After a 1.1 second delay the group pulses twice, up to 1.15 and back to 1, in 0.12
        // second steps, ending 1.58 seconds after start.
        tempChipAnimationItems.addAction(Actions.sequence(Actions.delay(1.1f), Actions.scaleTo(1.15f, 1.15f, 0.12f, Interpolation.pow2In), Actions.scaleTo(1f, 1f, 0.12f, Interpolation.pow2In), Actions.scaleTo(1.15f, 1.15f, 0.12f, Interpolation.pow2In), Actions.scaleTo(1f, 1f, 0.12f, Interpolation.pow2In)));

        GdxUtils.addActor(getStage().getRoot(), tempChipAnimationItems);
    }

    private void showTempBadgeIfNecessary(Group tempChipAnimationItems) {
        // The temporary badge copies the inbox total only when it is positive. Otherwise it keeps
        // whatever visibility its layout gives it.
        if (tavlaPlus.getTotalInboxCount() > 0) {
            Group badge = (Group) tempChipAnimationItems.findActor("tempBadge");
            badge.setVisible(true);
            Label badgeText = (Label) badge.findActor("badge_text");
            badgeText.setText(String.valueOf(tavlaPlus.getTotalInboxCount()));
        }
    }

    /**
     * After chip animation duration campaign popups can be run again.
     */
    @Override
    public void onEnd() {
        // Campaign popups stay held back for ten more seconds after the animation ends. Only
        // completed() opens the gate, and update() does nothing.
        tavlaPlus.getTimerManager().schedule(10L, TimeUnit.SECONDS, new SimpleTimerTask() {
            @Override
            public void update(final float deltaFromScheduledTime) {
                // no operation
            }

            @Override
            public void completed() {
                isCheckCampaignPopups = true;
            }
        });
    }

    private void switchToInboxScreen() {
        // The route flag on tavlaPlus makes sure only one switch to INBOX starts, even when
        // initialize and a button click both ask for one.
        if (!tavlaPlus.isStartRouteToInbox()) {
            tavlaPlus.setStartRouteToInbox(true);
            tavlaPlus.switchScreen(TavlaPlus.ScreenType.INBOX);
        }
    }

    private void checkDeepLink() {
        DeepLinkInterface deepLinkInterface = tavlaPlus.getDeepLinkInterface();
        log.d("Checking deep link.");
        // Every pending action is consumed after the check, including actions this screen does not
        // know, so none of them is handled again on a later show().
        if (deepLinkInterface.hasAction()) {
            if ("pepsi".equals(deepLinkInterface.getAction())) {
                sendPepsiDeepLinkRequest(deepLinkInterface.getParamaterMap().get("code"));
            }

            log.d("Found a deep link action: [" + deepLinkInterface.getAction() + "] Consuming...");
            deepLinkInterface.consume();
        }
    }

    private void sendPepsiDeepLinkRequest(String code) {
        Map<String, String> parametersMap = new HashMap<String, String>();
        parametersMap.put("ticket", code);
        parametersMap.put("platform", "android");
        parametersMap.put("type", "pepsi_kazandirio");
        // The request posts the deep-link code as ticket, together with fixed platform and type
        // values, to the configured URL, with logging and session logging on.
        HttpPostRequest request = (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(tavlaPlus.getConfiguration().getPepsiDeepLinkUrl(), parametersMap).enableLogging().enableSessionLogging().build();
        tavlaPlus.getHttpRequestInterface().post(request, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, String body) {
                try {
                    JSONObject response = new JSONObject(body);
                    // The server message is shown whatever the status. Only a status of 1, with
                    // canSendRequestForPartner true, requests the partner campaign.
                    showInfoPopup(response.getString("message"));
                    if (response.getInt("status") == 1 && canSendRequestForPartner()) {
                        tavlaPlus.getPartnerManager().requestPartnerCampaign(tavlaPlus.getRootScreen().getImageSetTypeName());
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or lacks message or status, ends up here and is
                    // only written to the session log.
                    tavlaPlus.sessionLog("Pepsi kazandirio", "Service json exception : " + e.getMessage());
                }
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable throwable) {
                tavlaPlus.sessionLog("Pepsi kazandirio", "Http service fail : " + throwable.getMessage());
            }
        });
    }
}
