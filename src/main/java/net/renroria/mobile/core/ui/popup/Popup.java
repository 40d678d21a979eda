package net.renroria.mobile.core.ui.popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.UUID;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

/**
 * Custom Popup class which will be used under PopupManager
 * <p>
 * Popup creation and set up should be done on Builder and all necessary
 * features of a popup can be declared here.
 */
public class Popup {

    public enum ActionType {
        NO_ACTION,                /**
         * No action is applied when popup is shown
         */
        SCALE_ACTION,            /**
         * Scale action is applied when popup is shown
         */
        MOVE_ACTION            /**
         * Move action is applied when popup is shown**
         */
    }

    private String name;            /**
     * Name of the popup
     */
    private Group visual;            /**
     * Visual content of a popup
     */
    private PopupManager manager;        /**
     * Popup manager that handles this popup
     */
    private Stage stage;            /**
     * Stage that this popup is used on
     */
    private float screenWidth;        /**
     * Screen width
     */
    private float screenHeight;        /**
     * Screen height
     */
    private float elapsedTime;        /**
     * Elapsed time while popup is visible
     */
    private boolean priority;            /**
     * It's true for priority messages other wise it's false
     */
    private boolean isModal;            /**
     * Defines if modal is used or not
     */
    private boolean isAutoClose;        /**
     * Defines if popup is closed automatically after a certain amount of time
     */
    private int timerSecs;            /**
     * If popup is declared to close automatically, this is the time in seconds
     */
    private Builder builder;        /**
     * Custom builder used by popup class
     */
    private PopupListener listener;    /**
     * PopupListener for listening many state callbacks from a popup
     */
    private ActionType actionType = ActionType.MOVE_ACTION; /**
     * Type of the action that will be applied to popup when it's shown
     */

    private boolean singleInstance;    /** if it's true this popup can only be shown once at a time **/
    private float midScreenY;        /**
     * Y position of mid screen
     */
    private float midScreenX;        /**
     * X position of mid screen
     */
    private float originalWidth;    /**
     * Original width of widgetGroup
     */
    private float originalHeight;    /**
     * Original height of widgetGroup
     */
    private Image transparentBg;    /**
     * Transparent background used under popups when set modal
     */
    private Vector2 popupPosition;
    private String uniqueId;

    private Vector2 transparentBgPosition = new Vector2(0, 0);
    private boolean backKeyHandleEnabled = true;

    private String filename;
    private PopupBuilder popupBuilder;

    /**
     * Every button with this listener closes the popup with an animation on click, before its
     * superclass handling runs.
     */
    private class CloseOnClickListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Popup.this.hideWithAnimation();
            super.clicked(event, x, y);
        }
    }

    private CloseOnClickListener defaultButtonClickListener = new CloseOnClickListener();

    /**
     * Builder class that will be used to build a Popup
     */
    public static class Builder {

        private Group visual;            /**
         * Popup visual
         */
        private PopupManager manager;        /**
         * Popup manager of Popup
         */
        private Stage stage;            /**
         * Used stage with this popup
         */
        private float screenWidth;        /**
         * Screen width of the game
         */
        private float screenHeight;        /**
         * Screen height of the game
         */
        private ActionType actionType = ActionType.MOVE_ACTION;        /**
         * Action type that will be applied on a popup
         */
        private String name;            /**
         * Name of the popup
         */
        private boolean isModal;            /**
         * Defines if popup will use a transparent background that will fill the whole screen
         */
        private boolean isAutoClose;            /**
         * Defines if popup will close automatically after a defined time period
         */
        private int timerSecs = 0;            /**
         * If popup will auto close, this defines the time in seconds
         */
        private String uniqueId = UUID.randomUUID().toString();
        private String filename;
        private PopupBuilder popupBuilder;

        public Builder() {
        }

        public Builder visual(Group visualGroup) {
            visual = visualGroup;
            name = visualGroup.getName();
            return this;
        }

        public Builder animation(ActionType type) {
            actionType = type;
            return this;
        }

        public Builder modal(Boolean isModal) {
            this.isModal = isModal;
            return this;
        }

        public Builder autoClose(Boolean isAutoClose, int timerSecs) {
            this.isAutoClose = isAutoClose;
            this.timerSecs = timerSecs;
            return this;
        }

        public Builder screenWidth(float screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        public Builder screenHeight(float screenHeight) {
            this.screenHeight = screenHeight;
            return this;
        }

        public Builder manager(PopupManager manager) {
            this.manager = manager;
            return this;
        }

        public Builder stage(Stage stage) {
            this.stage = stage;
            return this;
        }

        public Builder popupBuilder(PopupBuilder popupBuilder) {
            this.popupBuilder = popupBuilder;
            return this;
        }

        public Builder filename(String filename) {
            this.filename = filename;
            return this;
        }

        public Popup build() {
            Popup popupWidget = new Popup(this);
            return popupWidget;
        }
    }


    public Popup(Builder builder) {
        this.builder = builder;
        this.visual = builder.visual;
        this.filename = builder.filename;
        this.actionType = builder.actionType;
        this.name = builder.name;
        this.screenWidth = builder.screenWidth;
        this.screenHeight = builder.screenHeight;
        this.isModal = builder.isModal;
        this.isAutoClose = builder.isAutoClose;
        this.timerSecs = builder.timerSecs;
        this.manager = builder.manager;
        this.stage = builder.stage;
        this.popupBuilder = builder.popupBuilder;
        this.uniqueId = builder.uniqueId;
        // Back-links the content builder so that its build callbacks can reach this popup.
        if (popupBuilder != null) {
            popupBuilder.popup = this;
        }

        //disabling visibility of popups by default
        visual.setVisible(false);

        midScreenY = screenHeight / 2;
        midScreenX = screenWidth / 2;

        originalWidth = visual.getWidth();
        originalHeight = visual.getHeight();

        //using a transparent bg for furnishing with popups
        if (visual.findActor("transparentBg") != null) {
            transparentBg = (Image) visual.findActor("transparentBg");
            visual.removeActor(transparentBg);
            transparentBg.setVisible(false);
            transparentBg.setPosition(transparentBgPosition.x, transparentBgPosition.y);
            stage.addActor(transparentBg);
        }

        //set origin and set event listeners of buttons
        visual.setOrigin(originalWidth / 2, originalHeight / 2);
        // Only direct children are scanned, so buttons nested deeper do not close the popup by
        // default.
        setDefaultButtonListeners(visual);
        //set if popup is modal or not
        setModal(isModal);
    }

    public void setModal(boolean isModal) {
        if (isModal) {
            // A modal visual is stretched to the screen, but the positioning code still centres it
            // using originalWidth and originalHeight.
            visual.setSize(screenWidth, screenHeight);
        }
    }

    /**
     * Get called when popup is shown up and starts the defined animation
     */
    protected void show() {
        if (transparentBg != null) {
            transparentBg.setPosition(transparentBgPosition.x, transparentBgPosition.y);
        }
        // The visual is re-added to the stage on every show, after hide or removeActor has taken
        // it off.
        stage.addActor(visual);
        if (popupBuilder != null) {
            // Content is rebuilt on every show, saved state is restored, and then postBuild runs,
            // in that order.
            popupBuilder.build();
            popupBuilder.recoverSavedState();
            popupBuilder.postBuild();
        }
        animateStart();
        elapsedTime = 0.0f;
    }

    /**
     * Get called when popup is shown up without animation
     */
    protected void showWithoutAnimation() {
        if (transparentBg != null) {
            transparentBg.setPosition(transparentBgPosition.x, transparentBgPosition.y);
        }
        stage.addActor(visual);
        if (popupBuilder != null) {
            popupBuilder.build();
            popupBuilder.recoverSavedState();
            popupBuilder.postBuild();
        }
        // Centring uses the size captured at construction, not the current size.
        visual.setPosition(midScreenX - originalWidth / 2, midScreenY - originalHeight / 2);
        visual.setScale(1f);
        visual.setVisible(true);
        visual.addAction(modalActionStart());
        elapsedTime = 0.0f;

        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Hide the popup from stage and set it invisible
     */
    protected void hide() {
        visual.setVisible(false);

        if (transparentBg != null) {
            transparentBg.setVisible(false);
        }

        //Remove popup from stage
        stage.getRoot().removeActor(visual);
    }

    /**
     * Hide the popup from stage but animate it before removing from the stage
     */
    protected void hideWithAnimation() {
        animateEnd(null);
    }

    /**
     * Hide the popup from stage but animate it before removing from the stage
     */
    protected void hideWithAnimation(final Runnable animationFinishedRunnable) {
        animateEnd(animationFinishedRunnable);
    }

    /**
     * Start animation for popup
     */
    protected void animateStart() {
        switch (actionType) {
            case NO_ACTION:
                noActionStart();
                break;
            case SCALE_ACTION:
                scaleActionStart();
                break;
            case MOVE_ACTION:
                moveActionStart();
                break;
        }
    }

    //action for modal transparent bg
    private Action modalActionStart() {
        return Actions.run(new Runnable() {

            @Override
            public void run() {
                if (isModal && transparentBg != null) {
                    transparentBg.setSize(screenWidth, screenHeight);
                    transparentBg.setVisible(true);
                }
            }
        });
    }

    //action for modal transparent bg
    private Action modalActionEnd() {
        return Actions.run(new Runnable() {

            @Override
            public void run() {
                if (isModal && transparentBg != null) {
                    transparentBg.setVisible(false);
                }
            }
        });
    }

    //standing position without any action
    private void noActionStart() {
        // Even without animation, the popup is centred and shown through an action, so the modal
        // background and onShow run on the next stage update.
        visual.addAction(sequence(visible(true), moveTo(midScreenX - originalWidth * 0.5f, midScreenY - originalHeight * 0.5f), modalActionStart(), run(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShow();
                }
            }
        })));
    }

    private void noActionEnd(final Runnable animationFinishedRunnable) {
        if (animationFinishedRunnable == null) {
            visual.addAction(sequence(modalActionEnd(), removeActor()));
        } else {
            visual.addAction(sequence(modalActionEnd(), run(animationFinishedRunnable), removeActor()));
        }
    }

    /**
     * Start action that will set a scale animation on once the widget group is shown up
     */
    private void scaleActionStart() {
        // Hidden while it is moved and shrunk to zero, so it never flashes at full size.
        visual.setVisible(false);
        if (popupPosition != null) {
            visual.setPosition(popupPosition.x - originalWidth / 2, popupPosition.y - originalHeight / 2);
        } else {
            visual.setPosition(midScreenX - originalWidth / 2, midScreenY - originalHeight / 2);
        }
        // Added as an action, so the scale to zero is applied on the next act before the animated
        // scale-up runs.
        visual.addAction(Actions.scaleTo(0, 0));
        visual.setVisible(true);

        ScaleToAction scaleAction = Actions.scaleTo(1, 1, 0.5f);
        scaleAction.setInterpolation(Interpolation.swing);

        SequenceAction startAction = new SequenceAction();
        startAction.addAction(scaleAction);
        startAction.addAction(modalActionStart());
        startAction.addAction(run(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShow();
                }
            }
        }));

        //start action
        visual.addAction(startAction);
    }

    /**
     * Start action that will set a move animation on once the widget group is shown up
     */
    private void moveActionStart() {
        // Starts one screen width off to the left, so it slides in from outside the view.
        float startX = -screenWidth;
        SequenceAction startAction = new SequenceAction();
        // Visibility is toggled by actions in sequence, so the popup is placed off-screen before
        // it becomes visible.
        startAction.addAction(visible(false));

        if (popupPosition != null) {
            startAction.addAction(moveTo(startX, popupPosition.y - originalHeight / 2));
        } else {
            startAction.addAction(moveTo(startX, midScreenY - originalHeight / 2));
        }

        startAction.addAction(visible(true));
        MoveToAction moveAction;
        if (popupPosition != null) {
            moveAction = Actions.moveTo(popupPosition.x - originalWidth / 2, popupPosition.y - originalHeight / 2, 0.5f);
        } else {
            moveAction = Actions.moveTo(midScreenX - originalWidth / 2, midScreenY - originalHeight / 2, 0.5f);
        }

        moveAction.setInterpolation(Interpolation.swing);
        startAction.addAction(moveAction);
        startAction.addAction(modalActionStart());
        startAction.addAction(run(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShow();
                }
            }
        }));

        //start action
        visual.addAction(startAction);
    }


    /**
     * End action that will set an scale animation on the widget group before it's removed from stage
     *
     * @param animationFinishedRunnable runnable executed once the animation is finished, may be null
     */
    private void scaleActionEnd(final Runnable animationFinishedRunnable) {
        if (animationFinishedRunnable != null) {
            visual.addAction(sequence(scaleTo(0, 0, 0.5f, Interpolation.swing), visible(false), modalActionEnd(), run(animationFinishedRunnable), removeActor()));
        } else {
            visual.addAction(sequence(scaleTo(0, 0, 0.5f, Interpolation.swing), visible(false), modalActionEnd(), removeActor()));
        }
    }

    /**
     * End action that will set a move animation on the widget group before it's removed from stage
     *
     * @param animationFinishedRunnable runnable executed once the animation is finished, may be null
     */
    private void moveActionEnd(final Runnable animationFinishedRunnable) {
        // The end X of screen width plus half the screen places the popup's left edge past the
        // right side. For example, with a width of 800, endX is 1200.
        float endX = screenWidth + midScreenX;
        if (animationFinishedRunnable != null) {
            // The order matters: the popup is hidden and the modal background dropped before the
            // callback runs, and the actor is removed last.
            visual.addAction(sequence(moveTo(endX, visual.getY(), 0.5f, Interpolation.swing), visible(false), modalActionEnd(), run(animationFinishedRunnable), removeActor()));
        } else {
            visual.addAction(sequence(moveTo(endX, visual.getY(), 0.5f, Interpolation.swing), visible(false), modalActionEnd(), removeActor()));
        }
    }

    /**
     * End animation for popup
     */
    private void animateEnd(final Runnable animationFinishedRunnable) {
        switch (actionType) {
            case NO_ACTION:
                noActionEnd(animationFinishedRunnable);
                break;
            case SCALE_ACTION:
                scaleActionEnd(animationFinishedRunnable);
                break;
            case MOVE_ACTION:
                moveActionEnd(animationFinishedRunnable);
                break;
        }
    }

    /**
     * Sets custom text to labels
     *
     * @param label Name of the label
     * @param text  Text of the label
     * @return true if the label was found
     */
    public boolean setText(String label, String text) {
        boolean result = false;
        Actor labelActor = visual.findActor(label);
        // The instanceof check already excludes null; the result is true only for a matching
        // Label.
        if (labelActor != null && labelActor instanceof Label) {
            Label text_label = (Label) labelActor;
            text_label.setText(text);
            result = true;
        }
        return result;
    }

    /**
     * Sets custom clickListener to button
     *
     * @param button   name of button
     * @param listener Listener
     * @return true if the button was found
     */
    public boolean setClickListener(String button, ClickListener listener) {
        boolean result = false;
        Actor buttonActor = visual.findActor(button);
        if (buttonActor != null) {
            // Clearing listeners also drops the default close listener and the Button's own
            // ClickListener, so the latter is re-added to keep pressed and over states working.
            buttonActor.clearListeners();
            if (buttonActor instanceof Button) {
                buttonActor.addListener(((Button) buttonActor).getClickListener());
            }
            buttonActor.addListener(listener);
            result = true;
        }
        return result;
    }


    /**
     * Keeps existing listeners, so the default close-on-click listener still runs as well.
     */
    public boolean addClickListener(String button, ClickListener listener) {
        boolean result = false;
        Actor buttonActor = visual.findActor(button);
        if (buttonActor != null) {
            buttonActor.addListener(listener);
            result = true;
        }
        return result;
    }

    /**
     * Set default listeners for buttons
     *
     * @param widgetGroup WidgetGroup that contains buttons
     */
    private void setDefaultButtonListeners(Group widgetGroup) {
        SnapshotArray<Actor> actorArray = widgetGroup.getChildren();
        for (Actor actor : actorArray) {
            if (actor instanceof Button) {
                actor.addListener(defaultButtonClickListener);
            }
        }
    }

    /**
     * Remove default button click listener
     */
    public void removeDefaultButtonClickListener(String buttonName) {
        // Throws NullPointerException if no actor has this name.
        Actor buttonWidget = getActor(buttonName);
        buttonWidget.removeListener(defaultButtonClickListener);
    }


    /**
     * hashCode uses visual and configuration fields while equals uses uniqueId, so equal popups
     * may hash differently. It throws NullPointerException if manager is null.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;
        result = prime * result + (name == null ? 0 : name.hashCode());
        result = prime * result + actionType.hashCode();
        result = prime * result + visual.hashCode();
        result = prime * result + (isModal ? 1 : 0);
        result = prime * result + (isAutoClose ? 1 : 0);
        result = prime * result + Float.floatToIntBits(screenHeight);
        result = prime * result + Float.floatToIntBits(screenWidth);
        result = prime * result + manager.hashCode();
        return result;
    }

    /**
     * Gets widgetGroup
     *
     * @return visual group of the popup
     */
    public Group getVisual() {
        return visual;
    }

    /**
     * Get actor of a popup
     *
     * @param actorName name of the actor
     * @return the actor, or null if not found
     */
    public <T extends Actor> T getActor(String actorName) {
        return visual.findActor(actorName);
    }

    /**
     * Get value of priority
     *
     * @return true for priority popups
     */
    public boolean isPriority() {
        return priority;
    }

    /**
     * Set value of priority
     */
    public void setPriority(boolean priority) {
        this.priority = priority;
    }

    /**
     * Set PopupListener for getting many state changes from popup
     * Currently supports onShow()
     *
     * @param listener listener to be notified
     */
    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public PopupListener getListener() {
        return listener;
    }

    public boolean isSingleInstance() {
        return singleInstance;
    }

    public void setSingleInstance(boolean singleInstance) {
        this.singleInstance = singleInstance;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj == null || obj.getClass() != this.getClass())
            return false;
        // Identity is the random UUID created per Builder, so two popups built from the same
        // Builder compare equal. Two popups that are both missing an id never compare equal.
        return (((Popup) obj).getUniqueId() == null || getUniqueId() == null) ? false : ((Popup) obj).getUniqueId().equals(getUniqueId());
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setBackKeyHandleEnabled(boolean backKeyHandleEnabled) {
        this.backKeyHandleEnabled = backKeyHandleEnabled;
    }

}
