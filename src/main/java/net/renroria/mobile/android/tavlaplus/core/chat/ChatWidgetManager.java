/*
 * Drives a chat panel that slides in from the right edge of the screen, built from an existing
 * scene2d group tree whose children are found by string ids. The fluent setters must be called
 * before build(), which stretches the panel to screen height and then wires the send box, quick
 * messages, history, tabs, spectators list and edit/close buttons in a fixed order. Typed, tapped
 * and quick messages all pass through sendMessage, which normalizes the text, runs a flood check
 * over the last four send intervals and hands the result to the listener. Quick messages can be
 * kept in preferences as a string set, and the draggable variant saves them again after each edit
 * or reorder. show() and hide() animate the root's x between originX and the screen width, using
 * two flags so that repeated calls and isShown() agree with the running animation.
 */
package net.renroria.mobile.android.tavlaplus.core.chat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.keyboard.SoftKeyboardEventListener;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.core.ui.widget.DraggableListWidget;
import net.renroria.mobile.core.ui.widget.OnItemPositionChangedListener;

/**
 * Implements SoftKeyboardEventListener so that the send box can be lifted above the on-screen
 * keyboard and put back when the keyboard closes.
 */
public class ChatWidgetManager implements SoftKeyboardEventListener {
    // region Fields
    private final StageBuilder stageBuilder;
    /**
     * Panel group that slides in and out; every id-based lookup in the init methods searches
     * beneath it.
     */
    private final Group root;
    private final Logger log;
    private final ImageRepository imgRepo;

    /**
     * Listener interface of the chat manager
     */
    public interface ChatManagerListener {
        /**
         * User sent a chat message
         *
         * @param message message text
         * @param isFlood  is it a flood message
         */
        void onChatMessage(String message, boolean isFlood);

        /**
         * Chat manager is closed
         */
        void onChatClosed();
    }
    //region View Ids
    private String closeButtonId;
    private String editButtonId;
    private String smallEditButtonId;
    private String sendButtonId;
    private String editTextId;
    private String chatHistoryWidgetId;
    private String sendGroupId;
    private String chatTabId;
    private String chatGroupId;
    private String spectatorsTabId;
    private String spectatorsGroupId;
    private String quickMessageRootGroupId;
    private String quickMessageTextFieldId;
    private String quickMessageButtonGroupFilename;
    private String sendMessageButtonId;
    private String sampleSpectatorsItemFilename;
    /**
     * Preferences key for the quick message set; when null, getOrStoreQuickMessageList returns the
     * configured list as it is.
     */
    private String quickMessageStoreKey;
    /**
     * Optional background actor, resized in init() to match the stretched root.
     */
    private String bgId;

    // Draggable Lists
    private boolean isDraggable;
    /**
     * Created only in the draggable branch of initQuickMessageGroup; the edit-mode methods use it
     * without a null check.
     */
    private DraggableListWidget draggableListWidget;
    /**
     * Bounds recorded right after the widget is constructed; leaving edit mode animates the widget
     * back to them.
     */
    private Rectangle draggableListWidgetOriginalBounds;
    private DraggableQuickMessageAdapter draggableAdapter;
    /**
     * X of the quick message root before any animation runs; revealQuickMessageGroup slides back
     * to it, and hideQuickMessageGroup slides to the root's width instead.
     */
    private float quickMessageRootOrigPosX;

    //Dependencies
    private final AssetsInterface assets;
    private final ResolutionHelper resolutionHelper;
    private PreferencesInterface preferencesInterface;

    //endregion

    //region children of root
    private Button closeButton;
    private Button editButton;
    private Group sendMessageGroup;
    private TextField sendMessageTextField;
    private ChatHistoryWidget chatHistoryWidget;
    private Button sendMessageButton;
    private Group quickMessageRoot;
    private List<String> quickMessagesList;
    private VerticalGroup spectatorsListGroup;
    private Group chatGroup;
    private Group transparentBackground;
    //endregion

    //region Flags
    private Color systemMessageColor = Color.RED;
    private String floodMessage;
    private ChatManagerListener chatManagerListener;
    /**
     * X the root moves to in show(); computed in init() from screen width, root width and half the
     * horizontal margin.
     */
    private float originX;
    private Runnable closeButtonListener;
    /**
     * Extra height gained when the root is stretched to screen height; it is added to the heights
     * of the history, spectators and quick message groups and to the y of the close button's
     * parent.
     */
    private float heightFactor;
    private boolean isChatEnabled = true;
    private boolean dismissOnBackgroundTap = false;
    private Color tabsActiveFontColor = Color.WHITE;
    private Color tabsInactiveFontColor = Color.BLACK;
    private boolean isChatTabActive = true;
    private int spectatorsIdCount = 0;
    /**
     * Remembered so that softKeyboardClosed puts the send box back at the position the tab state
     * expects.
     */
    private boolean isSendMessageGroupHidden = false;
    /**
     * Starts at 0, so the first elapsed time in isFlood is the whole epoch time and can never
     * count as flood.
     */
    private long lastMessageTime = 0;
    private boolean isFloodCheckEnabled = true;
    private boolean isDontSendFloodMessage = false;
    private Color disabledEditTextBackgroundColor = Color.LIGHT_GRAY;
    private Color disabledEditTextTextColor = Color.valueOf("333333");
    private boolean isVoiceBanned;
    /**
     * Holds the four most recent gaps between sends, in milliseconds, oldest first.
     */
    private Queue<Long> floodTimesQueue;
    /**
     * Running total of the values in floodTimesQueue; isFlood keeps it in step by subtracting the
     * value it polls and adding the value it enqueues.
     */
    long floodTimesSum = 0;
    /**
     * True from show() until its slide finishes; while set, isShown() reports true and further
     * show() calls are ignored.
     */
    boolean isOpeningAnimationOn = false;
    /**
     * True from hide() until its slide finishes; while set, isShown() reports false and further
     * hide() calls are ignored.
     */
    private boolean isHidingAnimationOn = false;
    //endregion Flags
    //endregion Fields

    public ChatWidgetManager(StageBuilder stageBuilder, Logger log, ImageRepository imgRepo, Group root) {
        this.stageBuilder = stageBuilder;
        this.root = root;
        this.log = log;
        this.imgRepo = imgRepo;
        // Assets and resolution helper are taken from the builder once and reused for sizing and
        // for the draggable list.
        this.assets = stageBuilder.getAssets();
        this.resolutionHelper = stageBuilder.getResolutionHelper();
    }

    /**
     * Initialize and add all the contents of the root actor to the given parent in this manager
     * based on the given root actor from ChatWidgetManager.
     *
     * @param parent the parent actor
     */
    public void build(Group parent) {
        // Order matters: init() sets heightFactor and the root height that later steps read; the
        // quick message group is built before the history, whose width subtracts the quick message
        // root's width; the send group and history exist before the tabs call revealChatTab; the
        // edit button comes last, so it is still null during that first reveal.
        init();
        initSendMessageGroup();
        initQuickMessageGroup();
        initChatMessagesGroup();
        initSwitchTabGroup();
        initSpectatorsGroup();
        initEditAndCloseButtons();

        // When enabled, the root is placed inside a screen-sized invisible group, so taps beside
        // the panel can be caught; that group stays hidden until show().
        if (dismissOnBackgroundTap) {
            transparentBackground = new Group();
            transparentBackground.setSize(resolutionHelper.getScreenWidth(), resolutionHelper.getScreenHeight());
            transparentBackground.addActor(root);
            transparentBackground.setVisible(false);

            transparentBackground.addCaptureListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The tap x is in the background's coordinates, the same space as the root's x
                    // because the root is its child; the panel sits at the right edge, so anything
                    // left of root.getX() is outside it.
                    if (isShown() && x < root.getX()) {
                        hide();
                    }
                }
            });

            // The background group, not the root, is added to the parent, so the root reaches the
            // stage through it.
            parent.addActor(transparentBackground);
        } else {
            parent.addActor(root);
        }
    }

    /**
     * Returns true as soon as one argument is null; with no arguments it returns false.
     */
    private boolean isAnyNull(Object... ids) {
        boolean anyNull = false;
        for (Object id : ids) {
            if (id == null) {
                anyNull = true;
                break;
            }
        }
        return anyNull;
    }

    private void logd(String msg) {
        log.d("ChatWidgetManager: " + msg);
    }

    /**
     * Move the root off screen initially
     * and adjust heightFactor so the root fills the screen height
     */
    private void init() {
        // Worked example: a screen width of 1280, a game-area x of 1200 and a root width of 400
        // give horizontalDiff 80 and originX = 1280 - 400 - 40 = 840, while the root starts at x
        // 1280, just off screen.
        float horizontalDiff = resolutionHelper.getScreenWidth() - resolutionHelper.getGameAreaBounds().x;
        float verticalDiff = resolutionHelper.getScreenHeight() - resolutionHelper.getGameAreaBounds().y;

        originX = resolutionHelper.getScreenWidth() - root.getWidth() - horizontalDiff * 0.5f;
        root.setX(resolutionHelper.getScreenWidth());
        root.setY(-verticalDiff * .5f);

        // Example: a screen height of 800 and a designed root height of 720 give heightFactor 80;
        // the root becomes 800 tall and each stretched child grows by 80.
        heightFactor = resolutionHelper.getScreenHeight() - root.getHeight();
        root.setHeight(resolutionHelper.getScreenHeight());

        if (bgId != null) {
            Actor bg = root.findActor(bgId);
            bg.setHeight(root.getHeight());
            bg.setWidth(root.getWidth());
        }

        // initially 4 records in queue
        floodTimesQueue = new ArrayBlockingQueue<Long>(4);
        floodTimesQueue.addAll(Arrays.asList(0L, 0L, 0L, 0L));
    }

    private void initChatMessagesGroup() {
        // Grows the history by the same amount as the root, so it fills the extra height.
        chatHistoryWidget = (ChatHistoryWidget) root.findActor(chatHistoryWidgetId);
        chatHistoryWidget.setHeight(chatHistoryWidget.getHeight() + heightFactor);
        // Leaves room for the quick message column plus the history's own left inset repeated on
        // the right. Without a quick message group no column width is reserved.
        float quickMessageWidth = quickMessageRoot != null ? quickMessageRoot.getWidth() : 0;
        // Example: a root width of 400, a quick message column of 120 and a history x of 10 give a
        // width of 400 - 120 - 20 = 260.
        chatHistoryWidget.setWidth(root.getWidth() - quickMessageWidth - 2 * chatHistoryWidget.getX());
    }

    private void initSpectatorsGroup() {
        // Needs both the group id and the item file name; otherwise the spectators list is not
        // built and spectatorsListGroup stays null.
        if (isAnyNull(spectatorsGroupId, sampleSpectatorsItemFilename)) {
            logd("initSpectatorsGroup, missing fields.");
            return;
        }

        Group spectatorsGroup = (Group) root.findActor(spectatorsGroupId);
        spectatorsGroup.setHeight(spectatorsGroup.getHeight() + heightFactor);
        // Spectator entries go into a vertical group wrapped in a scroll pane the size of the
        // stretched spectators group.
        spectatorsListGroup = new VerticalGroup();
        ScrollPane scrollPane = new ScrollPane(spectatorsListGroup);
        scrollPane.setWidth(spectatorsGroup.getWidth());
        scrollPane.setHeight(spectatorsGroup.getHeight());
        // Horizontal scrolling is off and vertical scrolling is on.
        scrollPane.setScrollingDisabled(true, false);
        spectatorsGroup.addActor(scrollPane);
    }

    private void initEditAndCloseButtons() {
        // Setup Close Button
        if (closeButtonId != null) {
            closeButton = (Button) root.findActor(closeButtonId);
            // Moves the close button's parent up by heightFactor so it stays near the top after
            // the root is stretched.
            closeButton.getParent().setY(closeButton.getParent().getY() + heightFactor);
            // Runs the optional close callback first, then starts the slide-out.
            closeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (closeButtonListener != null) {
                        closeButtonListener.run();
                    }
                    hide();
                }
            });
        }

        // Setup the edit Button
        if (editButtonId != null) {
            editButton = (Button) root.findActor(editButtonId);
            // The edit button acts as a toggle: checked enters quick message edit mode and hides
            // the send box, unchecked leaves it. Both paths use draggableListWidget and
            // draggableAdapter, which exist only in the draggable setup.
            editButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (editButton.isChecked()) {
                        hideChatHistory();
                        enableQuickMessageListEditMode(true);
                    } else {
                        revealChatHistory();
                        disableQuickMessageListEditMode(true);
                    }
                }
            });
        }
    }

    private void initSwitchTabGroup() {
        // All four ids are required; without any one of them no tab switching is wired and
        // chatGroup stays null.
        if (isAnyNull(chatTabId, chatGroupId, spectatorsTabId, spectatorsGroupId)) {
            logd("initSwitchTabGroup, Missing fields.");
            return;
        }

        final TextButton chatTab = (TextButton) root.findActor(chatTabId);
        final TextButton spectatorsTab = (TextButton) root.findActor(spectatorsTabId);
        chatGroup = (Group) root.findActor(chatGroupId);
        final Group spectatorsGroup = (Group) root.findActor(spectatorsGroupId);

        // Tab captions are uppercased before autoScaleLabel runs, so the scaling is fitted to the
        // final text.
        chatTab.setText(chatTab.getText().toString().toUpperCase());
        spectatorsTab.setText(spectatorsTab.getText().toString().toUpperCase());

        GdxUtils.autoScaleLabel(chatTab.getLabel());
        GdxUtils.autoScaleLabel(spectatorsTab.getLabel());

        // Starts with the chat tab active and the spectators tab inactive.
        toggleTab(chatTab, true);
        toggleTab(spectatorsTab, false);

        revealChatTab(chatGroup, spectatorsGroup);
        // chat tab button event
        chatTab.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Tapping the tab that is already active only reapplies its style, because a
                // scene2d button click may have toggled its checked state.
                if (isChatTabActive) {
                    toggleTab(chatTab, true);
                } else {
                    isChatTabActive = true;
                    toggleTab(chatTab, true);
                    toggleTab(spectatorsTab, false);
                    revealChatTab(chatGroup, spectatorsGroup);
                }
                // Either tab tap closes the on-screen keyboard.
                Gdx.input.setOnscreenKeyboardVisible(false);
            }
        });

        // spectators tab button event
        spectatorsTab.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (isChatTabActive) {
                    isChatTabActive = false;
                    toggleTab(chatTab, false);
                    toggleTab(spectatorsTab, true);
                    hideChatTab(chatGroup, spectatorsGroup);

                } else {
                    toggleTab(spectatorsTab, true);
                }
                Gdx.input.setOnscreenKeyboardVisible(false);
            }
        });
    }

    private void toggleTab(TextButton tab, boolean isActive) {
        // A tab's checked state is the opposite of active, so the active tab draws unchecked; the
        // font color is set on its style object.
        tab.setChecked(!isActive);
        tab.getStyle().fontColor = isActive ? tabsActiveFontColor : tabsInactiveFontColor;
    }

    /**
     * Shows the chat group and hides the spectators group at once. If chat is enabled, the send
     * box, quick messages and history animate in and the edit button fades in, becoming touchable
     * unless voice is banned; if chat is off but voice is banned, the same groups return without
     * the edit button.
     */
    private void revealChatTab(Group chatGroup, Group spectatorsGroup) {
        chatGroup.clearActions();
        chatGroup.setVisible(true);
        spectatorsGroup.clearActions();
        spectatorsGroup.setVisible(false);

        if (isChatEnabled) {
            revealQuickMessageGroup();
            revealSendMessageGroup();
            revealChatHistory();
            if (editButton != null) {
                editButton.clearActions();
                if (!isVoiceBanned) {
                    editButton.setTouchable(Touchable.enabled);
                }
                editButton.addAction(Actions.fadeIn(0.3f));
            }
        } else if (isVoiceBanned) {
            revealQuickMessageGroup();
            revealSendMessageGroup();
            revealChatHistory();
        }
    }

    /**
     * Mirrors revealChatTab, but the chat/spectators swap is delayed so the outgoing animations
     * can finish before the chat group disappears.
     */
    private void hideChatTab(Group chatGroup, Group spectatorsGroup) {
        if (isChatEnabled) {
            hideQuickMessageGroup();
            hideSendMessageGroup();
            hideChatHistory();
            if (editButton != null) {
                editButton.clearActions();
                editButton.setTouchable(Touchable.disabled);
                editButton.addAction(Actions.fadeOut(0.3f));

                // Resets the edit toggle and leaves edit mode without revealing the send box,
                // which is sliding out at the same moment.
                editButton.setChecked(false);
                if (!isVoiceBanned) {
                    disableQuickMessageListEditMode(false);
                }
            }
        } else if (isVoiceBanned) {
            hideQuickMessageGroup();
            hideSendMessageGroup();
            hideChatHistory();
        }

        // 0.6 s outlasts the longest hide animation, the 0.5 s slides; when nothing animates, the
        // swap happens at once.
        float delay = (isChatEnabled || isVoiceBanned) ? 0.6f : 0;

        chatGroup.clearActions();
        chatGroup.addAction(Actions.delay(delay, Actions.hide()));
        spectatorsGroup.clearActions();
        spectatorsGroup.addAction(Actions.delay(delay, Actions.show()));
    }

    private void revealChatHistory() {
        // Clearing first stops an earlier fade from overriding this one.
        chatHistoryWidget.clearActions();
        chatHistoryWidget.addAction(Actions.fadeIn(0.2f));
    }

    public void hideChatHistory() {
        chatHistoryWidget.clearActions();
        chatHistoryWidget.addAction(Actions.fadeOut(0.2f));
    }

    private void revealSendMessageGroup() {
        if (sendMessageGroup != null) {
            isSendMessageGroupHidden = false;
            sendMessageGroup.clearActions();
            // Sliding to (0, 0) returns the send box to its place; hideSendMessageGroup moves it
            // to minus its own height, just below its parent.
            sendMessageGroup.addAction(Actions.moveTo(0, 0, .5f, Interpolation.pow2Out));
        }
    }

    private void hideSendMessageGroup() {
        if (sendMessageGroup != null) {
            isSendMessageGroupHidden = true;
            sendMessageGroup.clearActions();
            sendMessageGroup.addAction(Actions.moveTo(0, -sendMessageGroup.getHeight(), .5f, Interpolation.pow2Out));
        }
    }

    private void revealQuickMessageGroup() {
        if (quickMessageRoot != null) {
            quickMessageRoot.clearActions();
            // Slides back to the x captured in initQuickMessageGroup and keeps the current y.
            quickMessageRoot.addAction(Actions.moveTo(quickMessageRootOrigPosX, quickMessageRoot.getY(), .5f,
                    Interpolation.pow2Out));
        }
        if (draggableListWidget != null) {
            // The buttons are staggered in adapter order: button i starts after i * 0.03 s, so the
            // fourth (i = 3) starts at 0.09 s, and each move lasts 0.3 s.
            List<Actor> children = draggableListWidget.getVisibleListChildrenInAdapterOrder();
            float delay = 0.03f;
            float animLength = 0.3f;
            for (int i = 0; i < children.size(); i++) {
                Actor child = children.get(i);
                if (child instanceof EditableQuickMessageButton) {
                    ((EditableQuickMessageButton) child).moveIn(i * delay, animLength);
                }
            }
        }
    }

    private void hideQuickMessageGroup() {
        if (quickMessageRoot != null) {
            quickMessageRoot.clearActions();
            // Moving to the root's width places the column past the panel's right edge.
            quickMessageRoot.addAction(Actions.moveTo(root.getWidth(), quickMessageRoot.getY(), .5f,
                    Interpolation.pow2Out));
        }
    }

    private void initSendMessageGroup() {
        // All three ids are required; if any is missing the send box is skipped, and later code
        // checks sendMessageGroup or sendMessageTextField for null.
        if (isAnyNull(sendGroupId, sendButtonId, editTextId)) {
            logd("initSendMessageGroup, Missing fields.");
            return;
        }

        sendMessageGroup = (Group) root.findActor(sendGroupId);
        sendMessageButton = (Button) sendMessageGroup.findActor(sendButtonId);
        sendMessageTextField = (TextField) sendMessageGroup.findActor(editTextId);

        // Send Message Button
        sendMessageButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Sends what is in the field, then clears the field whatever the outcome.
                sendMessage(sendMessageTextField.getText());
                sendMessageTextField.setText("");
            }
        });

        // Send Message on enter key
        sendMessageTextField.setFocusTraversal(false);
        sendMessageTextField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Either carriage return or line feed sends the message, clears the field and
                // hides the on-screen keyboard.
                if (c == '\r' || c == '\n') {
                    sendMessage(textField.getText());
                    textField.setText("");
                    textField.getOnscreenKeyboard().show(false);
                }
            }
        });
    }

    public String processMessage(String msg) {
        // Trims, collapses runs of spaces into one, then removes line feeds and carriage returns;
        // for example "  hi   there  " becomes "hi there".
        return msg.trim().replaceAll(" +", " ").replaceAll("\\n", "").replaceAll("\\r", "");
    }

    private void sendMessage(String message) {
        message = processMessage(message);
        // Text that is empty after normalization is dropped without touching the flood state.
        if (!message.isEmpty()) {
            boolean flood = isFlood();
            // In a flood, the text is replaced by floodMessage, or "Flood" when that is null, and
            // shown locally as a system message unless isDontSendFloodMessage is set; the listener
            // receives the flood flag in both cases.
            if (flood && !isDontSendFloodMessage()) {
                if (floodMessage == null) {
                    message = "Flood";
                } else {
                    message = floodMessage;
                }
                chatHistoryWidget.addSystemMessage("System", message, systemMessageColor);
            }
            if (chatManagerListener != null) {
                chatManagerListener.onChatMessage(message, flood);
            }
        }
    }

    /**
     * Should be called only once before each message send
     *
     * @return true if flood, otherwise false
     */
    private boolean isFlood() {
        boolean flood = false;
        if (isFloodCheckEnabled) {
            // Trace: with four zeros queued, the first send adds a huge gap and is not flood.
            // Sends 200 ms apart then push that gap out, and on the fifth send the queue is 200,
            // 200, 200, 200 with a sum of 800 <= 1000, so it is flood. lastMessageTime updates
            // even on flood sends, so they count too.
            long now = System.currentTimeMillis();
            long elapsedTime = now - lastMessageTime;
            lastMessageTime = now;
            // Polling before adding keeps the full queue from rejecting the add.
            long oldestTime = floodTimesQueue.poll();
            floodTimesQueue.add(elapsedTime);
            floodTimesSum = floodTimesSum - oldestTime + elapsedTime;
            flood = floodTimesSum <= 1000;
        }
        return flood;
    }

    /**
     * Should be called each time a message is received
     */
    public void displayMessage(String from, String message) {
        // Incoming text is normalized the same way as outgoing text before it reaches the history.
        chatHistoryWidget.addMessage(from, processMessage(message));
    }

    public void displaySystemMessage(String message) {
        // System messages use the fixed "System" sender and systemMessageColor.
        chatHistoryWidget.addSystemMessage("System", processMessage(message), systemMessageColor);
    }

    private void initQuickMessageGroup() {
        // Needs the root group id and the button file name; the message list itself is not checked
        // here.
        if (isAnyNull(quickMessageRootGroupId, quickMessageButtonGroupFilename)) {
            logd("initQuickMessageGroup, Missing fields.");
            return;
        }

        // get or store the quick messages
        quickMessagesList = getOrStoreQuickMessageList(quickMessagesList);

        quickMessageRoot = (Group) root.findActor(quickMessageRootGroupId);
        // Captured before any animation moves the group, so reveals return to the designed
        // position.
        quickMessageRootOrigPosX = quickMessageRoot.getX();
        quickMessageRoot.setHeight(quickMessageRoot.getHeight() + heightFactor);
        // The draggable branch builds an editable, reorderable list; the static branch builds one
        // plain button per message inside a scroll pane.
        if (isDraggable) {
            draggableAdapter = new DraggableQuickMessageAdapter(stageBuilder, log, quickMessageButtonGroupFilename,
                    sendMessageButtonId, quickMessageTextFieldId, smallEditButtonId);

            draggableAdapter.setListener(new EditableQuickMessageButton.EditableQuickMessageListener() {
                @Override
                public void onEditCompleted(int position, String newMessage) {
                    // Saves only when the edited text differs, storing a fresh copy of the
                    // adapter's items.
                    if (!draggableAdapter.getItem(position).equals(newMessage)) {
                        draggableAdapter.updateItem(position, newMessage);
                        quickMessagesList = new ArrayList<String>(draggableAdapter.getItems());
                        storeQuickMessageList(quickMessagesList);
                    }
                }

                @Override
                public void onMessageSent(String message) {
                    sendMessage(message);
                }
            });

            // The widget is sized to the stretched quick message root; dragging stays off until
            // edit mode, and a long press is set to 0.32 s.
            draggableListWidget = new DraggableListWidget(quickMessageRoot.getWidth(), quickMessageRoot.getHeight(), assets, resolutionHelper);
            draggableListWidgetOriginalBounds = new Rectangle(draggableListWidget.getX(), draggableListWidget.getY(), draggableListWidget.getWidth(), draggableListWidget.getHeight());
            draggableListWidget.setListAdapter(draggableAdapter);
            draggableListWidget.setDraggingEnabled(false);
            draggableListWidget.setLongPressDuration(0.32f);
            draggableAdapter.initialize(quickMessagesList);
            // After each reorder, the new order is copied and stored.
            draggableListWidget.setOnItemPositionChangedListener(new OnItemPositionChangedListener() {
                @Override
                public void onItemPositionChanged(int oldAdapterPos, int newAdapterPos) {
                    quickMessagesList = new ArrayList<String>(draggableAdapter.getItems());
                    storeQuickMessageList(quickMessagesList);
                }
            });
            quickMessageRoot.addActor(draggableListWidget);
        } else {
            Group quickMessageButtonGroup;
            VerticalGroup listParent = new VerticalGroup();
            ScrollPane scrollPane = new ScrollPane(listParent);
            scrollPane.setSize(quickMessageRoot.getWidth(), quickMessageRoot.getHeight());
            scrollPane.setScrollingDisabled(true, false);
            quickMessageRoot.addActor(scrollPane);

            // Messages whose button fails to build come back as null and are skipped.
            for (String quickMessage : quickMessagesList) {
                quickMessageButtonGroup = createStaticQuickMessageButton(quickMessage);
                if (quickMessageButtonGroup != null) {
                    listParent.addActor(quickMessageButtonGroup);
                }
            }
        }
    }

    /*
     * Gets or stores the existing quick message list.
     * Parameter list might be null if we already have one stored before.
     */
    private List<String> getOrStoreQuickMessageList(List<String> list) {
        // Cases: a null key returns the list as it is; no list and no stored set gives null; a
        // list with no stored set is saved and returned as a copy of the saved set; an existing
        // stored set always wins. Example: "Hi", "Hi", "GG" with nothing stored saves and returns
        // "Hi", "GG".
        if (quickMessageStoreKey != null) {
            Set<String> storedSet = preferencesInterface.getStringSet(quickMessageStoreKey, null);
            if (list == null && storedSet == null) {
                list = null;
            } else {
                if (storedSet == null) {
                    list = new ArrayList<String>(storeQuickMessageList(list));
                } else {
                    list = new ArrayList<String>(storedSet);
                }
            }
        }
        return list;
    }

    private Set<String> storeQuickMessageList(List<String> items) {
        // LinkedHashSet drops duplicates and keeps first-seen order before the set is written.
        Set<String> storedSet = new LinkedHashSet<String>(items.size());
        storedSet.addAll(items);
        preferencesInterface.putStringSet(quickMessageStoreKey, storedSet);
        return storedSet;
    }

    private void enableQuickMessageListEditMode(boolean hideSendMessageGroup) {
        // Disables each button's send action so that taps during editing do not send.
        SnapshotArray<Actor> children = draggableListWidget.getListChildren();

        for (Actor child : children) {
            if (child instanceof EditableQuickMessageButton) {
                ((EditableQuickMessageButton) child).disableSendMessageButton();
            }
        }

        // When hiding the send box, the adapter's trailing empty actor is also removed.
        if (hideSendMessageGroup) {
            hideSendMessageGroup();
            draggableAdapter.removeEmptyActorAtTheEnd();
        }
        draggableListWidget.setDraggingEnabled(true);
        // Expand the draggable list to the width of the edit mode buttons so they are not truncated
        float editButtonWidth = draggableListWidget.getListChildren().first().getWidth();
        float diff = editButtonWidth - quickMessageRoot.getWidth();
        draggableListWidget.clearActions();
        draggableListWidget.addAction(Actions.parallel(
                Actions.sizeTo(draggableListWidgetOriginalBounds.width + diff, draggableListWidgetOriginalBounds.height, 0.3f, Interpolation.pow2Out),
                Actions.moveTo(-diff, draggableListWidgetOriginalBounds.y, 0.3f, Interpolation.pow2Out)));
    }

    /**
     * Reverses edit mode: each button leaves editing and gets its send action back, dragging
     * stops, and the widget animates to its recorded bounds.
     */
    private void disableQuickMessageListEditMode(boolean revealSendMessageGroup) {
        SnapshotArray<Actor> children = draggableListWidget.getListChildren();

        for (Actor child : children) {
            if (child instanceof EditableQuickMessageButton) {
                EditableQuickMessageButton buttonGroup = (EditableQuickMessageButton) child;
                buttonGroup.disableEditMode();
                buttonGroup.enableSendMessageButton();
            }
        }

        // When the send box returns, the trailing empty actor is added back to the adapter.
        if (revealSendMessageGroup) {
            revealSendMessageGroup();
            draggableAdapter.addEmptyActorAtTheEnd();
        }
        draggableListWidget.setDraggingEnabled(false);
        draggableListWidget.clearActions();
        draggableListWidget.addAction(Actions.parallel(
                Actions.sizeTo(draggableListWidgetOriginalBounds.width, draggableListWidgetOriginalBounds.height, 0.3f, Interpolation.pow2Out),
                Actions.moveTo(draggableListWidgetOriginalBounds.x, draggableListWidgetOriginalBounds.y, 0.3f, Interpolation.pow2Out)));
    }

    private Group createStaticQuickMessageButton(final String message) {
        Group quickMessageButtonGroup = null;

        try {
            // A failure in building is logged and null returned; the caller then skips that
            // message.
            quickMessageButtonGroup = stageBuilder.buildGroup(quickMessageButtonGroupFilename);
            // The built group's first child is expected to be a TextButton; any other type throws
            // and is caught below.
            TextButton quickMessageButton = (TextButton) quickMessageButtonGroup.getChildren().first();
            quickMessageButton.setText(message);
            quickMessageButton.addListener(getStaticQuickButtonClickListener(message));
        } catch (Exception e) {
            logd("createStaticQuickMessageButton, failed to build sample button from xml.");
        }

        return quickMessageButtonGroup;
    }

    private ClickListener getStaticQuickButtonClickListener(final String msg) {
        // Each listener keeps its own message, so every button sends its fixed text.
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                sendMessage(msg);
            }
        };
    }

    //region Runtime Setters
    public ChatWidgetManager setListener(ChatManagerListener chatManagerListener) {
        this.chatManagerListener = chatManagerListener;
        return this;
    }

    public boolean isShown() {
        // True during opening, or when the root sits left of the screen width and no hide is
        // running. During a slide-out it is already false, even before the root leaves the screen.
        return isOpeningAnimationOn || (root.getX() < resolutionHelper.getScreenWidth() && !isHidingAnimationOn);
    }

    public void show() {
        // A repeated show() during opening is ignored. A show() during hiding clears the hide flag
        // and its actions, so that hide's final run, including onChatClosed, never fires.
        if (isOpeningAnimationOn) {
            return;
        }
        if (transparentBackground != null) {
            transparentBackground.setVisible(true);
            transparentBackground.setTouchable(Touchable.enabled);
        }
        isHidingAnimationOn = false;
        isOpeningAnimationOn = true;
        root.clearActions();
        root.addAction(
                Actions.sequence(Actions.show(), Actions.moveTo(originX, root.getY(), .4f, Interpolation.pow4Out), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                isOpeningAnimationOn = false;
                            }
                        }
        )));
    }

    public void hide() {
        // A repeated hide() during hiding is ignored; a hide() during opening cancels the open.
        if (isHidingAnimationOn) {
            return;
        }
        // Drops keyboard focus before sliding out so the text field stops taking input and the
        // keyboard is not left on screen. Skipped when the send group was not built.
        if (sendMessageTextField != null) {
            sendMessageTextField.getStage().setKeyboardFocus(null);
        }
        // The on-screen keyboard is closed even when no text field exists.
        Gdx.input.setOnscreenKeyboardVisible(false);
        isOpeningAnimationOn = false;
        isHidingAnimationOn = true;
        root.clearActions();
        // Slides to the screen width over 0.3 s, hides the root, then clears the flag, notifies
        // the listener and disables the background catcher.
        root.addAction(Actions.sequence(
                Actions.moveTo(resolutionHelper.getScreenWidth(), root.getY(), .3f, Interpolation.pow4Out),
                Actions.hide(),
                Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                isHidingAnimationOn = false;
                                if (chatManagerListener != null) {
                                    chatManagerListener.onChatClosed();
                                }
                                if (transparentBackground != null) {
                                    transparentBackground.setVisible(false);
                                    transparentBackground.setTouchable(Touchable.disabled);
                                }
                            }
                        }
                )));

        // making things like they are on show
        if (editButton != null) {
            // Resets edit mode for the next show: unchecks the edit toggle, leaves edit mode with
            // the send box revealed unless voice is banned, and fades the history in.
            editButton.setChecked(false);
            if (!isVoiceBanned) {
                disableQuickMessageListEditMode(true);
            }
            revealChatHistory();
        }
    }

    public ChatWidgetManager backgroundId(String bgId) {
        // These fluent setters only store values; build() reads them, so they must be called
        // before it.
        this.bgId = bgId;
        return this;
    }

    public ChatWidgetManager closeButtonId(String closeButtonId) {
        this.closeButtonId = closeButtonId;
        return this;
    }

    public ChatWidgetManager chatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
        return this;
    }

    public ChatWidgetManager sendGroupId(String sendGroupId) {
        this.sendGroupId = sendGroupId;
        return this;
    }

    public ChatWidgetManager sendButtonId(String sendButtonId) {
        this.sendButtonId = sendButtonId;
        return this;
    }

    public ChatWidgetManager editTextId(String editTextId) {
        this.editTextId = editTextId;
        return this;
    }

    public ChatWidgetManager chatHistoryWidgetId(String chatHistoryWidgetId) {
        this.chatHistoryWidgetId = chatHistoryWidgetId;
        return this;
    }

    public ChatWidgetManager floodMessage(String floodMessage) {
        this.floodMessage = floodMessage;
        return this;
    }

    /**
     * @param sampleFilename         filename of quick messages button group
     * @param quickMessageRootGroupId   id of group which contains the quick messages
     * @param buttonMessages         list of messages of buttons.
     */
    public ChatWidgetManager quickMessageButtonGroup(String sampleFilename, String quickMessageRootGroupId, List<String> buttonMessages) {
        this.quickMessageRootGroupId = quickMessageRootGroupId;
        // The list given here is the fallback; a set already stored under quickMessageStoreKey
        // replaces it during build.
        this.quickMessagesList = buttonMessages;
        this.quickMessageButtonGroupFilename = sampleFilename;
        return this;
    }

    public ChatWidgetManager quickMessageButtonGroup(String sampleFilename, String quickMessageRootGroupId, String[] buttonMessages) {
        // Arrays.asList gives a fixed-size list backed by the array.
        return quickMessageButtonGroup(sampleFilename, quickMessageRootGroupId, Arrays.asList(buttonMessages));
    }

    public ChatWidgetManager setDismissOnBackgroundTap(boolean dismissOnBackgroundTap) {
        // Read only in build(), where it decides whether the root is wrapped in the tap-catching
        // background.
        this.dismissOnBackgroundTap = dismissOnBackgroundTap;
        return this;
    }

    @Override
    public void softKeyboardOpened(int keyboardHeight) {
        // Nothing moves when the send box was not built.
        if (sendMessageGroup == null) {
            return;
        }
        Actor keyboardFocusActor = sendMessageGroup.getStage().getKeyboardFocus();
        // The send box is raised to keyboardHeight only when the focused actor's name matches the
        // chat field's name, so other fields do not move it.
        if (keyboardFocusActor != null && sendMessageTextField.getName().equals(keyboardFocusActor.getName())) {
            sendMessageGroup.setY(keyboardHeight);
        }
    }

    @Override
    public void softKeyboardClosed(int keyboardHeight) {
        if (sendMessageGroup == null) {
            return;
        }
        // Puts the box at 0, or below its parent's bottom when a tab switch has hidden it.
        sendMessageGroup.setY(isSendMessageGroupHidden ? -sendMessageGroup.getHeight() : 0);
    }

    public boolean isDontSendFloodMessage() {
        // When true, sendMessage passes flood messages on with their original text and adds no
        // local system notice.
        return isDontSendFloodMessage;
    }

    // endregion
}
