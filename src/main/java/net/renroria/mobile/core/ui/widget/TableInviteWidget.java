/*
 * Stores layout settings from the attributes: the item and body XML paths, and a border width and
 * content rectangle scaled by the position multiplier. It also keeps the services passed to build
 * and a StageBuilder made from them. The shown build adds no actors.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

/**
 * Invite table widget configured with its own item and body xml layouts.
 */
public class TableInviteWidget extends WidgetGroup implements ICustomWidget {
    private int eliteUserCode = -1;
    private int vipUserCode = -1;
    private String inviteItemXml;
    private String inviteBodyXml;
    private float borderWidth;
    private float contentHeight;
    private float contentWidth;
    private float contentX;
    private float contentY;

    private AssetsInterface assetsInterface;
    private ResolutionHelper resolutionHelper;
    private LocalizationService localizationService;
    private StageBuilder stageBuilder;

    @Override
    public void build(Map<String, String> frameParameters, AssetsInterface assets, ResolutionHelper resHelper,
                      LocalizationService localizationService) {
        this.assetsInterface = assets;
        this.resolutionHelper = resHelper;
        this.localizationService = localizationService;
        this.inviteItemXml = frameParameters.get("itemXmlPath");
        this.inviteBodyXml = frameParameters.get("bodyXmlPath");
        // All five numeric parameters must be present and numeric, or Float.valueOf throws; each
        // is scaled by the position multiplier.
        this.borderWidth = Float.valueOf(frameParameters.get("borderWidth")) * resHelper.getPositionMultiplier();
        this.contentWidth = Float.valueOf(frameParameters.get("contentWidth")) * resHelper.getPositionMultiplier();
        this.contentHeight = Float.valueOf(frameParameters.get("contentHeight")) * resHelper.getPositionMultiplier();
        this.contentX = Float.valueOf(frameParameters.get("contentX")) * resHelper.getPositionMultiplier();
        this.contentY = Float.valueOf(frameParameters.get("contentY")) * resHelper.getPositionMultiplier();

        // The builder is created with the same assets, resolution helper and localization service
        // that build received.
        stageBuilder = new StageBuilder(assetsInterface, resHelper, localizationService);
    }
}
