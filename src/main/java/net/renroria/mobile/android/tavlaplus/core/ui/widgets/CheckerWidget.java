/*
 * Draws one checker and turns touches on it into select, drag and drop callbacks. The widget
 * registers itself as the Checker's listener, so model changes refresh its texture, size, z-order
 * and animated position. The InputListener added in initialize moves the actor with the finger. On
 * release it either snaps the checker back and reports checkerUnselected, or reports the drop
 * point through checkerPositionUpdated. Points exchanged with the Checker and the listener are
 * checker centres, while the actor's x and y are its lower-left corner, which is why half-size
 * offsets appear throughout. initialize must run before touches or model events are handled.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.GdxRuntimeException;

import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Checker;
import net.renroria.mobile.android.tavlaplus.core.logic.board.TavlaBoard;

/*
* A checker in the board.
*/
public class CheckerWidget extends WidgetGroup implements Checker.CheckerListener {
    /**
     * Scene2d moves an actor to the front when the index is at least the number of siblings, so
     * this value always raises the checker above the others.
     */
    private final int maximumZIndex = Integer.MAX_VALUE;

    /**
     * These are region names in BoardScreen.atlas. The first pair is used while the checker is on
     * the board or hit, the second once it is borne off.
     */
    private final String textureBoardWhite = "stoneSW";
    private final String textureBoardBlack = "stoneSS";
    private final String textureBearedOffWhite = "stoneCW";
    private final String textureBearedOffBlack = "stoneCS";

    private final String atlasName = "BoardScreen.atlas";

    private AssetsInterface assets;
    private ResolutionHelper resolutionHelper;

    /*
     * Data
     */
    private Checker checker;

    private TextureRegion currentTexture;
    private String currentTextureName;

    private boolean selected;

    private int originalZIndex;
    private Vector2 originalPosition = new Vector2(0, 0);

    /**
     * Set by checkerClicked and cleared on every touchUp. While true, draw renders the checker 1.5
     * times larger.
     */
    private boolean scaleUp = false;

    /*
     * Listener
     */
    private CheckerWidgetEventListener listener;

    private float checkerWidth;
    private float checkerHeight;

    /**
     * Holds the checker's centre at touch down, not the finger position, and serves as the
     * reference for isCheckerDragged.
     */
    private Vector2 originalTouchPosition;
    private boolean isEnoughDragging;

    /**
     * Milliseconds at the last touchDown, read by isEnoughTouching.
     */
    private long touchTime = 0;

    public CheckerWidget(AssetsInterface assets, ResolutionHelper resolutionHelper, Checker checker) {
        this.assets = assets;
        this.resolutionHelper = resolutionHelper;
        this.checker = checker;
        originalTouchPosition = new Vector2();
    }

    /**
     * clearListeners drops any earlier input listener, so calling initialize again does not stack
     * handlers. checkerUpdated first syncs the texture, size and position with the model.
     */
    public void initialize() {
        checker.setListener(this);
        checkerUpdated();

        clearListeners();
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                originalTouchPosition.set(getX() + checkerWidth / 2, getY() + checkerHeight / 2);
                originalPosition.set(getX(), getY());

                touchTime = System.currentTimeMillis();

                // A real touch on an unselected checker raises it and notifies the listener, then
                // returns false, so this listener receives no drag or up events for that touch.
                // The synthetic touchDown fired by checkerClicked arrives while the checker is
                // selected, and returning true there makes the stage send the following drag and
                // up events here. Both paths first reset the reference position and touchTime.
                if (!isSelected()) {
                    Gdx.app.log("CheckerWidget", "onTouchDown");

                    originalZIndex = getZIndex();
                    CheckerWidget.this.setZIndex(maximumZIndex);

                    if (listener != null) {
                        listener.checkerWidgetClicked(checker, CheckerWidget.this.getX() + checkerWidth / 2, CheckerWidget.this.getY() + checkerHeight / 2);
                    }
                } else {
                    // We're in selected state
                    return true;
                }
                return false;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // x and y are local to the actor, so adding its position gives the finger in
                // parent coordinates, and updatePosition centres the checker there.
                updatePosition(CheckerWidget.this.getX() + x, CheckerWidget.this.getY() + y);

                checkMoveThreshold(x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                scaleDownChecker();

                // The release counts as a tap only if the finger ends within half a width of the
                // original centre, the move threshold was never crossed and the press lasted at
                // most 300 ms. A tap snaps the checker back and unselects it. Otherwise the drop
                // centre is reported and the original z-order is restored.
                if (!isCheckerDragged(new Vector2(x, y)) && !isEnoughDragging && !isEnoughTouching()) {
                    updatePositionWithoutAnimation(originalPosition);
                    listener.checkerUnselected(checker);
                    updateTexture();
                } else {
                    isEnoughDragging = false;
                    setSelected(false);
                    CheckerWidget.this.setZIndex(originalZIndex);
                    updateTexture();
                    if (listener != null) {
                        listener.checkerPositionUpdated(checker, CheckerWidget.this.getX() + checkerWidth / 2, CheckerWidget.this.getY() + checkerHeight / 2);
                    }
                }
            }
        });

    }

    /**
     * Long presses over 300 ms are treated like a drag on release.
     */
    private boolean isEnoughTouching() {
        return System.currentTimeMillis() - touchTime > 300;
    }

    /**
     * The local touch point is compared with the actor's centre before this drag step moves it.
     * For example, with width 60 and x = -5, |-35| > 30 sets the flag, which stays set until the
     * next drag ends.
     */
    private void checkMoveThreshold(float x, float y) {
        if (Math.abs(x - checkerWidth / 2) > checkerWidth * 0.5
                || Math.abs(y - checkerHeight / 2) > checkerHeight * 0.5) {
            isEnoughDragging = true;
        }
    }

    /**
     * Moves instantly, with no action.
     */
    private void updatePositionWithoutAnimation(Vector2 originalPosition) {
        setX(originalPosition.x);
        setY(originalPosition.y);
    }

    private void scaleUpChecker() {
        scaleUp = true;
    }

    private void scaleDownChecker() {
        scaleUp = false;
    }

    /**
     * pos is local, so adding the actor's position compares the finger in parent coordinates with
     * the centre recorded at touch down.
     */
    private boolean isCheckerDragged(Vector2 pos) {
        return originalTouchPosition.dst(pos.x + getX(), pos.y + getY()) > checkerWidth / 2;
    }

    @Override
    public void checkerUpdated() {
        setSelected(false);
        updateTexture();

        // The overridden setZIndex writes the resulting index back to the checker without
        // notifying.
        setZIndex(checker.getzIndex());
        updatePositionWithAnimation(checker.getPosition().x, checker.getPosition().y);
    }

    private void updatePositionWithAnimation(float x, float y) {
        // Converts the target centre to a lower-left corner using the current size, so callers
        // update the texture first. The move takes 0.15 seconds.
        addAction(Actions.moveTo(x - checkerWidth / 2, y - checkerHeight / 2, 0.15f));
    }

    private void updatePosition(float x, float y) {
        setX(x - checkerWidth / 2);
        setY(y - checkerHeight / 2);
    }

    /**
     * States other than the three listed keep the previous texture name. Size is the region size
     * times the resolution multiplier. A GdxRuntimeException during the lookup is logged rather
     * than propagated.
     */
    private void updateTexture() {
        switch (checker.getState()) {
            case ON_BOARD:
            case HIT:
                currentTextureName = checker.getPlayer() == TavlaBoard.Player.WHITE ? textureBoardWhite : textureBoardBlack;
                break;
            case BEARED_OFF:
                currentTextureName = checker.getPlayer() == TavlaBoard.Player.WHITE ? textureBearedOffWhite : textureBearedOffBlack;
                break;
        }
        try {
            currentTexture = assets.getTextureAtlas(atlasName).findRegion(currentTextureName);
            checkerWidth = currentTexture.getRegionWidth() * resolutionHelper.getSizeMultiplier();
            checkerHeight = currentTexture.getRegionHeight() * resolutionHelper.getSizeMultiplier();
            setSize(checkerWidth, checkerHeight);
        } catch (GdxRuntimeException ex) {
            Gdx.app.log("CheckerWidget", ex.getMessage());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (scaleUp) {
            // The scaled image is drawn 1.5 times the checker's model size and shifted back by
            // half the extra size so it stays centred. For example, width 40 draws 60 wide,
            // starting 10 to the left.
            batch.draw(currentTexture, getX() - Math.abs(checker.getWidth() - checker.getWidth() * 1.5f) * 0.5f,
                    getY() - Math.abs(checker.getHeight() - checker.getHeight() * 1.5f) * 0.5f,
                    checker.getWidth() * 1.5f, checker.getHeight() * 1.5f);
        } else {
            batch.draw(currentTexture, getX(), getY(), checkerWidth, checkerHeight);
        }
    }

    private boolean isSelected() {
        return selected;
    }

    private void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Marks the checker selected, then fires a synthetic touchDown so the touch listener takes the
     * selected path and keeps receiving the ongoing touch.
     */
    @Override
    public void checkerClicked() {
        setSelected(true);
        scaleUpChecker();
        updateTexture();

        // force actor to get touchdown
        InputEvent touchDownEvent = new InputEvent();
        touchDownEvent.setType(InputEvent.Type.touchDown);
        fire(touchDownEvent);
    }

    @Override
    public void touchableChanged() {
        if (checker.isTouchable()) {
            setTouchable(Touchable.enabled);
        } else {
            setTouchable(Touchable.disabled);
        }
    }

    public void setListener(CheckerWidgetEventListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the model's z index in step with scene order without triggering another notification.
     */
    @Override
    public boolean setZIndex(int index) {
        boolean changed = super.setZIndex(index);
        checker.setzIndexWithoutNotify(index);
        return changed;
    }

    @Override
    public void checkerStateChanged() {
        updateTexture();
        setZIndex(checker.getzIndex());
        updatePositionWithAnimation(checker.getPosition().x, checker.getPosition().y);
        if (listener != null) {
            listener.checkerStateUpdated(checker);
        }
    }

    @Override
    public void checkerDeselected() {

        setSelected(false);
        updateTexture();
    }

    /**
     * Every x and y passed to these callbacks is a checker centre in the parent's coordinates.
     */
    public interface CheckerWidgetEventListener {
        void checkerWidgetClicked(Checker checker, float x, float y);

        void checkerPositionUpdated(Checker checker, float x, float y);

        void checkerUnselected(Checker checker);

        void checkerStateUpdated(Checker checker);
    }
}
