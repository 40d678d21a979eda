/*
 * Lays a list of actors into one horizontal ScrollPane, either one per column or stacked into
 * columns, sized and padded from stage-builder attributes. build must run before initialize, which
 * reads the sizes it parsed. While a listener is present, each draw compares the scroll offset
 * with a tracked start offset and, for every whole column width crossed, reports the columns that
 * leave and enter a window of visible columns. act separately moves the scroll from initialScrollX
 * toward scrollPositionX over scrollTime.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class ScrollPaneWidget extends WidgetGroup implements ICustomWidget {
    private static final SnapshotArray<Actor> EMPTY_SCROLL_PANE_CHILDREN = new SnapshotArray<Actor>();
    private float startX;
    private int startIndex;
    private ScrollPane scrollPane;
    private float width = 0f;
    private float height = 0f;
    private float paddingRight = 0;
    private float paddingLeft = 0;
    private float paddingTop = 0;
    private boolean vertical = false;
    private int verticalActorLimit = Integer.MAX_VALUE;
    /**
     * Width of one column step including paddings, taken from the first actor; the index math
     * assumes every column matches it.
     */
    private float actorWidth;
    private int visibleActorColumnCount;
    private float initialScrollX;
    private float shift;
    private float scrollPositionX;
    private float scrollTime;
    private float duration = 0;
    private Map<String, String> attributeMap;
    private ScrollPaneWidgetListener listener;


    public ScrollPaneWidget() {
    }


    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        // Every length attribute is scaled by the resolution's position multiplier; text that is
        // not a number makes Float.valueOf throw NumberFormatException.
        if (attributeMap.get("widgetWidth") != null) {
            width = Float.valueOf(attributeMap.get("widgetWidth"));
            width *= resolutionHelper.getPositionMultiplier();
        }

        if (attributeMap.get("widgetHeight") != null) {
            height = Float.valueOf(attributeMap.get("widgetHeight"));
            height *= resolutionHelper.getPositionMultiplier();
        }

        if (attributeMap.get("paddingRight") != null) {
            paddingRight = Float.valueOf(attributeMap.get("paddingRight"));
            paddingRight *= resolutionHelper.getPositionMultiplier();
        }

        if (attributeMap.get("paddingLeft") != null) {
            paddingLeft = Float.valueOf(attributeMap.get("paddingLeft"));
            paddingLeft *= resolutionHelper.getPositionMultiplier();
        }

        if (attributeMap.get("paddingTop") != null) {
            paddingTop = Float.valueOf(attributeMap.get("paddingTop"));
            paddingTop *= resolutionHelper.getPositionMultiplier();
        }

        if (attributeMap.get("vertical") != null) {
            vertical = Boolean.parseBoolean(attributeMap.get("vertical"));
        }

        if (attributeMap.containsKey("verticalActorLimit")) {
            verticalActorLimit = Integer.valueOf(attributeMap.get("verticalActorLimit"));
        }

        this.attributeMap = attributeMap;
    }

    public void initialize(List<Actor> actorList) {
        // With no actors only an empty pane is added; actorWidth stays 0 and startX and startIndex
        // are not set.
        if (actorList.isEmpty()) {
            Table content = new Table();
            scrollPane = new ScrollPane(content);
            scrollPane.setSize(width, height);
            addActor(scrollPane);
        } else {
            Table content = new Table();
            content.align(Align.left);
            float width = actorList.get(0).getWidth();
            actorWidth = actorList.get(0).getScaleX() * width + paddingRight + paddingLeft;
            // Columns that fit, plus one partly shown: width 500 and step 120 give 4 + 1 = 5.
            visibleActorColumnCount = (int) (this.width / actorWidth) + 1;

            if (vertical) {
                loadVerticalContent(content, actorList);
            } else {
                loadHorizontalContent(content, actorList);
            }

            scrollPane = new ScrollPane(content);
            scrollPane.setSize(this.width, height);
            addActor(scrollPane);
            // Baseline for checkScrollPaneMovement, which measures offsets from here and from the
            // column index it maps to.
            startX = scrollPane.getScrollX();
            startIndex = getCurrentIndex();
        }
    }

    private void loadHorizontalContent(Table content, List<Actor> actorList) {
        for (Actor actor : actorList) {
            content.add(actor).padLeft(paddingLeft).padRight(paddingRight).width(actor.getWidth() * actor.getScaleX()).height(actor.getHeight() * actor.getScaleY());
        }
    }

    private void loadVerticalContent(Table content, List<Actor> actorList) {
        Table verticalTable = null;
        // Counts 1 to verticalActorLimit within the current column table, restarting at 1 when a
        // column fills.
        int index = 1;
        for (int i = 0; i < actorList.size(); i++) {
            Actor actor = actorList.get(i);

            if (index == 1) {
                verticalTable = new Table();
            }

            verticalTable.add(actor).padRight(paddingRight).height(actor.getHeight()).width(actor.getWidth());

            // The last actor closes a column left short of the limit and aligns it to the top:
            // with limit 3 and 7 actors, columns of 3, 3 and 1 result.
            if (i == actorList.size() - 1 && index % verticalActorLimit != 0) {
                content.add(verticalTable).top();
            }

            if (index % verticalActorLimit == 0) {
                content.add(verticalTable);
                index = 0;
            } else {
                // Between actors of one column a new row starts with the top padding.
                verticalTable.row().padTop(paddingTop);
            }
            index++;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (listener != null) {
            checkScrollPaneMovement();
        }
    }

    private void checkScrollPaneMovement() {
        if (!isNotInitialized()) {
            float scrollXDiff = (scrollPane.getScrollX() - startX);
            float absScrollDiff = Math.abs(scrollXDiff);
            if (absScrollDiff >= actorWidth) {
                int shiftedActorCount = (int) (absScrollDiff / actorWidth);
                float direction = Math.signum(scrollXDiff);
                // Only whole steps are consumed: step 120 and difference 250 move startX by 240,
                // leaving 10 toward later frames.
                startX += (actorWidth * shiftedActorCount) * direction;

                // Scrolling back: with startIndex 3 and 5 visible, one step reports column 8 as
                // EXIT and column 1 as ENTER, then startIndex becomes 2.
                if (direction == -1) {
                    final int fromIndex = startIndex + visibleActorColumnCount;
                    final int toIndex = fromIndex + shiftedActorCount;
                    callOnItemAction(fromIndex, toIndex, ScrollPaneAction.EXIT);
                    callOnItemAction(fromIndex - visibleActorColumnCount - 1 - 1, toIndex - visibleActorColumnCount - 1 - 1, ScrollPaneAction.ENTER);
                    startIndex -= shiftedActorCount;
                } else if (direction == 1) {
                    final int fromIndex = startIndex;
                    final int toIndex = fromIndex + shiftedActorCount;
                    callOnItemAction(fromIndex - 1, toIndex - 1, ScrollPaneAction.EXIT);
                    callOnItemAction(fromIndex + visibleActorColumnCount + 1, toIndex + visibleActorColumnCount + 1, ScrollPaneAction.ENTER);
                    startIndex += shiftedActorCount;
                }
            }
        }
    }

    private void callOnItemAction(int from, int to, ScrollPaneAction scrollPaneAction) {
        // The range is clamped to existing columns, so ends that fall outside are dropped.
        for (int i = Math.max(from, 0), end = Math.min(to, getItemCount()); i < end; i++) {
            if (listener != null) {
                Actor actor = ((Table) scrollPane.getWidget()).getChildren().get(i);
                // In vertical mode each child is a column table, so every actor in it gets the
                // notification.
                if (vertical) {
                    for (Actor innerActor : ((Table) actor).getChildren()) {
                        listener.onItemAction(getName(), innerActor, scrollPaneAction);
                    }
                } else {
                    listener.onItemAction(getName(), actor, scrollPaneAction);
                }
            }
        }
    }

    public int getCurrentIndex() {
        // Nearest column at the left edge: scroll 250 with step 120 gives 2.
        return Math.round(scrollPane.getScrollX() / actorWidth);
    }

    public int getItemCount() {
        // Counts children of the content table, which are columns rather than actors in vertical
        // mode.
        return ((Table) scrollPane.getWidget()).getChildren().size;
    }

    private boolean isNotInitialized() {
        return (scrollPane == null);
    }

    public enum ScrollPaneAction {
        ENTER, EXIT
    }

    public interface ScrollPaneWidgetListener {
        void onItemAction(String scrollPaneWidgetName, Actor actor, ScrollPaneAction scrollPaneAction);
    }

    private void animate(float shiftValue) {
        scrollPane.setScrollX(initialScrollX + shiftValue);
        // updateVisualScroll makes the shown position jump to the new scroll at once instead of
        // easing toward it.
        scrollPane.updateVisualScroll();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        duration += delta;
        if (!isCompleted(duration)) {
            // Linear progress toward scrollPositionX: 300 over a scrollTime of 0.5 at 0.2 seconds
            // gives a shift of 120.
            shift = (scrollPositionX * duration) / scrollTime;
            animate(shift);
        } else {
            // Snaps to the exact end once if the last frame fell short, then clears both values,
            // so later frames, where shift and scrollPositionX are both 0, leave the scroll alone.
            if (shift != scrollPositionX) {
                animate(scrollPositionX);
            }
            shift = 0;
            scrollPositionX = 0;
        }
    }

    private boolean isCompleted(float duration) {
        return duration >= scrollTime;
    }
}
