/*
 * Base for a framed panel whose layout comes from attributes. build only stores the asset service,
 * the resolution helper and the scaled positions and sizes. initialize must come after it: it
 * loads the atlas and fonts and adds a background, a pointer image, a shadowed localized header
 * and finally the content group a subclass makes in createWidgets. The content group is named so
 * that updateContents can find it, drop it and ask the subclass for a fresh one at the same
 * position and size.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.builder.ShadowLabel;
import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;

public abstract class PanelWidget extends WidgetGroup implements ICustomWidget {

    /**
     * Set by initialize, together with font and fontColor, for subclasses to use when they create
     * widgets.
     */
    protected TextureAtlas atlas;
    protected BitmapFont font;
    protected AssetsInterface assets;
    protected Color fontColor;
    protected Label.LabelStyle labelStyle;

    protected WidgetGroup panelBody;
    protected Vector2 pointerImagePosition;
    protected Vector2 headerPosition;
    protected Vector2 headerSize;
    protected Vector2 contentPosition;
    protected Vector2 contentSize;
    protected String headerTextKey;
    protected String backgroundImageName;
    protected Vector2 backgroundImagePosition;
    protected StageBuilder stageBuilder;
    protected String atlasName;
    protected TavlaPlus tavlaPlus;
    protected ResolutionHelper resolutionHelper;
    /**
     * Hex colour string for the header, replaced in build only when the attribute is present.
     */
    private String headerColor = "FFFFFF";

    public void initialize(TavlaPlus tavlaPlus, StageBuilder stageBuilder) {
        this.tavlaPlus = tavlaPlus;
        this.stageBuilder = stageBuilder;
        // Reads assets and atlasName, so build must have run first or this fails with a null
        // reference.
        this.atlas = assets.getTextureAtlas(atlasName);
        this.fontColor = Color.BLACK;
        this.font = assets.getFont("HouschkaRounded-Medium.fnt");

        Image bgImage = new Image(atlas.findRegion(backgroundImageName));
        TavlaPlusUtil.resizeActorForResolution(bgImage, resolutionHelper);
        bgImage.setPosition(backgroundImagePosition.x, backgroundImagePosition.y);
        // Children draw in the order added: background, pointer, header, then content on top.
        addActor(bgImage);

        Image pointer = new Image(atlas.findRegion("panel_pointer"));
        TavlaPlusUtil.resizeActorForResolution(pointer, resolutionHelper);
        pointer.setPosition(pointerImagePosition.x, pointerImagePosition.y);
        addActor(pointer);

        // The header text is looked up by key through the game object. The shadow uses the
        // position multiplier from the stage builder passed in here, not the helper saved by
        // build.
        ShadowLabel header = new ShadowLabel(tavlaPlus.getLocalizedString(headerTextKey), new Label.LabelStyle(assets.getFont("HouschkaRounded-DemiBold.fnt"), Color.valueOf(headerColor)), Color.BLACK, this.stageBuilder.getResolutionHelper().getPositionMultiplier());
        header.setSize(headerSize.x, headerSize.y);
        header.setPosition(headerPosition.x, headerPosition.y);
        header.setAlignment(Align.center);
        addActor(header);

        // Runs last, so createWidgets can use the atlas, fonts and game object set above.
        createContent();
    }

    private void createContent() {
        // Position and size come from build's scaled attributes and override whatever the subclass
        // set on the group.
        WidgetGroup content = createWidgets();
        content.setPosition(contentPosition.x, contentPosition.y);
        content.setSize(contentSize.x, contentSize.y);
        content.setName("content");
        addActor(content);
    }

    @Override
    public void build(Map<String, String> additionalAttributes, AssetsInterface assetsService, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        this.assets = assetsService;
        this.resolutionHelper = resolutionHelper;
        this.atlasName = additionalAttributes.get("atlas");
        this.backgroundImageName = additionalAttributes.get("backgroundImageName");
        // Every position and size attribute is parsed and scaled by the position multiplier here,
        // so the stored vectors are already scaled.
        this.backgroundImagePosition = TavlaPlusUtil.toVector(additionalAttributes.get("backgroundImagePosition"), resolutionHelper.getPositionMultiplier());
        this.pointerImagePosition = TavlaPlusUtil.toVector(additionalAttributes.get("pointerPosition"), resolutionHelper.getPositionMultiplier());
        this.headerPosition = TavlaPlusUtil.toVector(additionalAttributes.get("headerPosition"), resolutionHelper.getPositionMultiplier());
        this.headerSize = TavlaPlusUtil.toVector(additionalAttributes.get("headerSize"), resolutionHelper.getPositionMultiplier());
        this.contentPosition = TavlaPlusUtil.toVector(additionalAttributes.get("contentPosition"), resolutionHelper.getPositionMultiplier());
        this.contentSize = TavlaPlusUtil.toVector(additionalAttributes.get("contentSize"), resolutionHelper.getPositionMultiplier());
        this.headerTextKey = additionalAttributes.get("headerTextKey");
        // keep the default header color when the attribute is missing
        if (additionalAttributes.get("headerColor") != null) {
            this.headerColor = additionalAttributes.get("headerColor");
        }
        this.setName(additionalAttributes.get("name"));
    }

    @Override
    public void addActorAfter(Actor actorAfter, Actor actor) {
        super.addActorAfter(actorAfter, actor);
    }

    public void updateContents() {
        WidgetGroup content = (WidgetGroup) this.findActor("content");
        // The old group is removed before a new one is made; the replacement is added as the last
        // child, so it still draws above the frame.
        content.remove();
        createContent();
    }

    /**
     * Called by every initialize and updateContents, and the group it returns is added to the
     * panel each time.
     */
    abstract protected WidgetGroup createWidgets();
}
