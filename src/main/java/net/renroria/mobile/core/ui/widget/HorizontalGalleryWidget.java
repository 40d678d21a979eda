/*
 * Configures a horizontally paging gallery from attributes: its bounds, dot indicator frames and
 * sizes, timing values and starting item index. When an auto-scroll time above zero is given, a
 * repeating action advances selectedItemIndex every autoScrollTime seconds and asks the
 * PagedScrollMenu to scroll there, wrapping at the end of actorList. A capture listener stops that
 * action on touch down and restarts it on touch up, so the gallery does not move under the user's
 * finger. The timer does nothing while actorList or scroll is null.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class HorizontalGalleryWidget extends WidgetGroup implements ICustomWidget {

    private float dotUnselectedSize;
    private float dotSelectedSize;
    private float dotAnimationTime;
    private TextureAtlas.AtlasRegion dotUnselectedRegion;
    private TextureAtlas.AtlasRegion dotSelectedRegion;
    private int selectedItemIndex;
    private float flingTime;
    private float autoScrollTime;
    private float initialAutoScrollTime;
    private PagedScrollMenu scroll;
    private List<Actor> actorList;
    private float posMultiplier;
    private float dotDefaultY;

    @Override
    public void build(Map<String, String> attributes, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        posMultiplier = resolutionHelper.getPositionMultiplier();

        // Width and height are scaled by the position multiplier as well, and all four values
        // default to 0 when absent.
        float width = getFloat(attributes, "width", 0) * posMultiplier;
        float height = getFloat(attributes, "height", 0) * posMultiplier;
        float x = getFloat(attributes, "x", 0) * posMultiplier;
        float y = getFloat(attributes, "y", 0) * posMultiplier;

        setBounds(x, y, width, height);

        flingTime = getFloat(attributes, "flingTime", 0);
        initialAutoScrollTime = autoScrollTime;
        autoScrollTime = getFloat(attributes, "autoScrollTime", 0);

        String atlasName = attributes.get("atlas");
        // Dot regions are looked up only when their frame is named, and stay null otherwise.
        if (attributes.containsKey("dotUnselectedFrame")) {
            String dotUnselectedFrame = attributes.get("dotUnselectedFrame");
            dotUnselectedRegion = assetsInterface.getTextureAtlas(atlasName).findRegion(dotUnselectedFrame);
        }
        if (attributes.containsKey("dotSelectedFrame")) {
            String dotSelectedFrame = attributes.get("dotSelectedFrame");
            dotSelectedRegion = assetsInterface.getTextureAtlas(atlasName).findRegion(dotSelectedFrame);
        }

        // Both sizes default to -1 when their keys are absent.
        dotUnselectedSize = getFloat(attributes, "dotSize", -1);
        dotSelectedSize = getFloat(attributes, "dotSelectedSize", -1);
        dotAnimationTime = getFloat(attributes, "dotAnimationTime", 0.5f);

        // Integer.MIN_VALUE serves as the not-set marker, so the value is scaled only when dotsY
        // was given, and the marker stays comparable afterwards.
        dotDefaultY = getFloat(attributes, "dotsY", Integer.MIN_VALUE);
        if (dotDefaultY != Integer.MIN_VALUE) {
            dotDefaultY *= posMultiplier;
        }

        // The index is parsed as a float and then cast, so "2.7" yields 2.
        selectedItemIndex = (int) getFloat(attributes, "initialSelectedItemIndex", 0);

        if (autoScrollTime > 0) {
            addCaptureListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Clearing all actions on this widget stops the pending auto-scroll while the
                    // user touches it. Returning true is needed to receive the later touchUp.
                    clearActions();
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);

                    addAutoScrollNextAction();
                }
            });
            addAutoScrollNextAction();
        }
    }

    /**
     * Returns defaultValue for a missing key; a present but non-numeric value makes Float.valueOf
     * throw NumberFormatException.
     */
    private float getFloat(Map<String, String> attributes, String key, float defaultValue) {
        return attributes.containsKey(key) ? Float.valueOf(attributes.get(key)) : defaultValue;
    }

    private void addAutoScrollNextAction() {
        if (autoScrollTime > 0) {
            // Clearing first means repeated calls, such as one per touchUp, leave a single running
            // timer rather than stacking several.
            clearActions();
            addAction(Actions.forever(Actions.delay(autoScrollTime, Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (actorList != null && scroll != null) {
                        // The modulo wraps back to the first item: with 3 actors, index 2 advances
                        // to 0.
                        selectedItemIndex = (selectedItemIndex + 1) % actorList.size();
                        scroll.scrollToActorIndex(selectedItemIndex);
                    }
                }
            }))));
        }
    }

}
