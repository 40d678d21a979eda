/*
 * Turns a layout attribute map into a popup: build() overwrites a set of default frames, overlay
 * positions, animation types and atlas name with any attributes present, then passes all of them
 * to PopupWidget.Builder and adds the built popup as a child of this group. The fields are shared
 * state between the defaults and build(). Nothing resets them, so a second build() call starts
 * from the values the first one left and adds a second popup.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.Assets;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.core.ui.widget.PopupWidget;

/**
 * Only build() does any work here; the three get helpers just read typed values from the attribute
 * map with fallbacks.
 */
public class TavlaPlusPopupWidget extends WidgetGroup implements ICustomWidget {

    /**
     * Stays null until build() runs, and is then the group's child.
     */
    private PopupWidget popup;

    // created defaults
    private String acceptButtonUpFrame = "btnTick";
    private String acceptButtonDownFrame = "btnTickH";
    private String cancelButtonUpFrame = "btnCross";
    private String cancelButtonDownFrame = "btnCrossH";
    /**
     * Every frame name below is looked up in this atlas, so changing the "atlas" attribute without
     * matching frame names points the builder at regions the new atlas may not have.
     */
    private String atlasName = "PopupAtlas.atlas";
    private String backGroundFrame = "PopupTavlaT2";

    /**
     * No attribute sets this, so every popup built here gets 0.7.
     */
    private float backGroundAlpha = 0.7f;
    private PopupWidget.ButtonHorizontalOverlay acceptButtonHOverlay = PopupWidget.ButtonHorizontalOverlay.RIGHT;
    private PopupWidget.ButtonVerticalOverlay acceptButtonVOverlay = PopupWidget.ButtonVerticalOverlay.BORDER_MIDDLE;
    private PopupWidget.ButtonHorizontalOverlay cancelButtonHOverlay = PopupWidget.ButtonHorizontalOverlay.LEFT;
    private PopupWidget.ButtonVerticalOverlay cancelButtonVOverlay = PopupWidget.ButtonVerticalOverlay.BORDER_MIDDLE;
    private PopupWidget.StartAnimationType startAnimationType = PopupWidget.StartAnimationType.FROM_LEFT;
    private PopupWidget.EndAnimationType endAnimationType = PopupWidget.EndAnimationType.JUMP;

    /**
     * Parses a float; a missing key gives 0, and a non-numeric value throws
     * NumberFormatException.
     */
    public float getFloatOrZero(Map<String, String> attributeMap, String key) {
        return attributeMap.get(key) == null ? 0 : Float.valueOf(attributeMap.get(key));
    }

    /**
     * A missing key gives false, and Boolean.valueOf is true only for "true" in any case, so "yes"
     * or "1" also give false.
     */
    public boolean getBooleanValue(Map<String, String> attributeMap, String key) {
        return attributeMap.get(key) == null ? false : Boolean.valueOf(attributeMap.get(key));
    }

    /**
     * A missing key falls back to Color.BLACK; a present value goes through Color.valueOf
     * unchecked.
     */
    public Color getColor(Map<String, String> attributeMap, String key) {
        return attributeMap.get(key) == null ? Color.BLACK : Color.valueOf(attributeMap.get(key));
    }

    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assets,
            ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        // Only an explicit non-true value such as "false" clears the up frame to null; an absent
        // attribute keeps the default frame. The down frame is left as it is.
        if (attributeMap.get("showAcceptButton") != null && !Boolean.parseBoolean(attributeMap.get("showAcceptButton"))) {
            acceptButtonUpFrame = null;
        }
        if (attributeMap.get("showCancelButton") != null && !Boolean.parseBoolean(attributeMap.get("showCancelButton"))) {
            cancelButtonUpFrame = null;
        }
        // Enum valueOf needs the exact constant name, so "right" instead of "RIGHT" throws
        // IllegalArgumentException and aborts build().
        if (attributeMap.get("acceptButtonHOverlay") != null) {
            acceptButtonHOverlay = PopupWidget.ButtonHorizontalOverlay.valueOf(attributeMap.get("acceptButtonHOverlay"));
        }
        if (attributeMap.get("acceptButtonVOverlay") != null) {
            acceptButtonVOverlay = PopupWidget.ButtonVerticalOverlay.valueOf(attributeMap.get("acceptButtonVOverlay"));
        }
        if (attributeMap.get("cancelButtonHOverlay") != null) {
            cancelButtonHOverlay = PopupWidget.ButtonHorizontalOverlay.valueOf(attributeMap.get("cancelButtonHOverlay"));
        }
        if (attributeMap.get("cancelButtonVOverlay") != null) {
            cancelButtonVOverlay = PopupWidget.ButtonVerticalOverlay.valueOf(attributeMap.get("cancelButtonVOverlay"));
        }
        if (attributeMap.get("atlas") != null) {
            atlasName = attributeMap.get("atlas");
        }

        // These overrides run after the show flags, so an explicit acceptButtonUpFrame or
        // cancelButtonUpFrame puts back a frame that showAcceptButton or showCancelButton had just
        // cleared.
        if (attributeMap.get("acceptButtonUpFrame") != null) {
            acceptButtonUpFrame = attributeMap.get("acceptButtonUpFrame");
        }
        if (attributeMap.get("acceptButtonDownFrame") != null) {
            acceptButtonDownFrame = attributeMap.get("acceptButtonDownFrame");
        }
        if (attributeMap.get("cancelButtonUpFrame") != null) {
            cancelButtonUpFrame = attributeMap.get("cancelButtonUpFrame");
        }
        if (attributeMap.get("cancelButtonDownFrame") != null) {
            cancelButtonDownFrame = attributeMap.get("cancelButtonDownFrame");
        }
        if (attributeMap.get("startAnimType") != null) {
            startAnimationType = PopupWidget.StartAnimationType.valueOf(attributeMap.get("startAnimType"));
        }
        if (attributeMap.get("endAnimType") != null) {
            endAnimationType = PopupWidget.EndAnimationType.valueOf(attributeMap.get("endAnimType"));
        }
        if (attributeMap.get("backGroundFrame") != null) {
            backGroundFrame = attributeMap.get("backGroundFrame");
        }

        // Screen sizes are cut to int (1280.9 becomes 1280). A missing "modal" parses to false, a
        // missing "message" or "labelFont" passes null, and missing pads give 0. The cast to
        // Assets throws ClassCastException for any other AssetsInterface implementation.
        popup = new PopupWidget.Builder()
            .screenWidth((int) resolutionHelper.getScreenWidth())
            .screenHeight((int) resolutionHelper.getScreenHeight())
            .popupBackgroundFrame(backGroundFrame)
            .modal(Boolean.parseBoolean(attributeMap.get("modal")))
            .messageText(attributeMap.get("message"))
            .cancelButtonUpFrame(cancelButtonUpFrame)
            .cancelButtonDownFrame(cancelButtonDownFrame)
            .cancelButtonHOverlay(cancelButtonHOverlay)
            .cancelButtonVOverlay(cancelButtonVOverlay)
            .acceptButtonUpFrame(acceptButtonUpFrame)
            .acceptButtonDownFrame(acceptButtonDownFrame)
            .acceptButtonHOverlay(acceptButtonHOverlay)
            .acceptButtonVOverlay(acceptButtonVOverlay)
            .backGroundAlpha(backGroundAlpha)
            .assets((Assets) assets)
            .atlas(atlasName)
            .startAnimationType(startAnimationType)
            .endAnimationType(endAnimationType)

            .labelPadLeft(getFloatOrZero(attributeMap, "labelPadLeft"))
            .labelPadRight(getFloatOrZero(attributeMap, "labelPadRight"))
            .labelPadTop(getFloatOrZero(attributeMap, "labelPadTop"))
            .labelPadBottom(getFloatOrZero(attributeMap, "labelPadBottom"))
            .labelShadow(getBooleanValue(attributeMap, "labelShadow"))
            .labelShadowColor(getColor(attributeMap, "labelShadowColor"))
            .labelFont(attributeMap.get("labelFont"))

            .build();

        // Takes the name from the "name" attribute; it is null when that attribute is absent.
        setName(attributeMap.get("name"));
        addActor(popup);
    }

}
