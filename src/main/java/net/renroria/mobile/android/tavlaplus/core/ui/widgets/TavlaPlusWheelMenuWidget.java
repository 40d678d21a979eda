/*
 * Builds a vertical carousel menu of five entries from stage-builder attributes, using text labels
 * when no atlas attribute is given and atlas images otherwise. build fills one actor list in a
 * fixed order and reads optional position and size scaled by the resolution helper. It hands the
 * list, position and size to a CarouselWidget.Builder and adds the resulting carousel to this
 * group. The Options enum maps carousel positions 0 to 4 onto the order the list is filled in,
 * with NONE for anything else. getCarouselWidget returns null until build has run.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;
import net.renroria.mobile.core.ui.widget.CarouselWidget;

public class TavlaPlusWheelMenuWidget  extends WidgetGroup implements ICustomWidget{

    private CarouselWidget carouselWidget;

    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        // Both branches add five actors in the order of the Options values 0 to 4.
        List<Actor> widgetList = new Vector<Actor>();

        String atlasName = attributeMap.get("atlas");
        if(atlasName == null)
        {
            //Use Labels instead of Images
            String fontColorValue = attributeMap.get("fontColor");//fontColor="FFFFFF"
            // Without a fontColor attribute the labels are black.
            Color fontColor = Color.BLACK;
            if(fontColorValue != null)
            {
                fontColor = Color.valueOf(fontColorValue);
            }
            String fontName = "HouschkaRounded-Medium.fnt";
            String font = attributeMap.get("font");
            if(font != null)
            {
                fontName = font;
            }
            BitmapFont labelFont = assets.getFont(fontName);
            Label hemenOynaLabel = new Label("HEMEN OYNA", new Label.LabelStyle(labelFont,fontColor));
            // Each label is named after its Options constant, so a selected label's name converts
            // back with Options.valueOf.
            hemenOynaLabel.setName(Options.HEMEN_OYNA.toString());
            Label masaAcLabel = new Label("MASA AC", new Label.LabelStyle(labelFont, fontColor));
            masaAcLabel.setName(Options.MASA_AC.toString());
            Label odaSecLabel = new Label("ODA SEC", new Label.LabelStyle(labelFont, fontColor));
            odaSecLabel.setName(Options.ODA_SEC.toString());
            Label onerilerLabel = new Label("ONERILER", new Label.LabelStyle(labelFont, fontColor));
            onerilerLabel.setName(Options.ONERILER.toString());
            Label top25Label = new Label("TOP25", new Label.LabelStyle(labelFont, fontColor));
            top25Label.setName(Options.TOP25.toString());
            // Labels are created in a different order than they are added; this add order sets the
            // carousel positions, with TOP25 at index 0 and ONERILER at index 4.
            widgetList.add(top25Label);
            widgetList.add(odaSecLabel);
            widgetList.add(hemenOynaLabel);
            widgetList.add(masaAcLabel);
            widgetList.add(onerilerLabel);
        }
        else
        {
            // Each image attribute names a region in this atlas, and all five are read with no
            // default.
            TextureAtlas textureAtlas = assets.getTextureAtlas(atlasName);
            Image top25_image = new Image(textureAtlas.findRegion(attributeMap.get("top25_image")));
            Image oda_sec_image = new Image(textureAtlas.findRegion(attributeMap.get("oda_sec_image")));
            Image hemen_oyna_image = new Image(textureAtlas.findRegion(attributeMap.get("hemen_oyna_image")));
            Image masa_ac_image = new Image(textureAtlas.findRegion(attributeMap.get("masa_ac_image")));
            Image oneriler_image = new Image(textureAtlas.findRegion(attributeMap.get("oneriler_image")));

            TavlaPlusUtil.resizeActorForResolution(top25_image,resolutionHelper);
            TavlaPlusUtil.resizeActorForResolution(oda_sec_image,resolutionHelper);
            TavlaPlusUtil.resizeActorForResolution(hemen_oyna_image,resolutionHelper);
            TavlaPlusUtil.resizeActorForResolution(masa_ac_image,resolutionHelper);
            TavlaPlusUtil.resizeActorForResolution(oneriler_image,resolutionHelper);

            // Image actors are named by their attribute key rather than by Options name, unlike
            // the label branch, so code matching actor names must handle both forms.
            top25_image.setName("top25_image");
            oda_sec_image.setName("oda_sec_image");
            hemen_oyna_image.setName("hemen_oyna_image");
            masa_ac_image.setName("masa_ac_image");
            oneriler_image.setName("oneriler_image");

            widgetList.add(top25_image);
            widgetList.add(oda_sec_image);
            widgetList.add(hemen_oyna_image);
            widgetList.add(masa_ac_image);
            widgetList.add(oneriler_image);
        }

        // Position and size stay 0 when their attribute is absent; present values are multiplied
        // by the position multiplier, so widgetX="100" with a multiplier of 1.5 gives x = 150.
        float x = 0;
        float y = 0;
        if (attributeMap.get("widgetX") != null) {
            x = Float.valueOf(attributeMap.get("widgetX")) * resolutionHelper.getPositionMultiplier();
        }
        if (attributeMap.get("widgetY") != null) {
            y = Float.valueOf(attributeMap.get("widgetY")) * resolutionHelper.getPositionMultiplier();
        }

        float width = 0;
        float height = 0;
        if (attributeMap.get("widgetWidth") != null) {
            width = Float.valueOf(attributeMap.get("widgetWidth")) * resolutionHelper.getPositionMultiplier();
        }
        if (attributeMap.get("widgetHeight") != null) {
            height = Float.valueOf(attributeMap.get("widgetHeight")) * resolutionHelper.getPositionMultiplier();
        }

        carouselWidget = new CarouselWidget.Builder()
                .actors(widgetList)
                .popOnPosition(false)
                .animateSelected()
                .curveFactor(0.3f)
                .vertical()
                .maxActorCount(5)
                .fading()
                .scaling()
                .closest()
                .directionDragLimit(0.1f)
                .setPosition(x,y)
                .setSize(width,height)
                .build();
        // The carousel and this group take the same name, which is null when the attribute is
        // missing.
        carouselWidget.setName(attributeMap.get("name"));
        setName(attributeMap.get("name"));
        this.addActor(carouselWidget);
    }

    public CarouselWidget getCarouselWidget() {
        return carouselWidget;
    }

    /**
     * Constant values equal the carousel positions build fills, so TOP25 is 0 and ONERILER is 4;
     * build places no actor for NONE (5).
     */
    public enum Options
    {
        TOP25(0),
        ODA_SEC(1),
        HEMEN_OYNA(2),
        MASA_AC(3),
        ONERILER(4),
        NONE(5);

        int value;
        Options(int value)
        {
            this.value = value;
        }

        /**
         * Maps a carousel index back to its option: toOptions(2) returns HEMEN_OYNA. Any value
         * outside 0 to 4, including NONE's own value 5 or a negative index, falls to the default
         * and returns NONE.
         */
        public static final Options toOptions(int option)
        {
            switch(option)
            {
                case 0: return TOP25;
                case 1: return TavlaPlusWheelMenuWidget.Options.ODA_SEC;
                case 2: return TavlaPlusWheelMenuWidget.Options.HEMEN_OYNA;
                case 3: return TavlaPlusWheelMenuWidget.Options.MASA_AC;
                case 4: return TavlaPlusWheelMenuWidget.Options.ONERILER;

                default: return NONE;
            }
        }
    }
}
