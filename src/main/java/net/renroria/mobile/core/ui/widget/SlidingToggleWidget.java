/*
 * Shows a row of equal-width cells, either localized text labels or atlas icons, over a nine-patch
 * background, with a sliding frame that marks one selected cell. build reads string attributes and
 * scales them by the resolution multipliers. It then takes the label path or the icon path,
 * depending on whether "iconAtlas" is given. Both paths run initBg first, because it creates the
 * background and the selection image that the rest uses, then addListeners and setSelection(0).
 * Taps on the background and drags of the frame become a cell index through getValueIndexFromPos.
 * setSelection then animates the frame there, refreshes its content through setSelectionView and
 * notifies the registered listeners.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.core.ui.utils.UIWidgetsUtils;

public class SlidingToggleWidget extends WidgetGroup implements ICustomWidget {
    /**
     * Listener interface for selection change events.
     */
    public interface SelectionChangeListener {
        /**
         * Will be called when the selection changes.
         * @param newIndex index of new selected item.
         */
        void onSelectionChanged(int newIndex);
    }

    private Image bgImage;
    private Group selectionGroup;
    private Image selectionImage;
    /**
     * Widget width divided by the number of items, set by the init methods. For example, a width
     * of 300 with 3 items gives 100. All cell positions and the position-to-index mapping depend
     * on it.
     */
    private float oneCellWidth;
    /**
     * Frame size in scaled units, taken from the attributes and 0 when missing.
     */
    private float selectionHeight;
    private float selectionWidth;
    /**
     * Number of cells, used as the upper bound when clamping indices.
     */
    private int itemLength;
    private Color selectedFontColor;
    private Color unselectedFontColor;
    private Color disabledFontColor;
    private boolean isFontAutoScale;
    /**
     * Set only on the icon path, and setSelectionView branches on it to update the icon or the
     * label.
     */
    private boolean isIconsActive;
    /**
     * The three icon arrays are parallel and indexed by cell, each sized to the icon frame count.
     */
    private TextureRegionDrawable[] icons;
    private TextureRegionDrawable[] iconsSelected;
    private TextureRegionDrawable[] iconsDisabled;
    private Image selectionIconImage;
    private Label selectionLabel;
    private String[] labelValues;
    /**
     * Index currently shown in the frame; setSelectionView updates it during a drag as well,
     * before the final setSelection.
     */
    private int currentSelectionIndex;
    private boolean disabled;
    private NinePatchDrawable selectionDrawable;
    private NinePatchDrawable selectionDrawableDisabled;
    private AssetsInterface assets;
    private List<SelectionChangeListener> listeners;
    /**
     * posMult scales positions and widget or frame sizes from the attributes; sizeMult scales icon
     * sizes taken from atlas regions.
     */
    private float posMult;
    private float sizeMult;

    @Override
    public void build(Map<String, String> attrs, AssetsInterface assets, ResolutionHelper resHelper, LocalizationService ls) {
        // The multipliers must be stored before setBasicProperties, which scales every bound by
        // posMult.
        this.assets = assets;
        this.posMult = resHelper.getPositionMultiplier();
        this.sizeMult = resHelper.getSizeMultiplier();
        // Bounds come first because both init paths size their groups and cells from getWidth and
        // getHeight.
        setBasicProperties(attrs);
        String atlasName = attrs.get("atlas");
        String bgImageFrameName = attrs.get("frameBackground");

        // The background patches are required in practice, since initBg reads four entries from
        // the array.
        int[] bgPatches = null;
        if (attrs.containsKey("bgPatches")) {
            bgPatches = UIWidgetsUtils.getIntArrayFrom(attrs.get("bgPatches"), 0, posMult);
        }
        String selectionFrame = attrs.get("frameSelection");
        String selectionFrameDisabled = attrs.get("frameSelectionDisabled");
        this.selectionWidth = getFloat(attrs, "selectionWidth", 0) * posMult;
        this.selectionHeight = getFloat(attrs, "selectionHeight", 0) * posMult;
        int[] selectionPatches = null;
        if (attrs.containsKey("selectionPatches")) {
            selectionPatches = UIWidgetsUtils.getIntArrayFrom(attrs.get("selectionPatches"), 0, posMult);
        }

        String iconAtlasName = attrs.get("iconAtlas");
        // Without "iconAtlas" the widget uses text labels; with it, icons from that atlas.
        if (iconAtlasName == null) {
            String fontName = attrs.get("fontName");
            // Boolean.valueOf returns false for a missing attribute, so auto scaling is off by
            // default.
            this.isFontAutoScale = Boolean.valueOf(attrs.get("fontAutoScale"));
            // Colors fall back to white for selected and unselected text and to gray for disabled
            // text.
            this.selectedFontColor = attrs.containsKey("selectedFontColor") ? Color.valueOf(attrs.get("selectedFontColor")) : Color.WHITE;
            this.unselectedFontColor = attrs.containsKey("unselectedFontColor") ? Color.valueOf(attrs.get("unselectedFontColor")) : Color.WHITE;
            this.disabledFontColor = attrs.containsKey("disabledFontColor") ? Color.valueOf(attrs.get("disabledFontColor")) : Color.GRAY;
            String s = attrs.get("values");
            // "values" is needed on the label path; each comma-separated entry is localized in
            // place, and the entry count becomes the item count.
            String[] values = s.split(",");
            int len = values.length;
            for (int i = 0; i < len; i++) {
                values[i] = UIWidgetsUtils.getLocalizedString(values[i], ls);
            }
            this.itemLength = values.length;
            this.labelValues = values;
            initWithLabels(atlasName, bgImageFrameName, bgPatches, selectionFrame, selectionFrameDisabled, selectionPatches, fontName);
        } else {
            String[] iconFrames = attrs.get("iconFrames").split(",");
            String[] iconSelectedFrames;
            if (attrs.containsKey("iconSelectedFrames")) {
                iconSelectedFrames = attrs.get("iconSelectedFrames").split(",");
            } else {
                iconSelectedFrames = new String[0];
            }
            String[] iconDisabledFrames;
            if (attrs.containsKey("iconDisabledFrames")) {
                iconDisabledFrames = attrs.get("iconDisabledFrames").split(",");
            } else {
                iconDisabledFrames = new String[0];
            }
            // When the normal and selected frame counts differ, the shorter list is padded at each
            // missing index with the entry of the longer list. For example, normal a,b,c with
            // selected x gives selected x,b,c. Without "iconSelectedFrames" the selected icons
            // equal the normal ones.
            if (iconFrames.length != iconSelectedFrames.length) {
                boolean iconFramesIsBigger = iconFrames.length > iconSelectedFrames.length;
                String[] biggerArray = iconFramesIsBigger? iconFrames: iconSelectedFrames;
                String[] smallerArray = iconFramesIsBigger? iconSelectedFrames: iconFrames;
                smallerArray = Arrays.copyOf(smallerArray, biggerArray.length);
                for (int i = 0; i < smallerArray.length; i++) {
                    if (smallerArray[i] == null) {
                        smallerArray[i] = biggerArray[i];
                    }
                }
                if (iconFramesIsBigger) {
                    iconSelectedFrames = smallerArray;
                } else {
                    iconFrames = smallerArray;
                }
            }

            // The item count follows the padded list, so a longer selected list also adds cells.
            this.itemLength = iconFrames.length;
            this.isIconsActive = true;
            initWithIcons(atlasName, bgImageFrameName, bgPatches, selectionFrame, selectionFrameDisabled,
                    selectionPatches, iconAtlasName, iconFrames, iconSelectedFrames, iconDisabledFrames);
        }
    }

    private void initWithIcons(String atlasName, String bgImageFrameName, int[] bgPatches, String selectionFrame,
            String selectionFrameDisabled, int[] selectionPatches, String iconAtlasName, String[] iconFrames, String[] iconSelectedFrames, String[] iconDisabledFrames) {
        // initBg must run first: it creates bgImage and selectionImage, which the selection group
        // below uses.
        initBg(atlasName, bgImageFrameName, bgPatches, selectionFrame, selectionFrameDisabled, selectionPatches);

        TextureAtlas iconAtlas = assets.getTextureAtlas(iconAtlasName);
        this.icons = new TextureRegionDrawable[iconFrames.length];
        this.iconsSelected = new TextureRegionDrawable[iconFrames.length];
        this.iconsDisabled = new TextureRegionDrawable[iconFrames.length];
        Group iconsGroup = new Group();
        // The icons ignore touches, so taps fall through to the background image and its click
        // listener.
        iconsGroup.setTouchable(Touchable.disabled);
        iconsGroup.setSize(getWidth(), getHeight());
        this.oneCellWidth = getWidth() / icons.length;
        for (int i = 0; i < iconFrames.length; i++) {
            TextureRegionDrawable icon = new TextureRegionDrawable(iconAtlas.findRegion(iconFrames[i]));
            icons[i] = icon;
            this.iconsSelected[i] = new TextureRegionDrawable(iconAtlas.findRegion(iconSelectedFrames[i]));
            // The disabled list is never null here, since build passes an empty array; the length
            // check decides whether a disabled icon exists.
            if (iconDisabledFrames != null && iconDisabledFrames.length > i) {
                this.iconsDisabled[i] = new TextureRegionDrawable(iconAtlas.findRegion(iconDisabledFrames[i]));
            } else {
                // If no icon for disabled state is found, use the normal icon.
                this.iconsDisabled[i] = icon;
            }
            Image iconImage = new Image(icon);
            iconImage.setSize(icon.getMinWidth() * sizeMult, icon.getMinHeight() * sizeMult);
            // Centers the icon in cell i. For example, with cells 100 wide and a 40-wide icon, i =
            // 1 gives x = 100 + 30 = 130.
            iconImage.setX(oneCellWidth * i + (oneCellWidth - iconImage.getWidth()) * 0.5f);
            iconImage.setY((getHeight() - iconImage.getHeight()) * 0.5f);
            iconImage.setName(String.valueOf(i));
            iconsGroup.addActor(iconImage);
        }

        selectionGroup = new Group();
        selectionGroup.addActor(selectionImage);
        selectionGroup.setSize(selectionImage.getWidth(), selectionImage.getHeight());
        // Centers the frame vertically using the attribute height.
        selectionGroup.setY((getHeight() - selectionHeight) * 0.5f);

        // The order matters: the background from initBg, then the icons, then the frame, so the
        // frame draws on top.
        addActor(iconsGroup);
        addActor(selectionGroup);

        // The frame starts with the first item's selected icon; setSelection(0) below lays it out
        // again through setSelectionView.
        TextureRegionDrawable selectedIconDrawable = iconsSelected[0];
        this.selectionIconImage = new Image(selectedIconDrawable);
        selectionIconImage.setSize(selectedIconDrawable.getMinWidth() * sizeMult, selectedIconDrawable.getMinHeight() * sizeMult);
        selectionIconImage.setX((selectionGroup.getWidth() - selectionIconImage.getWidth()) * 0.5f);
        selectionIconImage.setY((selectionGroup.getHeight() - selectionIconImage.getHeight()) * 0.5f);
        selectionGroup.addActor(selectionIconImage);

        addListeners();
        setSelection(0);
    }

    private void initWithLabels(String atlasName, String bgImageFrameName, int[] bgPatches, String selectionFrame,
            String selectionFrameDisabled, int[] selectionPatches, String fontName) {
        initBg(atlasName, bgImageFrameName, bgPatches, selectionFrame, selectionFrameDisabled, selectionPatches);
        BitmapFont labelFont = assets.getFont(fontName);

        Group labelsGroup = new Group();
        labelsGroup.setTouchable(Touchable.disabled);
        labelsGroup.setSize(getWidth(), getHeight());
        this.oneCellWidth = getWidth() / labelValues.length;
        for (int i = 0; i < labelValues.length; i++) {
            // Each label gets its own style object carrying the unselected color.
            LabelStyle labelStyle = new LabelStyle();
            labelStyle.font = labelFont;
            labelStyle.fontColor = unselectedFontColor;
            Label label = new Label(labelValues[i], labelStyle);
            // The label spans 80% of its cell and starts 10% in, so it is centered. For example,
            // with 100-wide cells, i = 2 gives x = 210 and width 80.
            label.setSize(oneCellWidth * 0.8f, getHeight());
            label.setAlignment(Align.center);
            label.setX(oneCellWidth * (i + 0.1f));
            if (isFontAutoScale) {
                GdxUtils.autoScaleLabel(label);
            }
            label.setName(String.valueOf(i));
            labelsGroup.addActor(label);
        }

        LabelStyle labelStyle = new LabelStyle();
        labelStyle.font = labelFont;
        labelStyle.fontColor = selectedFontColor;
        selectionLabel = new Label(labelValues[0], labelStyle);
        selectionLabel.setSize(oneCellWidth * 0.8f, selectionHeight);
        selectionLabel.setAlignment(Align.center);
        // The frame group is later placed with its center on the cell center, so this offset
        // centers the label in the frame. For example, a 120-wide frame with 100-wide cells gives
        // x = 10 + 10 = 20 and width 80, with its center at 60.
        selectionLabel.setX(oneCellWidth * 0.1f + (selectionWidth - oneCellWidth) * 0.5f);
        selectionLabel.setY(selectionImage.getY());
        selectionLabel.setTouchable(Touchable.disabled);
        // The frame label is auto scaled here whatever the attribute says; later updates scale it
        // only when auto scaling is on.
        GdxUtils.autoScaleLabel(selectionLabel);

        selectionGroup = new Group();
        selectionGroup.addActor(selectionImage);
        selectionGroup.addActor(selectionLabel);
        selectionGroup.setSize(selectionImage.getWidth(), selectionImage.getHeight());
        selectionGroup.setY((getHeight() - selectionHeight) * 0.5f);
        // The labels are added above the background and below the frame.
        addActor(labelsGroup);
        addActor(selectionGroup);

        addListeners();
        setSelection(0);
    }

    private void initBg(String atlasName, String bgImageFrameName, int[] bgPatches, String selectionFrame,
            String selectionFrameDisabled, int[] selectionPatches) {
        TextureAtlas atlas = assets.getTextureAtlas(atlasName);

        // The background nine-patch uses the first four patch values and is stretched to the whole
        // widget.
        NinePatchDrawable bgDrawable = new NinePatchDrawable(new NinePatch(atlas.findRegion(bgImageFrameName), bgPatches[0], bgPatches[1], bgPatches[2], bgPatches[3]));
        this.bgImage = new Image(bgDrawable);
        this.bgImage.setSize(getWidth(), getHeight());
        // The disabled frame drawable is built only when its frame name is given; both frames read
        // four values from the selection patches.
        if (selectionFrameDisabled != null) {
            selectionDrawableDisabled = new NinePatchDrawable(new NinePatch(atlas.findRegion(selectionFrameDisabled), selectionPatches[0], selectionPatches[1], selectionPatches[2], selectionPatches[3]));
        }
        selectionDrawable = new NinePatchDrawable(new NinePatch(atlas.findRegion(selectionFrame), selectionPatches[0], selectionPatches[1], selectionPatches[2], selectionPatches[3]));
        this.selectionImage = new Image(selectionDrawable);
        selectionImage.setSize(selectionWidth, selectionHeight);
        // The background is added first so it is drawn beneath everything else.
        addActor(bgImage);
    }

    private void addListeners() {
        // The listener list is created here, so addSelectionChangeListener only works after build
        // has run.
        listeners = new ArrayList<SelectionChangeListener>();
        // bgImage fills the widget at its origin, so the local x maps straight to a cell.
        bgImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setSelection(getValueIndexFromPos(x));
            }
        });

        // A capture listener receives touches before the frame's image and label children, so
        // dragging works wherever the frame is grabbed.
        selectionGroup.addCaptureListener(new InputListener() {
            private float offset;
            private int currentIndex;
            // Limits for the frame's left edge during a drag, computed once. For example, a
            // 300-wide widget with 100-wide cells allows x from -25 to 225.
            private float maxX = getWidth() - oneCellWidth * 0.75f;
            private float minX = -oneCellWidth * 0.25f;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Remembers where the finger grabbed the frame, so the frame moves with the finger
                // instead of jumping to it.
                offset = x;
                currentIndex = currentSelectionIndex;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                // x is local to the frame and shifts as the frame moves, so adding the frame's x
                // and removing the grab offset gives the new left edge.
                float pos = MathUtils.clamp(selectionGroup.getX() + x - offset, minX, maxX);
                selectionGroup.setX(pos);

                // The cell under the frame center drives the content; the view changes only when
                // the cell changes, and listeners are not told during the drag.
                int index = getValueIndexFromPos(selectionGroup.getX(Align.center));
                if (currentIndex != index) {
                    currentIndex = index;
                    setSelectionView(index);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // On release the frame snaps to the cell under its center, and listeners are
                // notified.
                setSelection(getValueIndexFromPos(selectionGroup.getX(Align.center)));
            }
        });
    }

    /**
     * Floors the position over the cell width and clamps it to a valid index. For example, with
     * 100-wide cells and 3 items, 250 gives 2, -10 gives 0 and 320 gives 2.
     */
    private int getValueIndexFromPos(float pos) {
        return MathUtils.clamp(MathUtils.floor(pos / oneCellWidth), 0, itemLength - 1);
    }

    public void setSelection(int index) {
        // While disabled, the frame neither moves nor notifies listeners.
        if (disabled) {
            return;
        }
        index = MathUtils.clamp(index, 0, itemLength - 1);
        // Clearing running actions lets a new selection replace an unfinished slide.
        selectionGroup.clearActions();
        // Slides the frame over 0.2 seconds so its center meets the cell center. For example, with
        // 100-wide cells and a 120-wide frame, index 1 gives x = 100 - 10 = 90, center 150.
        selectionGroup.addAction(Actions.moveTo(oneCellWidth * index - (selectionGroup.getWidth() - oneCellWidth) * 0.5f, selectionGroup.getY(), 0.2f, Interpolation.pow2));
        setSelectionView(index);
        // Listeners are called even when the index is unchanged, including for setSelection(0)
        // during build, when the list is still empty.
        informListeners(index);
    }

    public void addSelectionChangeListener(SelectionChangeListener listener) {
        listeners.add(listener);
    }

    private void informListeners(int pos) {
        for (SelectionChangeListener listener : listeners) {
            // Null entries in the listener list are skipped.
            if (listener != null) {
                listener.onSelectionChanged(pos);
            }
        }
    }

    /**
     * Records the index and swaps the frame content; icons are resized from their region and
     * re-centered in the frame, and labels are rescaled only with auto scaling on.
     */
    private void setSelectionView(int index) {
        this.currentSelectionIndex = index;
        if (isIconsActive) {
            TextureRegionDrawable selectedDrawable = iconsSelected[index];
            selectionIconImage.setDrawable(selectedDrawable);
            selectionIconImage.setSize(selectedDrawable.getMinWidth() * sizeMult, selectedDrawable.getMinHeight() * sizeMult);
            selectionIconImage.setX((selectionWidth - selectionIconImage.getWidth()) * 0.5f);
            selectionIconImage.setY((selectionHeight - selectionIconImage.getHeight()) * 0.5f);
        } else {
            selectionLabel.setText(labelValues[index]);
            if (isFontAutoScale) {
                GdxUtils.autoScaleLabel(selectionLabel);
            }
        }
    }

    /**
     * A missing key returns the default; a present value that isn't a number makes Float.valueOf
     * throw NumberFormatException.
     */
    private float getFloat(Map<String, String> attrs, String valueName, float defaultValue) {
        return attrs.containsKey(valueName) ? Float.valueOf(attrs.get(valueName)) : defaultValue;
    }

    /**
     * Position and size are all scaled by posMult, and each is 0 when missing.
     */
    private void setBasicProperties(Map<String, String> attrs) {
        float width = getFloat(attrs, "width", 0) * posMult;
        float height = getFloat(attrs, "height", 0) * posMult;
        float x = getFloat(attrs, "x", 0) * posMult;
        float y = getFloat(attrs, "y", 0) * posMult;
        this.setBounds(x, y, width, height);
    }
}
