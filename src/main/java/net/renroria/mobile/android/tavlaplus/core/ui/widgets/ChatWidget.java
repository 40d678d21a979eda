/*
 * Builds the in-game chat panel from a layout file, sends typed messages through the board screen
 * and adds two toggles that mute opponent or spectator chat. The constructor splits a localized
 * quick-message list, has the stage builder create the chat group, configures a ChatWidgetManager
 * through chained setters that end in build, and then registers the manager for keyboard input and
 * hooks up the mute buttons. Most public methods only delegate to that manager. The mute state
 * lives only in each button's disabled flag. If building throws, the error is only logged, so
 * fields assigned after the failure stay null and the delegating methods then throw
 * NullPointerException.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.chat.ChatWidgetManager;
import net.renroria.mobile.android.tavlaplus.core.net.request.SendChatBlockRequest;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BoardScreen;

public class ChatWidget {
    private BoardScreen boardScreen;
    private Button muteOpponentChat;
    private Button muteSpectatorChat;
    private Group chatRoot;
    private ChatWidgetManager chatWidgetManager;

    public ChatWidget(final BoardScreen boardScreen) {
        this.boardScreen = boardScreen;

        final TavlaPlus tavlaPlus = boardScreen.getTavlaPlus();

        // String.split treats the delimiter as a regular expression, so the localized delimiter
        // must be escaped if it contains regex metacharacters. For example, delimiter ";" with
        // list "Hi;GG" gives {"Hi", "GG"}.
        final String delimiter = tavlaPlus.getLocalizationService().getString("chat_quick_message_list_delimeter");
        final String messagesFromStrings = tavlaPlus.getLocalizationService().getString("chat_default_quick_message_list");
        final String[] messages = messagesFromStrings.split(delimiter);

        final StageBuilder stageBuilder = boardScreen.getStageBuilder();

        try {
            chatRoot = stageBuilder.buildGroup("ChatWidget.xml");

            chatWidgetManager = new ChatWidgetManager(stageBuilder, tavlaPlus.getLog(), tavlaPlus.getImageRepository(), chatRoot);

            // Each id names an actor inside ChatWidget.xml and must match that layout. build is
            // given the board screen's root group and must come last, after every setter.
            chatWidgetManager.backgroundId("bg")
                    .chatHistoryWidgetId("chatHistoryWidget")
                    .chatGroupId("chatGroup")
                    .closeButtonId("closeButton")
                    .quickMessageButtonGroup("ChatWidgetQuickMessageButton.xml", "quickMessagesGroup", messages)
                    .sendGroupId("sendGroup")
                    .floodMessage(tavlaPlus.getLocalizationManager().getString("chat_flood_message"))
                    .sendButtonId("sendButton")
                    .editTextId("chatSendEditText")
                    .setDismissOnBackgroundTap(true)
                    .setListener(new ChatWidgetManager.ChatManagerListener() {
                        @Override
                        public void onChatMessage(String message, boolean isFlood) {
                            // Messages the manager flags as flooding are never forwarded to the
                            // board screen, so they are never sent.
                            if (!isFlood) {
                                boardScreen.sendChatMessage(message);
                            }
                        }

                        @Override
                        public void onChatClosed() {
                        }
                    })
                    .build(boardScreen.getRoot());

            // This runs after build so the manager passed to the keyboard manager is non-null.
            initializeKeyboardListener();
            initSettingsBar(tavlaPlus, chatRoot);
        } catch (Exception e) {
            tavlaPlus.getLog().e("Failed to build chat! " + e.getMessage());
        }
    }

    /**
     * Both lookups rely on actors named exactly "muteOpponentChat" and "muteSpectatorChat" in the
     * chat layout, and each must be a Button or the cast fails.
     */
    private void initSettingsBar(final TavlaPlus tavlaPlus, Group chatRoot) {
        muteOpponentChat = (Button) chatRoot.findActor("muteOpponentChat");
        muteSpectatorChat = (Button) chatRoot.findActor("muteSpectatorChat");

        muteOpponentChat.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tavlaPlus.getAudioManager().playButtonSound();
                // The disabled flag doubles as the mute state: true means muted. Each click flips
                // it before the request is built, so the request reflects the new state.
                muteOpponentChat.setDisabled(!muteOpponentChat.isDisabled());
                // The first argument picks the target, "0" for the opponent here and "1" for
                // spectators below. The second is "0" when now muted and "1" when unmuted. For
                // example, the first click on an unmuted button sends ("0", "0") and shows
                // mute_opponent_info.
                SendChatBlockRequest sendChatBlockRequest = new SendChatBlockRequest("0", muteOpponentChat.isDisabled() ? "0" : "1");
                tavlaPlus.postToGlobalBus(new RequestHolder(sendChatBlockRequest));
                displaySystemMessage(muteOpponentChat.isDisabled() ? tavlaPlus.getLocalizedString("mute_opponent_info") : tavlaPlus.getLocalizedString("unmute_opponent_info"));
            }
        });

        muteSpectatorChat.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tavlaPlus.getAudioManager().playButtonSound();
                muteSpectatorChat.setDisabled(!muteSpectatorChat.isDisabled());
                SendChatBlockRequest sendChatBlockRequest = new SendChatBlockRequest("1", muteSpectatorChat.isDisabled() ? "0" : "1");
                tavlaPlus.postToGlobalBus(new RequestHolder(sendChatBlockRequest));
                displaySystemMessage(muteSpectatorChat.isDisabled() ? tavlaPlus.getLocalizedString("mute_spectators_info") : tavlaPlus.getLocalizedString("unmute_spectators_info"));
            }
        });
    }

    public void show() {
        chatWidgetManager.show();
    }

    public void hide() {
        chatWidgetManager.hide();
    }

    public void displayMessage(String from, String message) {
        chatWidgetManager.displayMessage(from, message);
    }

    public void displaySystemMessage(String message) {
        chatWidgetManager.displaySystemMessage(message);
    }

    public boolean isVisible() {
        return chatWidgetManager.isShown();
    }

    /**
     * Returns true while opponent chat is muted, read from the button's disabled flag.
     */
    public boolean isMuteOpponent() {
        return muteOpponentChat.isDisabled();
    }

    public boolean isMuteSpectators() {
        return muteSpectatorChat.isDisabled();
    }

    public Group getChatRoot() {
        return chatRoot;
    }

    /**
     * The name "chatSendEditText" matches the id given to editTextId, so focus changes on the chat
     * input field are ignored. Calling this again re-registers the same manager.
     */
    public void initializeKeyboardListener() {
        boardScreen.getTavlaPlus().getKeyboardManager().setListener(chatWidgetManager);
        boardScreen.getTavlaPlus().getKeyboardManager().addIgnoreFocusChangeActor("chatSendEditText");
    }
}
