/*
 * A stage-builder custom widget that draws a horizontal progress bar as a nine-patch TextButton
 * with no text, and can grow its width over time. build reads the layout attributes, builds the
 * nine-patch button and places the group; build must run before either update method, which both
 * use the button. updateWidthWithAnimation sets a target width and calls start, after which act
 * widens the bar each frame until it reaches the target. updateWidthWithoutAnimation jumps
 * straight to the target. With alignRight the bar's x is kept at minus its width, so its right
 * edge stays at the group origin.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class ProgressWidget extends WidgetGroup implements ICustomWidget {

	/**
	 * Bar width at a ratio of 1, already scaled by the multiplier passed to readConfiguration.
	 */
	private float progressBarLength;

	/**
	 * Target width for the current fill; setProgressBarCompleteLength keeps it at or above
	 * progressBarMinLength.
	 */
	private float progressBarCompleteLength;

	private String progressImageFrame;

	private float progressImagePaddingLeft;

	/**
	 * Sum of the two horizontal nine-patch insets; the bar is never set narrower than this, so the
	 * end caps are never squeezed.
	 */
	private float progressBarMinLength;

	private TextButton progressBarNinePatch;

	private float duration = 0;

	/**
	 * Configured duration in seconds, kept so start() can put completeDuration back to it before
	 * each run.
	 */
	private float initialCompleteDuration;
	private float completeDuration = 1;

	private int ninePatchRight;

	private int ninePatchLeft;
	
	private String atlasName;
	
	private boolean active=false;

	private String fontName;
	private boolean alignRight = false;

	@Override
	public void build(Map<String, String> attributeMap, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localService) {

		float sizeMult = resolutionHelper.getSizeMultiplier();
		float posMult = resolutionHelper.getPositionMultiplier();

		// Must come first, because prepareNinePatch reads atlasName, progressImageFrame and the
		// inset values that this call sets.
		readConfiguration(attributeMap, posMult);

		prepareNinePatch(assetsInterface, sizeMult);

		setName(attributeMap.get("name"));

		// x and y are scaled by the position multiplier, not the size multiplier.
		float x = Float.valueOf(attributeMap.get("x")) * posMult;
		float y = Float.valueOf(attributeMap.get("y")) * posMult;
		setPosition(x, y);
		addActor(progressBarNinePatch);
	}

	private void prepareNinePatch(AssetsInterface assets, float sizeMult) {
		
		TextureAtlas atlas=assets.getTextureAtlas(atlasName);
		final TextureAtlas.AtlasRegion ninePatchTexture = atlas.findRegion(progressImageFrame);

		// Insets wider than the region leave no middle to stretch, so both are reset to half the
		// width minus 2. Example: region width 20 with insets 12 and 12 gives 24 >= 20, so both
		// become 20 / 2 - 2 = 8 and the minimum length is 16.
		if (ninePatchLeft + ninePatchRight >= ninePatchTexture.getRegionWidth()) {
			ninePatchLeft = Math.max(ninePatchTexture.getRegionWidth() / 2 - 2, 0);
			ninePatchRight = ninePatchLeft;
		}
		progressBarMinLength = ninePatchLeft + ninePatchRight;

		NinePatch patch = new NinePatch(ninePatchTexture, ninePatchLeft, ninePatchRight, 0, 0);

		NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(patch);
		// The drawable's minimum size comes from the unscaled region, so it is multiplied here to
		// match the scaled layout.
		ninePatchDrawable.setMinWidth(ninePatchDrawable.getMinWidth() * sizeMult);
		ninePatchDrawable.setMinHeight(ninePatchDrawable.getMinHeight() * sizeMult);
		
		TextButton.TextButtonStyle textButtonStyle=new TextButton.TextButtonStyle(ninePatchDrawable, ninePatchDrawable, ninePatchDrawable, assets.getFont(fontName));
		progressBarNinePatch = new TextButton("", textButtonStyle);
		// The bar starts at its minimum length; only the update methods and act change its width.
		progressBarNinePatch.setWidth(progressBarMinLength);
		progressBarNinePatch.setHeight(ninePatchTexture.originalHeight * sizeMult);
		progressBarNinePatch.setX(progressImagePaddingLeft);
	}

	private void readConfiguration(Map<String, String> attributeMap, float sizeMult) {
		atlasName=attributeMap.get("atlas");
		progressBarLength = Float.valueOf(attributeMap.get("progressBarLength")) * sizeMult;
		progressImageFrame = attributeMap.get("progressImageFrame");
		ninePatchLeft = (int) (Float.valueOf(attributeMap.get("ninePatchLeft")) * sizeMult);
		ninePatchRight = (int) (Float.valueOf(attributeMap.get("ninePatchRight")) * sizeMult);
		progressImagePaddingLeft = Float.valueOf(attributeMap.get("progressImagePaddingLeft")) * sizeMult;
		// Duration is in seconds and is not scaled, unlike the length and inset values above.
		completeDuration = Float.valueOf(attributeMap.get("duration"));
		alignRight = Boolean.parseBoolean(attributeMap.get("alignRight"));
		fontName=attributeMap.get("fontName");
		initialCompleteDuration= completeDuration;
	}

	/**
	 * Ratios above 1 are capped. The width is reset to the minimum first, so the animation always
	 * grows from the empty bar, not from the previous width.
	 */
	public void updateWidthWithAnimation(float experienceRatio) {
		if (experienceRatio > 1) {
			experienceRatio = 1;
		}
		progressBarNinePatch.setWidth(progressBarMinLength);
		setProgressBarCompleteLength(experienceRatio);
		start();
	}

	/**
	 * Sets the final width at once. With alignRight the x is moved here too, because act will not
	 * run a fill to do it.
	 */
	public void updateWidthWithoutAnimation(float experienceRatio) {
		if (experienceRatio > 1) {
			experienceRatio = 1;
		}
		setProgressBarCompleteLength(experienceRatio);
		progressBarNinePatch.setWidth(progressBarCompleteLength);
		if (alignRight)
			progressBarNinePatch.setX(-progressBarNinePatch.getWidth());
	}

	private void setProgressBarCompleteLength(float experienceRatio) {
		// Example: length 300 at ratio 0.5 gives 150; at ratio 0.02 it gives 6, which is below a
		// minimum of 16, so 16 is used. Ratios of 0 or less also end up at the minimum.
		progressBarCompleteLength = progressBarLength * experienceRatio;
		if (progressBarCompleteLength < progressBarMinLength) {
			progressBarCompleteLength = progressBarMinLength;
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void act(float delta) {
		super.act(delta);
		// Only a visible, active widget advances its timer, so a hidden bar pauses and resumes
		// where it stopped.
		if (isVisible() && isActive()) {
			duration += delta;
			addProgress();
		}

	}

	private void addProgress() {
		// Width grows linearly with elapsed time. Example: target 150, duration 2 s, 0.5 s elapsed
		// gives 37.5, which is then clamped into the range from the minimum length to the target.
		float width = (duration * progressBarCompleteLength) / completeDuration;

		if (width < progressBarMinLength) {
			width = progressBarMinLength;
		}
		if (width > progressBarCompleteLength) {
			width = progressBarCompleteLength;
		}
		progressBarNinePatch.setWidth(width);
		if (alignRight)
			progressBarNinePatch.setX(-progressBarNinePatch.getWidth());
		// Once the target is reached the widget turns itself inactive, so later frames leave the
		// width alone.
		if (progressBarNinePatch.getWidth() >= progressBarCompleteLength) {
			setActive(false);
		}
	}

	public void start() {
		// Resets the timer and restores the configured duration so every run takes the full time.
		duration = 0;
		completeDuration= initialCompleteDuration;
		setActive(true);
		// start can be called before build has created the button, hence the null check; it also
		// makes the bar visible and resets its tint to white.
		if (progressBarNinePatch != null) {
			progressBarNinePatch.setVisible(true);
			progressBarNinePatch.setColor(Color.WHITE);
		}
	}
}
