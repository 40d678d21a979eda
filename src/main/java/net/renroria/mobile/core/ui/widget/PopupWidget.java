/*
 * Builds a scene2d popup: a dialog centred on the screen and sized to its background frame, an
 * optional wrapped message label inset by padding, and optional accept and cancel buttons placed
 * around the dialog's edges. The nested Builder collects settings, and its build call runs the
 * private constructor. That constructor creates the dialog first, because the label box, the
 * button placement and the scale origin are all derived from the dialog's size and position. When
 * the background alpha is below 1 and no actions are running, draw paints a translucent black
 * rectangle over the whole screen and then paints the popup's parts again on top of it. The shape
 * renderer for that rectangle exists only while the widget is attached to a stage.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import net.renroria.libgdx.stagebuilder.core.assets.Assets;

public class PopupWidget extends WidgetGroup {
    /**
     * Alpha of the full-screen black rectangle; draw paints it only for values below 1, so the
     * default of 1 means no rectangle.
     */
    private float backGroundAlpha;
    private String atlas;
    private ShapeRenderer shapeRenderer;
    private Assets assets;
    private Dialog dialog;
    private String message;
    private Label messageLabel;
    private Button acceptButton;
    private Button cancelButton;
    private Action resetAction;
    private StartAnimationType startAnimationType;
    private EndAnimationType endAnimationType;
    /**
     * Dialog edges in this group's coordinates, filled by initialize and read by the button
     * placement and the scale origin.
     */
    private float dialogTop;
    private float dialogBottom;
    private float dialogLeft;
    private float dialogRight;
    private float dialogMiddle;
    private boolean isModal;

    /**
     * These defaults hold only on the public constructor path; the builder constructor overwrites
     * all four.
     */
    private ButtonVerticalOverlay cancelVOverlay = ButtonVerticalOverlay.ABSOLUTE;
    private ButtonVerticalOverlay acceptVOverlay = ButtonVerticalOverlay.ABSOLUTE;
    private ButtonHorizontalOverlay cancelHOverlay = ButtonHorizontalOverlay.LEFT;
    private ButtonHorizontalOverlay acceptHOverlay = ButtonHorizontalOverlay.RIGHT;
    private int screenWidth, screenHeight;
    private String labelFont;
    private Color labelFontColor;
    private Color labelShadowColor;
    private boolean labelShadow;
    private float labelPaddingLeft, labelPaddingRight, labelPaddingTop, labelPaddingBottom;

    /**
     * Sets only animation, alpha and label-style defaults and creates no dialog; initialize and
     * setModal read the dialog, so they depend on the builder path.
     */
    public PopupWidget() {
        this.startAnimationType = StartAnimationType.SCALE;
        this.endAnimationType = EndAnimationType.SCALE;

        this.backGroundAlpha = 1.0f;

        this.labelPaddingLeft = 0;
        this.labelPaddingRight = 0;
        this.labelPaddingTop = 0;
        this.labelPaddingBottom = 0;

        this.labelShadow = false;
        this.labelShadowColor = Color.BLACK;
        this.labelFontColor = Color.WHITE;
    }

    /**
     * Order matters: fields first, then dialog, then label and buttons, whose geometry reads the
     * dialog, then initialize, which needs the buttons' sizes, and finally the origin, which needs
     * the dialog edges.
     */
    private PopupWidget(PopupWidget.Builder builder) {
        this.acceptHOverlay = builder.acceptButtonHOverlay;
        this.acceptVOverlay = builder.acceptButtonVOverlay;
        this.cancelHOverlay = builder.cancelButtonHOverlay;
        this.cancelVOverlay = builder.cancelButtonVOverlay;
        this.screenWidth = builder.screenWidth;
        this.screenHeight = builder.screenHeight;
        this.backGroundAlpha = builder.backGroundAlpha;
        this.atlas = builder.atlas;
        this.assets = builder.assets;
        this.message = builder.messageText;
        this.startAnimationType = builder.startAnimationType;
        this.endAnimationType = builder.endAnimationType;
        this.labelPaddingBottom = builder.labelPaddingBottom;
        this.labelPaddingLeft = builder.labelPaddingLeft;
        this.labelPaddingRight = builder.labelPaddingRight;
        this.labelPaddingTop = builder.labelPaddingTop;
        this.labelShadow = builder.labelShadow;
        this.labelShadowColor = builder.labelShadowColor;
        this.labelFontColor = builder.labelFontColor;
        this.labelFont = builder.labelFont;
        this.isModal = builder.isModal;
        // The font named by labelFont serves both the window style and the message label; the
        // background drawable is the atlas region named popupBackgroundFrame.
        final Window.WindowStyle ws = new Window.WindowStyle(this.assets.getFont(this.labelFont), Color.BLACK, new TextureRegionDrawable(this.assets.getTextureAtlas(this.atlas).findRegion(builder.popupBackgroundFrame)));
        this.createDialog(ws);
        this.setModal(builder.isModal);

        // The builder defaults messageText to a non-null value, so a label is made unless null was
        // passed explicitly.
        if (this.message != null) {
            final String fontName = this.labelFont;
            final Label.LabelStyle labelStyle = new Label.LabelStyle(this.assets.getFont(fontName), this.labelFontColor);
            this.createMessageLabel(this.message, labelStyle);
        }

        // A button exists only when its up frame was named; the down frame is looked up from the
        // same atlas.
        if (builder.acceptButtonUpFrame != null) {
            this.createAcceptButton(new TextureRegionDrawable(this.assets.getTextureAtlas(this.atlas).findRegion(builder.acceptButtonUpFrame)), new TextureRegionDrawable(this.assets.getTextureAtlas(this.atlas).findRegion(builder.acceptButtonDownFrame)));
            // These coordinates survive only with the ABSOLUTE vertical overlay; every other mode
            // makes initialize overwrite both x and y.
            this.acceptButton.setPosition(builder.acceptButtonX, builder.acceptButtonY);
        }

        if (builder.cancelButtonUpFrame != null) {
            this.createCancelButton(new TextureRegionDrawable(this.assets.getTextureAtlas(this.atlas).findRegion(builder.cancelButtonUpFrame)), new TextureRegionDrawable(this.assets.getTextureAtlas(this.atlas).findRegion(builder.cancelButtonDownFrame)));
            this.cancelButton.setPosition(builder.cancelButtonX, builder.cancelButtonY);
        }

        this.initialize();

        // Hides the widget and restores scale 1 and position (0, 0); returning true ends the
        // action after one step.
        this.resetAction = new Action() {
            @Override
            public boolean act(float delta) {
                PopupWidget.this.setVisible(false);
                PopupWidget.this.setScale(1);
                PopupWidget.this.setPosition(0, 0);
                return true;
            }
        };

        // Scaling pivots on the dialog centre. Example: screen 800x480 and a 400x200 background
        // put the dialog at (200, 140), so the origin is (400, 240).
        this.setOrigin(this.dialogLeft + this.dialog.getWidth() / 2, this.dialogBottom + this.dialog.getHeight() / 2);
    }

    /**
     * The label box is the dialog rectangle minus the four paddings; wrapping plus centred
     * alignment keep the text inside it. Example: a 400x200 dialog with left and right padding 20,
     * top 30 and bottom 10 gives a 360x160 box at dialog x + 20, dialog y + 10. With labelShadow
     * set, a ShadowLabel is used with the shadow colour.
     */
    private void createMessageLabel(final String message, final Label.LabelStyle labelStyle) {
        this.message = message;
        this.messageLabel = null;
        if (this.labelShadow) {
            this.messageLabel = new ShadowLabel(message, labelStyle, this.labelShadowColor);
        } else {
            this.messageLabel = new Label(message, labelStyle);
        }
        this.messageLabel.setSize(this.dialog.getWidth() - (this.labelPaddingLeft + this.labelPaddingRight), this.dialog.getHeight() - (this.labelPaddingBottom + this.labelPaddingTop));
        this.messageLabel.setWrap(true);
        this.messageLabel.setAlignment(Align.center);
        this.messageLabel.setPosition(this.dialog.getX() + this.labelPaddingLeft, this.dialog.getY() + this.labelPaddingBottom);
        this.addActor(this.messageLabel);
    }

    private void createDialog(final Window.WindowStyle windowStyle) {
        this.dialog = new Dialog("", windowStyle);
        // The dialog takes the background drawable's minimum size.
        this.dialog.setSize(this.dialog.getBackground().getMinWidth(), this.dialog.getBackground().getMinHeight());
        // screenWidth / 2 is integer division before the float subtraction. Example: width 801
        // gives 400, not 400.5.
        this.dialog.setPosition(this.screenWidth / 2 - this.dialog.getWidth() / 2f, this.screenHeight / 2 - this.dialog.getHeight() / 2f);
        // The dialog receives no touches; the buttons are siblings added to this group, not
        // children of the dialog.
        this.dialog.setTouchable(Touchable.disabled);
        this.addActor(this.dialog);
    }

    private void createAcceptButton(final Drawable upFrame, final Drawable downFrame) {
        this.acceptButton = new Button(upFrame, downFrame);
        // Each button is sized to its up drawable's minimum size.
        this.acceptButton.setSize(this.acceptButton.getStyle().up.getMinWidth(), this.acceptButton.getStyle().up.getMinHeight());
        this.addActor(this.acceptButton);
    }

    private void createCancelButton(final Drawable upFrame, final Drawable downFrame) {
        this.cancelButton = new Button(upFrame, downFrame);
        this.cancelButton.setSize(this.cancelButton.getStyle().up.getMinWidth(), this.cancelButton.getStyle().up.getMinHeight());
        this.addActor(this.cancelButton);
    }

    /**
     * Computes the dialog edges and midpoint, then centres each existing button horizontally on
     * the chosen edge, so half of the button lies outside the dialog. Example: left 200, right 600
     * and a button 80 wide give x = 160 for LEFT and x = 560 for RIGHT.
     */
    public void initialize() {
        this.dialogTop = this.dialog.getY() + this.dialog.getHeight();
        this.dialogBottom = this.dialog.getY();
        this.dialogLeft = this.dialog.getX();
        this.dialogRight = this.dialog.getX() + this.dialog.getWidth();
        this.dialogMiddle = this.dialogBottom + (this.dialogTop - this.dialogBottom) / 2.0f;
        float x = 0.0f;
        if (this.acceptButton != null) {
            if (this.acceptHOverlay == ButtonHorizontalOverlay.LEFT) {
                x = this.dialogLeft - (this.acceptButton.getWidth() / 2.0f);
            } else if (this.acceptHOverlay == ButtonHorizontalOverlay.RIGHT) {
                x = this.dialogRight - (this.acceptButton.getWidth() / 2.0f);
            }
            this.calculateButtonOverlay(this.acceptButton, this.acceptVOverlay, x);
        }
        if (this.cancelButton != null) {
            if (this.cancelHOverlay == ButtonHorizontalOverlay.LEFT) {
                x = this.dialogLeft - (this.cancelButton.getWidth() / 2.0f);
            } else if (this.cancelHOverlay == ButtonHorizontalOverlay.RIGHT) {
                x = this.dialogRight - (this.cancelButton.getWidth() / 2.0f);
            }
            this.calculateButtonOverlay(this.cancelButton, this.cancelVOverlay, x);
        }
    }

    /**
     * Picks y from the dialog edges. TOP aligns the button's top with the dialog top, UP_MIDDLE
     * centres it at three quarters of the height, MIDDLE at half, DOWN_MIDDLE at one quarter, and
     * BOTTOM aligns the bottoms. ABSOLUTE keeps the button's current x and y and ignores xCoord.
     * Example: bottom 140, top 340, middle 240 and a button 60 high give 280, 260, 210, 160 and
     * 140.
     */
    private void calculateButtonOverlay(final Button button, final ButtonVerticalOverlay verticalOverlay, final float xCoord) {
        float y = 0.0f;
        float x = xCoord;
        final float buttonHalfHeight = button.getHeight() / 2.0f;
        switch (verticalOverlay) {
            case BORDER_TOP: {
                y = this.dialogTop - button.getHeight();
                break;
            }
            case BORDER_UP_MIDDLE: {
                y = this.dialogMiddle + (this.dialogTop - this.dialogMiddle) / 2.0f - buttonHalfHeight;
                break;
            }
            case BORDER_MIDDLE: {
                y = this.dialogMiddle - buttonHalfHeight;
                break;
            }
            case BORDER_DOWN_MIDDLE: {
                y = this.dialogMiddle - (this.dialogTop - this.dialogMiddle) / 2.0f - buttonHalfHeight;
                break;
            }
            case BORDER_BOTTOM: {
                y = this.dialogBottom;
                break;
            }
            case ABSOLUTE: {
                x = button.getX();
                y = button.getY();
                break;
            }
            default: {
                x = button.getX();
                y = button.getY();
                break;
            }
        }
        button.setX(x);
        button.setY(y);
    }

    /**
     * When modal, the group is resized to the whole screen, so its own bounds, and not just its
     * children, cover the screen for hit tests. Passing false leaves the current size as it is.
     */
    public void setModal(final boolean isModal) {
        this.dialog.setModal(isModal);
        if (isModal) {
            this.setSize(this.screenWidth, this.screenHeight);
        }
    }

    /**
     * Ties the renderer's lifetime to stage membership: it is created on attach and disposed on
     * removal, when the stage is null. draw relies on it existing while the widget is on a stage.
     */
    @Override
    protected void setStage(final Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            if (this.shapeRenderer == null) {
                this.shapeRenderer = new ShapeRenderer();
            }
        } else if (this.shapeRenderer != null) {
            this.shapeRenderer.dispose();
            this.shapeRenderer = null;
        }
    }

    /**
     * Children are first drawn normally. With alpha below 1 and no running actions, the batch must
     * be ended before ShapeRenderer draws, with blending on so the black rectangle is translucent.
     * The rectangle uses the batch's projection, so it spans 0..screenWidth by 0..screenHeight in
     * the same coordinates. After the batch restarts, the dialog, buttons and label are drawn
     * again so they appear above the darkened screen. While any action runs, the rectangle and the
     * second pass are skipped.
     */
    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (this.backGroundAlpha < 1 && getActions().size == 0) {
            batch.end();
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            this.shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            this.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            this.shapeRenderer.setColor(0, 0, 0, this.backGroundAlpha);
            this.shapeRenderer.rect(0, 0, this.screenWidth, this.screenHeight);
            this.shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
            batch.begin();

            this.dialog.draw(batch, parentAlpha);
            if (this.acceptButton != null) {
                this.acceptButton.draw(batch, parentAlpha);
            }
            if (this.cancelButton != null) {
                this.cancelButton.draw(batch, parentAlpha);
            }
            if (this.messageLabel != null) {
                this.messageLabel.draw(batch, parentAlpha);
            }
        }
    }

    /**
     * Vertical placement modes interpreted by calculateButtonOverlay.
     */
    public enum ButtonVerticalOverlay {
        BORDER_MIDDLE,
        BORDER_TOP,
        BORDER_BOTTOM,
        BORDER_UP_MIDDLE,
        BORDER_DOWN_MIDDLE,
        ABSOLUTE;

        ButtonVerticalOverlay() {
        }
    }

    /**
     * Which dialog edge a button is centred on, as used by initialize.
     */
    public enum ButtonHorizontalOverlay {
        LEFT,
        RIGHT;

        ButtonHorizontalOverlay() {
        }
    }

    /**
     * Exit animation choices passed from the builder into endAnimationType.
     */
    public enum EndAnimationType {
        SCALE,
        TO_LEFT,
        TO_RIGHT,
        FADE,
        JUMP,
        CUSTOM;

        EndAnimationType() {
        }
    }

    /**
     * Entry animation choices passed from the builder into startAnimationType.
     */
    public enum StartAnimationType {
        SCALE,
        FROM_LEFT,
        FROM_RIGHT,
        FADE,
        FALL,
        CUSTOM;

        StartAnimationType() {
        }
    }

    /**
     * Collects popup settings. build loads assets immediately, so assets, atlas, labelFont and the
     * frame names must be set first. Defaults: accept button on the right and cancel button on the
     * left, both vertically centred; modal; alpha 1, so no rectangle; and no buttons until their
     * up frames are named.
     */
    public static class Builder {
        private ButtonHorizontalOverlay acceptButtonHOverlay;
        private ButtonVerticalOverlay acceptButtonVOverlay;
        private ButtonHorizontalOverlay cancelButtonHOverlay;
        private ButtonVerticalOverlay cancelButtonVOverlay;
        private int screenWidth;
        private int screenHeight;
        private Assets assets;
        private float backGroundAlpha;
        private boolean isModal;
        private String atlas, popupBackgroundFrame, acceptButtonUpFrame, acceptButtonDownFrame,
                cancelButtonUpFrame, cancelButtonDownFrame, messageText;
        private String labelFont;
        private Color labelFontColor, labelShadowColor;
        private float acceptButtonX, acceptButtonY;
        private float cancelButtonX, cancelButtonY;
        private float labelPaddingLeft, labelPaddingRight, labelPaddingTop, labelPaddingBottom;
        private StartAnimationType startAnimationType;
        private EndAnimationType endAnimationType;
        private boolean labelShadow;

        public Builder() {
            this.acceptButtonHOverlay = ButtonHorizontalOverlay.RIGHT;
            this.acceptButtonVOverlay = ButtonVerticalOverlay.BORDER_MIDDLE;
            this.cancelButtonHOverlay = ButtonHorizontalOverlay.LEFT;
            this.cancelButtonVOverlay = ButtonVerticalOverlay.BORDER_MIDDLE;
            this.screenWidth = 0;
            this.screenHeight = 0;
            this.backGroundAlpha = 1;
            this.isModal = true;
            this.atlas = null;
            this.popupBackgroundFrame = "";
            this.acceptButtonUpFrame = null;
            this.acceptButtonDownFrame = null;
            this.cancelButtonUpFrame = null;
            this.cancelButtonDownFrame = null;
            this.messageText = "";
            this.acceptButtonX = 0;
            this.acceptButtonY = 0;
            this.cancelButtonX = 0;
            this.cancelButtonY = 0;
            this.startAnimationType = StartAnimationType.SCALE;
            this.endAnimationType = EndAnimationType.SCALE;
            this.labelPaddingLeft = 0;
            this.labelPaddingRight = 0;
            this.labelPaddingTop = 0;
            this.labelPaddingBottom = 0;
            this.labelShadow = false;
        }

        public PopupWidget.Builder startAnimationType(StartAnimationType startAnimType) {
            this.startAnimationType = startAnimType;
            return this;
        }

        public PopupWidget.Builder endAnimationType(EndAnimationType endAnimType) {
            this.endAnimationType = endAnimType;
            return this;
        }

        public PopupWidget.Builder acceptButtonHOverlay(final ButtonHorizontalOverlay acceptButtonHOverlay) {
            this.acceptButtonHOverlay = acceptButtonHOverlay;
            return this;
        }

        public PopupWidget.Builder acceptButtonVOverlay(final ButtonVerticalOverlay acceptButtonVOverlay) {
            this.acceptButtonVOverlay = acceptButtonVOverlay;
            return this;
        }

        public PopupWidget.Builder cancelButtonHOverlay(final ButtonHorizontalOverlay cancelButtonHOverlay) {
            this.cancelButtonHOverlay = cancelButtonHOverlay;
            return this;
        }

        public PopupWidget.Builder cancelButtonVOverlay(final ButtonVerticalOverlay cancelButtonVOverlay) {
            this.cancelButtonVOverlay = cancelButtonVOverlay;
            return this;
        }

        /**
         * Runs the private constructor, which resolves fonts and atlas regions at once; the assets
         * and names must be valid at this point.
         */
        public PopupWidget build() {
            final PopupWidget popupWidget = new PopupWidget(this);
            return popupWidget;
        }

        /**
         * Used to centre the dialog, to size the modal group and to draw the background rectangle;
         * the default of 0 centres the dialog on the origin.
         */
        public PopupWidget.Builder screenWidth(final int screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        public PopupWidget.Builder screenHeight(final int screenHeight) {
            this.screenHeight = screenHeight;
            return this;
        }

        /**
         * Values below 1 turn on the translucent screen rectangle in draw; 1 or more turns it off.
         */
        public PopupWidget.Builder backGroundAlpha(final float backgroundAlpha) {
            this.backGroundAlpha = backgroundAlpha;
            return this;
        }

        public PopupWidget.Builder modal(boolean isModal) {
            this.isModal = isModal;
            return this;
        }

        public PopupWidget.Builder atlas(final String atlas) {
            this.atlas = atlas;
            return this;
        }

        public PopupWidget.Builder assets(Assets assets) {
            this.assets = assets;
            return this;
        }

        public PopupWidget.Builder popupBackgroundFrame(final String popupBackgroundFrame) {
            this.popupBackgroundFrame = popupBackgroundFrame;
            return this;
        }

        /**
         * Setting this creates the accept button; set the down frame as well, since both are
         * looked up together.
         */
        public PopupWidget.Builder acceptButtonUpFrame(final String acceptButtonUpFrame) {
            this.acceptButtonUpFrame = acceptButtonUpFrame;
            return this;
        }

        public PopupWidget.Builder acceptButtonDownFrame(final String acceptButtonDownFrame) {
            this.acceptButtonDownFrame = acceptButtonDownFrame;
            return this;
        }

        /**
         * Setting this creates the cancel button; the matching down frame is looked up with it.
         */
        public PopupWidget.Builder cancelButtonUpFrame(final String cancelButtonUpFrame) {
            this.cancelButtonUpFrame = cancelButtonUpFrame;
            return this;
        }

        public PopupWidget.Builder cancelButtonDownFrame(final String cancelButtonDownFrame) {
            this.cancelButtonDownFrame = cancelButtonDownFrame;
            return this;
        }

        /**
         * Passing null skips the message label entirely.
         */
        public PopupWidget.Builder messageText(final String text) {
            this.messageText = text;
            return this;
        }

        /**
         * The paddings shrink the label box inward from the dialog edges.
         */
        public PopupWidget.Builder labelPadLeft(final float labelPadLeft) {
            this.labelPaddingLeft = labelPadLeft;
            return this;
        }

        public PopupWidget.Builder labelPadRight(final float labelPadRight) {
            this.labelPaddingRight = labelPadRight;
            return this;
        }

        public PopupWidget.Builder labelPadTop(final float labelPadTop) {
            this.labelPaddingTop = labelPadTop;
            return this;
        }

        public PopupWidget.Builder labelPadBottom(final float labelPadBottom) {
            this.labelPaddingBottom = labelPadBottom;
            return this;
        }

        public PopupWidget.Builder labelShadow(final boolean labelShadow) {
            this.labelShadow = labelShadow;
            return this;
        }

        /**
         * A null colour falls back to black.
         */
        public PopupWidget.Builder labelShadowColor(final Color labelShadowColor) {
            this.labelShadowColor = ((labelShadowColor == null) ? Color.BLACK : labelShadowColor);
            return this;
        }

        /**
         * This font is used for both the dialog window style and the message label.
         */
        public PopupWidget.Builder labelFont(final String font) {
            this.labelFont = font;
            return this;
        }
    }
}
