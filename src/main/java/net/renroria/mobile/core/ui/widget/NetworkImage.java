/*
 * Holds one Image that fills the widget, optionally showing a default atlas frame. build makes a
 * plain or nine-patch drawable from the atlas, tints it if a colour is given, then creates the
 * image and names it from a static counter. sizeChanged and setColor keep the image matching the
 * widget; setIdentifier and setColor need build to have run, because img is created there.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.core.ui.utils.UIWidgetsUtils;

public class NetworkImage extends WidgetGroup implements ICustomWidget {

    /**
     * Shared by all instances and raised once per build, so each built widget's image gets a
     * different default name.
     */
    private static int counter = 0;

    private Image img;
    private Drawable defaultDrawable;
    private Color defaultFrameTintColor;

    @Override
    public void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        float posMultip = resolutionHelper.getPositionMultiplier();
        UIWidgetsUtils.setBasicProperties(this, attributes, posMultip);

        if (attributes.containsKey("atlas")) {
            String atlasKey = attributes.get("atlas");
            String defaultFrame = attributes.get("defaultFrame");
            // With np the frame becomes a nine-patch using these as left, right, top and bottom
            // insets; without it, a plain region.
            int[] np = attributes.containsKey("np") ? UIWidgetsUtils.getIntArrayFrom(attributes.get("np"), 4, 0, posMultip) : null;
            if (attributes.containsKey("defaultFrameTintColor")) {
                // Color.valueOf parses a hex colour string.
                defaultFrameTintColor = Color.valueOf(attributes.get("defaultFrameTintColor"));
            }

            TextureAtlas atlas = assets.getTextureAtlas(atlasKey);
            if (np == null) {
                defaultDrawable = new TextureRegionDrawable(new TextureAtlas.AtlasRegion(atlas.findRegion(defaultFrame)));
                if (defaultFrameTintColor != null) {
                    // tint returns a new drawable, so the result replaces the untinted one.
                    defaultDrawable = ((TextureRegionDrawable) defaultDrawable).tint(defaultFrameTintColor);
                }
            } else {
                defaultDrawable = new NinePatchDrawable(new NinePatch(atlas.findRegion(defaultFrame), np[0], np[1], np[2], np[3]));
                if (defaultFrameTintColor != null) {
                    defaultDrawable = ((NinePatchDrawable) defaultDrawable).tint(defaultFrameTintColor);
                }
            }
        }

        img = new Image();
        img.setSize(getWidth(), getHeight());

        // Runs after img exists, since setIdentifier names the image.
        setIdentifier("networkImageId_" + counter);
        counter++;

        if (defaultDrawable != null) {
            img.setDrawable(defaultDrawable);
        }

        addActor(img);
    }

    public void setIdentifier(String identifier) {
        img.setName(identifier);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // sizeChanged can fire before build creates img, hence the null check.
        if (img != null) {
            img.setSize(getWidth(), getHeight());
        }
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        img.setColor(color);
    }
}
