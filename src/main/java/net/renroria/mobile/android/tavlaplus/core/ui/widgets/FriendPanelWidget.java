/*
 * Builds the body of a friends panel: guest users get a label and a Facebook connect button, and
 * other users get a scrolling friend list fed by a FriendListAdapter. The list puts online friends
 * first, then mixes offline and not-installed friends, and a search field narrows it. Typing is
 * debounced: key listeners set keyTyped and reset a timer, and checkFriendListFilterTime, given
 * frame deltas by the caller, runs the filter once the pause is long enough. build and then
 * setSearchArea must run before show, hide or resetSearchList, since they supply the layout
 * values, groups and search actors those methods read. While shown, the widget sits on the Gdx bus
 * to catch Facebook request results, and for send-chips requests it reports them to a server.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.ListWidget;
import net.renroria.mobile.android.facebook.FacebookInterface;
import net.renroria.mobile.android.facebook.events.FacebookRequestResultEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.tavlaplus.core.events.FriendDeletingEvent;
import net.renroria.mobile.android.tavlaplus.core.model.FriendModel;
import net.renroria.mobile.android.tavlaplus.core.net.request.JoinUserTableRequest;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.RootScreen;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;
import net.renroria.mobile.android.util.TextUtils;

public class FriendPanelWidget extends PanelWidget {

    /**
     * Seconds of quiet after the last keystroke before filtering runs. The check is a strict
     * greater-than, so at 60 frames per second the filter fires about 22 frames after the last
     * key, give or take one for float rounding.
     */
    private static final float TOTAL_TIME_FOR_FILTERING_FRIEND_LIST = 0.35f;
    /**
     * Tag put on send-chips app requests so onFacebookApplicationRequestComplete can tell their
     * results apart from other Facebook requests.
     */
    private static final int FACEBOOK_SEND_CHIPS_REQUEST_CODE = 40001;

    private float facebookButtonPadLeft;
    private Vector2 facebookButtonPosition;
    private Vector2 guestLabelPosition;
    private Group searchArea;
    private Group permissionArea;
    /**
     * Friends matching the current keyword. The same list instance is cleared and refilled on each
     * filter and handed to the adapter, and whether it is empty decides if the list area shrinks
     * for the permission button.
     */
    private List<FriendModel> filteredFriendList = new ArrayList<FriendModel>();
    private FriendListAdapter listAdapter;
    private boolean keyTyped;
    private float totalTimeForFilteringFriendList;
    private TextField friendListSearchTextField;
    private Label removeSearchText;
    /**
     * Unshrunk content height and y from the layout attributes. Repositioning always starts from
     * these values, so calling it repeatedly never shrinks the area twice.
     */
    private float contentSizeY;
    private float contentPositionY;

    /**
     * Rebuilds the body from the current model, which also creates a new adapter for Facebook
     * users. It then reapplies the current search text without resetting the scroll position, so a
     * search in progress survives the refresh.
     */
    public void updateFriendList() {
        panelBody = createWidgets();
        updateContents();

        if (!tavlaPlus.getUserModel().isGuestUser()) {
            filterFriendList(friendListSearchTextField.getText(), false);
        }
    }

    /**
     * Restarting the timer at 0 means filtering waits for a pause in typing, not for the first
     * key. The clear-search label shows only while there is text to clear.
     */
    private void refreshFriendListSearch() {
        totalTimeForFilteringFriendList = 0.0f;
        removeSearchText.setVisible(!friendListSearchTextField.getText().isEmpty());
    }

    /**
     * Does nothing until a key has been typed. After the filter runs, keyTyped is cleared so the
     * list is not filtered again on every later frame.
     */
    public void checkFriendListFilterTime(float delta) {
        if (keyTyped) {
            totalTimeForFilteringFriendList += delta;
            if (totalTimeForFilteringFriendList > TOTAL_TIME_FOR_FILTERING_FRIEND_LIST) {
                filterFriendList(friendListSearchTextField.getText(), true);
                keyTyped = false;
            }
        }
    }

    /**
     * A friend matches when any space-separated word of its short name starts with the keyword,
     * both upper-cased in the default locale. With keyword "jo", a short name "Mary Jones" matches
     * through "JONES", but "Bojo" does not. An empty keyword matches everyone. The break adds each
     * friend at most once, and the sorted order is kept.
     */
    private void filterFriendList(String keyword, boolean resetPosition) {
        List<FriendModel> friends = getSortedListOfAllFriends();
        filteredFriendList.clear();
        String upperKeyword = keyword.toUpperCase(Locale.getDefault());
        for (FriendModel friend : friends) {
            String[] nameWordsArray = TextUtils.getShortName(friend.getName()).toUpperCase(Locale.getDefault()).split(" ");
            for (String wordName : nameWordsArray) {
                if (wordName.startsWith(upperKeyword)) {
                    filteredFriendList.add(friend);
                    break;
                }
            }
        }
        listAdapter.initialize(filteredFriendList);
        listAdapter.notifyDataSetChanged(resetPosition);
    }

    @Override
    protected WidgetGroup createWidgets() {
        // Guest status picks the layout. It also means listAdapter and the search fields are only
        // set up and used for non-guest users.
        return tavlaPlus.getUserModel().isGuestUser() ? createFriendsPanelForGuestUser() : createFriendsPanelForFacebookUser();
    }

    private WidgetGroup createFriendsPanelForFacebookUser() {
        listAdapter = new FriendListAdapter(tavlaPlus, stageBuilder, new FriendListAdapter.FriendListAdapterListener() {

            @Override
            public void joinFriend(FriendModel friendModel) {
                 // Join checks run in order. If chips are below the friend's max bet, the
                 // not-enough-chips popup shows; for example, 1,000 chips against a max bet of
                 // 1,500. Otherwise, if the bet would use more than half the chips, a confirmation
                 // popup shows first. Otherwise the join request goes out directly.
                 if (isInsufficentMyChip(friendModel)) {
                    tavlaPlus.getRootScreen().showNotEnoughChipsPopupWithClose();
                } else if (tavlaPlus.hasMoreThanHalfMyChips(friendModel.getMaxBet())) {
                    showMoreThanHalfChipsPopup(friendModel);
                } else {
                    sendJoinFriendRequest(friendModel);
                }
            }

            @Override
            public void removeFriend(String friendUserId) {
                tavlaPlus.postToGlobalBus(new FriendDeletingEvent(friendUserId));
            }

            @Override
            public void sendChips(String userId) {
                // The Facebook call takes a list, so the single id is wrapped. The result arrives
                // later through onFacebookApplicationRequestComplete, tagged with
                // FACEBOOK_SEND_CHIPS_REQUEST_CODE.
                List<String> userIds = new ArrayList<String>();
                userIds.add(userId);
                tavlaPlus.getFacebook().sendApplicationRequest(
                        userIds,
                        tavlaPlus.getLocalizationService().getString("send_chips_message", tavlaPlus.getUserModel().getName(), "100"),
                        tavlaPlus.getLocalizationService().getString("app_name"),
                        FACEBOOK_SEND_CHIPS_REQUEST_CODE
                );
            }
        });

        // The list starts with every friend; later filtering replaces the adapter's data.
        listAdapter.initialize(getSortedListOfAllFriends());

        ListWidget list = new ListWidget();
        // ListWidget is set up through a string attribute map, so size and position are read here
        // at build time. Any shrinking done by repositionItemsForRequestPermissionProcess takes
        // effect only when the body is rebuilt.
        Map<String, String> listConfig = new HashMap<String, String>();
        listConfig.put("x", String.valueOf(contentPosition.x));
        listConfig.put("y", String.valueOf(contentPosition.y));
        listConfig.put("width", String.valueOf(contentSize.x));
        listConfig.put("height", String.valueOf(contentSize.y));

        list.build(listConfig, assets, resolutionHelper, null);
        list.setListAdapter(listAdapter);
        return list;
    }

    private boolean isInsufficentMyChip(FriendModel friendModel) {
        // A strict less-than: chips exactly equal to the max bet are enough to join.
        return tavlaPlus.getUserModel().getChips() < friendModel.getMaxBet();
    }

    /**
     * Cancel does nothing, so the join is dropped. OK sends the same request as the direct path.
     */
    private void showMoreThanHalfChipsPopup(final FriendModel friendModel) {
        tavlaPlus.getRootScreen().showHalfMoreChipsPopup(new RootScreen.GenericPopupListener() {
            @Override
            public void onClickedOk() {
                sendJoinFriendRequest(friendModel);
            }

            @Override
            public void onClickedCancel() {
            }
        });
    }

    /**
     * The join request goes onto the global bus in a RequestHolder, and the entry route is
     * recorded as "JoinFriend".
     */
    private void sendJoinFriendRequest(FriendModel friendModel) {
        JoinUserTableRequest joinUserTableRequest = new JoinUserTableRequest(friendModel.getUserId());
        tavlaPlus.postToGlobalBus(new RequestHolder(joinUserTableRequest));
        tavlaPlus.setHowEnterTheGame("JoinFriend");
    }

    /**
     * The search and permission groups must contain actors with these names, since each lookup
     * result is used right away.
     */
    private void initalizeListeners() {
        removeSearchText = (Label) searchArea.findActor("searchRemoveText");
        removeSearchText.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!friendListSearchTextField.getText().isEmpty()) {
                    // Setting keyTyped after clearing lets the debounce refilter the empty text,
                    // which brings back the full list.
                    friendListSearchTextField.setText("");
                    keyTyped = true;
                    refreshFriendListSearch();
                }
            }
        });
        friendListSearchTextField = (TextField) searchArea.findActor("searchTextField");
        friendListSearchTextField.getStyle().messageFontColor = Color.DARK_GRAY;
        friendListSearchTextField.addListener(new InputListener() {
            @Override
            public boolean keyTyped(InputEvent event, char character) {
                // Keys count only while the field is visible. Otherwise the event is reported as
                // not handled.
                boolean handled = true;
                if (friendListSearchTextField.isVisible()) {
                    keyTyped = true;
                    refreshFriendListSearch();
                } else {
                    handled = false;
                }
                return handled;
            }
        });

        // Runs after friendListSearchTextField and removeSearchText are assigned, because
        // resetSearchList uses both.
        resetSearchList();

        // Existing listeners are cleared first, so repeated setSearchArea calls never stack click
        // handlers on the same button.
        permissionArea.findActor("friendsPanelPermissionButton").clearListeners();
        permissionArea.findActor("friendsPanelPermissionButton").addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                tavlaPlus.setReconnectForMissingPermissions(true);
                tavlaPlus.getFacebook().requestMissingPermissions();
            }
        });
    }

    private WidgetGroup createFriendsPanelForGuestUser() {
        WidgetGroup group = new WidgetGroup();
        // A fresh label style is built from the panel's font and colour on every guest rebuild.
        labelStyle = new Label.LabelStyle(font, fontColor);
        Label label = new Label(tavlaPlus.getLocalizedString("guest_user_friend_panel_label"), labelStyle);
        label.setPosition(guestLabelPosition.x, guestLabelPosition.y);
        // 1 = centre alignment
        label.setAlignment(1);
        label.setWidth(contentSize.x);
        label.setWrap(true);

        Image imageUp = new Image(atlas.findRegion("facebook_button"));
        Image imageDown = new Image(atlas.findRegion("facebook_buttonH"));
        String text = tavlaPlus.getLocalizedString("connect_with_facebook");

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(imageUp.getDrawable(), imageDown.getDrawable(), imageUp.getDrawable(), font);
        TextButton facebookButton = new TextButton(text, style);
        // Scales the button to width contentSize.x minus the pad and keeps its aspect ratio. The
        // height is computed from the old width before setWidth changes it. For example, a natural
        // size of 200×50 with a target width of 300 gives a height of 75.
        facebookButton.setHeight(facebookButton.getHeight() * (contentSize.x - facebookButtonPadLeft) / facebookButton.getWidth());
        facebookButton.setWidth(contentSize.x - facebookButtonPadLeft);
        // The label gets the button width minus the pad on both sides, and autoScaleLabel fits the
        // text into that.
        facebookButton.getLabel().setWidth(facebookButton.getWidth() - facebookButtonPadLeft * 2);
        GdxUtils.autoScaleLabel(facebookButton.getLabel());

        facebookButton.setPosition(facebookButtonPosition.x, facebookButtonPosition.y);
        facebookButton.padLeft(facebookButtonPadLeft);

        facebookButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ((MenuScreen) tavlaPlus.getRootScreen()).onFacebookButtonPressed();
                tavlaPlus.getAudioManager().playButtonSound();
            }
        });
        group.addActor(label);
        group.addActor(facebookButton);

        return group;
    }

    /**
     * Online installed friends come first in model order. Then offline installed and not-installed
     * friends alternate one by one, and whatever remains of the longer list goes at the end. For
     * example, offline [A,B,C] and not-installed [X] give A,X,B,C.
     */
    private List<FriendModel> getSortedListOfAllFriends() {
        List<FriendModel> installedFriends = tavlaPlus.getGameModel().getFriends();
        List<FriendModel> notInstalledFriends = tavlaPlus.getGameModel().getNotInstalledFriends();


        List<FriendModel> sortedAllFriends = new ArrayList<FriendModel>();
        List<FriendModel> installedOfflineFriends = new ArrayList<FriendModel>();

        for (FriendModel friendModel : installedFriends) {
            if (friendModel.isOnline()) {
                sortedAllFriends.add(friendModel);
            } else {
                installedOfflineFriends.add(friendModel);
            }
        }

        int maxSize = Math.max(installedOfflineFriends.size(), notInstalledFriends.size());

        for (int i = 0; i < maxSize; i++) {
            if (i < installedOfflineFriends.size()) {
                sortedAllFriends.add(installedOfflineFriends.get(i));
            }
            if (i < notInstalledFriends.size()) {
                sortedAllFriends.add(notInstalledFriends.get(i));
            }
        }

        return sortedAllFriends;
    }

    /**
     * Toggles instead of forcing visible: calling it on a shown panel hides it. searchArea is
     * flipped before the panel's own flip, so both end in the same state. The permission area
     * shows only if the panel ended up visible and the friends permission is missing.
     */
    public void show() {
        tavlaPlus.registerToGdxBus(this);
        if (!tavlaPlus.getUserModel().isGuestUser() && !getSortedListOfAllFriends().isEmpty()) {
            searchArea.setVisible(!isVisible());
            resetSearchList();
        }
        setVisible(!isVisible());
        if (permissionArea != null) {
            permissionArea.setVisible(!isVisible() || !shouldShowFacebookPermissionButton() ? false : true);
        }
        repositionItemsForRequestPermissionProcess();
    }

    /**
     * Always hides the panel, clears the search and leaves the bus, whatever the current state.
     */
    public void hide() {
        setVisible(false);
        searchArea.setVisible(false);
        resetSearchList();
        tavlaPlus.unregisterToGdxBus(this);
        if (permissionArea != null) {
            permissionArea.setVisible(false);
        }
    }

    /**
     * Reads layout attributes scaled by the position multiplier. facebookButtonPadLeft must be
     * present and numeric, or Float.valueOf throws.
     */
    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assets, ResolutionHelper resolutionHelper,
                      LocalizationService localizationService) {
        super.build(attributeMap, assets, resolutionHelper, localizationService);
        guestLabelPosition = TavlaPlusUtil.toVector(attributeMap.get("guestLabelPosition"), resolutionHelper.getPositionMultiplier());
        facebookButtonPosition = TavlaPlusUtil.toVector(attributeMap.get("facebookButtonPosition"), resolutionHelper.getPositionMultiplier());
        facebookButtonPadLeft = Float.valueOf(attributeMap.get("facebookButtonPadLeft")) * resolutionHelper.getPositionMultiplier();

        // Keeps the original y values as the base for repositionItemsForRequestPermissionProcess.
        contentSizeY = TavlaPlusUtil.toVector(attributeMap.get("contentSize"), resolutionHelper.getPositionMultiplier()).y;
        contentPositionY = TavlaPlusUtil.toVector(attributeMap.get("contentPosition"), resolutionHelper.getPositionMultiplier()).y;
    }

    /**
     * Fields are assigned before the calls below because both read them.
     */
    public void setSearchArea(Group searchArea, Group permissionArea) {
        this.permissionArea = permissionArea;
        this.searchArea = searchArea;
        initalizeListeners();
        repositionItemsForRequestPermissionProcess();
    }

    /**
     * Removing keyboard focus stops typing from reaching the field. The empty-text filter restores
     * the full list and scrolls back to the top. Guests are skipped because their search fields
     * are never set up.
     */
    public void resetSearchList() {
        if (!tavlaPlus.getUserModel().isGuestUser()) {
            getStage().setKeyboardFocus(null);
            friendListSearchTextField.setText("");
            filterFriendList(friendListSearchTextField.getText(), true);
            removeSearchText.setVisible(false);
        }
    }

    /**
     * Only the first recipient is used, matching sendChips, which sends to one id at a time.
     */
    private void handleSuccessfulSendChipsRequest(String requestId, List<String> toFriends) {
        if (toFriends != null && !toFriends.isEmpty()) {
            String userId = toFriends.get(0);
            sendHttpRequestBeforeFacebookEvent(requestId, userId);
        } else {
            tavlaPlus.getLog().w("Destination user id list is missing in facebook send chips request...");
        }
    }

    /**
     * Reports the request id and recipient to the configured Facebook request URL, signed with the
     * access token. Any response, whatever its status code, records the recipient through the
     * adapter. postRunnable moves that work onto the render thread from the HTTP callback.
     * Failures are only logged.
     */
    private void sendHttpRequestBeforeFacebookEvent(String requestId, final String userId) {
        Logger log = tavlaPlus.getLog();
        log.d("request_id : " + requestId);
        log.d("ids : " + userId);

        HttpPostRequest request = (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(
                tavlaPlus.getConfiguration().getFacebookRequestUrl()).enableLogging()
                .addParameter("request_id", requestId)
                .addParameter("ids", userId)
                .addParameter("type", "2")
                .addParameter("access_token", tavlaPlus.getFacebook().getMyAccessToken())
                .build();

        tavlaPlus.getHttpRequestInterface().post(request, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, String result) {
                tavlaPlus.getLog().d("send chips result : " + result);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // listAdapter is null if only the guest layout has been built.
                        if (listAdapter != null) {
                            listAdapter.addSendChipsUserToPref(userId);
                        }
                    }
                });
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable throwable) {
                tavlaPlus.getLog().w("send chips request failed : " + throwable);

            }
        });
    }

    @Subscribe
    public void onFacebookApplicationRequestComplete(FacebookRequestResultEvent event) {
        // Only successful results carrying the send-chips code lead to any action. Cancelled and
        // error results are just logged.
        switch (event.getResultType()) {
            case SUCCESS:
                if (event.getRequestCode() == FACEBOOK_SEND_CHIPS_REQUEST_CODE) {
                    handleSuccessfulSendChipsRequest(event.getRequestId(), event.getToFriends());
                }
                break;
            case CANCELLED:
                tavlaPlus.getLog().d("User cancelled the app request.");
                break;
            case ERROR:
                tavlaPlus.getLog().d("Error while sending app request: " + event.getErrorMessage());
                break;
            default:
                break;
        }
    }

    /**
     * True only for a Facebook login whose known permission set lacks USER_FRIENDS. A null set
     * gives false.
     */
    private boolean shouldShowFacebookPermissionButton() {
        boolean shouldShow = false;
        if (tavlaPlus.isFacebookLogin()) {
            Set<String> activeSessionPermissions = tavlaPlus.getFacebook().getActiveSessionPermissions();
            if (activeSessionPermissions != null && !activeSessionPermissions.contains(FacebookInterface.PermissionType.USER_FRIENDS.toString())) {
                shouldShow = true;
            }
        }
        return shouldShow;
    }

    private void repositionItemsForRequestPermissionProcess() {
        // Resets the content area to its saved size, then shrinks it only when the permission
        // button shows and there are filtered friends. For example, with height 400 and a
        // permission area of height 60, the list becomes 340 high, moves up by 60, and the
        // permission area sits at y 84 (60 × 1.4). Otherwise the permission area sits at 85% of
        // the saved height, here 340.
        contentSize.y = contentSizeY;
        contentPosition.y = contentPositionY;

        permissionArea.setY(contentSizeY*.85f);

        if (!shouldShowFacebookPermissionButton()) {
            if (permissionArea != null) {
                permissionArea.setVisible(!isVisible() && shouldShowFacebookPermissionButton());
            }
        } else {
            float posY = permissionArea.getHeight();
            if (shouldShowFacebookPermissionButton() && !filteredFriendList.isEmpty()) {
                contentSize.y = contentSizeY - posY;
                contentPosition.y = contentPositionY + posY;
                permissionArea.setY(posY*1.4f);
            }

            // Whenever the permission button applies, the adapter is refilled with the full sorted
            // list.
            listAdapter.initialize(getSortedListOfAllFriends());
        }
    }
}
