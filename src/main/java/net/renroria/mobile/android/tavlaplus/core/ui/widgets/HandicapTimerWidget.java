/*
 * Counts a handicap turn down on screen. build lays out a ring image, a number label and a fixed
 * icon from layout attributes, then hides the group. initialize sets the starting seconds, and
 * start shows the group and lets act run. Each frame act subtracts the frame time, sweeps the ring
 * by the elapsed share and shows the whole seconds left; once the value drops below zero it
 * pauses, hides itself and posts a finished event on the game's global bus. initialize must come
 * before start, since act uses the game object to post.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.events.HandicapTimerFinishedEvent;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;

public class HandicapTimerWidget extends WidgetGroup implements ICustomWidget {

    private RadialSprite radialSprite;
	/**
	 * Seconds left; it goes negative on the frame the timer ends.
	 */
	private float timerValue;
	/**
	 * Full duration the ring angle is measured against; setTimerValue leaves it unchanged.
	 */
	private float initialValue;
	/**
	 * Starts true, so nothing counts down until start is called.
	 */
	private boolean paused = true;
	private Label time;
	private Image handicapImage;
	private TavlaPlus tavlaPlus;

	public void initialize(TavlaPlus tavlaPlus, float initialValue) {
		this.tavlaPlus = tavlaPlus;
		this.initialValue = initialValue;
		this.timerValue = initialValue;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Hidden or paused timers do not count. The ending branch both pauses and hides, so the
		// finished event is posted once per run.
		if (!paused && isVisible()) {
			timerValue -= delta;

			if(isEnded()) {
				pause();
                setVisible(false);
                tavlaPlus.postToGlobalBus(new HandicapTimerFinishedEvent());
			} else if (radialSprite != null) {
                // Elapsed share of a full turn: with 45 initial and 30 left, 360 * 15 / 45 = 120
                // degrees.
                float angle = 360f * (initialValue - timerValue) / initialValue;
                radialSprite.setAngle(angle);
            }

            if (time != null) {
                // The cast truncates toward zero, so 30.7 shows 30 and the final frame's -0.2
                // shows 0.
                time.setText((int) timerValue + "");
            }

		}

	}



	public boolean isEnded() {
		// Strictly below zero, so exactly zero still counts as running.
		return timerValue < 0;
	}

    public void pause() {
        paused = true;
    }

    public void start() {
        paused = false;
        setVisible(true);
    }

    /**
     * Changes only the remaining time; the ring angle is still computed against initialValue.
     */
    public void setTimerValue(float timerValue) {
        this.timerValue = timerValue;
    }

	public void dispose() {
	}

	public float getTimerValue() {
		return timerValue;
	}

	@Override
	public void build(Map<String, String> additionalAttributes,	AssetsInterface assetsService, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
		// Each position attribute is parsed and scaled by the resolution's position multiplier,
		// while the icon size below uses the size multiplier instead.
		Vector2 position = TavlaPlusUtil.toVector(additionalAttributes.get("position"), resolutionHelper.getPositionMultiplier());
        Vector2 timerPosition = TavlaPlusUtil.toVector(additionalAttributes.get("timerPosition"), resolutionHelper.getPositionMultiplier());
        Vector2 timerLabelPosition = TavlaPlusUtil.toVector(additionalAttributes.get("timerLabelPosition"), resolutionHelper.getPositionMultiplier());

        TextureAtlas.AtlasRegion timerRing = assetsService.getTextureAtlas(additionalAttributes.get("atlas")).findRegion("counterHandicap");
        radialSprite = new RadialSprite(timerRing);

        radialSprite.setMinHeight(timerRing.getRegionHeight());
		radialSprite.setMinWidth(timerRing.getRegionWidth());

		Label.LabelStyle style = new Label.LabelStyle(assetsService.getFont(additionalAttributes.get("fontName")), Color.WHITE);
        // 45 is only the text until the first running act overwrites it.
        time = new Label("45", style);
        time.setAlignment(Align.center);
        time.setFontScale(Float.valueOf(additionalAttributes.get("fontScale")) * resolutionHelper.getSizeMultiplier());
        time.setPosition(timerLabelPosition.x, timerLabelPosition.y);
        time.setName("time");

        // Children are drawn in the order added, so the label sits beneath the ring and the
        // handicap icon.
        addActor(time);

		Image image = new Image(radialSprite);
		TavlaPlusUtil.resizeActorForResolution(image, resolutionHelper);
        addActor(image);

        TextureAtlas.AtlasRegion handicapTimerTextureRegion = assetsService.getTextureAtlas(additionalAttributes.get("atlas")).findRegion("handicapTimer");
        handicapImage = new Image(handicapTimerTextureRegion);
        handicapImage.setAlign(Align.center);
        handicapImage.setBounds(
                timerPosition.x,
                timerPosition.y,
                handicapTimerTextureRegion.originalWidth * resolutionHelper.getSizeMultiplier(),
                handicapTimerTextureRegion.originalHeight * resolutionHelper.getSizeMultiplier()
        );

        addActor(handicapImage);

		setName(additionalAttributes.get("name"));
		setPosition(position.x, position.y);

        // Stays hidden until start; act skips counting while hidden.
        this.setVisible(false);
	}

}
