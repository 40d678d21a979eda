/*
 * Acts as an invisible layout placeholder: build reads x, y, width, height and name from the
 * attributes, scales the four numbers by the position multiplier, stores them and hides the actor.
 * The overridden getters return these stored values instead of the actor's real bounds, so other
 * widgets can read a rectangle from it.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class WidgetConfig extends WidgetGroup implements ICustomWidget {
    /**
     * Kept apart from the actor's own bounds, so setX or setSize does not change what the getters
     * return.
     */
    private float x, y, width, height;
    private String name;

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        float positionMultiplier = resolutionHelper.getPositionMultiplier();
        // Float.valueOf throws when any of the four keys is missing or not a number, so all four
        // must be given.
        this.x = Float.valueOf(attributes.get("x")) * positionMultiplier;
        this.y = Float.valueOf(attributes.get("y")) * positionMultiplier;
        this.width = Float.valueOf(attributes.get("width")) * positionMultiplier;
        this.height = Float.valueOf(attributes.get("height")) * positionMultiplier;
        this.name = attributes.get("name");
        setVisible(false);
    }

}
