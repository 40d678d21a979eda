/*
 * Counts a turn down in seconds while the widget is visible and not paused. It shows the whole
 * seconds left in a label and sweeps a radial image as time runs out. The stage calls act each
 * frame: start or resume set the countdown running, and pause halts it and stops any warning
 * sound. When the value drops below zero the widget pauses, hides itself and posts a
 * TurnTimerFinishedEvent carrying its name to the global bus. build must run before act, since act
 * uses the label and sprite it creates, and initialize supplies the bus owner and the audio.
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
import net.renroria.mobile.android.tavlaplus.core.audio.AudioManager;
import net.renroria.mobile.android.tavlaplus.core.events.TurnTimerFinishedEvent;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;

public class TurnTimerWidget extends WidgetGroup implements ICustomWidget {
    private TavlaPlus tavlaPlus;
    private AudioManager audioManager;

    private RadialSprite radialSprite;
    private Label time;

    /**
     * Full length of the current countdown in seconds; it is the denominator of the sweep angle,
     * so it stays fixed while timerValue falls.
     */
    private float initialValue;
    private float timerValue;
    private boolean paused = true;
    /**
     * Set when the warning starts so it plays at most once per countdown; it is cleared only when
     * the warning is stopped.
     */
    private boolean last5SecondsWarningPlaying = false;
    private boolean playSound = true;

    public void initialize(TavlaPlus tavlaPlus, AudioManager audioManager) {
        this.tavlaPlus = tavlaPlus;
        this.audioManager = audioManager;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // A hidden widget does not count down, so hiding it by other means also freezes the timer.
        if (!paused && isVisible()) {
            timerValue -= delta;
            // The cast truncates toward zero, so 4.7 seconds shows "4" and -0.3 shows "0" on the
            // frame the widget hides.
            time.setText(String.valueOf((int) timerValue));
            if (isTimerExhausted()) {
                pause();
                setVisible(false);
                tavlaPlus.postToGlobalBus(new TurnTimerFinishedEvent(getName()));
                stopLast5SecondsWarningMusic();
            } else {
                // The angle grows with the elapsed fraction: initialValue 45 and timerValue 30
                // give 360 * 15 / 45 = 120 degrees.
                radialSprite.setAngle(360 * (initialValue - timerValue) / initialValue);
                // playSound starts true and doNotPlaySound() turns it off, so the warning plays
                // unless it was disabled.
                if(!last5SecondsWarningPlaying && isTimerValueLessThan(5) && audioManager != null && playSound){
                    // The warning starts at or below 5 seconds and only with a non-null
                    // audioManager, so the stop method can call audioManager without its own null
                    // check.
                    last5SecondsWarningPlaying = true;
                    audioManager.playLastSecondsSound();
                }
            }
        }
    }

    /**
     * Inclusive, so exactly 5.0 already counts.
     */
    private boolean isTimerValueLessThan(float value) {
        return timerValue <= value;
    }

    /**
     * Strictly below zero, so a value of exactly 0 still runs one more frame.
     */
    private boolean isTimerExhausted() {
        return timerValue < 0;
    }

    public void pause() {
        paused = true;
        stopLast5SecondsWarningMusic();
    }

    private void stopLast5SecondsWarningMusic() {
        if(last5SecondsWarningPlaying){
            audioManager.stopLastSecondsMusic();
            last5SecondsWarningPlaying = false;
        }
    }

    public void start(float initialValue) {
        this.initialValue = initialValue;
        this.timerValue = this.initialValue;
        paused = false;
        setVisible(true);
    }
    /**
     * Restores a partly used countdown: start(45, 15) keeps the full length at 45, so the next
     * frame draws roughly 240 degrees.
     */
    public void start(float initialValue,float currentValue) {
       start(initialValue);
       timerValue = currentValue;

    }

    public void resume() {
        paused = false;
        setVisible(true);
    }

    /**
     * Changes only the remaining time, not initialValue, so the sweep and the label follow on the
     * next act.
     */
    public void setTimerValue(float value) {
        timerValue = value;
    }

    public void dispose() {

    }

    public void doNotPlaySound(){
        playSound = false;
    }

    public float getTimerValue() {
        return timerValue;
    }

    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assets, ResolutionHelper resolutionHelper,
                      LocalizationService localizationService) {
        final Vector2 position = TavlaPlusUtil.toVector(attributeMap.get("position"), resolutionHelper.getPositionMultiplier());
        final Vector2 timerPosition = TavlaPlusUtil.toVector(attributeMap.get("timerPosition"), resolutionHelper.getPositionMultiplier());

        // timer image
        final TextureAtlas.AtlasRegion atlasRegion = assets.getTextureAtlas(attributeMap.get("atlas")).findRegion("counterTurn");
        radialSprite = new RadialSprite(atlasRegion);
        radialSprite.setMinHeight(atlasRegion.getRegionHeight());
        radialSprite.setMinWidth(atlasRegion.getRegionWidth());

        // remaining time
        final Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getFont(attributeMap.get("fontName")), Color.WHITE);
        // Placeholder text, replaced on the first act after the timer starts.
        time = new Label("45", labelStyle);
        time.setAlignment(Align.center);
        time.setFontScale(Float.valueOf(attributeMap.get("fontScale")) * resolutionHelper.getSizeMultiplier());
        time.setPosition(timerPosition.x, timerPosition.y);
        time.setName("time");

        // add actors
        this.addActor(time);
        final Image radialImage = new Image(radialSprite);
        TavlaPlusUtil.resizeActorForResolution(radialImage, resolutionHelper);
        this.addActor(radialImage);

        // set base values
        setName(attributeMap.get("name"));
        setPosition(position.x, position.y);
        // Starts hidden, and because paused also starts true, act does nothing until start or
        // resume.
        setVisible(false);
    }
}
