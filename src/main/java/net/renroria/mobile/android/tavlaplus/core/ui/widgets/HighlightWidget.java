/*
 * An image that build skins and sizes from layout attributes, and that also records which board
 * cell it currently highlights and whether it is rotated.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Cell;

public class HighlightWidget extends Image implements ICustomWidget {

    private boolean isRotated;
    /**
     * Only stored here for callers; nothing in this class reads it.
     */
    private Cell highlightedCell;

    public boolean isRotated() {
        return isRotated;
    }

    public Cell getHighlightedCell() {
        return highlightedCell;
    }

    public void setHighlightedCell(Cell highlightedCell) {
        this.highlightedCell = highlightedCell;
    }

    @Override
    public void rotateBy(float amountInDegrees) {
        super.rotateBy(amountInDegrees);
        // Flips on every call whatever the amount, so it tracks an odd or even number of
        // rotations, not the actual angle: two calls of 90 degrees return it to its starting
        // value.
        isRotated = !isRotated;
    }

    @Override
    public void build(Map<String, String> additionalAttributes, AssetsInterface assetsService, ResolutionHelper resolutionHelper, LocalizationService localizationService) {

        String atlasName = additionalAttributes.get("atlas");
        String frame = additionalAttributes.get("frame");
        String name = additionalAttributes.get("name");
        // Width and height are scaled by the position multiplier, not the size multiplier.
        float width = Float.valueOf(additionalAttributes.get("width")) * resolutionHelper.getPositionMultiplier();
        float height = Float.valueOf(additionalAttributes.get("height")) * resolutionHelper.getPositionMultiplier();
        this.setName(name);
        // A missing attribute parses to false.
        this.isRotated = Boolean.valueOf(additionalAttributes.get("isRotated"));
        this.setDrawable(new TextureRegionDrawable(assetsService.getTextureAtlas(atlasName).findRegion(frame)));
        this.setSize(width, height);
    }
}
