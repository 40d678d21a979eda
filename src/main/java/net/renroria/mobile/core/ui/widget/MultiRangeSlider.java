/*
 * Draws a slider with one knob, or two knobs bounding a range, whose values follow sorted stepping
 * rules that each cut a value span into equal steps. build creates the background, the filling bar
 * and the knob groups, and initValues totals the steps and places the knobs. A value is snapped to
 * its rule's step and turned into a step index, and that index times width over step count gives
 * the knob centre. Drags and background clicks reverse this through posToValue, and each knob's
 * allowed step range is narrowed by the other so two knobs stay at least one step apart.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.core.ui.utils.UIWidgetsUtils;

/**
 * Multi range slider or a single range slider. For single range slider multi must be false. You should add it as you
 * append any other widget. You should create following objects in assets and reference them with attribute name:
 * 
 * frameBackground, frameFirstKnob, frameSecondKnob (for both sliders)
 * 
 * frameKnob (post fixed versions will be ignored if this one is specified)
 */
public class MultiRangeSlider extends WidgetGroup implements ICustomWidget {

    /**
     * Suppose we want two steps: one from 10-50 and other from 50-90 respectively with 2 and 5 steps sizes. A sample
     * code would be:
     * 
     * <code>
     * final List<SteppingRule> steppingRules = new ArrayList<SteppingRule>();
     * steppingRules.add(new SteppingRule(10, 50, 2));
     * steppingRules.add(new SteppingRule(50, 90, 5));
     * </code>
     */
    public static class SteppingRule {
        /**
         * Inclusive span start..end holding (end - start) / step steps; clampSteppingRules
         * rewrites start and end of these objects in place.
         */
        public long start;
        public long end;
        public long step;

        public SteppingRule(long start, long end, long step) {
            this.start = start;
            this.end = end;
            this.step = step;
        }
    }

    /**
     * Receives both knob values after a knob moves to a new pixel position; in single mode only
     * the second value moves.
     */
    public interface RangeUpdatedListener {
        /** Called whenever a knob position changes. */
        void rangeUpdated(long firstKnobValue, long secondKnobValue);
    }

    private AssetsInterface assets;

    private float sizeMult;
    private float posMult;
    /**
     * The right knob in multi mode and the only knob in single mode, where firstKnob stays null.
     */
    private Group secondKnob;
    private Image bgImage;
    private Image fillingBgImage;
    private List<SteppingRule> steppingRules;
    private long minVal;
    private long maxVal;

    /**
     * Sum of the step counts of all rules; oneStepSize is the width divided by it, the pixel
     * distance between neighbouring steps.
     */
    private long totalStepCount;
    private float oneStepSize;

    private long firstKnobValue;
    /**
     * Allowed step indices per knob, kept coupled: the second knob's minimum is the first knob's
     * step + 1 and the first knob's maximum is the second knob's step - 1.
     */
    private long firstKnobMinStep;
    private long firstKnobMaxStep;
    private long secondKnobValue;
    private long secondKnobMinStep;
    private long secondKnobMaxStep;

    private RangeUpdatedListener listener;

    private Group firstKnob;
    private boolean multi;
    /**
     * Compared by name on each drag so toFront runs only when the user switches knobs.
     */
    private Group lastSelectedKnob;

    @Override
    public void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        this.assets = assets;
        posMult = resolutionHelper.getPositionMultiplier();
        sizeMult = resolutionHelper.getSizeMultiplier();
        UIWidgetsUtils.setBasicProperties(this, attributes, resolutionHelper.getPositionMultiplier());

        String atlas = attributes.get("atlas");
        String frameBg = attributes.get("frameBackground");
        int[] bgPatches = UIWidgetsUtils.getIntArrayFrom(attributes.get("bgPatches"), 4, 0, posMult);
        String frameFillingBg = attributes.get("frameFillingBackground");
        float fillingBgHeight = getFloat(attributes, "fillingBgHeight", 0.0f) * posMult;
        int[] fillingBgPatches = UIWidgetsUtils.getIntArrayFrom(attributes.get("fillingBgPatches"), 4, 0, posMult);
        String frameKnob = attributes.containsKey("frameKnob") ? attributes.get("frameKnob") : null;
        String frameFirstKnob = attributes.containsKey("frameFirstKnob") ? attributes.get("frameFirstKnob") : null;
        String frameSecondKnob = attributes.containsKey("frameSecondKnob") ? attributes.get("frameSecondKnob") : null;
        // -1 marks a missing attribute, so an explicit -1 for any of the three also skips the
        // initValues call below.
        long minValue = (long) getFloat(attributes, "minValue", -1.0f);
        long maxValue = (long) getFloat(attributes, "maxValue", -1.0f);
        long step = (long) getFloat(attributes, "step", -1.0f);
        float knobTouchAreaMultiplier = getFloat(attributes, "knobTouchAreaMultiplier", 1.0f);
        // Two knobs unless multi is given and is not "true" (Boolean.valueOf ignores case).
        multi = attributes.containsKey("multi") ? Boolean.valueOf(attributes.get("multi")) : true;

        if (multi) {
            initializeViewsMulti(atlas, frameBg, bgPatches, frameFillingBg, fillingBgHeight, fillingBgPatches, frameKnob, frameFirstKnob, frameSecondKnob, knobTouchAreaMultiplier);
        } else {
            initializeViews(atlas, frameBg, bgPatches, frameFillingBg, fillingBgHeight, fillingBgPatches, frameKnob, knobTouchAreaMultiplier);
        }

        // With all three present the range is a single rule and the knobs start at both ends;
        // otherwise initValues must be called before the slider is resized, clicked or dragged.
        if (minValue != -1 && maxValue != -1 && step != -1) {
            initValues(minValue, maxValue, minValue, maxValue, new ArrayList<SteppingRule>(1) {
                {
                    add(new SteppingRule(minValue, maxValue, step));
                }
            });
        }
    }

    /**
     * Float.valueOf throws NumberFormatException for a non-numeric value, which makes build fail.
     */
    private float getFloat(Map<String, String> attributes, String key, float defaultValue) {
        return attributes.containsKey(key) ? Float.valueOf(attributes.get(key)) : defaultValue;
    }

    /**
     * Single-knob layout: the one knob is kept in secondKnob so the value code shared with multi
     * mode drives it.
     */
    private void initializeViews(String atlas, String frameBg, int[] bgPatches, String frameFillingBg, float fillingBgHeight, int[] fillingBgPatches, String frameKnob, float knobTouchAreaMultiplier) {
        TextureAtlas texAtlas = assets.getTextureAtlas(atlas);
        bgImage = new Image(new NinePatchDrawable(new NinePatch(texAtlas.findRegion(frameBg), bgPatches[0], bgPatches[1], bgPatches[2], bgPatches[3])));
        fillingBgImage = new Image(new NinePatchDrawable(new NinePatch(texAtlas.findRegion(frameFillingBg), fillingBgPatches[0], fillingBgPatches[1], fillingBgPatches[2], fillingBgPatches[3])));
        bgImage.setSize(getWidth(), getHeight());
        // Only the initial layout; the knob setters overwrite the filling's x and width once
        // values are set.
        fillingBgImage.setSize(getWidth() * 0.3f, fillingBgHeight);
        fillingBgImage.setTouchable(Touchable.disabled);
        fillingBgImage.setPosition(getWidth() * 0.3f, (getHeight() - fillingBgImage.getHeight()) * 0.5f);

        addActor(bgImage);
        addActor(fillingBgImage);
        Image knobImage = new Image(new SpriteDrawable(new Sprite(texAtlas.findRegion(frameKnob))));
        knobImage.setSize(knobImage.getWidth() * sizeMult, knobImage.getHeight() * sizeMult);

        secondKnob = new Group();
        // Carries the first-knob name, so every drag on this knob takes the toFront branch in
        // addListeners.
        secondKnob.setName("SliderFirstKnobName");
        // Touch area is the scaled sprite size times knobTouchAreaMultiplier, centred vertically,
        // with the sprite centred inside it.
        secondKnob.setBounds(0, (getHeight() - knobImage.getHeight() * knobTouchAreaMultiplier) * 0.5f, knobImage.getWidth() * knobTouchAreaMultiplier, knobImage.getHeight() * knobTouchAreaMultiplier);

        lastSelectedKnob = secondKnob;

        knobImage.setPosition((secondKnob.getWidth() - knobImage.getWidth()) * 0.5f, (secondKnob.getHeight() - knobImage.getHeight()) * 0.5f);
        secondKnob.setY((getHeight() - secondKnob.getHeight()) * 0.5f);
        secondKnob.addActor(knobImage);

        addActor(secondKnob);
        addListeners();
    }

    private void initializeViewsMulti(String atlas, String frameBg, int[] bgPatches, String frameFillingBg, float fillingBgHeight, int[] fillingBgPatches, String frameKnob, String frameFirstKnob, String frameSecondKnob, float knobTouchAreaMultiplier) {
        TextureAtlas texAtlas = assets.getTextureAtlas(atlas);
        bgImage = new Image(new NinePatchDrawable(new NinePatch(texAtlas.findRegion(frameBg), bgPatches[0], bgPatches[1], bgPatches[2], bgPatches[3])));
        fillingBgImage = new Image(new NinePatchDrawable(new NinePatch(texAtlas.findRegion(frameFillingBg), fillingBgPatches[0], fillingBgPatches[1], fillingBgPatches[2], fillingBgPatches[3])));
        bgImage.setSize(getWidth(), getHeight());
        fillingBgImage.setSize(getWidth() * 0.3f, fillingBgHeight);
        fillingBgImage.setTouchable(Touchable.disabled);
        fillingBgImage.setPosition(getWidth() * 0.3f, (getHeight() - fillingBgImage.getHeight()) * 0.5f);

        addActor(bgImage);
        addActor(fillingBgImage);
        // frameKnob, when given, is used for both knobs instead of frameFirstKnob and
        // frameSecondKnob.
        Image firstKnobImage = new Image(new SpriteDrawable(new Sprite(texAtlas.findRegion(frameKnob != null ? frameKnob : frameFirstKnob))));
        Image secondKnobImage = new Image(new SpriteDrawable(new Sprite(texAtlas.findRegion(frameKnob != null ? frameKnob : frameSecondKnob))));
        firstKnobImage.setSize(firstKnobImage.getWidth() * sizeMult, firstKnobImage.getHeight() * sizeMult);
        secondKnobImage.setSize(secondKnobImage.getWidth() * sizeMult, secondKnobImage.getHeight() * sizeMult);

        firstKnob = new Group();
        firstKnob.setName("SliderFirstKnobName");
        firstKnob.setBounds(0, (getHeight() - firstKnobImage.getHeight() * knobTouchAreaMultiplier) * 0.5f, firstKnobImage.getWidth() * knobTouchAreaMultiplier, firstKnobImage.getHeight() * knobTouchAreaMultiplier);
        secondKnob = new Group();
        // secondKnob is added last and so drawn on top, matching this starting choice.
        lastSelectedKnob = secondKnob;
        secondKnob.setName("SliderSecondKnobName");
        secondKnob.setBounds(0, (getHeight() - secondKnobImage.getHeight() * knobTouchAreaMultiplier) * 0.5f, secondKnobImage.getWidth() * knobTouchAreaMultiplier, secondKnobImage.getHeight() * knobTouchAreaMultiplier);

        firstKnobImage.setPosition((firstKnob.getWidth() - firstKnobImage.getWidth()) * 0.5f, (firstKnob.getHeight() - firstKnobImage.getHeight()) * 0.5f);
        secondKnobImage.setPosition((secondKnob.getWidth() - secondKnobImage.getWidth()) * 0.5f, (secondKnob.getHeight() - secondKnobImage.getHeight()) * 0.5f);
        firstKnob.setY((getHeight() - firstKnob.getHeight()) * 0.5f);
        secondKnob.setY((getHeight() - secondKnob.getHeight()) * 0.5f);
        firstKnob.addActor(firstKnobImage);
        addActor(firstKnob);
        secondKnob.addActor(secondKnobImage);

        addActor(secondKnob);
        addListeners();
    }

    /**
     * Sorts the caller's list in place, checks it, trims it to [minVal, maxVal], then places the
     * knobs; resizing and input read steppingRules and totalStepCount, so this must run before
     * them.
     */
    public void initValues(long minVal, long maxVal, long firstKnobValue, long secondKnobValue, List<SteppingRule> steppingRules) {
        this.minVal = minVal;
        this.maxVal = maxVal;
        this.steppingRules = steppingRules;

        // Start order lets stepCountUntilValue and posToValue walk the rules left to right; the
        // start difference is cast to int.
        Collections.sort(this.steppingRules, new Comparator<SteppingRule>() {
            @Override
            public int compare(SteppingRule steppingRule1, SteppingRule steppingRule2) {
                return (int) (steppingRule1.start - steppingRule2.start);
            }
        });

        checkSteppingRulesIntegrity();
        this.steppingRules = clampSteppingRules(minVal, maxVal, this.steppingRules);

        totalStepCount = 0;
        for (SteppingRule steppingRule : this.steppingRules) {
            // Example: rules 10-50 step 2 and 50-90 step 5 give 20 + 8 = 28 steps, so on a 280 px
            // slider oneStepSize is 10.
            totalStepCount += (steppingRule.end - steppingRule.start) / steppingRule.step;
        }
        oneStepSize = getWidth() / totalStepCount;

        // The first knob stops one step before the end and, in multi mode, the second one step
        // after the start, so they never share a step.
        firstKnobMinStep = 0;
        firstKnobMaxStep = totalStepCount - 1;
        secondKnobMinStep = multi ? 1 : 0;
        secondKnobMaxStep = totalStepCount;

        // The first knob goes first so secondKnobMinStep already reflects it when the second knob
        // is clamped.
        if (multi) {
            setFirstKnobValue(firstKnobValue);
        }
        setSecondKnobValue(secondKnobValue);
    }

    private void setFirstKnobPosition(float pos) {
        setFirstKnobValue(posToValue(pos));
    }

    private void setSecondKnobPosition(float pos) {
        setSecondKnobValue(posToValue(pos));
    }

    /**
     * Needs multi mode, as firstKnob is null otherwise. With the rules above on 280 px, 37 snaps
     * to 36 at step 13, and the knob centre lands at 280 * 13 / 28 = 130.
     */
    public void setFirstKnobValue(long val) {
        firstKnobValue = snapValueWithStep(val);

        long totalStepTillKnobValue = stepCountUntilValue(firstKnobValue);

        // An out-of-range step is replaced by the clamped one and the value recomputed from it, so
        // value and position agree.
        long clampedStepCount = MathUtils.clamp(totalStepTillKnobValue, firstKnobMinStep, firstKnobMaxStep);
        if (clampedStepCount != totalStepTillKnobValue) {
            firstKnobValue = posToValue(clampedStepCount * oneStepSize);
        }
        float newPos = (getWidth() * clampedStepCount) / totalStepCount - firstKnob.getWidth() * 0.5f;
        // Keeps the second knob at least one step right of this one.
        secondKnobMinStep = clampedStepCount + 1;
        // The listener is only notified when the pixel position changes. Setting a value
        // that maps to the same step does not notify the listener, even if the stored value
        // changed.
        if (newPos != firstKnob.getX()) {
            firstKnob.setX(newPos);

            // The filling starts at the first knob's centre; secondX - firstX is the distance
            // between centres when both knobs have the same width.
            fillingBgImage.setX(firstKnob.getX() + firstKnob.getWidth() * 0.5f);
            fillingBgImage.setWidth(secondKnob.getX() - firstKnob.getX());
            notifyListener();
        }
    }

    /**
     * Example with the rules above: 73 lies in 50-90, snaps to 70 and is 20 + 4 = 24 steps in, so
     * the knob centre goes to 240 of 280 px.
     */
    public void setSecondKnobValue(long val) {
        secondKnobValue = snapValueWithStep(val);

        long totalStepTillKnobValue = stepCountUntilValue(secondKnobValue);
        long clampedStepCount = MathUtils.clamp(totalStepTillKnobValue, secondKnobMinStep, secondKnobMaxStep);
        if (clampedStepCount != totalStepTillKnobValue) {
            secondKnobValue = posToValue(clampedStepCount * oneStepSize);
        }
        float newPos;
        // With a single allowed step the knob centre is put on the right edge.
        if (secondKnobMinStep != secondKnobMaxStep) {
            newPos = (getWidth() * clampedStepCount) / totalStepCount - secondKnob.getWidth() * 0.5f;
        } else {
            newPos = getWidth() - secondKnob.getWidth() * 0.5f;
        }
        firstKnobMaxStep = clampedStepCount - 1;
        if (newPos != secondKnob.getX()) {
            secondKnob.setX(newPos);
            if (multi) {
                fillingBgImage.setX(firstKnob.getX() + firstKnob.getWidth() * 0.5f);
                fillingBgImage.setWidth(secondKnob.getX() - firstKnob.getX());
            } else {
                // Single mode fills from the left edge to the knob centre.
                fillingBgImage.setX(0);
                fillingBgImage.setWidth(secondKnob.getX() + secondKnob.getWidth() * 0.5f);
            }
            notifyListener();
        }
    }

    /**
     * Floors to a multiple of the containing rule's step counted from that rule's start, e.g. 53
     * in 50-90 step 5 gives 50.
     */
    private long snapValueWithStep(long val) {
        long clampedVal = MathUtils.clamp(val, minVal, maxVal);
        SteppingRule rule = findRule(clampedVal);
        return rule.start + (long) Math.floor((clampedVal - rule.start) / (float) rule.step) * rule.step;
    }

    /**
     * x is in background coordinates, which equal the slider's since the background sits at 0,0
     * with the slider's size. In multi mode the nearer knob moves: centres at 100 and 200 split at
     * 150.
     */
    private void handleBgClick(float x) {
        if (multi) {
            float midKnobs = secondKnob.getX(Align.center) - (secondKnob.getX(Align.center) - firstKnob.getX(Align.center)) * 0.5f;
            if (x < midKnobs) {
                setFirstKnobPosition(x);
            } else {
                setSecondKnobPosition(x);
            }
        } else {
            setSecondKnobPosition(x);
        }
    }

    /**
     * Drag x is local to the dragged knob, so adding the knob's x gives the pointer position in
     * slider coordinates.
     */
    private void addListeners() {
        if (multi && firstKnob != null) {
            firstKnob.addListener(new DragListener() {
                @Override
                public void drag(InputEvent event, float x, float y, int pointer) {
                    super.drag(event, x, y, pointer);
                    // toFront draws the dragged knob above the other and lets it take touches
                    // first where they overlap.
                    if (multi && "SliderSecondKnobName".equals(lastSelectedKnob.getName())) {
                        lastSelectedKnob = firstKnob;
                        firstKnob.toFront();
                    }
                    setFirstKnobPosition(firstKnob.getX() + x);
                }
            });
        }

        secondKnob.addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                super.drag(event, x, y, pointer);
                if ("SliderFirstKnobName".equals(lastSelectedKnob.getName())) {
                    lastSelectedKnob = secondKnob;
                    secondKnob.toFront();
                }
                setSecondKnobPosition(secondKnob.getX() + x);
            }
        });
        bgImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                handleBgClick(x);
            }
        });
    }

    /**
     * Does nothing until the views exist; afterwards it re-applies both stored values. The filling
     * height follows the background: 40 to 60 px is a ratio of 1.5, so 10 px becomes 15.
     */
    private void updateSize(float width, float height) {
        if (bgImage != null) {
            float ratioH = bgImage.getHeight() == 0 ? 1.0f : (height == 0 ? 1.0f : height) / bgImage.getHeight();
            bgImage.setSize(width, height);
            fillingBgImage.setSize(MathUtils.clamp(fillingBgImage.getWidth(), 0, width - fillingBgImage.getX()), fillingBgImage.getHeight() * ratioH);
            fillingBgImage.setPosition(MathUtils.clamp(fillingBgImage.getX(), 0, width), (height - fillingBgImage.getHeight()) * 0.5f);
            oneStepSize = width / totalStepCount;
            if (multi) {
                setFirstKnobValue(firstKnobValue);
            }
            setSecondKnobValue(secondKnobValue);
        }
    }

    /**
     * Inclusive ends in start order mean a shared boundary such as 50 in 10-50 and 50-90 belongs
     * to the earlier rule; with no match the last rule is returned.
     */
    private SteppingRule findRule(long value) {
        for (SteppingRule rule : steppingRules) {
            if (value >= rule.start && value <= rule.end) {
                return rule;
            }
        }
        return steppingRules.get(steppingRules.size() - 1);
    }

    /**
     * Adds the full step counts of earlier rules plus the steps into the containing rule: 70 gives
     * 20 + 4 = 24. A value in no rule gets the total.
     */
    private long stepCountUntilValue(float value) {
        long totalStep = 0;
        for (SteppingRule steppingRule : steppingRules) {
            if (value >= steppingRule.start && value <= steppingRule.end) {
                totalStep += (int) ((value - steppingRule.start) / (float) steppingRule.step);
                break;
            }
            totalStep += (steppingRule.end - steppingRule.start) / steppingRule.step;
        }
        return totalStep;
    }

    /**
     * The position's fraction of the width, clamped to 0..1, is rounded to a step and walked back
     * through the rules. On 280 px, x 138 gives 13.8, step 14, value 10 + 14 * 2 = 38; step 28
     * matches no rule and returns maxVal.
     */
    private long posToValue(float pos) {
        float posPercent = MathUtils.clamp(pos / getWidth(), 0.0f, 1.0f);
        long step = MathUtils.clamp(Math.round(totalStepCount * posPercent), 0, totalStepCount);

        int stepsSoFar = 0;
        for (SteppingRule rule : steppingRules) {
            long diff = rule.end - rule.start;
            long stepCount = diff / rule.step;
            if (step < stepsSoFar + stepCount) {
                return rule.start + (step - stepsSoFar) * rule.step;
            }
            stepsSoFar += stepCount;
        }
        return maxVal;
    }

    /**
     * Rejects a rule with fewer than one step, an end before its start, a start before the
     * previous end, or a span not divisible by its step, all with the same message. lastEnd starts
     * at 0, so a first rule starting below 0 fails too.
     */
    private void checkSteppingRulesIntegrity() {
        float lastEnd = 0;
        for (SteppingRule steppingRule : steppingRules) {
            if (steppingRule.start + steppingRule.step > steppingRule.end || steppingRule.end < steppingRule.start || lastEnd > steppingRule.start || (steppingRule.end - steppingRule.start) % steppingRule.step != 0) {
                throw new RuntimeException("Stepping rule error: start + step cannot be more than end value.");
            }
            lastEnd = steppingRule.end;
        }
    }

    /**
     * Each size setter passes the new size to updateSize so background, filling and knobs follow
     * it.
     */
    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        updateSize(width, getHeight());
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        updateSize(width, height);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        updateSize(width, height);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.rangeUpdated(firstKnobValue, secondKnobValue);
        }
    }

    public void setRangeUpdatedListener(RangeUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Gives the last rule starting at or below minVal the start minVal and the first rule ending
     * at or above maxVal the end maxVal, then returns the sublist view between them. Example:
     * 10-50 and 50-90 with 20 and 60 become 20-50 and 50-60, 15 + 2 = 17 steps.
     */
    public List<SteppingRule> clampSteppingRules(long minVal, long maxVal, List<SteppingRule> fullRules) {
        int from = 0;
        int end = fullRules.size() - 1;
        // With no rule at or below minVal, from stays 0 and no start changes; likewise end stays
        // the last index when no rule reaches maxVal.
        for (int i = fullRules.size() - 1; i >= 0; i--) {
            if (fullRules.get(i).start <= minVal) {
                fullRules.get(i).start = minVal;
                from = i;
                break;
            }
        }
        for (int i = 0; i < fullRules.size(); i++) {
            if (fullRules.get(i).end >= maxVal) {
                fullRules.get(i).end = maxVal;
                end = i;
                break;
            }
        }
        return fullRules.subList(from, end + 1);
    }
}
