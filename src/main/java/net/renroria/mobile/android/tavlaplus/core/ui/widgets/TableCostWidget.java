/*
 * Custom stage-builder widget that shows a table's minimum and maximum bet over a background
 * image. build reads the widget, min and max positions from the layout attributes, scales them by
 * the resolution position multiplier, and adds the background first and then the two shadowed
 * labels so the labels draw on top. updateLabels only fills the label text, so build must run
 * first.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.core.ui.widget.ShadowLabel;

public class TableCostWidget extends WidgetGroup implements ICustomWidget {
    private Vector2 minBetPosition;
    private Vector2 maxBetPosition;
    private Vector2 position;
    private ShadowLabel minCostLabel;
    private ShadowLabel maxCostLabel;

    public void updateLabels(int minBet, int maxBet) {
        // Both values get a "$ " prefix and are formatted with TextUtils.formatChips; calling this
        // before build finds null labels.
        this.minCostLabel.setText("$ " + TextUtils.formatChips(minBet));
        this.maxCostLabel.setText("$ " + TextUtils.formatChips(maxBet));
    }

    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        // Each position string is turned into a vector and scaled by the resolution multiplier, so
        // the layout can give positions for one reference size.
        minBetPosition = TavlaPlusUtil.toVector(attributeMap.get("minBetPosition"),resolutionHelper.getPositionMultiplier());
        maxBetPosition = TavlaPlusUtil.toVector(attributeMap.get("maxBetPosition"),resolutionHelper.getPositionMultiplier());
        position = TavlaPlusUtil.toVector(attributeMap.get("tableCostWidgetPosition"),resolutionHelper.getPositionMultiplier());


        Image background = new Image(assets.getTextureAtlas("Common.atlas").findRegion("avatarTableCost"));
        TavlaPlusUtil.resizeActorForResolution(background,resolutionHelper);

        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getFont("HouschkaRounded-Medium.fnt"), Color.WHITE);

        // Both labels start empty, share one white font style with a black shadow, and are drawn
        // at 0.7 scale until updateLabels fills them.
        minCostLabel = new ShadowLabel("", labelStyle, Color.BLACK);
        minCostLabel.setPosition(minBetPosition.x, minBetPosition.y);
        minCostLabel.setFontScale(0.7f);

        maxCostLabel = new ShadowLabel("", labelStyle, Color.BLACK);
        maxCostLabel.setPosition(maxBetPosition.x, maxBetPosition.y);
        maxCostLabel.setFontScale(0.7f);

        this.addActor(background);
        this.addActor(minCostLabel);
        this.addActor(maxCostLabel);

        // The layout's name attribute lets other code find this widget with findActor.
        this.setName(attributeMap.get("name"));
        this.setPosition(position.x,position.y);
    }
}
