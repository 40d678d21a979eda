/*
 * A scene2d Widget that the stage builder creates from a map of layout attributes and that answers
 * BoardInterface's geometry queries. build stores the attribute map and the ResolutionHelper and
 * names the widget from the "name" attribute. Each getter then parses its attribute as a float and
 * multiplies it by getPositionMultiplier(), so build must run before any getter. Values are worked
 * out again on every call and never cached.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class BoardInfo extends Widget implements ICustomWidget, BoardInterface {

    private ResolutionHelper resolutionHelper;
    private Map<String, String> attributeMap;

    /**
     * With boardX "100", boardY "40" and a multiplier of 1.5, this returns (150, 60). A missing
     * attribute makes Float.parseFloat(null) throw NullPointerException, and a non-numeric one
     * throws NumberFormatException.
     */
    @Override
    public Vector2 getBoardPosition() {
        final float x = Float.parseFloat(attributeMap.get("boardX")) * resolutionHelper.getPositionMultiplier();
        final float y = Float.parseFloat(attributeMap.get("boardY")) * resolutionHelper.getPositionMultiplier();
        return new Vector2(x, y);
    }

    @Override
    public float getBoardWidth() {
        return Float.parseFloat(attributeMap.get("boardWidth")) * resolutionHelper.getPositionMultiplier();
    }

    @Override
    public float getBoardHeight() {
        return Float.parseFloat(attributeMap.get("boardHeight")) * resolutionHelper.getPositionMultiplier();
    }

    @Override
    public Vector2 getBearedOffAreaPosition() {
        final float x = Float.parseFloat(attributeMap.get("bearedOffAreaX")) * resolutionHelper.getPositionMultiplier();
        final float y = Float.parseFloat(attributeMap.get("bearedOffAreaY")) * resolutionHelper.getPositionMultiplier();
        return new Vector2(x, y);
    }

    @Override
    public float getBearedOffAreaWidth() {
        return Float.parseFloat(attributeMap.get("bearedOffAreaWidth")) * resolutionHelper.getPositionMultiplier();
    }

    @Override
    public float getBearedOffAreaHeight() {
        return Float.parseFloat(attributeMap.get("bearedOffAreaHeight")) * resolutionHelper.getPositionMultiplier();
    }

    @Override
    public float getBearedOffAreaCheckerWidth() {
        return Float.parseFloat(attributeMap.get("bearedOffAreaCheckerWidth")) * resolutionHelper.getPositionMultiplier();
    }

    @Override
    public float getBearedOffAreaCheckerHeight() {
        return Float.parseFloat(attributeMap.get("bearedOffAreaCheckerHeight")) * resolutionHelper.getPositionMultiplier();
    }

    @Override
    public float getBarWidth() {
        return Float.parseFloat(attributeMap.get("barWidth")) * resolutionHelper.getPositionMultiplier();
    }

    /**
     * Keeps a reference to the map rather than a copy, so later changes to it show up in the
     * getters. assetsInterface and localizationService are not used.
     */
    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        this.attributeMap = attributeMap;
        this.resolutionHelper = resolutionHelper;
        this.setName(this.attributeMap.get("name"));

    }
}
