/*
 * Builds a horizontal bar from a nine-patch atlas frame, shown as an empty-text TextButton inside
 * this group. build first reads the attribute map into fields, then prepareNinePatch uses those
 * fields to load the frame, fit its insets and size the button, and only after that is the widget
 * named, placed and given the button as its child. The reading step must come before the preparing
 * step, because the patch depends on the parsed values.
 */
package net.renroria.mobile.core.ui.widget;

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

public class ExperienceBarWidget extends WidgetGroup implements ICustomWidget {

    private String atlasName;
    private String progressImageFrame;
    private float progressBarLength;
    private int ninePatchLeft;
    private int ninePatchRight;
    private float progressImagePaddingLeft;
    private String fontName;

    private TextButton progressBarNinePatch;

    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        float sizeMult = resolutionHelper.getSizeMultiplier();
        float posMult = resolutionHelper.getPositionMultiplier();

        // Lengths, paddings and nine-patch insets are all scaled by the position multiplier here,
        // not by the size multiplier.
        readConfiguration(attributeMap, posMult);

        prepareNinePatch(assetsInterface, sizeMult);

        setName(attributeMap.get("name"));

        // The x and y attributes must be present, since Float.valueOf cannot parse a missing
        // value; the same holds for the numeric keys read in readConfiguration.
        float x = Float.valueOf(attributeMap.get("x")) * posMult;
        float y = Float.valueOf(attributeMap.get("y")) * posMult;
        setPosition(x, y);

        addActor(progressBarNinePatch);
    }

    private void prepareNinePatch(AssetsInterface assets, float sizeMult) {
        TextureAtlas atlas = assets.getTextureAtlas(atlasName);
        TextureAtlas.AtlasRegion ninePatchTexture = atlas.findRegion(progressImageFrame);

        // When the insets would meet or cross inside the frame, both are reset to half the region
        // width minus 2, floored at 0. For a 20-pixel region with insets 12 and 10 (sum 22), each
        // becomes 8; for a 3-pixel region, 3/2 - 2 = -1 becomes 0.
        if (ninePatchLeft + ninePatchRight >= ninePatchTexture.getRegionWidth()) {
            ninePatchLeft = Math.max(ninePatchTexture.getRegionWidth() / 2 - 2, 0);
            ninePatchRight = ninePatchLeft;
        }

        // The patch is built with the left and right insets set above.
        NinePatch patch = new NinePatch(ninePatchTexture, ninePatchLeft, ninePatchRight, 0, 0);
        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(patch);

        // The drawable's minimum size is scaled by sizeMult so that its natural size follows the
        // resolution.
        ninePatchDrawable.setMinWidth(ninePatchDrawable.getMinWidth() * sizeMult);
        ninePatchDrawable.setMinHeight(ninePatchDrawable.getMinHeight() * sizeMult);

        // The same drawable serves as the up, down and checked state, so pressing the bar does not
        // change its look.
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(ninePatchDrawable, ninePatchDrawable, ninePatchDrawable, assets.getFont(fontName));
        progressBarNinePatch = new TextButton("", textButtonStyle);
        // The width is the configured bar length, while the height is scaled by sizeMult.
        progressBarNinePatch.setWidth(progressBarLength);
        progressBarNinePatch.setHeight(ninePatchTexture.originalHeight * sizeMult);
        progressBarNinePatch.setX(progressImagePaddingLeft);
    }

    private void readConfiguration(Map<String, String> attributeMap, float multiplier) {
        atlasName = attributeMap.get("atlas");
        progressBarLength = Float.valueOf(attributeMap.get("progressBarLength")) * multiplier;
        progressImageFrame = attributeMap.get("progressImageFrame");
        // The cast truncates the scaled insets toward zero, so 5 × 1.5 = 7.5 becomes 7.
        ninePatchLeft = (int) (Float.valueOf(attributeMap.get("ninePatchLeft")) * multiplier);
        ninePatchRight = (int) (Float.valueOf(attributeMap.get("ninePatchRight")) * multiplier);
        progressImagePaddingLeft = Float.valueOf(attributeMap.get("progressImagePaddingLeft")) * multiplier;
        fontName = attributeMap.get("fontName");
    }
}
