/*
 * Plays a one-shot frame animation over the whole screen, then tidies up after itself. The
 * constructor calls initialize, which creates a ShapeRenderer, sizes the group to the screen and
 * loads "ChipAnim.atlas" asynchronously. Once loading finishes, a non-looping SequentialImage is
 * built from the style's atlas and sprite regions, and the caller's loader listener is told. When
 * the sequence ends, onEnd hides the image and, after 0.75 seconds, hides the sibling group
 * "tempChipAnimationItems", removes this actor, disposes the renderer, unloads the atlas and
 * notifies the end listener.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import net.renroria.libgdx.stagebuilder.core.assets.AssetLoaderListener;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.core.ui.widget.SequentialImage;

public class ChipAnimation extends Group implements SequentialImage.SequenceListener {
    private final AssetsInterface assets;
    private final ChipAnimationStyle style;
    private SequentialImage chipImage;
    private ShapeRenderer shapeRenderer;
    private ResolutionHelper resolutionHelper;

    private ChipAnimationListener chipAnimationListener;

    public ChipAnimation(ChipAnimationStyle style, AssetsInterface assets, ResolutionHelper resolutionHelper, AssetLoaderListener assetLoaderListener, ChipAnimationListener chipAnimationListener) {
        this.assets = assets;
        this.style = style;
        this.resolutionHelper = resolutionHelper;
        this.chipAnimationListener = chipAnimationListener;
        initialize(assetLoaderListener);
    }

    private void buildAnimation(final ResolutionHelper resolutionHelper, final AssetLoaderListener assetLoaderListener) {
        this.resolutionHelper = resolutionHelper;
        assets.removeAssetConfiguration("ChipAnim.atlas");
        assets.addAssetConfiguration("ChipAnim.atlas", "ChipAnim.atlas", TextureAtlas.class);
        assets.loadAssetsAsync("ChipAnim.atlas", new AssetLoaderListener() {
            @Override
            public void onAssetsLoaded() {
                // The regions come from the atlas named in the style, and all frames share the
                // sprite name. isLoop false is what makes onEnd fire once.
                TextureAtlas textureAtlas = assets.getTextureAtlas(style.atlasName);
                SequentialImage.SequentialImageStyle imageStyle = new SequentialImage.SequentialImageStyle();
                imageStyle.images = textureAtlas.findRegions(style.spriteName);
                imageStyle.frameDuration = style.frameDuration;
                imageStyle.isLoop = false;
                imageStyle.positionMult = resolutionHelper.getPositionMultiplier();
                imageStyle.sizeMult = resolutionHelper.getSizeMultiplier();
                // Positions are in unscaled units: a fixed offset plus the game-area origin
                // divided by the position multiplier. For example, with origin x 40 and multiplier
                // 2, x becomes 230 + 20 = 250.
                imageStyle.x = 230 + resolutionHelper.getGameAreaPosition().x / resolutionHelper.getPositionMultiplier();
                imageStyle.y = 95 + resolutionHelper.getGameAreaPosition().y / resolutionHelper.getPositionMultiplier();
                chipImage = new SequentialImage(imageStyle, ChipAnimation.this);
                chipImage.setVisible(true);
                addActor(chipImage);
                // The caller is told only after the image has been added, so it can rely on the
                // animation being in place.
                assetLoaderListener.onAssetsLoaded();
            }
        });
    }

    public void initialize(AssetLoaderListener assetLoaderListener) {
        shapeRenderer = new ShapeRenderer();

        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        buildAnimation(resolutionHelper, assetLoaderListener);
    }

    /**
     * Children are drawn first. The batch is then ended because a ShapeRenderer cannot draw while
     * the batch is active, and it is restarted afterwards so the rest of the stage can draw. The
     * rectangle uses the batch's projection, covers the screen size and is drawn in fully
     * transparent black with alpha blending.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.end();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(0, 0, 0, 0);
        shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        shapeRenderer.end();
        batch.begin();
    }

    @Override
    public void onEnd() {
        chipImage.setVisible(false);

        // The parent must hold an actor named "tempChipAnimationItems" that is a Group, or this
        // lookup fails.
        final Group tempChipAnimationItems = (Group) this.getParent().findActor("tempChipAnimationItems");
        // The cleanup is queued on the sibling group rather than on this actor, because this actor
        // removes itself inside the runnable.
        tempChipAnimationItems.addAction(Actions.sequence(Actions.delay(0.75f), new RunnableAction() {
            @Override
            public void run() {
                endTempChipAnimItems(tempChipAnimationItems);
                ChipAnimation.this.remove();
                shapeRenderer.dispose();
                assets.unloadAssets("ChipAnim.atlas");
                chipAnimationListener.onEnd();
            }
        }));
    }

    private void endTempChipAnimItems(Group tempChipAnimationItems) {
        // Moves the group back by the game-area origin, hides it and drops its remaining actions.
        tempChipAnimationItems.setPosition(tempChipAnimationItems.getX() - resolutionHelper.getGameAreaPosition().x, tempChipAnimationItems.getY() - resolutionHelper.getGameAreaPosition().y);
        tempChipAnimationItems.setVisible(false);
        tempChipAnimationItems.clearActions();
    }


    public static class ChipAnimationStyle {
        public String atlasName;
        public String spriteName;
        /**
         * Passed unchanged as the SequentialImage frame duration.
         */
        public int frameDuration;
    }

    public interface ChipAnimationListener {
        public void onEnd();
    }
}
