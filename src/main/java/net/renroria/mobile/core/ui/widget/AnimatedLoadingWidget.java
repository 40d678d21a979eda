/*
 * Shows a blocking loading overlay sized to the target resolution. It plays an atlas sprite
 * animation centered on screen with a text label just below it, and dims the screen with a
 * translucent black rectangle drawn through a ShapeRenderer. The widget takes touch input, and it
 * can hide itself once a set timeout has passed since setTimeout was called.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;

public class AnimatedLoadingWidget extends Group {

	private AnimatedLoadingWidgetStyle style;
	private AssetsInterface assets;

	private ShapeRenderer shapeRenderer;
	private long showTime;
	/**
	 * Milliseconds; 0 or less means the widget never hides itself.
	 */
	private int timeout = 0;

	private SequentialImage loadingImage;
	private Label text;

	// Constructors

	public AnimatedLoadingWidget() {
	}

	public AnimatedLoadingWidget(AnimatedLoadingWidgetStyle style,
                               AssetsInterface assets,
                               ResolutionHelper resolutionHelper) {
		this.assets = assets;
		this.style = style;

		initialize(resolutionHelper);
	}

	/**
	 * Uses every region in the atlas named spriteName as a frame, placed at the center of the
	 * target size.
	 */
	private void buildLoadingImage(ResolutionHelper resolutionHelper){
		TextureAtlas textureAtlas =  assets.getTextureAtlas(style.atlasName);

		SequentialImage.SequentialImageStyle  sequentialImageStyle = new SequentialImage.SequentialImageStyle();
		sequentialImageStyle.images = textureAtlas.findRegions(style.spriteName);
		sequentialImageStyle.frameDuration = style.frameDuration;
		sequentialImageStyle.positionMult = resolutionHelper.getPositionMultiplier();
		sequentialImageStyle.sizeMult = resolutionHelper.getSizeMultiplier();
		sequentialImageStyle.x = resolutionHelper.getTargetWidth()/2.0f;
		sequentialImageStyle.y = resolutionHelper.getTargetHeight()/2.0f;

		loadingImage = new SequentialImage(sequentialImageStyle);

		addActor(loadingImage);
	}

	public void initialize(ResolutionHelper resolutionHelper) {

		shapeRenderer = new ShapeRenderer();
		setSize(resolutionHelper.getTargetWidth(), resolutionHelper.getTargetHeight());
		buildLoadingImage(resolutionHelper);
		LabelStyle naturalLabelStyle = new LabelStyle(assets.getFont(style.fontName), Color.WHITE);

		this.text = new Label("", naturalLabelStyle);
		// The label is 40 units tall, directly under the first frame of the animation, and as wide
		// as that frame.
		text.setBounds(loadingImage.getX(0), loadingImage.getY(0) - 40, loadingImage.getWidth(0), 40);
		// centered horizontally, aligned to the top
		text.setAlignment(3);
		addActor(text);

		// Enabling touch lets the full-size group receive touches.
		setTouchable(Touchable.enabled);

	};

	public void setText(String string) {
		text.setText(string);
	}

	/**
	 * Starts the countdown from now, so it must be called each time the widget is shown for the
	 * timeout to count from that showing.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
		showTime = System.currentTimeMillis();
	}

	/**
	 * The renderer is released when the widget leaves the stage and made again when it is added.
	 */
	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage != null) {
			if (shapeRenderer == null) {
				shapeRenderer = new ShapeRenderer();
			}
		} else if (shapeRenderer != null) {
			shapeRenderer.dispose();
			shapeRenderer = null;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The batch is ended before the ShapeRenderer begins and restarted after, since the two
		// cannot draw at once. The rectangle is drawn after the children, so it lies over them
		// too.
		batch.end();

		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());

		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(0, 0, 0, 0.4f);
		// Uses the backbuffer size in pixels, the units of the stage and of the renderer's own
		// projection.
		shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		shapeRenderer.end();
		batch.begin();

		// Example: setTimeout(3000) called at time T hides the widget on the first draw after T +
		// 3000 ms.
		if (timeout > 0 && (showTime + timeout) < System.currentTimeMillis()) {
			setVisible(false);
		}
	}

	public static class AnimatedLoadingWidgetStyle {
		public String atlasName;
		public String spriteName;
		public String fontName;
		public int frameDuration;
	}

}
