/*
 * Runs the lobby: the player picks a room in a scroller and a table in a three-slot carousel, and
 * can create a table, play now, buy chips or answer table invites. Requests go out on the global
 * bus, and Otto delivers server responses to onServerResponseReceived, which dispatches on the
 * response type. Switching rooms is two steps: leaveRoom first, then the queued room id is joined
 * once the leave response arrives. Table lists refresh every ten seconds in render, but a
 * refreshed list is only applied on the next carousel move. Shared state is the game model's
 * current room and tableHeadIndex, the index of the table in the carousel's previous slot.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.net.protocol.ResponseHolder;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.events.UserChipsUpdatedEvent;
import net.renroria.mobile.android.tavlaplus.core.model.GameModel;
import net.renroria.mobile.android.tavlaplus.core.model.RoomModel;
import net.renroria.mobile.android.tavlaplus.core.model.TableModel;
import net.renroria.mobile.android.tavlaplus.core.model.TablePlayerModel;
import net.renroria.mobile.android.tavlaplus.core.net.request.JoinRoomRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.JoinTableRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.LeaveRoomRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.RoomTablesUpdateRequest;
import net.renroria.mobile.android.tavlaplus.core.net.response.JoinRoomResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.JoinTableResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.LeaveRoomResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.RoomTablesUpdateResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.TableInviteUserResponse;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.CountdownWidget;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.CountdownWidgetListener;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.TablePlayerWidget;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.TavlaPlusRoomSelectionWidget;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.TavlaPlusTableSelectionWidget;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.android.util.timer.SimpleTimerTask;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.core.ui.popup.PopupListener;
import net.renroria.mobile.core.ui.widget.CarouselWidgetListener;
import net.renroria.mobile.core.ui.widget.scroller.LinearScrollerListener;

public class LobbyScreen extends RootScreen implements TablePlayerWidget.TablePlayerWidgetListener, CarouselWidgetListener {
    private TavlaPlusRoomSelectionWidget roomSelectionWidget;
    /**
     * Room ids waiting to be joined after a successful leave response; each such response takes one
     * id, the earliest pushed first, and play now clears it.
     */
    private Stack<Integer> joinRoomRequestQueue = new Stack<Integer>();
    /**
     * Index into the current room's table list of the table shown in the carousel's previous slot;
     * the selected and next slots show the two tables after it, wrapping modulo the list size.
     */
    private int tableHeadIndex = 0;
    private Button backButton;
    private Button masaAcButton;
    private Label chipsLabel;
    private Label userName;
    private TextButton levelTextButton;
    private Label minChipsLabel;
    private Button buyChipsButton;
    /**
     * Fallback room id read from the screen parameters; show() uses it only when the game model
     * has no current room.
     */
    private int bestRoom = 0;
    private Group notEnoughChipsWidgetGroup;
    /**
     * Set when the purchase screen is opened from here, so the next show() keeps the current room
     * instead of joining again.
     */
    private boolean buyChipsScreenDisplayed = false;
    private Button playNowButton;
    /**
     * While true, room scroller changes are ignored; cleared by a 15-second timer, by show(), or
     * left until hide() cancels the timer.
     */
    private boolean waitingForPlayNowResponse = false;

    /**
     * Latest table list received from the server, held until the carousel moves and
     * updateTableDatas applies it; null means nothing is pending.
     */
    private RoomTablesUpdateResponse roomTablesUpdateResponse;
    /**
     * Time since the last table list arrived or was requested; render sends a new request once it
     * reaches 10.0.
     */
    private float secondsSinceLastRoomRefresh = 0.0f;

    private TavlaPlusTableSelectionWidget tableSelectionWidget;
    private TavlaPlus tavlaPlus;
    private AssetsInterface assets;
    private Logger log;

    public LobbyScreen(AbstractGame game, Map<String, String> parameters) {
        super(game, parameters);
        this.tavlaPlus = (TavlaPlus) game;
        this.assets = tavlaPlus.getAssets();
        this.log = tavlaPlus.getLog();
        // Integer.parseInt throws if the parameter is missing or not numeric, so callers must
        // always pass a room id under this key.
        bestRoom = Integer.parseInt(parameters.get("NewTableScreenRoomId"));
    }

    /**
     * Posts a join request and shows a loading widget; handleJoinRoomResponse receives the result
     * and dismisses the widget on success.
     */
    private void joinRoom(int roomId) {
        JoinRoomRequest joinRoomRequest = new JoinRoomRequest(roomId);
        tavlaPlus.postToGlobalBus(new RequestHolder(joinRoomRequest));
        displayLoadingWidget(tavlaPlus.getLocalizedString("loading"));
    }

    /**
     * The loading widget shown here is always dismissed in handleLeaveRoomResponse, which also
     * starts any queued room join.
     */
    private void leaveRoom() {
        displayLoadingWidget();
        LeaveRoomRequest leaveRoomRequest = new LeaveRoomRequest();
        tavlaPlus.postToGlobalBus(new RequestHolder(leaveRoomRequest));
    }

    /**
     * Otto handler for every server response; each known type code is cast to its response class
     * and passed on, and types not listed here are ignored.
     */
    @Subscribe
    public void onServerResponseReceived(ResponseHolder responseHolder) {
        Response response = responseHolder.getResponse();
        switch (response.getType()) {
            case 1001:
                JoinRoomResponse joinRoomResponse = (JoinRoomResponse) response;
                handleJoinRoomResponse(joinRoomResponse);
                break;

            case 1002:
                LeaveRoomResponse leaveRoomResponse = (LeaveRoomResponse) response;
                handleLeaveRoomResponse(leaveRoomResponse);
                break;

            case 1005:
                RoomTablesUpdateResponse roomTablesUpdateResponse = (RoomTablesUpdateResponse) response;
                handleRoomTablesUpdateResponse(roomTablesUpdateResponse);
                break;

            case 2001:
                JoinTableResponse joinTableResponse = (JoinTableResponse) response;
                handleJoinTableResponse(joinTableResponse);
                break;

            case 2005:
                TableInviteUserResponse tableInviteUserResponse = (TableInviteUserResponse) response;
                handleTableInvite(tableInviteUserResponse);
                break;
        }
    }

    @Override
    public boolean handleBackButton() {
        // Leaves the room before the back action proceeds, so the server does not keep the user
        // seated in it.
        leaveRoom();
        return false;
    }


    /**
     * Only stores the list and restarts the refresh interval; the carousel is not redrawn until
     * updateTableDatas runs on the next move.
     */
    private void handleRoomTablesUpdateResponse(RoomTablesUpdateResponse response) {
        roomTablesUpdateResponse = response;
        secondsSinceLastRoomRefresh = 0f;
    }

    private void requestTableList() {
        RoomTablesUpdateRequest roomTablesUpdateRequest = new RoomTablesUpdateRequest();
        tavlaPlus.postToGlobalBus(new RequestHolder(roomTablesUpdateRequest));
    }

    /**
     * Error 0 opens the play screen; 1, 2 and 5 request a fresh table list and show a localized
     * message; 3 shows a message without refreshing; any other code is ignored.
     */
    private void handleJoinTableResponse(JoinTableResponse response) {
        int errorCode = response.getErrorCode();
        switch (errorCode) {
            case 2:
            case 5:
                requestTableList();
                showPopup(tavlaPlus.getLocalizedString("join_table_error_game_closed"));
                break;

            case 1:
                requestTableList();
                showPopup(tavlaPlus.getLocalizedString("join_table_error_game_started"));
                // After the "game started" message the carousel is filled again from the tables
                // already in the model, with tableHeadIndex reset to 0.
                initializeTables();
                break;

            case 0:
                tavlaPlus.switchScreen(TavlaPlus.ScreenType.PLAY);
                break;

            case 3:
                showPopup(tavlaPlus.getLocalizedString("join_table_error_ip_conflict"));
                break;
        }
    }

    private void handleTableInvite(TableInviteUserResponse response) {
        // Vibrates first so an invite is noticed even when the popup appears off focus.
        tavlaPlus.vibrate();
        displayInviteTablePopup(response);
    }

    private void buildButtons() {
        backButton = findButton("backButton");
        masaAcButton = findButton("masaAcButton");
        playNowButton = findButton("playNowButton");

        // Listeners are attached right after lookup; the three button fields must be set before
        // addButtonListeners reads them.
        addButtonListeners();

        // Outside debug builds both buttons sweep out and back: masaAcButton slides left by its x
        // plus the game area's x over one second, waits half a second, then returns, while
        // playNowButton does the mirror move, so both end where they began.
        if (!tavlaPlus.getBuildInfo().isDebug()) {
            float moveBy = masaAcButton.getX() + game.getResolutionHelper().getGameAreaPosition().x;
            masaAcButton.addAction(Actions.sequence(Actions.moveBy(-moveBy, 0f, 1f), Actions.delay(0.5f), Actions.moveBy(moveBy, 0f, 1f)));
            playNowButton.addAction(Actions.sequence(Actions.moveBy(moveBy, 0f, 1f), Actions.delay(0.5f), Actions.moveBy(-moveBy, 0f, 1f)));
        }
    }

    private void addButtonListeners() {
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                // Leaves the room on the server before going back to the previous screen.
                leaveRoom();
                tavlaPlus.backToPreviousScreen();
            }
        });

        masaAcButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                RoomModel currentRoom = tavlaPlus.getGameModel().getCurrentRoom();
                // With no current room the click does nothing; otherwise the room id goes to the
                // create-table screen under the same key this screen's constructor reads.
                if (currentRoom != null) {
                    Map<String, String> parameters = new HashMap<String, String>();
                    parameters.put("NewTableScreenRoomId", String.valueOf(currentRoom.getRoomId()));
                    tavlaPlus.switchScreen(TavlaPlus.ScreenType.CREATE_TABLE, parameters);
                    tavlaPlus.setHowEnterTheGame("CreateTable");
                }
            }
        });

        playNowButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onPlayNowButtonClicked();
            }
        });

        // Clicking the player info area opens the profile screen for the local user.
        findActor("playerInfo").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                tavlaPlus.switchToProfileScreen(tavlaPlus.getUserModel().getUserId());
            }
        });
    }

    private void onPlayNowButtonClicked() {
        audioManager.playButtonSound();
        // Dropping queued room ids stops a pending leave response from joining a room the user
        // scrolled past earlier.
        joinRoomRequestQueue.clear();
        // Blocks the room scroller listener so a room change during play now does not trigger a
        // leave and rejoin; the timer, named so hide() can cancel it, clears the block after 15
        // seconds if nothing else does.
        waitingForPlayNowResponse = true;
        tavlaPlus.getTimerManager().schedule(15, TimeUnit.SECONDS, new SimpleTimerTask() {
            @Override
            public void update(float v) {
            }

            @Override
            public void completed() {
                waitingForPlayNowResponse = false;
            }
        }, "waitingForPlayNowResponse");

        playNow();
    }

    /**
     * Fills the three carousel slots from the start of the current room's table list; the current
     * room must be set, since a null room fails on getTables.
     */
    private void initializeTables() {
        RoomModel currentRoom = tavlaPlus.getGameModel().getCurrentRoom();
        List<TableModel> tables = currentRoom.getTables();
        if (tables != null && tables.size() > 0) {
            int selectedWidgetIndex = tableSelectionWidget.getCarouselWidget().getSelectedActorIndex();

            // The carousel has three slots, 0 to 2: previous is selected plus one wrapping to 0,
            // next is selected minus one wrapping to 2. With selected slot 2, previous is 0 and
            // next is 1.
            int previousWidgetIndex = selectedWidgetIndex + 1;
            if (previousWidgetIndex > 2) {
                previousWidgetIndex = 0;
            }

            int nextWidgetIndex = selectedWidgetIndex - 1;
            if (nextWidgetIndex < 0) {
                nextWidgetIndex = 2;
            }

            // Tables 0, 1 and 2 go into the previous, selected and next slots; with fewer tables
            // only the first slots are written.
            tableHeadIndex = 0;
            tableSelectionWidget.setVisible(true);
            tableSelectionWidget.setTableInfo(previousWidgetIndex, tables.get(tableHeadIndex));
            if (tables.size() > 1) {
                tableSelectionWidget.setTableInfo(selectedWidgetIndex, tables.get(tableHeadIndex + 1));
            }
            if (tables.size() > 2) {
                tableSelectionWidget.setTableInfo(nextWidgetIndex, tables.get(tableHeadIndex + 2));
            }
        } else if (!tavlaPlus.getGameModel().canJoinRoom(currentRoom.getRoomId(), tavlaPlus.getUserModel().getChips())) {
            // An empty or missing table list in a room the user cannot afford shows the
            // can't-join widgets; an affordable room keeps create-table and play-now and hides
            // the carousel, which still holds another list's tables.
            displayCanNotJoinRoomWidgets(currentRoom.getRoomId());
        } else {
            tableSelectionWidget.setVisible(false);
        }
    }

    @Override
    public void initialize() {
        // The base class runs first; the lookups in initializeMembers and below run after it.
        super.initialize();
        initializeMembers();

        List<Actor> widgetList = new Vector<Actor>();
        Label.LabelStyle roomSelectionWidgetLabelStyle = new Label.LabelStyle(assets.getFont("HouschkaRounded-DemiBold.fnt"), Color.BLACK);
        List<RoomModel> rooms = tavlaPlus.getGameModel().getRooms();
        // One label per room; its text is the localized string keyed by the room id, or "Room "
        // plus the id when none exists, and its name is the id so the scroller listener can parse
        // it back.
        for (RoomModel room : rooms) {
            String roomName = tavlaPlus.getLocalizedString(String.valueOf(room.getRoomId()));
            if (roomName == null) {
                roomName = "Room " + room.getRoomId();
            }
            Label label = new Label(roomName, roomSelectionWidgetLabelStyle);
            label.setName(String.valueOf(room.getRoomId()));
            widgetList.add(label);
        }

        // initializeMembers has already set buyChipsButton; opening the purchase screen sets the
        // flag that makes the next show() keep the current room.
        buyChipsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tavlaPlus.getAudioManager().playButtonSound();
                Map<String, String> params = new HashMap<String, String>();
                params.put("PurchaseComingFrom", "2");
                tavlaPlus.switchScreen(TavlaPlus.ScreenType.PURCHASE, params);
                buyChipsScreenDisplayed = true;
            }
        });

        tableSelectionWidget = ((TavlaPlusTableSelectionWidget) findActor("TavlaPlusTableSelect"));
        tableSelectionWidget.setTavlaPlus(tavlaPlus);
        tableSelectionWidget.setButtonListeners(this);
        roomSelectionWidget = ((TavlaPlusRoomSelectionWidget) findActor("TavlaPlusRoomSelect"));
        roomSelectionWidget.initializeItems(widgetList);
        roomSelectionWidget.getLinearScroller().setListener(new LinearScrollerListener() {
            @Override
            public void selectedActorChanged(Actor actor) {
                // Skipped while play now is pending. An actor name that does not parse leaves the
                // room id at 0, which is then checked like any other id.
                if (!waitingForPlayNowResponse) {
                    int selectedRoomId = 0;
                    try {
                        selectedRoomId = Integer.valueOf(actor.getName());
                    } catch (Exception e) {
                    }
                    long myChips = tavlaPlus.getUserModel().getChips();
                    boolean canJoinRoom = tavlaPlus.getGameModel().canJoinRoom(selectedRoomId, myChips);
                    // A room the user can afford is joined in two steps: leave now, and join the
                    // pushed id when the leave response arrives. A room they cannot afford only
                    // shows its minimum chips, and no leave is sent.
                    if (canJoinRoom) {
                        log.d("Will join room " + selectedRoomId);
                        leaveRoom();
                        joinRoomRequestQueue.push(selectedRoomId);
                    } else {
                        displayCanNotJoinRoomWidgets(selectedRoomId);
                    }
                }
            }

            @Override
            public void selectedActorClicked(Actor actor) {
            }
        });
        // This screen also handles carousel moves, through carouselWidgetUpdated.
        tableSelectionWidget.getCarouselWidget().setListener(this);
        buildButtons();
        // Buttons are built last, after the widgets, and the lobby music starts.
        audioManager.playLobbyMusic();
    }

    /**
     * Looks up the profile and chips widgets by name from the stage; these fields stay null until
     * this runs.
     */
    private void initializeMembers() {
        chipsLabel = findLabel("chipCount");
        userName = findLabel("userName");
        levelTextButton = findTextButton("levelStar");
        minChipsLabel = findLabel("minChipsLabel");
        buyChipsButton = findButton("buyChipsButton");
        notEnoughChipsWidgetGroup = (Group) findActor("notEnoughChipsWidgetGroup");
    }

    private void loadProfile() {
        chipsLabel.setText(TextUtils.formatChips(tavlaPlus.getUserModel().getChips()));
        // The name is trimmed to fit the label's width in its font.
        userName.setText(GdxUtils.trim(tavlaPlus.getUserModel().getName(), userName.getWidth(), userName.getStyle().font));
        levelTextButton.setText("" + tavlaPlus.getUserModel().getLevel());
        GdxUtils.autoScaleTextButton(levelTextButton);
        // Profile picture loading is delegated, with "profilePicture" naming the actor that
        // receives it.
        tavlaPlus.requestProfilePicture(tavlaPlus.getUserModel().getUserId(), "profilePicture");
        updateExperienceBar();
    }

    private void handleJoinRoomResponse(JoinRoomResponse response) {
        // On success the can't-join group is hidden, the table widgets are shown, the room's
        // tables are stored and the room becomes current before initializeTables reads it. The
        // refresh interval restarts because this list is fresh.
        if (response.isSuccess()) {
            dismissLoadingWidget();
            notEnoughChipsWidgetGroup.setVisible(false);
            tableSelectionWidget.setVisible(true);
            masaAcButton.setVisible(true);
            playNowButton.setVisible(true);
            tavlaPlus.getGameModel()
                    .setRoomTables(response.getRoomId(), tavlaPlus.getUserModel().getChips(), response.getTables());
            tavlaPlus.getGameModel().setCurrentRoom(response.getRoomId());
            initializeTables();
            secondsSinceLastRoomRefresh = 0.0f;
        } else {
            dismissLoadingWidget();
            displayCanNotJoinRoomWidgets(response.getRoomId());
        }
    }

    /**
     * Hides table controls and shows the room's minimum chips; it also marks the room current in
     * the model, so the create-table button and table lookups refer to it.
     */
    private void displayCanNotJoinRoomWidgets(int roomId) {
        masaAcButton.setVisible(false);
        playNowButton.setVisible(false);
        tableSelectionWidget.setVisible(false);
        RoomModel room = tavlaPlus.getGameModel().getRoom(roomId);
        tavlaPlus.getGameModel().setCurrentRoom(roomId);
        minChipsLabel.setVisible(true);
        minChipsLabel.setText("$ " + TextUtils.formatChipsWithDot(room.getMinChips()));
        notEnoughChipsWidgetGroup.setVisible(true);
    }

    private void showPopup(String text) {
        displayGenericPopup(text);
    }

    private void handleLeaveRoomResponse(LeaveRoomResponse response) {
        // Dismissed whether or not the leave succeeded; a failed leave leaves the queue untouched
        // and joins nothing.
        dismissLoadingWidget();
        if (response.isSuccess()) {
            tavlaPlus.getGameModel().leaveRoom();
            if (!joinRoomRequestQueue.isEmpty()) {
                // Takes one queued room id per successful leave response, the earliest first.
                joinRoom(joinRoomRequestQueue.remove(0));
            }
        }
    }

    @Override
    public void carouselWidgetUpdated(String widgetName, MoveDirection direction, int step, int selectedItemIndex, String selectedItemName) {
        // Only the table carousel matters, and only when the model has a room and tables; a
        // pending table list is applied first, resetting tableHeadIndex to 0, and then the slots
        // shift one step.
        if (widgetName.equals("TavlaPlusTableSelect") && tavlaPlus.getGameModel().hasRoomAndTables()) {
            if (direction.equals(MoveDirection.FORWARD)) {
                updateTableDatas();
                moveForward(selectedItemIndex);
            } else if (direction.equals(MoveDirection.BACKWARD)) {
                updateTableDatas();
                moveBackward(selectedItemIndex);
            }
        }
    }

    @Override
    public void carouselWidgetClicked(int selectedItem, String selectedItemName) {
    }

    @Override
    public void carouselWidgetActorOrderBroken() {
    }

    /**
     * Rewrites all three slots one table further along the list; with three tables or fewer every
     * table is already in a slot, so nothing changes.
     */
    private void moveBackward(int selectedItemIndex) {
        GameModel gameModel = tavlaPlus.getGameModel();
        RoomModel roomModel = gameModel.getCurrentRoom();
        List<TableModel> tables = roomModel.getTables();
        int tablesSize = tables.size();

        if (tablesSize > 3) {
            tableHeadIndex++;

            // Keeps the head bounded; modulo covers the value equal to the size. With 5 tables:
            // head 4 shows tables 4, 0, 1; head 5 shows 0, 1, 2; head 6 resets to 1 and shows 1,
            // 2, 3.
            if (tableHeadIndex > tablesSize) {
                tableHeadIndex = 1;
            }

            int previousWidgetIndex = selectedItemIndex + 1;
            if (previousWidgetIndex > 2) {
                previousWidgetIndex = 0;
            }

            int nextWidgetIndex = selectedItemIndex - 1;
            if (nextWidgetIndex < 0) {
                nextWidgetIndex = 2;
            }

            tableSelectionWidget.setTableInfo(previousWidgetIndex, tables.get(tableHeadIndex % tablesSize));
            tableSelectionWidget.setTableInfo(selectedItemIndex, tables.get((tableHeadIndex+1) % tablesSize));
            tableSelectionWidget.setTableInfo(nextWidgetIndex, tables.get((tableHeadIndex + 2) % tablesSize));
        }
    }

    /**
     * The reverse of moveBackward: the head steps back one table, and slot indices are derived the
     * same way.
     */
    private void moveForward(int selectedItemIndex) {
        List<TableModel> tables = tavlaPlus.getGameModel().getCurrentRoom().getTables();
        int tablesSize = tables.size();
        if (tablesSize > 3) {
            tableHeadIndex--;
            // Wraps to the last table. With 5 tables and head 0, head becomes 4 and the slots show
            // tables 4, 0 and 1.
            if (tableHeadIndex < 0) {
                tableHeadIndex = tablesSize - 1;
            }

            int previousWidgetIndex = selectedItemIndex + 1;
            if (previousWidgetIndex > 2) {
                previousWidgetIndex = 0;
            }

            int nextWidgetIndex = selectedItemIndex - 1;
            if (nextWidgetIndex < 0) {
                nextWidgetIndex = 2;
            }
            tableSelectionWidget.setTableInfo(previousWidgetIndex, tables.get(tableHeadIndex % tablesSize));
            tableSelectionWidget.setTableInfo(selectedItemIndex, tables.get((tableHeadIndex + 1) % tablesSize));
            tableSelectionWidget.setTableInfo(nextWidgetIndex, tables.get((tableHeadIndex + 2) % tablesSize));
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Drops any pending table list and cancels the play now timer by name, so neither acts
        // after the screen is hidden.
        roomTablesUpdateResponse = null;
        audioManager.stopLobbyMusic();
        tavlaPlus.getTimerManager().cancel("waitingForPlayNowResponse");
    }

    @Override
    public void unloadAssets() {
        // Assets are unloaded under this class's simple name as the key.
        tavlaPlus.getAssets().unloadAssets(getClass().getSimpleName());
    }

    @Override
    public void onStageReloaded() {
    }

    @Override
    public void show() {
        super.show();
        // The play now block is cleared on every show, so the room scroller works again on return.
        waitingForPlayNowResponse = false;
        // With fewer than one chip the user is sent straight back, and none of the lobby setup
        // below runs.
        if (shouldReturnBackToMenu()) {
            tavlaPlus.backToPreviousScreen();
        } else {
            if (!buyChipsScreenDisplayed) {
                // Rejoins the model's current room, or the constructor's fallback room when there
                // is none, scrolls the room selector to its position and asks for a fresh table
                // list.
                RoomModel bestRoom = tavlaPlus.getGameModel().getCurrentRoom();
                if (bestRoom == null) {
                    bestRoom = tavlaPlus.getGameModel().getRoom(this.bestRoom);
                }
                int roomIndex = tavlaPlus.getGameModel().getRooms().indexOf(bestRoom);
                joinRoom(bestRoom.getRoomId());
                roomSelectionWidget.setSelectedItemIndex(roomIndex);
                requestTableList();
            } else {
                // Returning from the purchase screen keeps the current room; later shows rejoin again.
                buyChipsScreenDisplayed = false;
            }

            // The profile is refreshed on every show, including the return from the purchase
            // screen.
            loadProfile();
            tavlaPlus.getGameModel().setBoardScreenIsOpenedViaLobbyScreen(true);
            tavlaPlus.showAdIfLosingStreakReached();
        }
    }

    private void displayInviteTablePopup(final TableInviteUserResponse response) {
        // Builds the invite popup from its layout file and fills in the bets and the inviting
        // player's details before showing it.
        final Popup popup = popupManager.get(stage, "popup/invitePopup.xml", true, false, 0);
        TextButton minBetValue = ((TextButton) popup.getActor("invitationMinBetValue"));
        minBetValue.setText("$ " + response.getMinBet());

        TextButton maxBetValue = ((TextButton) popup.getActor("invitationMaxBetValue"));
        maxBetValue.setText("$ " + response.getMaxBet());

        TablePlayerModel owner = response.getOwnerPlayer();
        // The owner is preferred, then the first player; if both are null the profile fields keep
        // their layout values and no picture is requested.
        if (owner == null) {
            owner = response.getFirstPlayer();
        }

        if (owner != null){
            Image invitationProfilePicture = (Image) popup.getActor("invitationProfilePicture");

            final String uid = owner.getUserId();
            // The picture actor is renamed with the inviter's id so the picture request started in
            // onShow targets this popup's image.
            final String target = "invitationProfilePicture" + uid;
            invitationProfilePicture.setName(target);

            Label userName = ((Label) popup.getActor("invitationUserName"));
            userName.setText(TextUtils.getShortName(owner.getName()));

            Label userCipCount = ((Label) popup.getActor("invitationUserCipCount"));
            userCipCount.setText("$ " + TextUtils.formatChipsWithDot(owner.getChips()));

            TextButton userLevelStar = ((TextButton) popup.getActor("invitationUserLevelStar"));
            userLevelStar.setText(String.valueOf(owner.getLevel()));

            popup.setListener(new PopupListener() {
                @Override
                public void onShow() {
                    tavlaPlus.requestProfilePicture(uid, target);
                }

                @Override
                public void onHide() {

                }
            });
        }

        popup.addClickListener("inviteTableAcceptButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                popupManager.hide(popup);
                // If the table's max bet is more than half the user's chips, the join is sent only
                // after the user confirms; cancelling drops the invite.
                if (tavlaPlus.hasMoreThanHalfMyChips(response.getMaxBet())) {
                    showHalfMoreChipsPopup(new GenericPopupListener() {
                        @Override
                        public void onClickedOk() {
                            sendJoinTableRequestForInvitation(response);
                        }

                        @Override
                        public void onClickedCancel() {
                        }
                    });

                } else {
                    sendJoinTableRequestForInvitation(response);
                }
            }
        });

        popup.addClickListener("inviteTableRejectButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                popupManager.hide(popup);
            }
        });

        // The popup closes itself after a 30 count if the user neither accepts nor rejects.
        CountdownWidget countdownWidget = ((CountdownWidget) popup.getActor("invitationRemainingSeconds"));
        countdownWidget.start(30, new CountdownWidgetListener() {
            @Override
            public void countdownFinished() {
                popupManager.hide(popup);
            }
        });

        popupManager.show(popup);
    }


    @Override
    public TavlaPlus.ScreenType getScreenType() {
        return TavlaPlus.ScreenType.LOBBY;
    }

    @Override
    public void sendJoinTableRequest(final TableModel tableModel, final int position) {
        if (hasEnoughChipsForTable(tableModel)) {
            if (hasMoreThanHalfMyChips(tableModel)) {
                showHalfMoreChipsPopup(new GenericPopupListener() {
                    @Override
                    public void onClickedCancel() {
                    }

                    @Override
                    public void onClickedOk() {
                        sendJoinTableRequest(Integer.valueOf(tableModel.getTableId()), position);
                    }
                });
            } else {
                sendJoinTableRequest(Integer.valueOf(tableModel.getTableId()), position);
            }
        } else {
            showNotEnoughChipsPopupWithClose();
        }
    }

    private void sendJoinTableRequest(int tableId, int position) {
        // The result comes back through handleJoinTableResponse, which opens the play screen on
        // error 0.
        JoinTableRequest joinTableRequest = new JoinTableRequest(tableId, 0, position);
        tavlaPlus.postToGlobalBus(new RequestHolder(joinTableRequest));
        tavlaPlus.setHowEnterTheGame("Lobby");
    }

    /**
     * Chips are halved with integer division: with 1001 chips the limit is 500, so a max bet of
     * 501 needs confirmation and 500 does not.
     */
    private boolean hasMoreThanHalfMyChips(TableModel tableModel) {
        return tableModel.getMaxBet() > (tavlaPlus.getUserModel().getChips() / 2);
    }

    private boolean hasEnoughChipsForTable(TableModel tableModel) {
        // Affordable means chips at least equal to the table's max bet; a table with max bet 1000
        // passes with exactly 1000 chips.
        return tableModel != null
                && tavlaPlus.getUserModel().getChips() >= tableModel.getMaxBet();
    }

    private void sendJoinTableRequestForInvitation(TableInviteUserResponse response) {
        // Invited joins are built from the invite's table id alone and skip the chip checks made
        // for carousel joins, except the half-chips prompt in the accept handler.
        JoinTableRequest joinTableRequest = JoinTableRequest.invited(response.getTableId());
        tavlaPlus.postToGlobalBus(new RequestHolder(joinTableRequest));
    }

    private boolean shouldReturnBackToMenu() {
        return tavlaPlus.getUserModel().getChips() < 1;
    }

    /**
     * Otto event; only the chips label is updated, and room eligibility is not checked again.
     */
    @Subscribe
    public void onChipsUpdated(UserChipsUpdatedEvent event) {
        chipsLabel.setText(TextUtils.formatChips(event.getNewValue()));
    }

    /**
     * Applies the stored table list to the current room and fills the carousel again from
     * tableHeadIndex 0; does nothing when no list is pending, and clears the list after use so it
     * is applied once.
     */
    public void updateTableDatas(){
        if (roomTablesUpdateResponse != null){
            displayLoadingWidget();
            tavlaPlus.getGameModel()
                .setRoomTables(tavlaPlus.getGameModel().getCurrentRoomId(), tavlaPlus.getUserModel().getChips(), roomTablesUpdateResponse.getTables());
            initializeTables();
            dismissLoadingWidget();
            roomTablesUpdateResponse = null;
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // libGDX passes delta in seconds, so tables are requested about every 10 seconds unless a
        // response resets the count first.
        secondsSinceLastRoomRefresh += delta;
        if (secondsSinceLastRoomRefresh >= 10.0f) {
            secondsSinceLastRoomRefresh = 0f;
            requestTableList();
        }
    }
}
