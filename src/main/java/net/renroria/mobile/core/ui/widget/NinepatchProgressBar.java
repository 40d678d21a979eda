/*
 * Draws a timed bar: a nine-patch fill sits over a background image, with a centred label that is
 * empty unless text is configured, and the fill grows or shrinks each frame from the elapsed time.
 * build reads the attribute map and creates the background first, because its size feeds the fill
 * length and the label. It then creates the fill and the label, and it must run before act, which
 * uses the fill. While the bar is visible and active, act adds the frame delta to a shared elapsed
 * time and hands off to one of three per-mode steps. These steps resize the fill and call the
 * listener at the alarm time, near completion and completion.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class NinepatchProgressBar extends WidgetGroup implements ICustomWidget {

    /**
     * INCREMENTAL fills from the cap width to full length and stops, DECREMENTAL empties from full
     * length and stops, and INFINITE fills repeatedly with no listener calls, restarting each time
     * it passes full length.
     */
    public enum ProgressType {INCREMENTAL, DECREMENTAL, INFINITE }

    private ProgressType  progressType = ProgressType.INFINITE;

    private String atlasName;
    private String progressImageFrame;
    private String backgroundImageFrame;
    private TextButton progressBarNinePatch;
    private Image backgroundImage;
    private Label progressText;
    private String fontName;
    private String fontColor;
    private String text;

    /**
     * Horizontal stretch caps of the fill in pixels, scaled in readConfiguration and shrunk in
     * prepareNinepatch when they do not fit the texture region; their sum is also the smallest
     * width the fill is given.
     */
    private int ninePatchLeft;
    private int ninePatchRight;

    private float progressImagePaddingLeft;
    private float progressImagePaddingRight;
    private float progressImagePaddingBottom;


    /**
     * Full fill width: the scaled background width minus the left and right padding, e.g. 300
     * minus 10 and 10 gives 280.
     */
    private float progressBarLength;
    /**
     * Unscaled texture width the fill starts at and returns to when an infinite run loops.
     */
    private float progressBarOriginalWidth;
    private boolean active = true;

    /**
     * Seconds for the fill to go from empty to full length, or full to empty; replaced by the
     * required duration attribute.
     */
    private float completeDuration = 4f;
    /**
     * Elapsed second at which the fill is tinted; 0 turns the tint off.
     */
    private float nearToCompleteTime = 0f;
    private Color nearToCompleteColor = Color.RED;
    private float initialCompleteDuration;
    private float initialNearToCompleteTime;
    /**
     * Seconds left between the tint and the end of the run, e.g. duration 10 and near time 7 give
     * 3.
     */
    private float remainingSecondsForWarning;

    /**
     * Elapsed second for the alarm callback; 0 turns it off.
     */
    private float alarmTime = 0;
    /**
     * Set once the alarm has fired, so it fires only once.
     */
    private boolean alarmRaised;

    /**
     * Elapsed seconds, summed from act deltas only while active; only the infinite mode resets it.
     */
    private float duration = 0;

    private NinepatchProgressBarWidgetListener listener;

    @Override
    public void act(float delta) {
        super.act(delta);
        // Frames while hidden change nothing; frames while inactive hide the fill and leave the
        // elapsed time where it stopped.
        if (isVisible()) {
            if (isActive()) {
                progressBarNinePatch.setVisible(true);
                duration += delta;
                switch (progressType) {
                    case INFINITE:
                        addInfiniteProgress();
                        break;
                    case DECREMENTAL:
                        addDecrementalProgress();
                        break;
                    case INCREMENTAL:
                        addIncrementalProgress();
                        break;
                }

            } else {
                progressBarNinePatch.setVisible(false);
            }

        }
    }

    /**
     * Tints the fill and tells the listener once the elapsed time reaches the near-complete time;
     * the colour check keeps this to one time, as long as nothing else changes the fill colour.
     */
    private void setNearToCompleteColorIfRequired() {
        if (duration >= nearToCompleteTime && nearToCompleteTime != 0 && !progressBarNinePatch.getColor().equals(nearToCompleteColor)) {
            progressBarNinePatch.setColor(nearToCompleteColor);
            if (listener != null) listener.progressNearToComplete(getName());
        }
    }

    private void addDecrementalProgress() {
        raiseAlarmIfRequired();
        setNearToCompleteColorIfRequired();
        // Width falls linearly from full length: length 200 and duration 4 give 150 after 1 s and
        // 0 after 4 s.
        float width = (progressBarLength - (duration * progressBarLength) / completeDuration);
        // The drawn width never drops below the nine-patch corners (left+right); the run ends
        // when the uncapped width reaches 0.
        progressBarNinePatch.setWidth(Math.max(restrictProgressWidth(width), (ninePatchLeft + ninePatchRight)));
        // Completion clears active, so act stops adding time.
        if (width <= 0) {
            setActive(false);
            progressBarNinePatch.setVisible(false);
            if (listener != null) listener.progressCompleted(getName());
        }
    }

    private void raiseAlarmIfRequired() {
        // Without a listener the flag stays unset, so a listener added later still gets the call
        // while the condition holds.
        if (duration >= alarmTime && alarmTime != 0 && listener != null && !alarmRaised) {
            listener.progressAtAlarmTime(getName());

            alarmRaised = true;
        }
    }

    /**
     * Caps a width at the full fill length.
     */
    private float restrictProgressWidth(float width) {
        return width > progressBarLength ? progressBarLength : width;
    }

    private void addIncrementalProgress() {
        raiseAlarmIfRequired();
        setNearToCompleteColorIfRequired();
        // Width grows linearly from the cap sum: length 200 and duration 4 give 100 after 2 s, and
        // completion comes once it reaches 200.
        float width = Math.max((duration * progressBarLength) / completeDuration, (ninePatchLeft + ninePatchRight));
        progressBarNinePatch.setWidth(width);
        if (progressBarNinePatch.getWidth() >= progressBarLength) {
            setActive(false);
            if (listener != null) listener.progressCompleted(getName());
        }
    }

    private void addInfiniteProgress() {
        // Same growth as the incremental mode, but passing full length restarts the run from the
        // texture width with the elapsed time set back to zero, so it loops until deactivated.
        float width = Math.max((duration * progressBarLength) / completeDuration, (ninePatchLeft + ninePatchRight));
        progressBarNinePatch.setWidth(width);
        if (progressBarNinePatch.getWidth() > progressBarLength) {
            progressBarNinePatch.setWidth(progressBarOriginalWidth);
            duration = 0;
        }
    }

    @Override
    public void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        // Positions, padding and cap widths use the position multiplier; image and fill sizes use
        // the size multiplier.
        float sizeMult = resolutionHelper.getSizeMultiplier();
        float posMult = resolutionHelper.getPositionMultiplier();

        // Configuration must be read first because the prepare steps use the atlas, frame and font
        // names; the background must exist before the label, which is sized and centred on it.
        readConfiguration(attributes, posMult);

        prepareBackgroundImage(assets, sizeMult);
        prepareNinepatch(assets, sizeMult);
        prepareLabel(assets);

        setName(attributes.get("name"));

        // x and y are required; Float.valueOf throws on a missing value.
        float x = Float.valueOf(attributes.get("x")) * posMult;
        float y = Float.valueOf(attributes.get("y")) * posMult;
        setPosition(x, y);
        // calculate total length
        progressBarLength = backgroundImage.getWidth() - (this.progressImagePaddingLeft + this.progressImagePaddingRight);

        // Adding order sets draw order: background, then fill, then label on top.
        addActor(backgroundImage);
        addActor(progressBarNinePatch);
        addActor(progressText);
    }

    private void prepareLabel(AssetsInterface assets) {
        // Label text colour comes from the font colour when set; otherwise the label style is white.
        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getFont(fontName), Color.WHITE);
        // The font colour is applied only when text is given.
        if (text != null) {
            progressText = new Label(text, labelStyle);
            if (fontColor != null) labelStyle.fontColor = Color.valueOf(fontColor);
        } else {
            progressText = new Label("", labelStyle);
        }
        progressText.setWidth(backgroundImage.getWidth());
        progressText.setAlignment(Align.center);
        // The label spans the background width and is centred vertically on it: background height
        // 40 and label height 20 put it at y 10.
        progressText.setPosition(backgroundImage.getX(), (backgroundImage.getHeight() - progressText.getHeight()) * 0.5f);
    }

    private void prepareNinepatch(AssetsInterface assets, float sizeMult) {
        TextureAtlas textureAtlas = assets.getTextureAtlas(atlasName);
        TextureAtlas.AtlasRegion ninePatchTexture = textureAtlas.findRegion(progressImageFrame);
        // Caps that together reach the region width are replaced by half the width minus 2 each,
        // never below 0: a 20-pixel region with caps 12 and 12 gets 8 and 8.
        if (ninePatchLeft + ninePatchRight >= ninePatchTexture.getRegionWidth()) {
            ninePatchLeft = Math.max(ninePatchTexture.getRegionWidth() / 2 - 2, 0);
            ninePatchRight = ninePatchLeft;
        }

        // Create nine patch image and size
        NinePatch patch = new NinePatch(ninePatchTexture, ninePatchLeft, ninePatchRight, 0, 0);
        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(patch);
        // Zero top and bottom caps mean the patch stretches only horizontally; its minimum size is
        // scaled by the size multiplier like the background.
        ninePatchDrawable.setMinWidth(ninePatchDrawable.getMinWidth() * sizeMult);
        ninePatchDrawable.setMinHeight(ninePatchDrawable.getMinHeight() * sizeMult);

        // Create text button using ninepatch
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(ninePatchDrawable, ninePatchDrawable, ninePatchDrawable, assets.getFont(fontName));
        // Using the same drawable for the up, down and checked states keeps the fill looking the
        // same when touched.
        progressBarNinePatch = new TextButton("", textButtonStyle);
        // Width starts at the unscaled texture width while height is scaled; the per-mode steps
        // replace the width on the first active frame.
        progressBarNinePatch.setWidth(ninePatchTexture.originalWidth);
        progressBarNinePatch.setHeight(ninePatchTexture.originalHeight * sizeMult);
        progressBarOriginalWidth = ninePatchTexture.originalWidth;
        // The fill is offset inside the background by the left and bottom padding.
        progressBarNinePatch.setX(progressImagePaddingLeft);
        progressBarNinePatch.setY(progressImagePaddingBottom);

    }

    /**
     * Loads the background frame, scales it by the size multiplier and returns the atlas it read
     * from.
     */
    private TextureAtlas prepareBackgroundImage(AssetsInterface assets, float sizeMult) {
        TextureAtlas textureAtlas = assets.getTextureAtlas(atlasName);
        backgroundImage = new Image(textureAtlas.findRegion(backgroundImageFrame));
        backgroundImage.setWidth(backgroundImage.getWidth() * sizeMult);
        backgroundImage.setHeight(backgroundImage.getHeight() * sizeMult);
        return textureAtlas;
    }

    /**
     * ninePatchLeft, ninePatchRight, duration and progressType are parsed without a null check, so
     * a missing one throws; padding, text, near-complete, alarm and font entries are optional.
     */
    private void readConfiguration(Map<String, String> attributes, float posMult) {
        atlasName = attributes.get("atlas");
        backgroundImageFrame = attributes.get("bgImageFrame");
        progressImageFrame = attributes.get("progressImageFrame");

        // Caps are scaled, then truncated: 10 at multiplier 1.5 gives 15, and 7 gives 10.
        ninePatchLeft = (int) (Float.valueOf(attributes.get("ninePatchLeft")) * posMult);
        ninePatchRight = (int) (Float.valueOf(attributes.get("ninePatchRight")) * posMult);

        if (attributes.containsKey("progressImagePaddingLeft")){
            progressImagePaddingLeft = Float.valueOf(attributes.get("progressImagePaddingLeft")) * posMult;
        }
        if (attributes.containsKey("progressImagePaddingRight")){
            progressImagePaddingRight = Float.valueOf(attributes.get("progressImagePaddingRight")) * posMult;
        }
        if (attributes.containsKey("progressImagePaddingBottom")){
            progressImagePaddingBottom = Float.valueOf(attributes.get("progressImagePaddingBottom")) * posMult;
        }

        text = attributes.get("text");

        completeDuration = Float.valueOf(attributes.get("duration"));
        initialCompleteDuration = completeDuration;

        // progressType must match a constant name exactly, or Enum.valueOf throws.
        progressType = ProgressType.valueOf(attributes.get("progressType"));
        String nearToCompleteTimeValue = attributes.get("nearToCompleteTime");
        if (nearToCompleteTimeValue != null) {
            nearToCompleteTime = Float.parseFloat(nearToCompleteTimeValue);
            // The tint colour is read only together with a near-complete time; initial copies of
            // both times are kept.
            nearToCompleteColor = Color.valueOf(attributes.get("nearToCompleteColor"));
            remainingSecondsForWarning = completeDuration - nearToCompleteTime;
            initialNearToCompleteTime = nearToCompleteTime;
        }

        String alarmTimeValue = attributes.get("alarmTime");
        if (alarmTimeValue != null) {
            alarmTime = Float.parseFloat(alarmTimeValue);
        }

        // Boolean.valueOf gives false for a missing value or anything other than true in any case,
        // so the bar starts inactive unless configured otherwise.
        active = Boolean.valueOf(attributes.get("active"));

        fontName = attributes.get("fontName");
        fontColor = attributes.get("fontColor");
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Callbacks receive the bar's name, so one listener can tell several bars apart.
     */
    public interface NinepatchProgressBarWidgetListener {

        void progressCompleted(String name);

        void progressNearToComplete(String name);

        void progressAtAlarmTime(String name);
    }

    /**
     * Hash and equality depend only on the actor name set in build, so bars with the same name are
     * equal and hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // A subclass instance never equals a base instance, since the classes must match.
        if (getClass() != obj.getClass())
            return false;
        NinepatchProgressBar other = (NinepatchProgressBar) obj;
        // Two unnamed bars are equal.
        if (getName() == null ? other.getName() != null : !getName().equals(other.getName()))
            return false;
        return true;
    }

}
