/*
 * Runs the in-game board screen for a two-player board game: it binds widgets by name from the
 * loaded layout, builds a BoardModel from the current table's board arrays, and turns checker
 * drags, highlight taps, menu taps and popups into requests posted on the global bus. Server
 * responses arrive in onServerResponseReceived and are queued, and render() hands at most one per
 * frame to handleSequentialResponse, holding the queue while runningSequentialResponse is true so
 * dice animations and move replays finish before the next response is applied. BoardModel reports
 * back through onMoveApplied, onRollBackApplied and onDiceConsumed, which keep the dice widgets,
 * temp-move requests and the end-of-turn request in step. Turn and handicap timers, raise-bet and
 * give-up flows, chat bubbles, pip labels and the time chest are all driven from the same response
 * handlers and share the table, user and game models held by tavlaPlus.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.net.NetworkInterface;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.net.protocol.ResponseHolder;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.events.HandicapTimerFinishedEvent;
import net.renroria.mobile.android.tavlaplus.core.events.TurnTimerFinishedEvent;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Cell;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Checker;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Dice;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Move;
import net.renroria.mobile.android.tavlaplus.core.logic.board.TavlaBoard;
import net.renroria.mobile.android.tavlaplus.core.model.ActiveTableModel;
import net.renroria.mobile.android.tavlaplus.core.model.BoardInterface;
import net.renroria.mobile.android.tavlaplus.core.model.BoardModel;
import net.renroria.mobile.android.tavlaplus.core.model.CommonUserModel;
import net.renroria.mobile.android.tavlaplus.core.model.HandicapTimeModel;
import net.renroria.mobile.android.tavlaplus.core.model.SettingsModel;
import net.renroria.mobile.android.tavlaplus.core.model.TablePlayerModel;
import net.renroria.mobile.android.tavlaplus.core.model.UserModel;
import net.renroria.mobile.android.tavlaplus.core.net.request.ChatRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.GiveUpRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.HandicapTimeEndedRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.LeaveRoomRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.LeaveTableRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.RaiseBetRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.RestoreRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.RollDiceRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.SettingsRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.TempMoveRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.TimeBonusRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.TurnPlayRequest;
import net.renroria.mobile.android.tavlaplus.core.net.response.AutoReportResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ChatBlockResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ChatResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ClientUserInfoChangeResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.GameOverResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.GiveUpResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.RaiseBetResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ReconnectResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.RollDiceResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.StartGameResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.TempMoveResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.TimeBonusResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.TurnPlayResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.UpdateTableResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.UserJoinedResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.UserLeftResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.WinChestResponse;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.ChatWidget;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.CheckerWidget;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.CountdownWidget;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.CountdownWidgetListener;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.DiceWidget;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.GameInfoWidget;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.HandicapTimerWidget;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.HighlightWidget;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.RoundedRectangleMaskWidget;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.StartEndGamePopup;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.TextBalloon;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.TimeChestWidget;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.TurnTimerWidget;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.android.util.timer.SimpleTimerTask;
import net.renroria.mobile.core.ui.logic.TimeChestManager;
import net.renroria.mobile.core.ui.popup.Popup;

/**
 * Board Screen where the game is played.
 */
public class BoardScreen extends RootScreen implements BoardModel.BoardModelListener,
        CheckerWidget.CheckerWidgetEventListener, TimeChestWidget.TimeChestWidgetListener {

    /**
     * Number of leading moves to drop from the next turn-play move list after a reconnect during
     * the opponent's turn. It is set from the count of forced dice in the reconnect response,
     * consumed by eliminateForcedMoves, and reset to 0 by resetReconnectFlags when a new game
     * starts.
     */
    private int toBeRemovedAutoMoveCount;
    /**
     * While true, temp-move responses (type 4005) are skipped and the opponent's moves are instead
     * replayed from the next turn-play response. It is set on a type 1042 reconnect during the
     * opponent's turn and cleared in processMoveResponse and resetReconnectFlags.
     */
    private boolean ignoreTempMoves;

    /**
     * Null until initializeBoardModel runs, which happens only when the table carries board info
     * (spectator start, game start or reconnect). Most turn and dice handlers dereference it, so
     * they depend on one of those paths having run first.
     */
    private BoardModel boardModel;
    /**
     * Chips won from a chest, set by a WinChestResponse and passed to the end-game popup. It is
     * reset to 0 at each game start so a previous game's chest is not shown again.
     */
    private long chestWinChips;
    /**
     * The "Me" timers live in the bottom player widget and the "Opponent" timers in the top one,
     * also for spectators, where the bottom seat is the target or black player. A turn timer
     * counts the 20-second turn; when it finishes, onTurnTimerFinishedEvent shows and starts the
     * matching handicap timer.
     */
    private TurnTimerWidget turnTimerMe;
    private TurnTimerWidget turnTimerOpponent;
    private HandicapTimerWidget handicapTimerMe;
    private HandicapTimerWidget handicapTimerOpponent;
    /**
     * Four highlight markers; entry i marks possible move cell i in updateHighlightWidgets, which
     * indexes this list directly, so the list of possible move cells is expected to hold at most
     * four entries.
     */
    private List<HighlightWidget> highlightWidgets;
    /**
     * The loading image inside waitingResponsePopup; showWaitingResponsePopup adds an endless
     * rotation to it and hideWaitingResponsePopup strips every action from it again.
     */
    private Image waitingResponsePopupLoadingImage;
    private Popup waitingResponsePopup;
    /**
     * The slide-down menu. Whether menuButton is touchable doubles as the open or closed state:
     * touchable means closed, and toggleMenu flips both the position and that flag.
     */
    private Group menu;
    private Group undoButton;
    private Group menuButton;
    private StartEndGamePopup startEndGamePopup;
    /**
     * Group holding one CheckerWidget per checker; addCheckerWidgets replaces it as a whole, and
     * reAddChatWidget inserts the chat root right after it so chat is drawn above the checkers.
     */
    private Group checkerWidgets;
    /**
     * Set to true once my own dice have been applied in processRollDice; the stage-wide click
     * listener then hides the one-tap info widget. Only this class sets it, and only to true.
     */
    private boolean isRolledDice;
    private Button rollDiceButton;
    private DiceWidget diceWidgetLeft;
    private DiceWidget diceWidgetRight;
    private Group chatButton;
    private Label opponentPip;
    private Label myPip;
    /**
     * Remembers that auto roll dice was on when a reconnect turned it off; openAutoRollDiceAgain
     * switches it back on at the next turn-play response and clears this flag.
     */
    private boolean openAutoRollDiceAgain;

    private TimeChestWidget timeChestWidget;
    private TextButton raiseBetButton;

    /**
     * Wall-clock milliseconds marking when the user left for the profile screen, or when an
     * opponent-first game started; checkProfileScreenProcess subtracts the elapsed seconds from
     * the timers and resets it to 0.
     */
    private long startTime = 0;
    /**
     * True while one queued response is being handled; render() does not poll the queue until the
     * handler clears it, which is how the two-second dice sequence delays every later response.
     */
    private boolean runningSequentialResponse;
    private boolean isGiveUp;
    /**
     * FIFO of every server response passed to this screen; filled by onServerResponseReceived,
     * drained one per frame in render(), and cleared when leaving the table.
     */
    private Queue<Response> sequentialResponses;
    /**
     * Guards against posting a second TimeBonusRequest before the first is answered; cleared in
     * handleTimeBonusResponse regardless of the result.
     */
    private boolean waitingForTimeBonusResponse;
    /**
     * Counts turn-play responses that gave the turn to me; the auto-dice tooltip waits until it
     * reaches 2.
     */
    private int myTurnCount;
    private SettingsModel settings;
    private GameInfoWidget gameInfoWidget;
    private Popup giveUpPopup;
    private ChatWidget chatWidget;

    /**
     * Only plain flags and shared models are set here; widgets, popups and listeners are bound
     * later in initialize().
     */
    public BoardScreen(AbstractGame game, Map<String, String> parameters) {
        super(game, parameters);

        this.runningSequentialResponse = false;
        this.ignoreTempMoves = false;
        this.isGiveUp = false;
        this.sequentialResponses = new LinkedList<Response>();
        this.waitingForTimeBonusResponse = false;
        this.myTurnCount = 0;
        this.settings = tavlaPlus.getSettingsModel();
        this.timeChestManager = tavlaPlus.getTimeChestManager();

        this.stringBuilder = new StringBuilder();
    }

    /**
     * To change the status of given actor hidden and disabled.
     * 
     * @param actor the actor to hide and disable
     */
    private void hideAndDisableActor(Actor actor) {
        actor.setVisible(false);
        actor.setTouchable(Touchable.disabled);
    }

    /**
     * Shared manager from tavlaPlus; render() ticks it every frame with the frame delta, and
     * checkProfileScreenProcess ticks it by the whole seconds spent on the profile screen.
     */
    private TimeChestManager timeChestManager;

    /**
     * Reused buffer for the "name: message" line stored in the chat history; resetStringBuilder
     * empties it before each message.
     */
    private StringBuilder stringBuilder;

    @Override
    public void initialize() {
        // The order matters: initializeMembers binds the widgets and gameInfoWidget that
        // localizeItems, addListeners and updateTableInfo read, and startEndGamePopup must exist
        // before updateItemsForSpectator hides it.
        super.initialize();

        initializeMembers();
        localizeItems();
        addListeners();
        initializeWaitingResponsePopup();
        initializeStartEndGamePopup();
        initializeGiveUpPopup();
        updateTableInfo();
        // A spectator joins a game already laid out, so the board is built at once from the
        // table's board info; for a player the board model is built later by the start-game or
        // reconnect handlers.
        if (tavlaPlus.getUserModel().isSpectator()) {
            initializeBoardInfo();
            updateItemsForSpectator();
        } else {
            // A player starts with the raise button hidden; updateUIElements and
            // updateUIOnReconnect show it again once a game is in progress.
            hideAndDisableActor(raiseBetButton);
            updateMenuGiveUpButtonText();
        }
        tavlaPlus.getSessionLogger().startSession();
        log.d("Board Screen initialized!");
    }

    /**
     * To initialize the StartEndGamePopup when board screen initialized.
     */
    private void initializeStartEndGamePopup() {
        startEndGamePopup = new StartEndGamePopup(tavlaPlus);
        addActor(startEndGamePopup.getMainGroup());
    }

    /**
     * To check whether is there any opponent at the table or not.
     * @return {@code true} if is there any opponent at the table, {@code false} otherwise.
     */
    private boolean isThereAnOpponentAtTheTable() {
        // Returns true at the first player who is neither me nor a spectator.
        List<TablePlayerModel> playersAtTable = getCurrentTable().getPlayers();
        boolean hasOpponent = false;
        for (TablePlayerModel player : playersAtTable) {
            if (isPlayerMyOpponent(player)) {
                hasOpponent = true;
                break;
            }
        }
        return hasOpponent;
    }

    /**
     * To get the User model of Opponent.
     * @return the opponent's model, or an empty model if there is no opponent.
     */
    private CommonUserModel getOpponentUser() {
        List<TablePlayerModel> playersAtTable = getCurrentTable().getPlayers();
        for (TablePlayerModel player : playersAtTable) {
            if (isPlayerMyOpponent(player)) {
                return player.getCommonUserModel();
            }
        }
        // An empty model instead of null lets callers such as updateTableInfo and
        // startEndGamePopup read its fields without a null check when the seat is empty.
        return CommonUserModel.createEmptyModel();
    }

    /**
     * To initialize the Board Information. 
     */
    private void initializeBoardInfo() {
        // Without board info nothing is built and boardModel keeps its previous value, which may
        // still be null.
        if (getCurrentTable().hasBoardInfo()) {
            log.d("Board Info exist!");
            initializeBoardModel(
                    getCurrentTable().getInitialBoard(),
                    getCurrentTable().getInitialBrokenPieces(),
                    constructBearedOffArray(getCurrentTable().getInitialBoard(),
                            getCurrentTable().getInitialBrokenPieces()),
                    getCurrentTable().getInitialTurn());
        }
    }

    /**
     * To update the visibility and touchble status of menu give up button and raise button for Spectator. 
     */
    private void updateItemsForSpectator() {
        // Inside the same hasBoardInfo condition that let initializeBoardInfo build boardModel
        // just before, so boardModel is not null here.
        if (getCurrentTable().hasBoardInfo()) {

            startEndGamePopup.hidePopup();
            if (boardModel.isMyTurn()) {
                startMyTurnTimer();
            } else {
                startOpponentTurnTimer();
            }
        }
        // A spectator cannot give up, so the menu's give-up entry is relabelled as leave table;
        // updateMenuGiveUpButtonText skips spectators and will not change it back.
        getMenuGiveUpButton().getLabel().setText(tavlaPlus.getLocalizedString("menu_leave_table"));
        raiseBetButton.setVisible(false);
        // Clearing canRaiseBet makes the raise-bet click listener ignore taps even if the button
        // is shown.
        tavlaPlus.getUserModel().setCanRaiseBet(false);

    }

    /**
     * To check that given player is my opponent or not.
     *
     * @param player is a {@link TablePlayerModel}
     * @return true if given player is my opponent, false otherwise.
     */
    private boolean isPlayerMyOpponent(TablePlayerModel player) {
        // Both conditions are needed: the other seated player counts, while spectators and the
        // current user do not.
        return !player.getUserId().equals(tavlaPlus.getUserModel().getUserId()) && !player.isSpectator();
    }

    /**
     * To create 2 size-int array from given board and broken pieces.
     * First value keeps the count of beared off black checkers and second the count of beared off white checkers.
     * @param board is a int-array
     * @param bar is a int-array
     * @return 2 size-int array
     */
    private int[] constructBearedOffArray(int[] board, int[] bar) {
        // Board values are signed: positive counts are black checkers and negative counts white
        // checkers, and each side has 15 in total. Example: black with 13 on points and 1 on bar
        // gives 15 - 14 = 1 beared off; white with -12 on points and 2 on bar gives whiteTotal
        // -14, and -14 + 15 = 1.
        int[] bearedOffArray = new int[2];
        int blackTotal = 0;
        int whiteTotal = 0;
        // Only the 24 game points are summed; empty points (0) fall into the black branch and add
        // nothing.
        for (int i = 0; i < 24; i++) {
            if (board[i] < 0) {
                whiteTotal = whiteTotal + board[i];
            } else {
                blackTotal = blackTotal + board[i];
            }
        }
        // bar[0] holds black checkers and bar[1] white ones; the white count is subtracted so it
        // matches the negative sign used for white on the board.
        blackTotal = blackTotal + bar[0];
        whiteTotal = whiteTotal - bar[1];
        
        bearedOffArray[0] = 15 - blackTotal;
        bearedOffArray[1] = whiteTotal + 15;
        return bearedOffArray;
    }

    /**
     * To initialize the members of {@link BoardScreen} like widgets, group and so on.
     */
    private void initializeMembers() {
        // The menu is moved onto the stage root so putOnTop can lift it above other groups, and is
        // then offset by the game area origin.
        menu = (Group) findActor("menu");
        stage.addActor(menu);

        Vector2 gameAreaPosition = tavlaPlus.getResolutionHelper().getGameAreaPosition();
        menu.moveBy(gameAreaPosition.x, gameAreaPosition.y);

        menuButton = (Group) findActor("menuGroup");
        undoButton = (Group) findActor("undoGroup");
        chatButton = (Group) findActor("chatButtonGroup");

        undoButton.setVisible(false);

        rollDiceButton = findButton("rollDiceButton");
        rollDiceButton.setVisible(false);

        diceWidgetLeft = (DiceWidget) findActor("diceWidgetLeft");
        diceWidgetLeft.initialize();

        diceWidgetRight = (DiceWidget) findActor("diceWidgetRight");
        diceWidgetRight.initialize();

        opponentPip = findLabel("opponentPip");
        myPip = findLabel("myPip");

        Group bottomPlayerWidget = (Group) stage.getRoot().findActor("bottomPlayerWidget");
        Group topPlayerWidget = (Group) stage.getRoot().findActor("topPlayerWidget");

        handicapTimerOpponent = (HandicapTimerWidget) topPlayerWidget.findActor("handicapTimer");
        // Centred origins let the handicap timers scale or rotate around their middle.
        handicapTimerOpponent.setOrigin(handicapTimerOpponent.getWidth() / 2, handicapTimerOpponent.getHeight() / 2);
        handicapTimerMe = (HandicapTimerWidget) bottomPlayerWidget.findActor("handicapTimer");
        handicapTimerMe.setOrigin(handicapTimerMe.getWidth() / 2, handicapTimerMe.getHeight() / 2);

        turnTimerMe = (TurnTimerWidget) bottomPlayerWidget.findActor("turnTimer");
        turnTimerMe.setName("turnTimerMe");
        turnTimerMe.initialize(tavlaPlus, audioManager);
        // Both turn timers are created silent here; the turn sound comes from
        // audioManager.playMyTurnSound in handleTurnPlayResponse.
        turnTimerMe.doNotPlaySound();
        handicapTimerMe.setVisible(false);
        handicapTimerOpponent.setVisible(false);

        final String myUserId = tavlaPlus.getUserModel().getUserId();
        // Listeners from the layout are cleared first so a tap on the player widget runs only this
        // handler.
        bottomPlayerWidget.clearListeners();
        bottomPlayerWidget.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                event.reset();
                audioManager.playButtonSound();
                // keepListeningToBus stops hide() from disposing the timers while the profile
                // screen is shown, and startTime marks when the user left so show() can charge the
                // elapsed time to the timers on return.
                keepListeningToBus = true;
                tavlaPlus.switchToProfileScreen(myUserId);
                startTime = System.currentTimeMillis();
            }
        });

        turnTimerOpponent = (TurnTimerWidget) topPlayerWidget.findActor("turnTimer");
        turnTimerOpponent.setName("turnTimerOpponent");
        turnTimerOpponent.initialize(tavlaPlus, audioManager);
        turnTimerOpponent.doNotPlaySound();

        topPlayerWidget.clearListeners();
        topPlayerWidget.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Tapping the top widget opens a profile only when another seated player exists;
                // with an empty seat the tap does nothing.
                final TablePlayerModel otherNonSpectatorPlayer = getCurrentTable().getOtherNonSpectatorPlayer(myUserId);
                if (otherNonSpectatorPlayer != null) {
                    event.reset();
                    audioManager.playButtonSound();
                    keepListeningToBus = true;
                    tavlaPlus.switchToProfileScreen(otherNonSpectatorPlayer.getUserId());
                    startTime = System.currentTimeMillis();
                }
            }
        });

        highlightWidgets = new ArrayList<HighlightWidget>(4);
        // Each highlight gets its own listener; touchDown returns true because scene2d only
        // delivers touchUp to a listener that accepted the touchDown.
        for (int i = 0; i < 4; i++) {
            final HighlightWidget highlight = (HighlightWidget) findActor("highlight" + (i + 1));
            highlight.setVisible(false);
            // The bear-off marker is hidden once per loop pass; it is shown again only by
            // updateHighlightWidgets.
            findActor("highlightBearedOff").setVisible(false);
            highlight.setOrigin(highlight.getWidth() / 2, highlight.getHeight() / 2);
            highlight.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    onHighlightWidgetClicked(highlight);
                }
            });
            highlightWidgets.add(highlight);
        }
        initializeRaiseBetElements();

        timeChestWidget = (TimeChestWidget) findActor("timeChestWidget");
        timeChestWidget.setTimeChestManager(timeChestManager);
        timeChestWidget.setListener(this);

        tavlaPlus.getOneTapManager().initialize();
        tavlaPlus.getOneTapManager().setInfoWidget((Group) findActor("oneTapInfoWidget"));
        tavlaPlus.getOneTapManager().setPollWidget((Group) findActor("oneTapPollWidget"));

        // Stage-wide listener: after my dice are rolled, any tap on the screen closes the one-tap
        // info widget.
        getStage().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (isRolledDice) {
                    tavlaPlus.getOneTapManager().hideOneTapInfoWidget();
                }
            }
        });

        gameInfoWidget = new GameInfoWidget((Group) findActor("gameInfo"));
        setCheckerColorInGameInfoWidget();

        // The sound icons follow the saved setting from the first frame; toggleSound keeps them in
        // step afterwards.
        setVisibilitySoundIcon(settings.isSoundOn());
    }

    //On click the highlight widget we need to process the one click move and show the checker on the target board cell.
    private void onHighlightWidgetClicked(HighlightWidget highlight) {
        // The highlight's centre is used as a drop point, so checkerPositionUpdated resolves the
        // target cell exactly as if the selected checker had been dragged there.
        float x = highlight.getX() + highlight.getOriginX();
        float y = highlight.getY() + highlight.getOriginY();

        Checker selectedChecker = boardModel.getSelectedChecker();
        if (selectedChecker != null) {
            checkerPositionUpdated(selectedChecker, x, y);
            boardModel.setSelectedChecker(null);
        }
    }

    //Moves the selected checker to the given position.
    private void processOneClickMove(float x, float y) {
        // Used by checkerUnselected to move the selected checker to a chosen cell centre; with no
        // selected checker nothing happens.
        Checker selectedChecker = boardModel.getSelectedChecker();
        if (selectedChecker != null) {
            checkerPositionUpdated(selectedChecker, x, y);
        }
    }

    private void initializeRaiseBetElements() {
        raiseBetButton = findTextButton("raiseBetButton");
        // The button shows the next doubling multiplier, which starts at 2 for each game.
        raiseBetButton.setText(String.valueOf(2));
    }

    @Override
    public void show() {
        super.show();
        log.d("Board Screen shown on screen!");
        dismissLoadingWidget();
        // Shows the waiting or filled-table popup only when no game is in progress.
        showStartGamePopupDependingOnOpponent();

        updateAvatarTable(getCurrentTable());

        // Time spent on the profile screen is charged to the timers only when returning during a
        // running game.
        if (tavlaPlus.isCameToProfileScreen() && isGameProgress()) {
            checkProfileScreenProcess();
        }

        // The chat widget is created on the first show only; on later shows only its keyboard
        // listener is registered again.
        if (chatWidget == null) {
            chatWidget = new ChatWidget(this);
        } else {
            chatWidget.initializeKeyboardListener();
        }
    }

    /**
     * To check whether game is in progress or not.
     *
     * @return true if game is in progress, false otherwise.
     */
    private boolean isGameProgress() {
        return tavlaPlus.getGameModel().getGameStatus().equals(ReconnectResponse.GameStatus.IN_PROGRESS);
    }

    /**
     * To check profile screen process.
     */
    private void checkProfileScreenProcess() {
        final long endTime = System.currentTimeMillis();
        // Whole seconds away. Example: with my turn timer at 15 and 20 seconds away, the turn
        // timer is set to -5, it counts as ended, and the handicap timer loses the remaining 20 -
        // 15 = 5 seconds.
        final long passedTime = (endTime - startTime) / 1000;

        if (boardModel != null) {
            if (boardModel.isMyTurn()) {
                final float myTurnTimerValue = turnTimerMe.getTimerValue();
                turnTimerMe.setTimerValue(myTurnTimerValue - passedTime);
                if (isTurnTimerMeEnded()) {
                    handicapTimerMe.setTimerValue(handicapTimerMe.getTimerValue() - (passedTime - myTurnTimerValue));
                }
            } else {
                final float opponentTurnTimerValue = turnTimerOpponent.getTimerValue();
                turnTimerOpponent.setTimerValue(opponentTurnTimerValue - passedTime);
                if (isTurnTimerOpponentEnded()) {
                    handicapTimerOpponent.setTimerValue(handicapTimerOpponent.getTimerValue()
                            - (passedTime - opponentTurnTimerValue));
                }
            }
        }
        // The time chest is advanced by the same whole seconds; startTime and the profile flag are
        // then cleared so the time is not charged twice.
        timeChestManager.tick(passedTime);
        startTime = 0;
        tavlaPlus.setCameToProfileScreen(false);
    }

    /**
     * Check that my turn timer ended or not.
     *
     * @return true if turn timer remaining time is not greater than zero, false otherwise.
     */
    private boolean isTurnTimerMeEnded() {
        return turnTimerMe.getTimerValue() <= 0;
    }

    /**
     * Check that opponent turn timer ended or not.
     *
     * @return true if turn timer remaining time is not greater than zero, false otherwise.
     */
    private boolean isTurnTimerOpponentEnded() {
        return turnTimerOpponent.getTimerValue() <= 0;
    }

    /**
     * To update table and requesting profile picture.
     *
     * @param currentTable
     *            is an {@link ActiveTableModel}.
     */
    private void updateAvatarTable(ActiveTableModel currentTable) {
        // Without a current table nothing is updated, and the error is only logged.
        if (currentTable == null) {
            log.e("Can not update avatar table. Current table is null. Is JoinTableResponse received?");
            return;
        }
        updatePlayerInfo(currentTable);
    }

    /**
     * To update table and requesting profile picture.
     *
     * @param currentTable
     *            is an {@link ActiveTableModel}.
     */
    private void updatePlayerInfo(ActiveTableModel currentTable) {
        Group bottomPlayerWidget = (Group) stage.getRoot().findActor("bottomPlayerWidget");
        Group topPlayerWidget = (Group) stage.getRoot().findActor("topPlayerWidget");

        String myUserId = tavlaPlus.getUserModel().getUserId();

        // A spectator sees the target user at the bottom when that user is seated; otherwise the
        // black seat is at the bottom and the white seat at the top.
        final TablePlayerModel me = currentTable.getPlayer(myUserId);
        if (me != null && me.isSpectator()) {
            final TablePlayerModel targetPlayer = currentTable.getPlayer(currentTable.getTargetUid());
            final TablePlayerModel bottomPlayer;
            final TablePlayerModel topPlayer;
            if (targetPlayer != null && !targetPlayer.isSpectator()) {
                bottomPlayer = targetPlayer;
                topPlayer = currentTable.getOtherNonSpectatorPlayer(bottomPlayer.getUserId());
            } else {
                bottomPlayer = currentTable.getPlayerAtPosition(TavlaBoard.Player.BLACK.ordinal());
                topPlayer = currentTable.getPlayerAtPosition(TavlaBoard.Player.WHITE.ordinal());
            }

            // If either seat is empty the widgets keep their previous contents and the handicap
            // values are not touched.
            if (isThereAnyLeftUsers(bottomPlayer, topPlayer)) {
                return;
            }

            // Handicap entries are matched to seats by comparing entry 0's user id with the bottom
            // player; the other entry is taken to belong to the top player.
            if (getCurrentTable().hasHandicapTime()) {
                HandicapTimeModel[] handicapTimes = getCurrentTable().getHandicapTimes();
                if (handicapTimes[0].getUserId().equals(bottomPlayer.getUserId())) {
                    handicapTimerMe.setTimerValue(handicapTimes[0].getRemainingTime());
                    turnTimerMe.setTimerValue(handicapTimes[0].getAddedTime());
                    handicapTimerOpponent.setTimerValue(handicapTimes[1].getRemainingTime());
                    turnTimerOpponent.setTimerValue(handicapTimes[1].getAddedTime());
                } else {
                    handicapTimerMe.setTimerValue(handicapTimes[1].getRemainingTime());
                    turnTimerMe.setTimerValue(handicapTimes[1].getAddedTime());
                    handicapTimerOpponent.setTimerValue(handicapTimes[0].getRemainingTime());
                    turnTimerOpponent.setTimerValue(handicapTimes[0].getAddedTime());
                }
            }
            updatePlayerInfo(bottomPlayerWidget, bottomPlayer);
            updatePlayerInfo(topPlayerWidget, topPlayer);
        } else {
            // For a player, the bottom widget is always me and the top widget is the other seated
            // player, which may be null and then shows the empty placeholder.
            final TablePlayerModel opponent = currentTable.getOtherNonSpectatorPlayer(myUserId);

            updatePlayerInfo(bottomPlayerWidget, me);
            updatePlayerInfo(topPlayerWidget, opponent);
        }
    }

    /**
     * This method is to check there is any left user or not on the board screen.
     *
     * @param bottomPlayer A {@link TablePlayerModel}.
     * @param topPlayer A {@link TablePlayerModel}.
     * @return true is there is any left user on the board screen, false otherwise.
     */
    private boolean isThereAnyLeftUsers(TablePlayerModel bottomPlayer, TablePlayerModel topPlayer) {
        return bottomPlayer == null || topPlayer == null;
    }

    /**
     * To remove the player with given player from {@link ActiveTableModel}
     * @param currentTable A {@link ActiveTableModel} which kept all common data of board screen.
     * @param userToRemove A {@link TablePlayerModel}.
     */
    private void removePlayer(ActiveTableModel currentTable, TablePlayerModel userToRemove) {
        // Removes a seated user from the table model and blanks or refills the matching widget; a
        // leaving spectator leaves the model and the widgets untouched.
        Group bottomPlayerWidget = (Group) stage.getRoot().findActor("bottomPlayerWidget");
        Group topPlayerWidget = (Group) stage.getRoot().findActor("topPlayerWidget");

        String myUserId = tavlaPlus.getUserModel().getUserId();

        final TablePlayerModel me = currentTable.getPlayer(myUserId);
        // For a seated user the only other seat is the opponent's, so the top widget is cleared.
        if (!me.isSpectator()) {
            currentTable.removePlayer(userToRemove);
            updatePlayerInfo(topPlayerWidget, null);
        } else {
            if (!userToRemove.isSpectator()) {
                final TablePlayerModel targetPlayer = currentTable.getPlayer(currentTable.getTargetUid());
                // A spectator who loses the watched target user gets an empty bottom widget;
                // otherwise both widgets are refilled by seat colour, black at the bottom.
                if (userToRemove.equals(targetPlayer)) {
                    currentTable.removePlayer(userToRemove);
                    updatePlayerInfo(bottomPlayerWidget, null);
                } else {
                    currentTable.removePlayer(userToRemove);
                    updatePlayerInfo(bottomPlayerWidget, currentTable.getPlayerAtPosition(TavlaBoard.Player.BLACK.ordinal()));
                    updatePlayerInfo(topPlayerWidget, currentTable.getPlayerAtPosition(TavlaBoard.Player.WHITE.ordinal()));
                }
            }
        }
    }

    private void updatePlayerInfo(Group playerWidget, TablePlayerModel model) {
        Label userNameBottom = (Label) playerWidget.findActor("userNameBottom");
        Label userNameTop = (Label) playerWidget.findActor("userNameTop");
        TextButton level = (TextButton) playerWidget.findActor("levelStar");
        Image profilePicture = (Image) playerWidget.findActor("profilePicture");
        RoundedRectangleMaskWidget widget = (RoundedRectangleMaskWidget) playerWidget.findActor("mask");

        // On the first call the picture is moved into the mask widget and later renamed, so later
        // lookups by the plain name find nothing and the picture is taken as the mask's first
        // child instead.
        if (profilePicture != null) {
            widget.addActor(profilePicture);
        } else {
            profilePicture = (Image) widget.getChildren().get(0);            
        }

        // A null model blanks both name labels and the level and shows the placeholder texture.
        if (model == null) {
            userNameBottom.setText("");
            userNameTop.setText("");
            level.setText("");
            profilePicture.setDrawable(new TextureRegionDrawable(tavlaPlus.getAssets().getTextureAtlas("Common.atlas")
                    .findRegion("userNull")));
        } else {

            // isOpponent is true for any user other than me: other users' names go in
            // userNameBottom and my own name in userNameTop, with the unused label hidden.
            if (isOpponent(model.getUserId())) {
                userNameBottom.setVisible(true);
                userNameTop.setVisible(false);
                userNameBottom.setText(TextUtils.getShortName(model.getName()));
                GdxUtils.autoScaleLabel(userNameBottom);
            } else {
                userNameBottom.setVisible(false);
                userNameTop.setVisible(true);
                userNameTop.setText(TextUtils.getShortName(model.getName()));
                GdxUtils.autoScaleLabel(userNameTop);
            }
            level.setText(String.valueOf(model.getLevel()));
            GdxUtils.autoScaleTextButton(level);
            // The picture actor is renamed with the user id and the same name is passed to
            // requestProfilePicture, tying the requested image to this actor.
            profilePicture.setName("profilePicture_" + model.getUserId());
            tavlaPlus.requestProfilePicture(model.getUserId(), "profilePicture_" + model.getUserId());
        }
    }

    private boolean isOpponent(String userId) {
        return !tavlaPlus.getUserModel().getUserId().equals(userId);
    }

    /**
     * Adds a new message into chat window.
     *
     * @param message
     *            new message to be added.
     */
    public void sendChatMessage(String message) {
        // Null, empty and whitespace-only messages are dropped without a sound or a request.
        if (message != null && !"".equals(message.trim())) {
            tavlaPlus.getAudioManager().playButtonSound();
            final ChatRequest request = new ChatRequest(message);
            final RequestHolder chatRequestHolder = new RequestHolder(request);
            tavlaPlus.postToGlobalBus(chatRequestHolder);
        }
    }

    /**
     * Recreates the group of checker widgets for the checkers on board, bar and beared off area.
     */
    private void addCheckerWidgets() {
        // The old group is removed before a new one is built, so rebuilding the board never leaves
        // stale checker widgets behind.
        final Group rootGroup = (Group) stage.getRoot().findActor("AbsoluteLayoutRootGroup");
        if (checkerWidgets != null) {
            rootGroup.removeActor(checkerWidgets);
        }
        checkerWidgets = new Group();
        checkerWidgets.setName("checkerWidgets");

        addCheckerWidgetsOnBoard();
        addCheckerWidgetsOnBar();
        addCheckerWidgetsOnBearedOffArea();

        rootGroup.addActor(checkerWidgets);
        // New checkers would otherwise cover the menu and the alert widget, so both are lifted
        // back above them.
        putOnTop(menu);
        putOnTop(alertWidget);
    }
    
    private void addCheckerWidgetsOnBearedOffArea() {
        for (int i = 0; i < 2; i++) {
             // Walks both beared-off cells (index 0 and 1) and adds a widget for every checker
             // already borne off.
             if (boardModel.getBearedOffArea().getBearedOffCell(i).getCheckers().size() > 0) {
                 List<Checker> checkersOfCell = boardModel.getBearedOffArea().getBearedOffCell(i).getCheckers();
                 addCheckersToCheckersWidgetGroup(checkersOfCell);
             }
         }
     }

    private void addCheckersToCheckersWidgetGroup(List<Checker> checkersOfCell) {
        for (Checker checker : checkersOfCell) {
            CheckerWidget checkerWidget = new CheckerWidget(tavlaPlus.getAssets(), tavlaPlus.getResolutionHelper(), checker);
            checkerWidget.initialize();
            checkerWidget.setListener(BoardScreen.this);
            // Every new checker starts untouchable; BoardModel calls such as
            // handleCheckersTouchable and enableCheckersTouchable decide which ones can be
            // dragged.
            checker.setTouchable(false);
            checkerWidgets.addActor(checkerWidget);
        }
    }
    private void addCheckerWidgetsOnBar() {
        for (int i = 0; i < 2; i++) {
            // Walks both bar cells (index 0 and 1) and adds a widget for every checker sitting on
            // the bar.
            if (boardModel.getBoardGrid().getBarCell(i).getCheckers().size() > 0) {
                List<Checker> checkersOfCell = boardModel.getBoardGrid().getBarCell(i).getCheckers();
                addCheckersToCheckersWidgetGroup(checkersOfCell);
            }
        }
    }
    private void addCheckerWidgetsOnBoard() {
        // Walks the 24 game points in order and adds a widget for every checker on each point.
        for (int i = 0; i < 24; i++) {
            if (boardModel.getBoardGrid().getGameCell(i).getCheckers().size() > 0) {
                List<Checker> checkersOfCell = boardModel.getBoardGrid().getGameCell(i).getCheckers();
                addCheckersToCheckersWidgetGroup(checkersOfCell);
            }
        }
    }

    /**
     * To add listeners for top-left menu buttons and roll dice button under diceWidgetRight.
     */
    private void addListeners() {
        addMenuListeners();
        addRaiseBetElementsListeners();
        undoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                // Undo clears highlights and asks BoardModel to roll back its last move;
                // onRollBackApplied then restores the dice and sends the reversed temp move.
                handleRollback();
            }
        });
        rollDiceButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                // The dice animation starts locally in sendDiceRequest; the button is hidden right
                // away so it cannot be pressed twice.
                sendDiceRequest();
                rollDiceButton.setVisible(false);
            }
        });
    }

    /**
     * To add listeners for the buttons related with raise bet. The raise bet ui elements located at top center of board screen.
     */
    private void addRaiseBetElementsListeners() {
        raiseBetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Taps are ignored while canRaiseBet is false, for example after a raise was sent
                // or for a spectator.
                if (tavlaPlus.getUserModel().canRaiseBet()) {
                    audioManager.playButtonSound();
                    showRaiseBetConfirmationPopup();
                }
            }
        });
    }

    @Override
    public void hide() {
        super.hide();

        // After a disconnect the pending profile-screen timing is discarded, so the later
        // reconnect does not charge that time to the timers.
        if (tavlaPlus.isDisconnected()) {
            startTime = 0;
            tavlaPlus.setCameToProfileScreen(false);
        }

        // Timers are disposed only when the screen is left for something other than the profile
        // screen, which sets keepListeningToBus before switching.
        if (!keepListeningToBus) {
            handicapTimerOpponent.dispose();
            handicapTimerMe.dispose();
            turnTimerMe.dispose();
            turnTimerOpponent.dispose();
        }

        tavlaPlus.getKeyboardInputInterface().hideKeyboardInput();
    }

    /**
     * Shows the popup for if other players accepted the opponent's raise bet request.
     */
    private void showRaiseBetAcceptedPopup() {
        final Popup popup = popupManager.get(stage, "/popup/raiseBetAcceptedPopup.xml", true, false, 0);
        final Label newBetAmount = (Label) popup.getActor("raiseBetAcceptedPopupNewBetAmount");
        // Reads the table's min bet, which handleRaiseBetAcceptedResponse has already updated
        // through setBetAmount.
        newBetAmount.setText("$" + TextUtils.formatChips(getCurrentTable().getMinBet()));
        popup.addClickListener("raiseBetAcceptedPopupContinueButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                popupManager.hide(popup);
            }
        });
        showPopup(popup, false);
        putOnTop(popup.getVisual());
    }

    /**
     * Shows the Raise bet popup for confirmation when the user presses the raise bet button.
     */
    private void showRaiseBetConfirmationPopup() {
        final Popup popup = popupManager.get(stage, "/popup/raiseBetConfirmationPopup.xml", true, false, 0);
        final Label newBetAmount = (Label) popup.getActor("raiseBetConfirmationPopupNewBetAmount");
        // Shows the doubled bet capped at the table maximum, as computed by calculateNewBetAmount.
        newBetAmount.setText(TextUtils.formatChipsWithDotAndDollarSymbol(calculateNewBetAmount()));
        popup.addClickListener("raiseBetConfirmationPopupDeclineButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                popupManager.hide(popup);
            }
        });
        popup.addClickListener("raiseBetConfirmationPopupAcceptButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                onRaiseBetConfirmationAcceptButtonPressed();
                popupManager.hide(popup);
            }
        });
        showPopup(popup, false);
    }

    /**
     * Executed when the user presses the decline button on the raise bet popup.
     */
    private void onRaiseBetPopupDeclineButtonPressed() {
        // Also called when the raise-bet popup's countdown runs out, so not answering counts as
        // declining.
        final RaiseBetRequest raiseBetRequest = RaiseBetRequest.createRaiseBetDeclineRequest();
        tavlaPlus.postToGlobalBus(new RequestHolder(raiseBetRequest));
    }

    /**
     * Executed when the user presses the accept button on the raise bet popup.
     */
    private void onRaiseBetPopupAcceptButtonPressed() {
        final RaiseBetRequest raiseBetRequest = RaiseBetRequest.createRaiseBetAcceptRequest();
        tavlaPlus.postToGlobalBus(new RequestHolder(raiseBetRequest));

        // The button label holds the next multiplier. Example: label "4" is accepted, so the label
        // becomes "8"; once the label reaches 64 the button is hidden instead.
        int multiplier = Integer.valueOf(String.valueOf(raiseBetButton.getText()));
        if (multiplier == 64) {
            raiseBetButton.setVisible(false);
        } else {
            multiplier = multiplier * 2;
            raiseBetButton.setText(String.valueOf(multiplier));
            tavlaPlus.getUserModel().setCanRaiseBet(true);
            // Raising is re-enabled for me, but the button becomes active only if it is currently
            // my turn.
            if (boardModel.isMyTurn()) {
                activateRaiseBetButton();
            }
        }
        // The new bet is the old min bet doubled and capped at the max bet, and the timers paused
        // during the exchange are resumed.
        setBetAmount(calculateNewBetAmount());
        startTurnAndHandicapTimers();
    }

    /**
     * Executed when the user presses the accept button on the raise bet confirmation popup.
     */
    private void onRaiseBetConfirmationAcceptButtonPressed() {
        // After sending a raise, the button is disabled and timers are paused until a
        // RaiseBetResponse or an accepted response brings them back.
        showWaitingResponsePopup();
        final RaiseBetRequest raiseBetRequest = RaiseBetRequest.createRaiseBetRequest();
        tavlaPlus.postToGlobalBus(new RequestHolder(raiseBetRequest));
        deActivateRaiseBetButton();
        pauseTurnAndHandicapTimers();
    }

    /**
     * To disable the button for raise bet until the turn will be changed.
     */
    private void deActivateRaiseBetButton() {
        tavlaPlus.getUserModel().setCanRaiseBet(false);
        // Disabled rather than hidden; activateRaiseBetButton and enabledGiveAndRaiseUpButton
        // enable it again.
        raiseBetButton.setDisabled(true);
    }

    /**
     * To enable the button for raise bet.
     */
    private void activateRaiseBetButton() {
        tavlaPlus.getUserModel().setCanRaiseBet(true);
        raiseBetButton.setTouchable(Touchable.enabled);
        raiseBetButton.setDisabled(false);
    }

    /**
     * Shows the Waiting Server Response Popup. This popup also shows loading image that turning round and round.
     */
    private void showWaitingResponsePopup() {
        // Rotates 5 degrees every 0.01 seconds without end; hideWaitingResponsePopup removes the
        // action.
        final Action rotateByAction = Actions.rotateBy(5f, 0.01f);
        waitingResponsePopupLoadingImage.addAction(Actions.forever(rotateByAction));
        showPopup(waitingResponsePopup, false);
    }

    /**
     * Initialize the waiting response popup.
     */
    private void initializeWaitingResponsePopup() {
        waitingResponsePopup = popupManager.get(stage, "/popup/waitingResponsePopup.xml", true, false, 0);
        waitingResponsePopupLoadingImage = (Image) waitingResponsePopup.getActor("waitingResponsePopupLoadingImage");
        waitingResponsePopupLoadingImage.setOrigin(waitingResponsePopupLoadingImage.getWidth() / 2,
                waitingResponsePopupLoadingImage.getWidth() / 2);
        // A negative x scale mirrors the image, so it appears to spin the other way.
        waitingResponsePopupLoadingImage.setScaleX(-1);
    }

    /**
     * Executed when the user presses the decline button to decline the opponent's game give up request.
     */
    private void onGiveUpConfirmationDeclineButtonPressed() {
        final GiveUpRequest giveUpRequest = GiveUpRequest.createDeclineGameGiveUpRequest();
        tavlaPlus.postToGlobalBus(new RequestHolder(giveUpRequest));
    }

    /**
     * Executed when the user presses the accept button to accept the opponent's game give up request.
     */
    private void onGiveUpConfirmationAcceptButtonPressed() {
        // Also run when the give-up confirmation countdown ends, so not answering accepts the
        // opponent's give-up.
        final GiveUpRequest giveUpRequest = GiveUpRequest.createAcceptGameGiveUpRequest();
        tavlaPlus.postToGlobalBus(new RequestHolder(giveUpRequest));
    }

    /**
     * Register listeners that fire when a user clicks on the buttons in the top-left menu.
     */
    private void addMenuListeners() {
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The menu button opens the menu and is untouchable while the menu is open; other
                // entries close it again.
                audioManager.playButtonSound();
                toggleMenu();
            }
        });

        chatButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // If the menu is open (menuButton untouchable), it is closed before the chat is
                // shown.
                if (!menuButton.isTouchable()) {
                    toggleMenu();
                }
                onChatButtonPressed();
                audioManager.playButtonSound();
            }
        });

        getMenuGiveUpButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Taps are ignored while the menu is still sliding, which keeps the open state and
                // the touchable flag in step.
                if (!isMenuActionActive()) {
                    return;
                }
                onMenuGiveUpButtonPressed();
                audioManager.playButtonSound();
            }
        });
        getMenuSoundButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!isMenuActionActive()) {
                    return;
                }
                log.d("Sound button up!");
                audioManager.playButtonSound();
                toggleSound();
                toggleMenu();
            }
        });
        getMenuAutoRollDiceButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!isMenuActionActive()) {
                    return;
                }
                audioManager.playButtonSound();
                toggleAutoRollDice();
                toggleMenu();
            }
        });
        getCloseMenuButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!isMenuActionActive()) {
                    return;
                }
                log.d("Menu Close button up!");
                audioManager.playButtonSound();
                toggleMenu();
            }
        });
        getMenuFeedbackButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The screenshot is started only from onMenuClose, after the close animation has
                // finished, and is posted to run on a later frame.
                toggleMenu(new MenuToggleListener() {
                    @Override
                    public void onMenuOpen() { }

                    @Override
                    public void onMenuClose() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                takeScreenshotAndOpenFeedbackPopup();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Callbacks run from the end of the menu slide action, after the 0.2-second move finishes.
     */
    private interface MenuToggleListener {
        void onMenuOpen();

        void onMenuClose();
    }

    /**
     * Take a screenshot and open the feedback popup
     */
    private void takeScreenshotAndOpenFeedbackPopup() {
        // The screenshot is attached on a later frame, after showFeedbackPopup below has already
        // been called.
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                feedbackHelper.setScreenshot(tavlaPlus.getScreenshotHelper().getScreenshotAsFile());
            }
        });
        feedbackHelper.showFeedbackPopup();
    }

    /**
     * Leaves the table or offers to give up, then closes the menu.
     */
    private void onMenuGiveUpButtonPressed() {
        audioManager.playButtonSound();
        // Leaves or offers to give up, then closes the menu.
        leaveTable();
        toggleMenu();
    }

    /**
     * Leaves the table if no chips are lost, otherwise shows the give up popup on my turn.
     */
    private void leaveTable() {
        // A spectator, or anyone when no game is running, leaves directly; a player in a running
        // game gets the give-up popup, and only on their own turn, so during the opponent's turn
        // the tap does nothing.
        if (canLeaveWithoutLoseChip()) {
            tavlaPlus.postToGlobalBus(new RequestHolder(new LeaveTableRequest()));
        } else {
            if (boardModel.isMyTurn()) {
                showGiveUpPopup();
            }
        }
    }

    private boolean canLeaveWithoutLoseChip() {
        return tavlaPlus.getUserModel().isSpectator() || !isGameInProgress();
    }

    /**
     * To check whether current game is finished or not.
     * @return true if game is finished, false otherwise.
     */
    private boolean isGameFinished() {
        // FINISHED is set at the end of game over and in dispose(); handleTurnPlayResponse uses it
        // to drop late turn-play responses.
        return tavlaPlus.getGameModel().getGameStatus() == ReconnectResponse.GameStatus.FINISHED;
    }

    /**
     * Start the rollback process.
     */
    private void handleRollback() {
        // Highlights are cleared first because they point at cells computed before the rollback.
        clearHighlightWidgets();
        boardModel.rollBack();
        // The undo button is hidden once every die is back in its initial state, since nothing
        // remains to roll back.
        if (boardModel.getDiceManager().isAtInitialState()) {
            undoButton.setVisible(false);
        }
        logBoard();
    }

    /**
     * Sends a dice request to the server and creates a dice animation immediately.
     */
    private void sendDiceRequest() {
        // The request is sent only in a running game; the local roll animation and sound start
        // before the server's RollDiceResponse arrives.
        if (tavlaPlus.getGameModel().getGameStatus() == ReconnectResponse.GameStatus.IN_PROGRESS) {
            final RollDiceRequest rollDiceRequest = new RollDiceRequest();
            rollDice();
            audioManager.playDiceSound();
            tavlaPlus.postToGlobalBus(new RequestHolder(rollDiceRequest));
        }
    }

    private void onChatButtonPressed() {
        if (tavlaPlus.isUserChatEnabled()) {
            displayChatWidgets();
        }
    }

    /**
     * To toggle the auto roll dice. If user click and it open auto roll and player no need to click the roll dice button, this sends the request
     * to server.
     */
    private void toggleAutoRollDice() {
        if (settings.isAutoRollDiceOn()) {
            // Turning auto roll off only changes the local setting and label; unlike
            // turnAutoRollDiceOn, no SettingsRequest is posted here.
            settings.turnOffAutoRollDice();
            getMenuAutoRollDiceButton().setText(tavlaPlus.getLocalizedString("menu_enable_auto_dice"));
        } else {
            turnAutoRollDiceOn();
        }
    }

    /**
     * To turn on the auto roll dice.
     */
    private void turnAutoRollDiceOn() {
        settings.turnOnAutoRollDice();
        getMenuAutoRollDiceButton().setText(tavlaPlus.getLocalizedString("menu_disable_auto_dice"));
        // Posting the whole settings model keeps the server's copy in step with the new auto roll
        // state.
        tavlaPlus.postToGlobalBus(new RequestHolder(new SettingsRequest(settings)));
    }

    private void toggleSound() {
        // Both branches save the change to the server; the icon state is then set from the updated
        // setting.
        if (settings.isSoundOn()) {
            settings.turnOffSound();
            getMenuSoundButton().setText(tavlaPlus.getLocalizedString("menu_enable_sound"));
            tavlaPlus.postToGlobalBus(new RequestHolder(new SettingsRequest(settings)));
        } else {
            settings.turnOnSound();
            getMenuSoundButton().setText(tavlaPlus.getLocalizedString("menu_disable_sound"));
            tavlaPlus.postToGlobalBus(new RequestHolder(new SettingsRequest(settings)));
        }
        setVisibilitySoundIcon(settings.isSoundOn());
    }

    /**
     * To set visibility of sound_off and sound_on icons. If soundOn is true "sound_on" icon shows and "sound_off" vise versa.
     * @param isSoundOn for determining the sound is off or on.
     */
    private void setVisibilitySoundIcon(boolean isSoundOn) {
        ((Group) findActor("menu")).findActor("icon_sound_off").setVisible(!isSoundOn);
        ((Group) findActor("menu")).findActor("icon_sound_on").setVisible(isSoundOn);
    }

    /**
     * To set values of texts for UI elements according to localization before show them.
     */
    private void localizeItems() {
        // The menu labels describe the action a tap will take, so when a setting is on its label
        // says disable.
        if (settings.isSoundOn()) {
            getMenuSoundButton().setText(tavlaPlus.getLocalizedString("menu_disable_sound"));
        } else {
            getMenuSoundButton().setText(tavlaPlus.getLocalizedString("menu_enable_sound"));
        }
        if (settings.isAutoRollDiceOn()) {
            getMenuAutoRollDiceButton().setText(tavlaPlus.getLocalizedString("menu_disable_auto_dice"));
        } else {
            getMenuAutoRollDiceButton().setText(tavlaPlus.getLocalizedString("menu_enable_auto_dice"));
        }
    }

    private void toggleMenu() {
        toggleMenu(null);
    }

    /**
     * Example: when closed, with the menu at y, it moves to y - height in 0.2 seconds, calls
     * onMenuOpen, and menuButton becomes untouchable; the next call moves it back up by the same
     * height and calls onMenuClose.
     */
    private void toggleMenu(final MenuToggleListener menuToggleListener) {
        final float toggleDuration = 0.2f;
        if (menuButton.isTouchable()) {
            menu.addAction(Actions.sequence(
                    Actions.moveTo(menu.getX(), menu.getY() - menu.getHeight(), toggleDuration),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (menuToggleListener != null) {
                                menuToggleListener.onMenuOpen();
                            }
                        }
                    })
            ));
            menuButton.setTouchable(Touchable.disabled);
        } else {
            menu.addAction(Actions.sequence(
                    Actions.moveTo(menu.getX(), menu.getY() + menu.getHeight(), toggleDuration),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (menuToggleListener != null) {
                                menuToggleListener.onMenuClose();
                            }
                        }
                    })
            ));
            menuButton.setTouchable(Touchable.enabled);
        }
        // Lifted on every toggle so popups or checkers added since cannot cover the menu.
        putOnTop(menu);
    }

    @Override
    public void unloadAssets() {
        tavlaPlus.getAssets().unloadAssets(BoardScreen.class.getSimpleName());
    }

    private boolean isMenuActionActive() {
        // True only when no slide action is pending on the menu.
        return menu.getActions().size == 0;
    }

    /**
     * Method to handle the event when a checker is clicked on {@link CheckerWidget}.
     */
    @Override
    public void checkerWidgetClicked(Checker checker, float x, float y) {
        // A click on a checker that sits on a highlighted target cell is handled as a move to that
        // cell; otherwise the checker is selected and its possible targets are highlighted.
        if (!handlePreviouslySelectedCheckerMove(checker)) {
            log.d("Touched checker : " + checker);
            boardModel.clickOnChecker(checker, x, y);
            tavlaPlus.getOneTapManager().hideOneTapInfoWidget();
            updateHighlightWidgets(boardModel.getPossibleMoveCells());
        }
    }

    private boolean handlePreviouslySelectedCheckerMove(Checker checker) {
        // Only visible highlights are compared with the clicked checker's cell.
        final Cell clickedCell = boardModel.getBoardGrid().getCell(checker);
        for (HighlightWidget highlight : highlightWidgets) {
            if (highlight.isVisible()) {
                if (clickedCell.equals(highlight.getHighlightedCell())) {

                    // A synthetic touchDown is fired on the matching highlight and the click is
                    // reported as handled, so the checker is not selected.
                    InputEvent touchDownEvent = new InputEvent();
                    touchDownEvent.setType(InputEvent.Type.touchDown);
                    highlight.fire(touchDownEvent);

                    return true;
                }
            }
        }
        return false;
    }

    private void updateHighlightWidgets(List<Cell> possibleMoveCells) {
        boolean canShowBearedOff = false;
        clearHighlightWidgets();
        // Highlight i marks cell i. Bottom-row cells flip the marker by 180 degrees and place it
        // at the cell's y; top-row cells place it one marker height below the cell's y.
        for (int i = 0; i < possibleMoveCells.size(); i++) {
            final Image highlight = highlightWidgets.get(i);
            final Cell aCell = possibleMoveCells.get(i);
            if (aCell.getCellType() == Cell.CellType.BOTTOM) {
                // The rotation is undone in clearHighlightWidgets, which is called first, so
                // markers do not accumulate turns.
                highlight.rotateBy(180);
                highlight.setPosition(aCell.getCenterPosition().x - highlight.getWidth() / 2, aCell.getPosition().y);
            } else {
                highlight.setPosition(aCell.getCenterPosition().x - highlight.getWidth() / 2, aCell.getPosition().y - highlight.getHeight());
            }

            if (isCellBearedOffState(aCell)) {
                canShowBearedOff = true;
            }
            // A bear-off target hides the point marker and turns on the single bear-off marker
            // instead.
            highlight.setVisible(!isCellBearedOffState(aCell));
            ((HighlightWidget) highlight).setHighlightedCell(aCell);
        }
        findActor("highlightBearedOff").setVisible(canShowBearedOff);
    }

    private boolean isCellBearedOffState(Cell cell) {
        // A cell counts as the bear-off target when its x, truncated to int, equals the bear-off
        // area's x.
        return (int) boardModel.getBearedOffArea().getPosition().x == (int) cell.getPosition().x;
    }

    /**
     * Method to handle the event when a checker is dropped on {@link CheckerWidget}.
     */
    @Override
    public void checkerPositionUpdated(Checker checker, float x, float y) {
        // Selection is cleared first so the moved checker is no longer selected after the drop.
        boardModel.setSelectedChecker(null);
        try {
            tavlaPlus.getSessionLogger().append("checkerPositionUpdated - checker : " + checker.toString() + " x : " + x + " y : " + y);
            // Any exception from the model is logged and recovery goes through
            // restoreBoardStateAfterInvalidMove; highlights and pip counts are refreshed either
            // way.
            boardModel.processUIMove(checker, x, y);
        } catch (Exception ex) {
            log.e("Invalid UI move applied to BoardModel", ex);
            restoreBoardStateAfterInvalidMove();
        }
        clearHighlightWidgets();
        updatePipCount();
        logBoard();
    }

    private void logBoard() {
        log.d("TavlaBoard : " + boardModel.getTavlaBoard().toString());
        log.d("BoardGrid : " + boardModel.getBoardGrid().toString());
        log.d("BearedOffArea : " + boardModel.getBearedOffArea().toString());
        // An invalid grid is only logged to the debug log and the session log; play continues.
        if (!boardModel.getBoardGrid().isBoardValid()) {
            log.d("Board is not valid!");
            tavlaPlus.getSessionLogger().append("Board is not valid!");
        }
        tavlaPlus.getSessionLogger().append("TavlaBoard : " + boardModel.getTavlaBoard().toString());
    }

    @Override
    public void checkerStateUpdated(Checker checker) {
        // Hit checkers use the hit sound; checkers landing on a point or borne off use the checker
        // sound; other states stay silent.
        switch (checker.getState()) {
        case HIT:
            audioManager.playHitSound();
            break;
        case ON_BOARD:
        case BEARED_OFF:
            audioManager.playCheckerSound();
            break;
        default:
            break;
        }
    }

    @Override
    public void checkerUnselected(Checker checker) {
        final int possibleMovesSize = boardModel.getPossibleMoveCells().size();

        // Releasing a selected checker that has targets moves it to the first possible cell, so a
        // plain tap plays a one-click move; beared-off checkers are only deselected.
        if (possibleMovesSize > 0 && !checker.getState().equals(Checker.State.BEARED_OFF)) {
            Cell tempCell = boardModel.getPossibleMoveCells().get(0);
            processOneClickMove(tempCell.getCenterPosition().x, tempCell.getCenterPosition().y);
        }
        checker.deselect();
        clearHighlightWidgets();
    }

    private void updatePipCount() {
        final TavlaBoard.Player myPosition = boardModel.getPosition();
        // Each player's pip total is shown in its own label; my position comes from the board
        // model.
        myPip.setText("" + boardModel.getPipCountForPlayer(myPosition));
        opponentPip.setText("" + boardModel.getPipCountForPlayer(boardModel.getOtherPlayer(myPosition)));
        log.d("Pip count updated");
    }

    /**
     * To get the pip count of player.
     * @return integer value of pip count.
     */
    private int getMyPip() {
        final TavlaBoard.Player myPosition = boardModel.getPosition();
        return boardModel.getPipCountForPlayer(myPosition);
    }
    
    /**
     * To get the pip count of opponnent.
     * @return integer value of opponent pip.
     */
    private int getOpponentPip() {
        final TavlaBoard.Player myPosition = boardModel.getPosition();
        return boardModel.getPipCountForPlayer(boardModel.getOtherPlayer(myPosition));
    }
    
    private void clearHighlightWidgets() {
        for (HighlightWidget highlight : highlightWidgets) {
            highlight.setVisible(false);
            findActor("highlightBearedOff").setVisible(false);
            // Markers flipped for bottom cells are turned back so the next update starts from the
            // upright state.
            if (highlight.isRotated()) {
                highlight.rotateBy(180);
            }
        }
    }

    private int[] createCheckerOnBar() {
        // A new game starts with no checkers on the bar, so both entries stay 0.
        int[] checkerOnBar = new int[2];
        return checkerOnBar;
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // The time chest advances by the frame delta on every rendered frame.
        timeChestManager.tick(delta);

        // At most one queued response is started per frame, and only after the previous one
        // released runningSequentialResponse.
        if (!runningSequentialResponse && !sequentialResponses.isEmpty()) {
            runningSequentialResponse = true;
            final Response response = sequentialResponses.poll();
            handleSequentialResponse(response);
        }
    }

    @Subscribe
    public void onServerResponseReceived(ResponseHolder responseHolder) {
        final Response response = responseHolder.getResponse();
        switch (response.getType()) {
        // These response types close an open profile screen before being queued, so the user
        // returns to the board.
        case 2010:
        case 4002:
        case 4003:
        case 4006:
        case 4017:
            closeProfileScreenIfNecessary();
            break;
        case 4000:
            StartGameResponse startGameResponse = (StartGameResponse) response;
            if (startGameResponse.getTurn().equals(tavlaPlus.getUserModel().getUserId())) {
                closeProfileScreenIfNecessary();
            } else {
                startTime = System.currentTimeMillis();
            }
            break;
        default:
            break;
        }
        // Every response is queued, whatever its type; handling happens later in render() in
        // arrival order.
        sequentialResponses.offer(response);
    }

    private void handleChatBlockResponse(ChatBlockResponse chatBlockResponse) {
        // Only mute or unmute changes made by the opponent produce a system message in the chat
        // widget.
        if (chatBlockResponse.getUserType().equals(ChatBlockResponse.UserType.OPPONENT)) {
            boolean isMute = chatBlockResponse.getStatus().equals(ChatBlockResponse.StatusType.MUTE);

            String userName = TextUtils.getShortName(chatBlockResponse.getName(), true);

            chatWidget.displaySystemMessage(isMute ? tavlaPlus.getLocalizedString("mute_opponent_to_you_info", userName) : tavlaPlus.getLocalizedString("unmute_opponent_to_you_info", userName));
        }
    }

    @Subscribe
    public void onHandicapTimerFinishedEvent(HandicapTimerFinishedEvent event) {
        // Only the player whose turn it is and whose own handicap time has run out reports it;
        // other finished handicap timers are ignored.
        if (boardModel.isMyTurn() && handicapTimerMe.isEnded()) {
            tavlaPlus.postToGlobalBus(new RequestHolder(new HandicapTimeEndedRequest()));
        }
    }

    @Subscribe
    public void onTurnTimerFinishedEvent(TurnTimerFinishedEvent event) {
        // The name comes from setName in initializeMembers; only my own turn timer ending also
        // vibrates the device.
        if (event.getName().equals("turnTimerMe")) {
            handicapTimerMe.setVisible(true);
            handicapTimerMe.start();
            logHandicapTimerMe(true);
            tavlaPlus.vibrate();
        } else {
            handicapTimerOpponent.setVisible(true);
            handicapTimerOpponent.start();
            logHandicapTimerOpponent(true);
        }
    }

    private void handleSequentialResponse(final Response response) {
        switch (response.getType()) {
        // Types 4001 and 4002 release runningSequentialResponse inside their own handlers; the
        // dice case does so only at the end of its two-second action sequence.
        case 4001:
            handleRollDiceResponse((RollDiceResponse) response);
            break;
        case 4002:
            processMoveResponse((TurnPlayResponse) response);
            break;

        case 4005:
            // Temp moves are skipped while ignoreTempMoves is true, but the queue is still
            // released.
            if (!ignoreTempMoves) {
                handleTempMoveResponse((TempMoveResponse) response);
            }
            runningSequentialResponse = false;
            break;

        default:
            handleResponse(response);
            runningSequentialResponse = false;
            break;
        }
    }

    private void processMoveResponse(TurnPlayResponse turnPlayResponse) {
        // After a reconnect during the opponent's turn, their moves are replayed from this move
        // list minus the forced moves already on the board. Example: with 2 forced dice and 4
        // moves listed, only the last 2 are replayed.
        if (ignoreTempMoves) {
            List<Move> tempMoves = turnPlayResponse.getMoveList();
            eliminateForcedMoves(tempMoves);
            handleTempMoveResponse(new TempMoveResponse(turnPlayResponse.getMoveList()));
            ignoreTempMoves = false;
        }

        handleTurnPlayResponse(turnPlayResponse);
        runningSequentialResponse = false;
        
        // After game over the status is PENDING, and the timers and dice are hidden once more
        // after the last turn is applied.
        if (tavlaPlus.getGameModel().getGameStatus() == ReconnectResponse.GameStatus.PENDING) {
            hideTimersAndDiceWidgets();
        }
    }

    private void handleRollDiceResponse(final RollDiceResponse response) {
        // Runs on the render thread as a stage action sequence: show the dice, wait 2 seconds for
        // the animation, send the turn-play request if the turn is already over, then release the
        // queue and apply any forced moves.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                stage.addAction(Actions.sequence(
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                processRollDice(response);
                            }
                        }),
                        Actions.delay(2.0f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                processTurnPlayRequest();
                            }
                        }),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                setRunningSequentialResponse();
                                if (boardModel.isMyTurn()) {
                                    if (response.containsForceMove()) {
                                        // Forced moves from the server are played for me at once,
                                        // only on my own turn.
                                        processAutoMove(response.getMoveList());
                                    }
                                }
                            }
                        })
                        )
                        );
            }
        });
    }

    private void setRunningSequentialResponse() {
        runningSequentialResponse = false;
    }

    private void processTurnPlayRequest() {
        if (boardModel.isMyTurn() && !tavlaPlus.getUserModel().isSpectator()) {
            // A blank throw leaves no legal move, so an alert is shown and sendTurnPlayRequest can
            // end the turn straight away.
            if (boardModel.isBlankThrow()) {
                putOnTop(alertWidget);
                alertWidget.showAlert(tavlaPlus.getLocalizedString("blank_throw_alert"));
            }
            
            boardModel.handleCheckersTouchable(tavlaPlus.getUserModel().isSpectator());
            sendTurnPlayRequest();
        }
    }

    private void processRollDice(RollDiceResponse rollDiceResponse) {
        // My dice appear on the right widget and the opponent's on the left; blocked values are
        // shown as already used.
        rollDice();
        showDice(rollDiceResponse.getDice());
        if (boardModel.isMyTurn() && !tavlaPlus.getUserModel().isSpectator()) {
            isRolledDice = true;
            boardModel.setDice(rollDiceResponse.getDice());
            // On a blank throw both dice widgets are fully consumed; otherwise only the blocked
            // values are consumed on my own widget.
            if (boardModel.isBlankThrow()) {
                diceWidgetRight.consumeAll();
                diceWidgetLeft.consumeAll();
            } else {
                Dice dice = rollDiceResponse.getDice();
                if (dice.isValue1Blocked()) {
                    diceWidgetRight.consumeDice(dice.getValue1());
                }
                if (dice.isValue2Blocked()) {
                    diceWidgetRight.consumeDice(dice.getValue2());
                }
            }
        }

        if (!boardModel.isMyTurn()) {
            Dice dice = rollDiceResponse.getDice();
            // For the opponent, a blocked double consumes the whole widget; otherwise each blocked
            // value is consumed on its own.
            if (dice.getValue1() == dice.getValue2() && dice.isValue1Blocked()) {
                diceWidgetLeft.consumeAll();
            } else {
                if (dice.isValue1Blocked()) {
                    diceWidgetLeft.consumeDice(dice.getValue1());
                }
                if (dice.isValue2Blocked()) {
                    diceWidgetLeft.consumeDice(dice.getValue2());
                }
            }
        }
    }

    /**
     * Casts each response by its numeric type code to the class its handler expects; unknown types
     * are ignored.
     */
    private void handleResponse(Response response) {
        switch (response.getType()) {
        case 4000:
            handleStartGameResponse((StartGameResponse) response);
            break;
        case 1020:
            handleClientUserInfoChange((ClientUserInfoChangeResponse) response);
            break;
        case 2008:
            handleUserLeft((UserLeftResponse) response);
            break;
        case 2002:
            handleLeaveTableResponse(false);
            break;
        case 2010:
            handleGiveUpResponse((GiveUpResponse) response);
            break;
        case 4006:
            handleGiveUpAckResponse((GiveUpResponse) response);
            break;
        case 4017:
            handleGameOverResponse((GameOverResponse) response);
            break;
        case 1042:
        case 1043:
            handleReconnectResponse((ReconnectResponse) response);
            break;
        case 2009:
            handleUserJoined((UserJoinedResponse) response);
            break;
        case 4003:
            handleRaiseBetResponse((RaiseBetResponse) response);
            break;
        case 4004:
            handleRaiseBetAcceptedResponse((RaiseBetResponse) response);
            break;
        case 1011:
            handleChatResponse((ChatResponse) response);
            break;
        case 1012:
            handleChatBlockResponse((ChatBlockResponse) response);
            break;
        case 2030:
            handleUpdateTableInfoResponse((UpdateTableResponse) response);
            break;
        case 3020:
            handleOpponentReconnectResponse();
            break;
        case 3018:
            handleWinChestResponse((WinChestResponse) response);
            break;
        case 1040:
            handleTimeBonusResponse((TimeBonusResponse) response);
            break;
        case 1997:
            handleAutoReportResponse((AutoReportResponse) response);
            break;
        default:
            break;
        }
    }

    private void handleUpdateTableInfoResponse(UpdateTableResponse response) {
        // The table model is updated from the response and then gameInfoWidget is redrawn from it.
        getCurrentTable().setPoint(response.getPoint());
        getCurrentTable().setSafePointOwnerUid(response.getSafePointOwnerUid());
        getCurrentTable().setSafeChip(response.getSafeChip());
        getCurrentTable().setMinBet(response.getBet());
        getCurrentTable().setMaxBet(response.getMaxBet());
        updateTableInfo();
    }

    private void handleWinChestResponse(WinChestResponse response) {
        chestWinChips = response.getChip();
    }

    private void handleAutoReportResponse(AutoReportResponse response) {
        // An empty message posts a restore request; a message carrying the opponent-feedback
        // marker for a different user id is logged to crash reporting with the feedback text.
        if (response.getMessage().isEmpty()) {
            tavlaPlus.postToGlobalBus(new RequestHolder(new RestoreRequest(tavlaPlus.getUserModel().getUserId())));
        } else {
            final String message = response.getMessage();
            if (message.contains("OpponentFeedback-")) {
                String userIdFromMessage = message.split("OpponentFeedback-")[1];
                if (!userIdFromMessage.equals(tavlaPlus.getUserModel().getUserId())) {
                    // Send a fake non-fatal exception to crashlytics with the feedback message
                    tavlaPlus.getCrashlytics().log(feedbackHelper.getFormattedMessage());
                    tavlaPlus.getCrashlytics().logException(new Exception());
                }
            }
        }
    }

    private void handleTimeBonusResponse(TimeBonusResponse response) {
        // Cleared before the result is checked, so a later tap can try again after either outcome.
        waitingForTimeBonusResponse = false;
        if (response.isSuccess()) {
            // Result 1 means chips were added: the amount is shown and the chest restarts or
            // pauses to match the game status.
            if (response.getResult() == 1) {
                final long addedChips = response.getAddedChips();
                log.d("Collected Time Chest Chips : " + addedChips);
                alertWidget.showAlert(tavlaPlus.getLocalizedString("time_bonus_collect_alert", String.valueOf(addedChips)));
                prepareTimeChest(tavlaPlus.getGameModel().getGameStatus());
            } else {
                log.e("Time Chest Server returned as error");
            }
        }
    }

    private void prepareTimeChest(ReconnectResponse.GameStatus tableState) {
        // The chest runs only while a game is in progress and is paused otherwise.
        if (tableState == ReconnectResponse.GameStatus.IN_PROGRESS) {
            tavlaPlus.getTimeChestManager().start();
        } else {
            tavlaPlus.getTimeChestManager().pause();
        }
    }

    private void handleOpponentReconnectResponse() {
        TablePlayerModel opponentPlayer = getCurrentTable().getOtherNonSpectatorPlayer(tavlaPlus.getUserModel().getUserId());
        // The opponent's name is read before the spectator check, so this reads the other seated
        // player even for a spectator.
        String formattedUserName = TextUtils.getShortName(opponentPlayer.getName());

        if (!tavlaPlus.getUserModel().isSpectator()) {
            putOnTop(alertWidget);
            alertWidget.showAlert(tavlaPlus.getLocalizedString("opponent_reconnected", formattedUserName));
        }
        // Undo is hidden and a restore request is posted so the board is resynced from the server
        // after the opponent comes back.
        undoButton.setVisible(false);
        tavlaPlus.postToGlobalBus(new RequestHolder(new RestoreRequest(tavlaPlus.getUserModel().getUserId())));
    }

    private void updateModelsOnReconnect(ReconnectResponse response) {
        // The spectator target is copied into the incoming table before it replaces the current
        // one.
        fillSpectatorSpecificData(response);
        tavlaPlus.getGameModel().setGameStatus(response.getGameStatus());
        tavlaPlus.getGameModel().setCurrentTable(response.getTable());

        if (tavlaPlus.getGameModel().getGameStatus() != ReconnectResponse.GameStatus.FINISHED) {
            if (tavlaPlus.getGameModel().getGameStatus() == ReconnectResponse.GameStatus.IN_PROGRESS) {
                // A multiplier of -1 means the bet already reached its maximum: the bet is set to
                // the max and the raise button is hidden.
                if (response.getRaiseCubeMultiplier() == -1) {
                    setBetAmount(getCurrentTable().getMaxBet());
                    raiseBetButton.setVisible(false);
                } else {
                    if (response.getRaiseCubeOwnerUid().equals("-1") || response.getRaiseCubeOwnerUid().equals(tavlaPlus.getUserModel().getUserId())) {
                        tavlaPlus.getUserModel().setCanRaiseBet(true);
                        if (response.getTurnUserId().equals(tavlaPlus.getUserModel().getUserId())) {
                            activateRaiseBetButton();
                        }
                    } else {
                        deActivateRaiseBetButton();
                    }
                }
            }

            String myUserId = tavlaPlus.getUserModel().getUserId();
            final TablePlayerModel me = getCurrentTable().getPlayer(myUserId);

            // Spectator status and my seat position are refreshed from the new table, since later
            // checks depend on them.
            if (me.isSpectator()) {
                tavlaPlus.getUserModel().setSpectator(true);
            } else {
                tavlaPlus.getUserModel().setSpectator(false);

                for (final TablePlayerModel player : getCurrentTable().getPlayers()) {
                    if (myUserId.equals(player.getUserId())) {
                        tavlaPlus.getUserModel().setPosition(player.getPosition());
                    }
                }
            }
        }
    }

    /**
     * To set the amount of bet for raise cube.
     * @param betAmount sets the given long betAmount to BetAmount of gameInfoWidget and active table model.
     */
    private void setBetAmount(long betAmount) {
        getCurrentTable().setMinBet(betAmount);
        gameInfoWidget.setBet(betAmount);
    }

    private void fillSpectatorSpecificData(ReconnectResponse response) {
        if (tavlaPlus.getUserModel().isSpectator()) {
            final ActiveTableModel currentTable = getCurrentTable();
            // Keeps the spectator's watched user across the table replacement, so the same player
            // stays at the bottom.
            response.getTable().setTargetUid(currentTable.getTargetUid());
        }
    }

    public void handleReconnectResponse(ReconnectResponse response) {
        tavlaPlus.setConnectionState(NetworkInterface.State.RECONNECTED);

        // Auto roll is switched off first because rebuilding the board runs
        // refreshStatesOfUIElements, which would otherwise send a dice request at once; it is
        // switched back on at the next turn-play response.
        closeAutoRollDiceUntilNextTurn();
        updateModelsOnReconnect(response);
        initializeBoardInfo();
        reAddChatWidget();
        updateUIOnReconnect(response);
        updateGameScore(response.getScores());

        if (isGameInProgress()) {
            if (boardModel.isMyTurn()) {
                log.d("My turn after reconnect!");
                // Dice already rolled before the reconnect are restored without animation, and the
                // roll button stays hidden.
                if (response.getDice().isNotEmpty()) {
                    boardModel.setDice(response.getDice());
                    diceWidgetRight.showDicesDirectly(response.getDice().getValue1(), response.getDice().getValue2());
                    rollDiceButton.setVisible(false);
                }
                turnTimerMe.setVisible(true);
                turnTimerOpponent.setVisible(false);
                if (!tavlaPlus.getUserModel().isSpectator()) {
                    // Type 1042 and type 1043 reconnects show different alerts to a seated player.
                    if (response.getType() == 1042) {
                        putOnTop(alertWidget);
                        alertWidget.showAlert(tavlaPlus.getLocalizedString("player_reconnected"));
                    } else if (response.getType() == 1043) {
                        putOnTop(alertWidget);
                        alertWidget.showAlert(tavlaPlus.getLocalizedString("your_turn_after_restore"));
                    }
                }
                // If the restored moves already finish my turn, the turn-play request is sent
                // right away.
                if (boardModel.shouldIChangeTheTurnAfterReconnect(response, tavlaPlus.getUserModel().getUserId())) {
                    sendTurnPlayRequest();
                }
            } else {
                log.d("Opponent turn after reconnect!");
                // Only a type 1042 reconnect during the opponent's turn sets up the temp-move skip
                // and the forced-move count.
                if (response.getType() == 1042) {
                    ignoreTempMoves = true;
                    toBeRemovedAutoMoveCount = response.getDice().getForcedDices().length;
                }
                turnTimerOpponent.setVisible(true);
                turnTimerMe.setVisible(false);
                disabledGiveAndRaiseUpButton();
            }

            startTimeChestManagerIfNecessary();

            startEndGamePopup.setUserInfos(tavlaPlus.getUserModel().getCommonUserModel(), getOpponentUser());
            
            setCheckerColorInGameInfoWidget();
            prepareGiveUpRequestIfRequired(response);
            prepareRaiseBetRequestIfRequired(response);

        } else {
            // With no game running, either the previous winner's popup or the start popup is
            // shown.
            if (response.getLastWinner() != null) {
                if (isWinnerMe(response.getLastWinner().getUserId())) {
                    tavlaPlus.resetLosingStreak();
                    startEndGamePopup.showPopupWinForMe(response.getFinalBet(), chestWinChips);
                } else {
                    tavlaPlus.increaseLosingStreak();
                    startEndGamePopup.showPopupWinForOpponent(response.getFinalBet(), chestWinChips);
                }
                log.d("Showing last winner popup");
            } else {
                showStartGamePopupDependingOnOpponent();
            }
        }
    }

    private void setCheckerColorInGameInfoWidget() {
        // The score colour is white when my seat position maps to WHITE.
        gameInfoWidget.setCheckerColorInScore(convertIntPositionToPlayer(tavlaPlus.getUserModel().getPosition()).equals(TavlaBoard.Player.WHITE));
    }

    private void prepareGiveUpRequestIfRequired(ReconnectResponse response) {
        // The remaining give-up time is capped at 10 seconds. Example: 25 becomes 10, and 0 or
        // less shows nothing. My own pending give-up shows the waiting popup; the opponent's shows
        // the confirmation countdown.
        int giveUpRemainingTime = Math.min(response.getGiveUpRemainingTime(), 10);
        if (giveUpRemainingTime > 0) {
            if (response.getGiveUpUserUid().equals(tavlaPlus.getUserModel().getUserId())) {
                showWaitingResponsePopup();
            } else if (response.getGiveUpUserUid().equals(getOpponentUserId())) {
                showGiveUpConfirmationPopup(giveUpRemainingTime);
            }
        }
    }

    private void closeAutoRollDiceUntilNextTurn() {
        // Runs only if auto roll was on, so openAutoRollDiceAgain restores only a setting the user
        // had chosen.
        if (settings.isAutoRollDiceOn()) {
            openAutoRollDiceAgain = true;
            settings.turnOffAutoRollDice();
            getMenuAutoRollDiceButton().setText(tavlaPlus.getLocalizedString("menu_enable_auto_dice"));
        }
    }

    private void startTimeChestManagerIfNecessary() {
        if (!tavlaPlus.getUserModel().isSpectator()) {
            final TimeChestManager timeChestManager = tavlaPlus.getTimeChestManager();
            // A chest already waiting for collection only shows its timeout state again; otherwise
            // the chest timer is started. Spectators get neither.
            if (timeChestManager.getStatus() == TimeChestManager.Status.WAITING_FOR_USER) {
                timeChestWidget.onTimeChestTimeout(timeChestManager.getCurrent());
            } else {
                timeChestManager.start();
            }
        }
    }

    private void prepareRaiseBetRequestIfRequired(ReconnectResponse response) {
        if (response.getRaiseBetTime() > 0) {
            if (response.getRaiseCubeOwnerUid().equals(tavlaPlus.getUserModel().getUserId())) {
                showRaiseBetPopup(response.getRaiseBetTime());
            } else if (response.getRaiseCubeOwnerUid().equals(getOpponentUserId())) {
                showWaitingResponsePopup();
            }
        }
    }

    private String getOpponentUserId() {
        final TablePlayerModel otherNonSpectatorPlayer = getCurrentTable().getOtherNonSpectatorPlayer(tavlaPlus.getUserModel().getUserId());
        // Returns an empty string when no opponent is seated, so comparisons with real user ids
        // simply fail.
        return otherNonSpectatorPlayer == null ? "" : otherNonSpectatorPlayer.getUserId();
    }

    private void showStartGamePopupDependingOnOpponent() {
        // Outside a game, a filled table shows both players and an empty table shows me alone.
        if (!isGameInProgress()) {
            if (isThereAnOpponentAtTheTable()) {
                startEndGamePopup.showPopupFilledTable(getCurrentTable(), tavlaPlus.getUserModel().getCommonUserModel(), getOpponentUser());
            } else {
                startEndGamePopup.showPopupEmptyTable(getCurrentTable(), tavlaPlus.getUserModel().getCommonUserModel());
            }
        }
    }

    private void updateHandicapTimersOnReconnect() {
        if (getCurrentTable().hasHandicapTime()) {
            HandicapTimeModel[] handicapTimes = getCurrentTable().getHandicapTimes();
            // Each handicap entry is matched by user id: mine restarts my handicap timer and sets
            // my turn timer to its added time; any other entry goes to the opponent's timers.
            for (HandicapTimeModel handicapTime : handicapTimes) {
                if (handicapTime.getUserId().equals(tavlaPlus.getUserModel().getUserId())) {
                    handicapTimerMe.initialize(tavlaPlus, handicapTime.getRemainingTime());
                    turnTimerMe.setTimerValue(handicapTime.getAddedTime());
                    log.d("My handicap time updated. " + handicapTime);
                } else {
                    handicapTimerOpponent.initialize(tavlaPlus, handicapTime.getRemainingTime());
                    turnTimerOpponent.setTimerValue(handicapTime.getAddedTime());
                    log.d("Opponent handicap time updated. " + handicapTime);
                }
            }
        }
        // Only the current turn's timer restarts, with the 20-second turn length and the remaining
        // value taken from the handicap data.
        if (boardModel.isMyTurn()) {
            turnTimerMe.start(20.0f, turnTimerMe.getTimerValue());
        } else {
            turnTimerOpponent.start(20.0f, turnTimerOpponent.getTimerValue());
        }
    }

    private void updateUIOnReconnect(ReconnectResponse response) {
        if (isGameInProgress()) {
            updateHandicapTimersOnReconnect();

            if (tavlaPlus.getUserModel().isSpectator()) {
                raiseBetButton.setVisible(false);
            } else {                                    
                // Seated players see the raise button only while the min bet differs from the max
                // bet.
                raiseBetButton.setVisible(isBetRaiseAvailable());
            }
            // The label shows the next multiplier. Example: a current multiplier of 4 shows "8".
            raiseBetButton.setText(String.valueOf((response.getRaiseCubeMultiplier() * 2)));
            boardModel.handleCheckersTouchable(tavlaPlus.getUserModel().isSpectator());
        }
        updateAvatarTable(getCurrentTable());
    }

    private void handleClientUserInfoChange(ClientUserInfoChangeResponse response) {
        long responsePlayerChips = response.getUser().getChips();
        String responsePlayerUserId = response.getUser().getUserId();
        // My own chip count in the user model is updated as well as the matching table player's.
        if (responsePlayerUserId.equals(tavlaPlus.getUserModel().getUserId())) {
            tavlaPlus.getUserModel().setChips(responsePlayerChips);
        }
        List<TablePlayerModel> players = getCurrentTable().getPlayers();
        for (TablePlayerModel player : players) {
            if (player.getUserId().equals(responsePlayerUserId)) {
                player.setChips(responsePlayerChips);
                break;
            }
        }
        updateAvatarTable(getCurrentTable());
    }

    private void handleUserLeft(UserLeftResponse response) {
        TablePlayerModel userToRemove = getCurrentTable().getPlayer(response.getUserId());
        // An unknown user id is ignored.
        if (userToRemove != null) {
            String formattedUserName = TextUtils.getShortName(userToRemove.getName());
            // A spectator leaving only shows an alert; a seated player leaving is removed from the
            // widgets and the start popup.
            if (userToRemove.isSpectator()) {
                putOnTop(alertWidget);
                alertWidget.showAlert(tavlaPlus.getLocalizedString("spectator_left_table", formattedUserName));
            } else {            
                ActiveTableModel currentTable = getCurrentTable();
                removePlayer(currentTable, userToRemove);
                startEndGamePopup.opponentLeave();
            }
            if (userToRemove.getUserId().equals(tavlaPlus.getUserModel().getUserId())) {
                handleLeaveTableResponse(true);
            }
        }

    }

    private void handleRaiseBetResponse(RaiseBetResponse response) {
        // My raise failing puts back the button, popup and timers that the raise had changed; a
        // raise from the other side asks me with a countdown.
        if (response.getFrom().equals(tavlaPlus.getUserModel().getUserId())) {
            if (!response.isSuccess()) {
                activateRaiseBetButton();
                hideWaitingResponsePopup();
                startTurnAndHandicapTimers();
            }
        } else {
            tavlaPlus.vibrate();
            showRaiseBetPopup(response.getRemainingRaiseBetTime());
        }
    }

    private void handleRaiseBetAcceptedResponse(RaiseBetResponse response) {
        setBetAmount(response.getFinalBet());
        showRaiseBetAcceptedPopup();

        if (!tavlaPlus.getUserModel().isSpectator()) {
            // 64 is the last multiplier, so the button is hidden. Example: an accepted multiplier
            // of 8 shows "16" next, if raising is still possible.
            if (response.getRaiseMultiplier() == 64) {
                raiseBetButton.setVisible(false);
            } else {
                int nextMultiplier = response.getRaiseMultiplier() * 2;
                raiseBetButton.setText(String.valueOf(nextMultiplier));
                raiseBetButton.setVisible(isBetRaiseAvailable());
            }
        }

        // Accepting resumes the timers paused during the exchange and closes the waiting popup.
        audioManager.playAcceptIncrementSound();
        startTurnAndHandicapTimers();
        hideWaitingResponsePopup();

    }

    private void startTurnAndHandicapTimers() {
        // Visibility marks which timers are active, so only visible ones resume; handicap timers
        // restart rather than resume.
        if (turnTimerMe.isVisible()) {
            turnTimerMe.resume();
        }

        if (handicapTimerMe.isVisible()) {
            handicapTimerMe.start();
            logHandicapTimerMe(true);
        }

        if (turnTimerOpponent.isVisible()) {
            turnTimerOpponent.resume();
        }

        if (handicapTimerOpponent.isVisible()) {
            handicapTimerOpponent.start();
            logHandicapTimerOpponent(true);
        }
    }

    private void pauseTurnAndHandicapTimers() {
        // Mirrors startTurnAndHandicapTimers: only visible timers are paused, and handicap pauses
        // are logged.
        if (turnTimerMe.isVisible()) {
            turnTimerMe.pause();
        }

        if (handicapTimerMe.isVisible()) {
            handicapTimerMe.pause();
            logHandicapTimerMe(false);
        }

        if (turnTimerOpponent.isVisible()) {
            turnTimerOpponent.pause();
        }

        if (handicapTimerOpponent.isVisible()) {
            handicapTimerOpponent.pause();
            logHandicapTimerOpponent(false);
        }
    }

    private void hideWaitingResponsePopup() {
        final Array<Action> actions = waitingResponsePopupLoadingImage.getActions();
        if (actions != null) {
            // Actions are removed from a copy of the array, so removing them cannot disturb the
            // iteration, and the list is then cleared.
            for (Action action : new Array<Action>(actions)) {
                waitingResponsePopupLoadingImage.removeAction(action);
            }
        }
        waitingResponsePopupLoadingImage.getActions().clear();
        popupManager.hide(waitingResponsePopup);
    }

    private void handleGiveUpAckResponse(GiveUpResponse response) {
        // A failed give-up request only closes the waiting popup.
        if (!response.isSuccess()) {
            hideWaitingResponsePopup();
        }
    }

    private void handleGiveUpResponse(GiveUpResponse response) {
        // if it is a give up request / response from the opponent.
        if (response.getSendType() == GiveUpRequest.SEND_TYPE_GIVE_UP_REQUEST) {
            tavlaPlus.vibrate();
            showGiveUpConfirmationPopup(10);
        } else if (response.getSendType() == GiveUpRequest.SEND_TYPE_GIVE_UP_RESPONSE) {
            hideWaitingResponsePopup();
            showGiveUpGammonPopup();
            // This flag makes showGiveUpPopup offer only one give-up option next time.
            tavlaPlus.getUserModel().setGivenUpBefore(true);
        }
    }

    /**
     * To show gammon giveup popup which shows the gammon price.
     */
    private void showGiveUpGammonPopup() {
        final Popup popup = popupManager.get(stage, "/popup/giveUpGammonPopup.xml", true, false, 0);

        popup.addClickListener("giveUpGammonPopupAcceptButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                sendGammonGiveUpRequest();
                popupManager.hide(popup);
                isGiveUp = true;
            }
        });

        popup.addClickListener("giveUpGammonPopupDeclineButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                popupManager.hide(popup);
                isGiveUp = false;
            }
        });

        // The gammon price shown is the table's maximum bet.
        final String maxBet = TextUtils.formatChipsWithBillionAndDolarSymbol(getCurrentTable().getMaxBet());
        final Label giveUpGammonPrice = (Label) popup.getActor("giveUpGammonPrice");
        giveUpGammonPrice.setText(maxBet);

        showPopup(popup, false);
    }

    private void handleLeaveTableResponse(boolean isKicked) {
        // ask for leaving from room
        if (!tavlaPlus.getGameModel().isBoardScreenOpenedViaLobbyScreen()) {
            tavlaPlus.postToGlobalBus(new RequestHolder(new LeaveRoomRequest()));
        }

        // clean model objects that refers to this game
        sequentialResponses.clear();
        tavlaPlus.getGameModel().clearScores();
        startEndGamePopup.hidePopup();
        chatWidget.hide();
        tavlaPlus.getTimeChestManager().pause();
        initializeParametersMap();
        // Example: kicked with a max bet of 5000 and 3000 chips shows the not-enough-chips popup;
        // otherwise the previous screen opens with COMING_FROM_BOARD_SCREEN set.
        if (isKicked && getCurrentTable().getMaxBet() > tavlaPlus.getUserModel().getChips()) {
            showNotEnoughChipsPopupUserKickedWithBackPreviousScreen();
        } else {
            parameters.put("COMING_FROM_BOARD_SCREEN", "true");
            tavlaPlus.backToPreviousScreen(parameters);
        }
    }

    private void initializeParametersMap() {
        // A null or empty map is replaced with a fresh HashMap before any entry is put.
        if (parameters == null || parameters.isEmpty()) {
            parameters = new HashMap<String, String>();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // FINISHED makes handleTurnPlayResponse discard any turn-play response that still arrives.
        tavlaPlus.getGameModel().setGameStatus(ReconnectResponse.GameStatus.FINISHED);
    }

    private void handleGameOverResponse(GameOverResponse response) {
        hideWaitingResponsePopup();
        // The result popup shows the won chips plus any chest win recorded in chestWinChips.
        if (isWinnerMe(response.getWinner().getUserId())) {
            tavlaPlus.resetLosingStreak();
            startEndGamePopup.showPopupWinForMe(response.getWonChips(), chestWinChips);
        } else {
            tavlaPlus.increaseLosingStreak();
            startEndGamePopup.showPopupWinForOpponent(response.getWonChips(), chestWinChips);
        }

        updateGameScore(response.getScores());
        
        rollDiceButton.setVisible(false);
        // The status is PENDING while the UI is updated, and FINISHED is set at the very end of
        // this handler.
        tavlaPlus.getGameModel().setGameStatus(ReconnectResponse.GameStatus.PENDING);
        updateUIElements();
        hideTimersAndDiceWidgets();
        updateModels(response);

        final TimeChestManager chestManager = tavlaPlus.getTimeChestManager();
        chestManager.pause();

        if (!tavlaPlus.getUserModel().isSpectator()) {
            tavlaPlus.getAppRatingInterface().incrementCounter();
            if (response.getLoser().getUserId().equals(tavlaPlus.getUserModel().getUserId())) {
                initializeParametersMap();
                parameters.put("PARAM_SHOW_SPECIAL_OFFER", "true");
            }
        }

        tavlaPlus.getGameModel().setShownRaiseBetTooltip(false);
        tavlaPlus.getAdjustHelper().sendFirstGameEndEvent(tavlaPlus.getUserModel().getUserId());
        tavlaPlus.getGameModel().setGameStatus(ReconnectResponse.GameStatus.FINISHED);
    }

    private boolean isWinnerMe(String responseUserId) {
        return responseUserId.equals(tavlaPlus.getUserModel().getUserId());
    }

    private void hideTimersAndDiceWidgets() {
        // Timers are paused and handicap timers hidden before the turn timers and both dice
        // widgets are hidden.
        pauseTurnAndHandicapTimers();
        stopHandicapTimers();

        turnTimerMe.setVisible(false);
        turnTimerOpponent.setVisible(false);
        diceWidgetLeft.hide();
        diceWidgetRight.hide();

    }

    private void updateModels(GameOverResponse response) {
        final UserModel user = tavlaPlus.getUserModel();
        // Spectators never change the win or loss stats.
        if (!user.isSpectator()) {
            if (isWinnerMe(response.getWinner().getUserId())) {
                tavlaPlus.getStatsModel().incrementGamesWon();
            } else {
                tavlaPlus.getStatsModel().incrementGamesLost();
            }
        }
    }

    private void handleTurnPlayResponse(final TurnPlayResponse response) {

        // Turn-play responses after the game ended are dropped and only logged.
        if (isGameFinished()) {
            log.d("Game is finished. Discard turn play response.");
            tavlaPlus.getSessionLogger().append("Game is finished. Discard turn play response.");
            return;
        }

        // Auto-move responses are skipped because processAutoMove already applied those moves when
        // the dice arrived.
        if (response.isAutoMove()) {
            return;
        }

        // Spectators have no local move input, so the whole move list is applied and pip counts
        // refreshed.
        if (tavlaPlus.getUserModel().isSpectator()) {
            applyMoveListToUI(response.getMoveList());
            updatePipCount();
        }

        openAutoRollDiceAgain();
        hideDice();
        TablePlayerModel turnUser = getCurrentTable().getPlayer(response.getTurn());
        // The turn goes to the seat of the response's turn user; position 0 is black and any other
        // value white.
        TavlaBoard.Player turnPlayer = convertIntPositionToPlayer(turnUser.getPosition());
        boardModel.changeTurn(turnPlayer);
        refreshStatesOfUIElements();
        if (boardModel.isMyTurn()) {
            tavlaPlus.getOneTapManager().showRelatedTapWidget(tavlaPlus.getRootScreen());
            enabledGiveAndRaiseUpButton();
            audioManager.playMyTurnSound();
            startMyTurnTimer();
            turnTimerOpponent.pause();
            showRaiseBetTooltip();
            // Counts my turns for the auto-dice tooltip.
            myTurnCount++;
        } else {
            disabledGiveAndRaiseUpButton();
            startOpponentTurnTimer();
            turnTimerMe.pause();
            showAutoDiceAndChatTooltip();
        }

        // Handicap timers stop on every turn change; they run again only after a turn timer
        // finishes.
        stopHandicapTimers();
    }

    /**
     * To show tooltips for auto dice and chat message.
     */
    private void showAutoDiceAndChatTooltip() {
        // The chat tooltip appears only once its flag was set by the auto-dice tooltip, so it
        // shows on the following opponent turn and then clears itself.
        if (tavlaPlus.getPreferences().getBoolean("chatTooltip", false)) {
            final TextBalloon infoBubble = (TextBalloon) findActor("chatBubbleForChatWarning");
            infoBubble.displayInfoMessage(TextBalloon.Type.CHAT, 3, 5);
            tavlaPlus.getPreferences().putBoolean("chatTooltip", false);
            putOnTop(infoBubble);
        }

        if (tavlaPlus.getPreferences().getBoolean("autoDiceTooltip", true) && myTurnCount >= 2) {
            final TextBalloon infoBubble = (TextBalloon) findActor("chatBubbleSpectator");
            infoBubble.displayInfoMessage(TextBalloon.Type.AUTO_DICE, 3, 5);
            tavlaPlus.getPreferences().putBoolean("autoDiceTooltip", false);
            tavlaPlus.getPreferences().putBoolean("chatTooltip", true);
            putOnTop(infoBubble);
        }
    }

    private void disabledGiveAndRaiseUpButton() {
        getMenuGiveUpButton().setTouchable(Touchable.disabled);
        findActor("give_up_disabled").setVisible(true);
        getMenuGiveUpButton().setDisabled(true);
        // The raise button is touched only when raising is possible at this bet level.
        if (isBetRaiseAvailable()) {
            raiseBetButton.setDisabled(true);
            raiseBetButton.setTouchable(Touchable.disabled);
        }
    }

    private void enabledGiveAndRaiseUpButton() {
        getMenuGiveUpButton().setTouchable(Touchable.enabled);
        findActor("give_up_disabled").setVisible(false);
        getMenuGiveUpButton().setDisabled(false);
        if (isBetRaiseAvailable() && tavlaPlus.getUserModel().canRaiseBet()) {
            raiseBetButton.setDisabled(false);
            raiseBetButton.setTouchable(Touchable.enabled);
        }
    }

    private void processAutoMove(List<Move> moveList) {
        log.d("**** AUTO MOVES processing");
        applyMoveListToUI(moveList);
        // Clearing the move stack means forced moves cannot be undone; the turn-play request then
        // ends the turn if no move is left.
        boardModel.clearMoveStack();
        sendTurnPlayRequest();
        updatePipCount();
    }

    private void openAutoRollDiceAgain() {
        if (openAutoRollDiceAgain) {
            // Runs only after a reconnect turned auto roll off.
            turnAutoRollDiceOn();
            openAutoRollDiceAgain = false;
        }
    }

    private void stopHandicapTimers() {
        handicapTimerMe.pause();
        handicapTimerOpponent.pause();
        // Both handicap timers are paused, logged and hidden.
        logHandicapTimerOpponent(false);
        logHandicapTimerMe(false);
        handicapTimerMe.setVisible(false);
        handicapTimerOpponent.setVisible(false);
    }

    private void startMyTurnTimer() {
        turnTimerMe.setVisible(true);
        // Every turn starts at 20 seconds, and the other player's turn timer is hidden.
        turnTimerMe.start(20.0f);
        turnTimerOpponent.setVisible(false);
    }

    private void startOpponentTurnTimer() {
        turnTimerOpponent.setVisible(true);
        turnTimerOpponent.start(20.0f);
        turnTimerMe.setVisible(false);
    }

    private void applyMoveListToUI(List<Move> moveList) {
        try {
            // Checkers stay untouchable while the moves are replayed; the finally block enables
            // them again even if a move fails.
            boardModel.disableCheckersTouchable();
            for (final Move move : moveList) {
                boardModel.processServerMove(move);
            }
        } catch (Exception ex) {
            log.e("Invalid temp move applied to BoardModel", ex);
            restoreBoardStateAfterInvalidMove();
        } finally {
            boardModel.enableCheckersTouchable();
        }
    }

    private void handleTempMoveResponse(TempMoveResponse response) {
        log.d("TEMP MOVE MESSAGE ARRIVED!!!");
        Move move = null;
        try {
            // Pip counts are refreshed after each move; any failure stops the loop and starts
            // recovery.
            for (int i = 0; i < response.getTempMoveList().size(); i++) {
                move = response.getTempMoveList().get(i);
                boardModel.processServerMove(move);
                updatePipCount();
            }
            logBoard();
        } catch (Exception ex) {
            log.e("Invalid temp move applied to BoardModel", ex);
            restoreBoardStateAfterInvalidMove();
        }
    }

    private void restoreBoardStateAfterInvalidMove() {
        log.d("Restore message will sent to server!");
        // Recovery goes through the messenger's disconnected(false) call rather than repairing the
        // local model; handleReconnectResponse rebuilds the board when the reconnect response
        // arrives.
        tavlaPlus.getMessenger().disconnected(false);
    }

    private void showDice(Dice dice) {
        // My dice show on the right widget and the opponent's on the left.
        if (boardModel.isMyTurn()) {
            diceWidgetRight.showDices(dice.getValue1(), dice.getValue2());
        } else {
            diceWidgetLeft.showDices(dice.getValue1(), dice.getValue2());
        }
    }

    private void hideDice() {
        if (boardModel.isMyTurn()) {
            diceWidgetRight.hide();
        } else {
            diceWidgetLeft.hide();
        }
    }

    private void rollDice() {
        // Only the opponent's roll plays the dice sound here; my own roll sound comes from
        // sendDiceRequest.
        if (boardModel.isMyTurn()) {
            diceWidgetRight.rollDice();
        } else {
            audioManager.playDiceSound();
            diceWidgetLeft.rollDice();
        }
    }

    private void handleStartGameResponse(StartGameResponse response) {
        // The status changes first so the later checks see a game in progress.
        tavlaPlus.getGameModel().setGameStatus(ReconnectResponse.GameStatus.IN_PROGRESS);
        isGiveUp = false;
        chestWinChips = 0;
        startEndGamePopup.hidePopup();
        final ActiveTableModel currentTable = getCurrentTable();

        updateGameScore(response.getScores());
        
        currentTable.setInitialBoard(response.getBoard());
        // The new layout has an empty bar, so initializeBoardInfo finds zero checkers there.
        currentTable.setInitialBrokenPieces(createCheckerOnBar());
        currentTable.setInitialTurn(response.getTurn());

        initializeBoardInfo();

        // Timers are paused before the handicap timers are reset to the new game's time.
        pauseTurnAndHandicapTimers();
        initializeHandicapTimers(response.getHandicapTime());

        updateUserModel();
        updateActiveTableModel();
        updateUIElements();

        tavlaPlus.vibrate();

        if (!tavlaPlus.getUserModel().isSpectator()) {
            // Only seated players run the time chest.
            tavlaPlus.getTimeChestManager().start();
        }

        // Reconnect skip flags from a previous game are cleared so no temp moves are ignored.
        resetReconnectFlags();
        reAddChatWidget();
        
        // The first turn enables give-up and raise for the starting player and starts the matching
        // 20-second timer.
        if (boardModel.isMyTurn()) {
            enabledGiveAndRaiseUpButton();
            startMyTurnTimer();
        } else {
            disabledGiveAndRaiseUpButton();
            startOpponentTurnTimer();
        }
    }

    private void showRaiseBetTooltip() {
        if (canShowRaiseBetTooltip() && isBetRaiseAvailable()) {
            final TextBalloon infoBubble = (TextBalloon) findActor("chatBubbleForInfo");
            infoBubble.displayInfoMessage(TextBalloon.Type.RAISE_BET, 1, 5);
            tavlaPlus.getGameModel().setShownRaiseBetTooltip(true);
            putOnTop(infoBubble);
        }
    }

    private boolean canShowRaiseBetTooltip() {
        // Example: opponent pip 150 and mine 138 give 12, at least 10, so the raise tooltip
        // appears once per game.
        return !tavlaPlus.getGameModel().isShownRaiseBetTooltip() && getOpponentPip() - getMyPip() >= 10;
    }

    private void resetReconnectFlags() {
        toBeRemovedAutoMoveCount = 0;
        ignoreTempMoves = false;
    }

    private void initializeHandicapTimers(int handicapTime) {
        // Both handicap timers get the same starting time and stay hidden until a turn timer ends.
        handicapTimerOpponent.initialize(tavlaPlus, handicapTime);
        handicapTimerOpponent.setVisible(false);
        handicapTimerMe.initialize(tavlaPlus, handicapTime);
        handicapTimerMe.setVisible(false);
    }

    private void updateUIElements() {
        updateMenuGiveUpButtonText();
        updateTableInfo();
        if (!isGameInProgress() || tavlaPlus.getUserModel().isSpectator()) {
            raiseBetButton.setVisible(false);
            rollDiceButton.setVisible(false);
        } else {
            // Outside a game, or for a spectator, both buttons are hidden; otherwise raise shows
            // when the bet can still grow.
            raiseBetButton.setVisible(isBetRaiseAvailable());
        }
        // Each game starts with the next multiplier at 2.
        raiseBetButton.setText(String.valueOf(2));
    }

    /**
     * To update game chest safePoint
     */
    private void updateTableInfo() {
        // The table chest point shows as 0 when the opponent owns the safe point.
        int safePoint = getCurrentTable().getSafePointOwnerUid().equals(getOpponentUser().getUserId()) ? 0 : getCurrentTable().getPoint();
        gameInfoWidget.setTableChest(getCurrentTable().getSafeChip(), safePoint);
        gameInfoWidget.setMaxBet(getCurrentTable().getMaxBet());
        gameInfoWidget.setBet(getCurrentTable().getMinBet());
    }

    private void updateGameScore(Map<String, String> scores) {
        tavlaPlus.getGameModel().setScore(scores);
        // Scores are stored first and then read back for me and the opponent.
        gameInfoWidget.setScore(tavlaPlus.getGameModel().getScore(tavlaPlus.getUserModel().getUserId()), tavlaPlus.getGameModel().getScore(getOpponentUserId()));
    }

    private ActiveTableModel getCurrentTable() {
        return tavlaPlus.getGameModel().getCurrentTable();
    }

    private boolean isBetRaiseAvailable() {
        final long minBet = getCurrentTable().getMinBet();
        final long maxBet = getCurrentTable().getMaxBet();

        // Raising is possible only while the min bet is below the max bet.
        return minBet != maxBet;
    }

    private void updateActiveTableModel() {
        final ActiveTableModel table = getCurrentTable();
        // The min bet goes back to its initial amount at game start.
        table.setMinBetToInitialAmount();
    }

    private void updateUserModel() {
        final UserModel user = tavlaPlus.getUserModel();
        if (isGameInProgress()) {
            // A new game clears the previous give-up and enables raising.
            user.setGivenUpBefore(false);
            activateRaiseBetButton();
        }
    }

    private void initializeBoardModel(int[] checkersOnBoard, int[] checkersOnBar, int[] checkersBearedOff, String turn) {
        TavlaBoard.Player position = convertIntPositionToPlayer(tavlaPlus.getUserModel().getPosition());
        // Checker sizes are read from the dummyChecker image in the layout.
        final Image checkerImage = findImage("dummyChecker");
        final float checkerWidth = checkerImage.getWidth();
        final float checkerHeight = checkerImage.getHeight();
        boardModel = new BoardModel((BoardInterface) findActor("boardInfo"), position, checkerWidth, checkerHeight);
        // The turn player comes from the turn user id; then the listener, widgets, UI and pip
        // counts follow, and the UI refresh may send an auto roll request.
        boardModel.initialize(checkersOnBoard, checkersOnBar, checkersBearedOff, getTurnPlayerFromUserId(turn));
        boardModel.setListener(this);
        addCheckerWidgets();

        refreshStatesOfUIElements();
        updatePipCount();
    }

    private void handleUserJoined(UserJoinedResponse response) {
        final ActiveTableModel currentTable = getCurrentTable();
        // The new user is added before the widgets are refreshed, so they can show them.
        currentTable.addPlayer(response.getUser());
        updateAvatarTable(currentTable);

        String formattedUserName = TextUtils.getShortName(response.getUser().getName());
        chatWidget.displayMessage(tavlaPlus.getLocalizedString("system_message"), tavlaPlus.getLocalizedString("user_joined_table", formattedUserName));

        // A joining spectator gets an alert; a seated player fills the start popup.
        if (response.getUser().isSpectator()) {
            putOnTop(alertWidget);
            alertWidget.showAlert(tavlaPlus.getLocalizedString("spectator_joined_table", formattedUserName));
        } else {
            startEndGamePopup.opponentFound(response.getUser().getCommonUserModel());
        }
    }
    
    private void refreshStatesOfUIElements() {
        diceWidgetLeft.hide();
        diceWidgetRight.hide();

        // On my turn as a player, auto roll sends the dice request at once; otherwise the roll
        // button is shown.
        if (boardModel.isMyTurn() && !tavlaPlus.getUserModel().isSpectator()) {
            if (tavlaPlus.getSettingsModel().isAutoRollDiceOn()) {
                rollDiceButton.setVisible(false);
                sendDiceRequest();
            } else {
                rollDiceButton.setVisible(true);
            }
        } else {
            rollDiceButton.setVisible(false);
        }

        // Undo is hidden on every refresh; onMoveApplied shows it again.
        undoButton.setVisible(false);
    }

    private void logHandicapTimerMe(boolean isOn) {
        String state = isOn ? "ON" : "OFF";
        tavlaPlus.getSessionLogger().append(
                "HandicapTimer : " + state + " (UserId: " + tavlaPlus.getUserModel().getUserId() + " - Remaining: " + handicapTimerMe.getTimerValue()
                        + ")");
    }

    private void logHandicapTimerOpponent(boolean isOn) {
        String state = isOn ? "ON" : "OFF";
        // EMPTY is logged when no opponent is seated.
        TablePlayerModel otherNonSpectatorPlayer = getCurrentTable().getOtherNonSpectatorPlayer(tavlaPlus.getUserModel().getUserId());
        String userId = "EMPTY";
        if (otherNonSpectatorPlayer != null) {
            userId = otherNonSpectatorPlayer.getUserId();
        }
        tavlaPlus.getSessionLogger().append(
                "HandicapTimer : " + state + " (UserId: " + userId + " - Remaining: " + handicapTimerOpponent.getTimerValue()
                        + ")");
    }

    private TavlaBoard.Player getTurnPlayerFromUserId(String userId) {
        final ActiveTableModel currentTable = getCurrentTable();
        final TablePlayerModel turnPlayer = currentTable.getPlayer(userId);
        final int turnPlayerPosition;
        // If the turn user is not at the table, the opponent's position is used instead.
        if (turnPlayer != null) {
            turnPlayerPosition = turnPlayer.getPosition();
        } else {
            turnPlayerPosition = currentTable.getOpponentPosition(tavlaPlus.getUserModel().getUserId());
        }
        return convertIntPositionToPlayer(turnPlayerPosition);
    }

    private TavlaBoard.Player convertIntPositionToPlayer(int position) {
        // Position 0 is black; any other value is white.
        return position == 0 ? TavlaBoard.Player.BLACK : TavlaBoard.Player.WHITE;
    }

    private void sendTurnPlayRequest() {
        // Nothing is sent until BoardModel says the turn may change, for example after all dice
        // are used.
        if (boardModel.isReadyToChangeTurn()) {
            // The moves are copied into a new list so later board changes cannot alter the
            // request.
            final List<Move> moveList = new ArrayList<Move>(4);
            moveList.addAll(boardModel.getTavlaBoard().getMoves());
            final TurnPlayRequest turnPlayReq = new TurnPlayRequest(moveList);
            undoButton.setVisible(false);
            boardModel.disableCheckersTouchable();
            // The request is posted after a 1-second delay, while undo is hidden and checkers are
            // disabled at once.
            tavlaPlus.getTimerManager().schedule(1L, TimeUnit.SECONDS, new SimpleTimerTask() {

                @Override
                public void update(float delta) {

                }

                @Override
                public void completed() {
                    tavlaPlus.postToGlobalBus(new RequestHolder(turnPlayReq));
                }
            });
        }
    }

    @Override
    public void onMoveApplied(int from, int to) {
        log.d("MOVE APPLIED successfully!!!");
        // A successful move enables undo and reports the move to the server as a temp move.
        undoButton.setVisible(true);
        sendTempMove(from, to);
    }

    @Override
    public void onRollBackApplied(int from, int to, int value) {
        log.d("ROLLBACK APPLIED successfully!!!");
        updatePipCount();
        if (boardModel.isMyTurn()) {
            // Only my own rollback is sent as a temp move; the dice value is then given back on
            // the matching widget.
            sendTempMove(from, to);
            diceWidgetRight.rollBackDice(value);
        } else {
            diceWidgetLeft.rollBackDice(value);
        }
    }

    @Override
    public void onDiceConsumed(int value) {
        // The used die is consumed on my right widget or the opponent's left one.
        if (boardModel.isMyTurn()) {
            diceWidgetRight.consumeDice(value);
        } else {
            diceWidgetLeft.consumeDice(value);
        }
    }

    private void sendTempMove(int from, int to) {
        final TempMoveRequest tempMoveReq = new TempMoveRequest(from, to);
        tavlaPlus.postToGlobalBus(new RequestHolder(tempMoveReq));
        // Each temp move is followed by a turn check, so the last move ends the turn without a
        // separate action.
        sendTurnPlayRequest();
    }

    private void resetStringBuilder() {
        stringBuilder.delete(0, stringBuilder.length());
    }

    private void handleChatResponse(ChatResponse response) {
        TablePlayerModel chatter = getCurrentTable().getPlayer(response.getFromUserId());
        // A message from a user not at the table is only logged to crash reporting.
        if (chatter == null) {
            tavlaPlus.getCrashlytics().log("Handle Chat Response exception. Chatter null. Players : " + getCurrentTable().getPlayers().toString());
        } else {
            TextBalloon chatBubble;

            // Every message is stored in history, including from blocked users, before the block
            // check.
            resetStringBuilder();
            stringBuilder.append(response.getFromUserName());
            stringBuilder.append(": ");
            stringBuilder.append(response.getMessage());
            tavlaPlus.addChatMessage(stringBuilder.toString());

            if (!tavlaPlus.isUserBlocked(chatter.getUserId())) {

                // Checked in order: my own seat, then spectators, then the opponent; a muted
                // opponent falls through to return and shows nothing.
                if (isDisplayChatMessageForMe(chatter)) {
                    chatBubble = displayChatForMe(response.getMessage());
                } else if (isDisplayChatMessageForSpectator(chatter)) {
                    chatBubble = displayChatForSpectator(response.getMessage());
                } else if (isDisplayChatMessageForOpponent(chatter)) {
                    chatBubble = displayChatForOpponent(response.getMessage());
                } else {
                    return;
                }

                // The bubble is lifted only while the chat window is hidden.
                if (!chatWidget.isVisible()) {
                    putOnTop(chatBubble);
                }
                chatWidget.displayMessage(response.getFromUserName(), response.getMessage());
            }
        }
    }

    private TextBalloon displayChatForOpponent(String message) {
        final TextBalloon chatBubble;
        chatBubble = (TextBalloon) findActor("chatBubbleTop");
        chatBubble.displayChatMessage(message);
        return chatBubble;
    }

    private TextBalloon displayChatForSpectator(String message) {
        final TextBalloon chatBubble;
        chatBubble = (TextBalloon) findActor("chatBubbleSpectator");
        chatBubble.displayChatMessage(message);
        return chatBubble;
    }

    private TextBalloon displayChatForMe(String message) {
        final TextBalloon chatBubble;
        chatBubble = (TextBalloon) findActor("chatBubbleBottom");
        chatBubble.displayChatMessage(message);
        return chatBubble;
    }

    private boolean isDisplayChatMessageForOpponent(TablePlayerModel chatter) {
        // Opponent messages show unless the opponent is muted.
        return !chatter.isSpectator() && !chatWidget.isMuteOpponent();
    }

    private boolean isDisplayChatMessageForSpectator(TablePlayerModel chatter) {
        if (!chatter.isSpectator()) {
            return false;
        } else {
            // With spectators muted, only friends' messages still show.
            if (chatWidget.isMuteSpectators()) {
                return tavlaPlus.getGameModel().isFriend(chatter.getUserId());
            } else {
                return true;
            }
        }
    }

    private boolean isDisplayChatMessageForMe(TablePlayerModel chatter) {
        // My own messages are recognised by matching seat positions.
        return tavlaPlus.getUserModel().getPosition() == chatter.getPosition();
    }

    private void displayChatWidgets() {
        // Chat is shown only when its root exists; the bubbles are lifted above it.
        if (chatWidget.getChatRoot() != null) {
            putOnTop(chatWidget.getChatRoot().getParent());
            chatWidget.show();
            putOnTop(findActor("chatBubbleBottom"));
            putOnTop(findActor("chatBubbleTop"));
        }
    }

    private void initializeGiveUpPopup() {
        giveUpPopup = popupManager.get(stage, "/popup/giveUpButtonPopup.xml", true, false, 0);

        giveUpPopup.addClickListener("buttonCancel", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                // hide give up popup
                popupManager.hide(giveUpPopup);
            }
        });

        giveUpPopup.addClickListener("buttonGame", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                // The game option sends the request and waits; the gammon option sends without a
                // waiting popup and marks the give-up.
                sendGameGiveUpRequest();
                showWaitingResponsePopup();
                popupManager.hide(giveUpPopup);
            }
        });

        giveUpPopup.addClickListener("buttonGammon", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                sendGammonGiveUpRequest();
                popupManager.hide(giveUpPopup);
                isGiveUp = true;
            }
        });

    }

    private void showGiveUpPopup() {
        // UI elements which should be shown on Give up Popup
        final long loseAmountGame = getCurrentTable().getMinBet();
        // Example: min bet 1000 gives a gammon price of 2000, capped at a max bet of 1500.
        long loseAmountGammon = loseAmountGame * 2;
        final long maxBet = getCurrentTable().getMaxBet();

        if (loseAmountGammon >= maxBet) {
            loseAmountGammon = maxBet;
        }

        final Label loseAmountGameLabel = (Label) giveUpPopup.getActor("loseAmountGame");
        loseAmountGameLabel.setText(TextUtils.formatChipsWithDotAndDollarSymbol(loseAmountGame));
        final Label loseAmountGammonLabel = (Label) giveUpPopup.getActor("loseAmountGammon");
        loseAmountGammonLabel.setText(TextUtils.formatChipsWithDotAndDollarSymbol(loseAmountGammon));

        final TextButton giveUpButtonPopupGammonButton = (TextButton) giveUpPopup.getActor("buttonGammon");
        final TextButton giveUpButtonPopupGameButton = (TextButton) giveUpPopup.getActor("buttonGame");

        if (tavlaPlus.getUserModel().hasGivenUpBefore()) {
            if (boardModel.hasBearedOffCheckers(boardModel.getPosition())) {
                giveUpButtonPopupGammonButton.setVisible(false);
                giveUpButtonPopupGameButton.setVisible(true);
            } else {
                giveUpButtonPopupGameButton.setVisible(false);
                giveUpButtonPopupGammonButton.setVisible(true);
            }
        }
        showPopup(giveUpPopup, false);
        putOnTop(giveUpPopup.getVisual());
    }

    private void showRaiseBetPopup(int raiseBetTime) {
        final String newBetAmount = "$" + TextUtils.formatChips(calculateNewBetAmount());
        final Popup popup = popupManager.get(stage, "/popup/raiseBetPopup.xml", true, false, 0);
        final Label newBetAmountLabel = (Label) popup.getActor("raiseBetPopupNewBetAmount");
        newBetAmountLabel.setText(newBetAmount);
        // Default button listeners are removed so only these handlers run.
        popup.removeDefaultButtonClickListener("raiseBetPopupAcceptButton");
        popup.removeDefaultButtonClickListener("raiseBetPopupDeclineButton");

        popup.addClickListener("raiseBetPopupAcceptButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                onRaiseBetPopupAcceptButtonPressed();
                popupManager.hide(popup);
            }
        });

        popup.addClickListener("raiseBetPopupDeclineButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                onRaiseBetPopupDeclineButtonPressed();
                popupManager.hide(popup);
            }
        });

        final CountdownWidget countdownWidget = ((CountdownWidget) popup.getActor("raiseBetPopupCounter"));

        // When the countdown ends, the raise is declined.
        countdownWidget.start(raiseBetTime, new CountdownWidgetListener() {
            @Override
            public void countdownFinished() {
                popupManager.hide(popup);
                onRaiseBetPopupDeclineButtonPressed();
            }
        });

        ((Label) popup.getActor("raiseBetPopupInfoText")).setFontScale(0.8f);
        showPopup(popup, false);
        putOnTop(popup.getVisual());
    }

    /**
     * Doubles the current bet, limited by the table's maximum bet.
     */
    private long calculateNewBetAmount() {
        long newBetAmount = getCurrentTable().getMinBet() * 2;
        final long maxBetAmount = getCurrentTable().getMaxBet();
        if (newBetAmount > maxBetAmount) {
            newBetAmount = maxBetAmount;
        }
        return newBetAmount;
    }

    /**
     * To show "Game give up confirmation popup" when the opponent gives up. The opponent must be wait for me until countdown widget will be 0.
     * @param time the countdown time of the popup
     */
    private void showGiveUpConfirmationPopup(final int time) {
        // The win amount shown is the current min bet.
        final String amount = "$" + String.valueOf(getCurrentTable().getMinBet());
        final Popup popup = popupManager.get(stage, "/popup/giveUpConfirmationPopup.xml", true, false, 0);
        final Label winAmount = (Label) popup.getActor("giveUpConfirmationPopupWinAmount");
        winAmount.setText(amount);
        popup.removeDefaultButtonClickListener("giveUpConfirmationPopupDeclineButton");
        popup.removeDefaultButtonClickListener("giveUpConfirmationPopupAcceptButton");

        popup.addClickListener("giveUpConfirmationPopupDeclineButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                onGiveUpConfirmationDeclineButtonPressed();
                popupManager.hide(popup);
            }
        });

        popup.addClickListener("giveUpConfirmationPopupAcceptButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                onGiveUpConfirmationAcceptButtonPressed();
                popupManager.hide(popup);
            }
        });

        final CountdownWidget countdownWidget = ((CountdownWidget) popup.getActor("giveUpConfirmationPopupCounter"));

        // When the countdown ends, the opponent's give-up is accepted.
        countdownWidget.start(time, new CountdownWidgetListener() {
            @Override
            public void countdownFinished() {
                popupManager.hide(popup);
                onGiveUpConfirmationAcceptButtonPressed();
            }
        });

        showPopup(popup, false);
        putOnTop(popup.getVisual());
    }

    /**
     * To send a request to server that the user gives up the game.
     */
    private void sendGameGiveUpRequest() {
        final GiveUpRequest giveUpRequest = GiveUpRequest.createGameGiveUpRequest();
        tavlaPlus.postToGlobalBus(new RequestHolder(giveUpRequest));
    }

    /**
     * To send a request to server that the user gives up with gammon.
     */
    private void sendGammonGiveUpRequest() {
        final GiveUpRequest giveUpRequest = GiveUpRequest.createGammonGiveUpRequest();
        tavlaPlus.postToGlobalBus(new RequestHolder(giveUpRequest));
    }

    public void showPopup(Popup popup, boolean withPriority) {
        if (withPriority) {
            popupManager.showWithPriority(popup);
        } else {
            popupManager.show(popup);
        }
        // The menu is added again to the stage root after each popup.
        GdxUtils.addActor(stage.getRoot(), menu);
    }

    @Override
    public boolean handleBackButton() {
        // The back button runs the same leave or give-up flow as the menu and reports the event as
        // handled.
        leaveTable();
        return true;
    }

    /**
     * To change the text of left-top menu of "Give up" button according to whether game in progress or not.
     */
    private void updateMenuGiveUpButtonText() {
        if (tavlaPlus.getUserModel().isSpectator() == false) {
            if (isGameInProgress()) {
                getMenuGiveUpButton().getLabel().setText(tavlaPlus.getLocalizedString("menu_give_up"));
            } else {
                getMenuGiveUpButton().getLabel().setText(tavlaPlus.getLocalizedString("menu_leave_table"));
            }
        }

    }

    @Override
    public TavlaPlus.ScreenType getScreenType() {
        return TavlaPlus.ScreenType.PLAY;
    }

    private void eliminateForcedMoves(List<Move> tempMoves) {
        // Removes the first N moves. Example: count 2 drops the first two of four moves; the list
        // must hold at least that many.
        for (int i = 0; i < toBeRemovedAutoMoveCount; i++) {
            tempMoves.remove(0);
        }
    }

    @Override
    public void onClickedWhileTicking() {
        final Popup timeChestPopup = popupManager.get(stage, "/popup/timeChestPopup.xml", true, false, 0);

        // The popup shows the chest's current gold.
        timeChestPopup
                .setText("price", TextUtils.formatChipsWithBillionAndDolarSymbol(tavlaPlus.getTimeChestManager().getCurrent().getGold()));

        timeChestPopup.addClickListener("okButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                popupManager.hide(timeChestPopup);
            }
        });
        audioManager.playButtonSound();
        popupManager.show(timeChestPopup);
    }

    @Override
    public void timeEnded() {
        tavlaPlus.vibrate();
    }

    @Override
    public void onClickedToCollectBonus() {
        log.d("Time Chest collect button pressed");
        audioManager.playButtonSound();
        tavlaPlus.getSessionLogger().append("Time Chest Collect Bonus pressed");
        // A new request is sent only when no request is pending and the chest is waiting for the
        // user.
        if (waitingForTimeBonusResponse) {
            tavlaPlus.getSessionLogger().append("Waiting for time bonus response.");
        } else {
            if (tavlaPlus.getTimeChestManager().getStatus() == TimeChestManager.Status.WAITING_FOR_USER) {
                waitingForTimeBonusResponse = true;
                tavlaPlus.postToGlobalBus(new RequestHolder(new TimeBonusRequest()));
            } else {
                return;
            }
        }
    }

    private TextButton getMenuAutoRollDiceButton() {
        return findTextButton("autoRollDice");
    }

    private TextButton getMenuSoundButton() {
        return findTextButton("sound");
    }

    private TextButton getMenuGiveUpButton() {
         return findTextButton("giveUp");
     }

    private TextButton getMenuFeedbackButton() {
        return findTextButton("feedback");
    }

    private TextButton getCloseMenuButton() {
        return findTextButton("closeMenu");
    }

    public TavlaPlus getTavlaPlus() {
        return this.tavlaPlus;
    }

    /**
     * To close profile screen if it is open. First check the screen that is profile or not if screen is profile it hides. Otherwise, do nothing.
     */
    private void closeProfileScreenIfNecessary() {
        // Closes an open profile screen and hides the keyboard.
        if (tavlaPlus.getScreen() instanceof ProfileScreen) {
            Gdx.input.setOnscreenKeyboardVisible(false);
            tavlaPlus.backToPreviousScreen();
        }
    }

    /**
     * To re-order the chatWidget on the stage due to internal order of drawing.
     */
    private void reAddChatWidget() {
        // The chat root is removed and reinserted after the checker group, so chat is drawn above
        // the checkers.
        if(chatWidget != null) {
            chatWidget.getChatRoot().remove();
            final Group rootGroup = (Group) stage.getRoot().findActor("AbsoluteLayoutRootGroup");
            rootGroup.addActorAfter(this.checkerWidgets, chatWidget.getChatRoot());
        }
    }
}
