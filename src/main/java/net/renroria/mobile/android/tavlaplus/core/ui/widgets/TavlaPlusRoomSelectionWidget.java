/*
 * Wraps a LinearScroller built from a list of actors and sized from the stage-builder attributes.
 * build only reads and scales the optional width, height and overscroll and keeps the attribute
 * map. initializeItems must come after build; it creates the scroller and adds it to this group.
 * setSelectedItemIndex then scrolls to an item by its actor name.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.core.ui.widget.scroller.LinearScroller;

public class TavlaPlusRoomSelectionWidget extends WidgetGroup implements ICustomWidget {

    /**
     * Each of these stays 0 when its attribute is absent; otherwise it is the parsed value times
     * the position multiplier, so width 400 at 1.5 becomes 600.
     */
    private float width = 0;
    private float height = 0;
    private float overscroll = 0;

    private List<Actor> actorList;
    private Map<String, String> attributeMap;
    private LinearScroller linearScroller;

    private ResolutionHelper resolutionHelper;

    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {

        if (attributeMap.get("width") != null) {
            width = Float.valueOf(attributeMap.get("width"));
            width *= resolutionHelper.getPositionMultiplier();
        }
        if (attributeMap.get("height") != null) {
            height = Float.valueOf(attributeMap.get("height"));
            height *= resolutionHelper.getPositionMultiplier();
        }
        if (attributeMap.get("overscroll") != null) {
            overscroll = Float.valueOf(attributeMap.get("overscroll"));
            overscroll *= resolutionHelper.getPositionMultiplier();
        }

        this.attributeMap = attributeMap;
        this.resolutionHelper = resolutionHelper;
    }

    public void initializeItems(List<Actor> actorList) {
        this.actorList = actorList;
        // Shows one actor at a time, clipped at the edges, and both the scroller and this group
        // take the attribute map's name.
        LinearScroller linearScroller = new LinearScroller.LinearScrollerBuilder()
                .actors(actorList)
                .size(width, height)
                .clipOnEdges(true)
                .overScroll(overscroll)
                .flingTime(0.1f)
                .velocityFactor(1f)
                .visibleActorCount(1)
                .build();
        linearScroller.setName(attributeMap.get("name"));
        this.linearScroller = linearScroller;
        this.setName(attributeMap.get("name"));
        this.addActor(linearScroller);
    }

    /**
     * Scrolls by name, so every actor in the list needs a distinct name. An index outside 0 to
     * size-1, or a call before initializeItems, does nothing.
     */
    public void setSelectedItemIndex(int selectedItemIndex) {
        if (actorList != null && selectedItemIndex >= 0 && selectedItemIndex < actorList.size()) {
            linearScroller.scrollToActor(actorList.get(selectedItemIndex).getName());
        }
    }

    public LinearScroller getLinearScroller() {
        return linearScroller;
    }
}
