/*
 * Extends the base time chest widget so that, after the base build, its open-chest image comes
 * from BoardScreen.atlas under a region name read from localization. The image is scaled by the
 * resolution's size multiplier and the chest is set back to closed.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.core.ui.widget.TimeChestWidget;

public class TavlaTimeChestWidget extends TimeChestWidget {

    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assets, ResolutionHelper resolutionHelper,
                      LocalizationService localizationService) {
        super.build(attributeMap, assets, resolutionHelper, localizationService);
        // The old image is removed first so the group does not hold both images. super.build() has
        // to run before this, because it supplies the image being replaced and the height used for
        // the origin.
        this.removeActor(this.chestOpenImage);
        TextureAtlas.AtlasRegion chestOpen = assets.getTextureAtlas("BoardScreen.atlas").findRegion(localizationService.getString("time_bonus_open"));
        this.chestOpenImage = new Image(chestOpen);
        // Both sides use one multiplier, which keeps the aspect ratio: a 100x50 region at 1.5
        // becomes 150x75.
        chestOpenImage.setWidth(chestOpenImage.getWidth()*resolutionHelper.getSizeMultiplier());
        chestOpenImage.setHeight(chestOpenImage.getHeight()*resolutionHelper.getSizeMultiplier());
        this.addActor(this.chestOpenImage);
        // Setting the origin at the left edge, half the height up, makes any scaling or rotation
        // pivot on the middle of the left side.
        setOrigin(0, getHeight() / 2);
        closeChest();
    }

    @Override
    protected void openChest() {
        super.openChest();
    }

    @Override
    protected void closeChest() {
        super.closeChest();
    }
}
