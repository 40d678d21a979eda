/*
 * Builds one quick-message row from a layout file: a send button, an edit button and a text field
 * that is hidden except while editing, with a label laid over the field to show the current
 * message. The edit button toggles edit mode, which shows the field, gives it keyboard focus and
 * opens the on-screen keyboard. Edit mode ends on a second edit tap, on Enter or Return, or on
 * loss of focus, and then the typed text becomes the current message. The send button reports the
 * current message. updateData lets a list reuse one instance for another item by running init
 * again; init adds each click listener only once and resets the focus listener, so rebinding does
 * not stack handlers.
 */
package net.renroria.mobile.android.tavlaplus.core.chat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.utils.Align;

import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.util.TextUtils;

/*
    This class extends from WidgetGroup and holds a sample message button loaded from the given xml file. This may look
    like the QuickMessageButtons but it also has editable functionality.
    To make the messages editable, there's an edit button; pressing it makes it possible to
    set a custom quick message, which will be sent when clicked, until the current quick message is edited
    again.
 */

public class EditableQuickMessageButton extends WidgetGroup {
    /**
     * onEditCompleted carries the position the row was last bound to, so the receiver can tell
     * which stored message to replace.
     */
    public interface EditableQuickMessageListener {
        void onMessageSent(String message);

        void onEditCompleted(final int adapterPosition, String newMessage);
    }

    /**
     * Guards the mode switches so each one runs once per transition; disable() can call
     * disableEditMode even when no edit is in progress.
     */
    private boolean isEditState = false;
    private boolean chatDisabled = false;
    /**
     * The font scale seen on first init; each label text is auto-scaled starting from it, not from
     * the previous text's scale.
     */
    private float defaultFontScale;
    private Group group;
    private String currentMessage;
    /**
     * Message before the current edit began, shown again if the edit leaves the field empty.
     */
    private String oldMessage;
    private Button button;
    private Button editButton;
    private EditableQuickMessageListener listener;

    private TextField textField;
    /**
     * Kept so the up image can be swapped for the down image while editing and then restored.
     */
    private Drawable upDrawable;
    private Drawable downDrawable;
    private Label label;
    private int adapterPos;
    private ClickListener sendButtonClickListener;
    private ClickListener editButtonClickListener;
    private FocusListener focusListener;

    public EditableQuickMessageButton(final StageBuilder stageBuilder,
                                      final Logger log,
                                      final int adapterPos,
                                      final String message,
                                      final String itemFilename,
                                      final String buttonId,
                                      final String textFieldId,
                                      final String editButtonId,
                                      final EditableQuickMessageListener listener,
                                      final boolean isDisabled) {
        this.listener = listener;
        this.currentMessage = message;
        this.adapterPos = adapterPos;
        this.chatDisabled = isDisabled;

        try {
            this.group = stageBuilder.buildGroup(itemFilename);
            this.textField = (TextField) this.group.findActor(textFieldId);

            this.button = (Button) this.group.findActor(buttonId);
            this.downDrawable = this.button.getStyle().down;
            this.upDrawable = this.button.getStyle().up;
            this.editButton = (Button) this.group.findActor(editButtonId);
        } catch (Exception e) {
            log.d("EditableQuickMessageButton, failed to build sample button from xml.");
        }

        if (this.group != null) {
            // Created before init because init attaches it to the text field.
            focusListener = new FocusListener() {
                @Override
                public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
                    super.keyboardFocusChanged(event, actor, focused);

                    if (!focused) {
                        disableEditMode();
                    }
                }
            };
            init();
            // Takes the size of the built group so the list can lay the row out.
            this.setSize(this.group.getWidth(), this.group.getHeight());
            this.addActor(this.group);
        }
    }

    private void init() {
        // The label is made once per instance; it copies the field's font and color, covers the
        // field's bounds and ignores touches, so taps reach what lies beneath it.
        if (label == null) {
            final Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = textField.getStyle().font;
            labelStyle.fontColor = textField.getStyle().fontColor;
            defaultFontScale = labelStyle.font.getScaleX();

            label = new Label("", labelStyle);
            label.setAlignment(Align.center);
            label.setBounds(textField.getX(), textField.getY(),
                    textField.getWidth(),
                    textField.getHeight());

            label.setTouchable(Touchable.disabled);
            this.group.addActor(label);
        }

        setLabelText(currentMessage);

        // The position is part of the name, so each row's field gets a distinct name that is
        // updated when the row is rebound.
        textField.setName("editableQuickMessageButtonTextField" + adapterPos);
        textField.setText(currentMessage);
        textField.setTouchable(Touchable.disabled);
        // Typed input is capped at 24 characters and limited to glyphs the font has.
        textField.setMaxLength(24);
        textField.setOnlyFontChars(true);
        textField.setFocusTraversal(false);
        // Setting the field listener replaces the previous one, so calling init again leaves one
        // handler; Enter or Return ends the edit.
        textField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                if (key == '\r' || key == '\n') {
                    disableEditMode();
                }
            }
        });
        // We need to remove the listener first so this method can be called
        // from the updateData method when the view gets reused for another message
        // without accumulating listeners
        textField.removeCaptureListener(focusListener);
        // When the TextField loses focus, edit mode is disabled.
        textField.addCaptureListener(focusListener);
        textField.setVisible(false);

        // Added only on the first init; the listeners read isEditState and currentMessage at click
        // time, so they still work after rebinding.
        if (editButtonClickListener == null) {
            editButtonClickListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    if (isEditState) {
                        disableEditMode();
                    } else {
                        enableEditMode();
                    }
                }
            };

            editButton.addListener(editButtonClickListener);
        }

        if (sendButtonClickListener == null) {
            sendButtonClickListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // Nothing is sent while editing, so a half-typed message cannot go out.
                    if (!isEditState && listener != null) {
                        listener.onMessageSent(currentMessage);
                    }
                }
            };

            button.addListener(sendButtonClickListener);
        }

        // Applied last, once the listeners exist; disable also ends any edit in progress.
        if (chatDisabled) {
            disable();
        }
    }

    /**
     * The row must be on a stage, since keyboard focus is set through the group's stage. The
     * button is made untouchable and drawn pressed for as long as the edit lasts.
     */
    public void enableEditMode() {
        if (!isEditState) {
            isEditState = true;
            oldMessage = currentMessage;
            textField.setText(oldMessage);
            textField.setTouchable(Touchable.enabled);
            textField.setVisible(true);
            textField.setCursorPosition(oldMessage.length());

            label.setVisible(false);

            group.getStage().setKeyboardFocus(textField);

            button.setTouchable(Touchable.disabled);
            button.setChecked(true);
            button.getStyle().up = downDrawable;

            Gdx.input.setOnscreenKeyboardVisible(true);

        }
    }

    /**
     * Example: "Good game" edited down to an empty field keeps "Good game" both on the label and
     * in the listener call; the listener is called even when the text did not change.
     */
    public void disableEditMode() {
        if (isEditState) {
            // Cleared first because dropping keyboard focus below fires the focus listener, which
            // calls this method again and must find edit mode already off.
            isEditState = false;
            textField.setTouchable(Touchable.disabled);
            textField.setVisible(false);

            label.setVisible(true);

            group.getStage().setKeyboardFocus(null);

            button.setChecked(false);
            button.getStyle().up = upDrawable;

            if (textField.getText().isEmpty()) {
                setLabelText(oldMessage);
            } else {
                currentMessage = textField.getText();
                setLabelText(currentMessage);
            }

            Gdx.input.setOnscreenKeyboardVisible(false);

            if (listener != null) {
                listener.onEditCompleted(adapterPos, currentMessage);
            }
        }
    }

    private String trimText(String text) {
        // Trims the ends, collapses runs of spaces and drops line breaks, e.g. "  Well   played\n"
        // becomes "Well played", before passing the text to TextUtils.wrapText with 12 and true.
        String trimed = text.trim().replaceAll(" +", " ").replaceAll("\\n", "").replaceAll("\\r", "");
        return TextUtils.wrapText(trimed, 12, true);
    }

    private void setLabelText(String text) {
        String wrapped = trimText(text);
        label.setText(wrapped);
        // The scale is reset first so autoScaleLabel always starts from the default scale.
        label.setFontScale(defaultFontScale);
        GdxUtils.autoScaleLabel(label);
    }


    public void updateData(int adapterPos, final String message, boolean isDisabled, boolean isEmptyItem) {
        currentMessage = message;
        this.adapterPos = adapterPos;
        chatDisabled = isDisabled;
        // Placeholder items stay in the list but are hidden.
        this.setVisible(!isEmptyItem);
        init();
    }

    public void disableSendMessageButton() {
        button.setTouchable(Touchable.disabled);
    }

    public void enableSendMessageButton() {
        button.setTouchable(Touchable.enabled);
    }

    /**
     * For a group 200 wide, the slide starts at x 100 and eases to x 0 after the delay;
     * clearActions first stops a slide that is still running.
     */
    public void moveIn(float delay, float totalAnimTime) {
        group.clearActions();
        group.setX(group.getWidth() * 0.5f);

        group.addAction(Actions.delay(delay, Actions.moveTo(0f, 0f, totalAnimTime, Interpolation.pow2Out)));
    }

    public void disable() {
        // An edit in progress is ended first, so its text is kept and reported before the controls
        // are greyed out.
        disableEditMode();

        button.setDisabled(true);
        button.setTouchable(Touchable.disabled);

        textField.getStyle().disabledFontColor = Color.LIGHT_GRAY;
        textField.setDisabled(true);

        label.getStyle().fontColor = Color.valueOf("888888");
    }
}
