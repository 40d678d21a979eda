package net.renroria.libgdx.stagebuilder.core.widgets.listwidget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

/**
 * A scrolling list of the adapter's items, vertical (first item at the top) or horizontal (first
 * item at the left). Its children are exactly the actors of the visible items, each with its
 * adapter position as user object. All items are taken to be as tall (or as wide) as the first
 * actor the adapter gives. An actor whose item scrolls out of view is removed, reported to the
 * adapter through actorRemoved and handed back to getActor for the next item that comes into
 * view. Dragging scrolls the list; holding an item for the long press duration reports it to the
 * long press listener.
 */
public class ListWidget extends WidgetGroup implements ICustomWidget, ListWidgetDataSetChangeListener {

    private ListWidgetAdapter adapter;
    private boolean vertical = true;
    private float itemSize;
    private float scrollPosition;
    private OnItemLongPressedListener onItemLongPressedListener;
    private final Array<Actor> recycledActors = new Array<Actor>();
    private final ActorGestureListener gestureListener = new ActorGestureListener() {
        @Override
        public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
            // A drag on an item scrolls the list instead of pressing the item.
            getStage().cancelTouchFocusExcept(this, ListWidget.this);
            scrollPosition += vertical ? deltaY : -deltaX;
            layoutItems();
        }

        @Override
        public boolean longPress(Actor actor, float x, float y) {
            return itemLongPressed(x, y);
        }
    };

    public ListWidget() {
        setTransform(true);
        addListener(gestureListener);
    }

    /**
     * Reads x, y, width and height in layout units and "vertical" (true unless "false").
     */
    @Override
    public void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        float positionMultiplier = resolutionHelper.getPositionMultiplier();
        if (attributes.get("name") != null) {
            setName(attributes.get("name"));
        }
        if (attributes.get("x") != null) {
            setX(Float.parseFloat(attributes.get("x")) * positionMultiplier);
        }
        if (attributes.get("y") != null) {
            setY(Float.parseFloat(attributes.get("y")) * positionMultiplier);
        }
        if (attributes.get("width") != null) {
            setWidth(Float.parseFloat(attributes.get("width")) * positionMultiplier);
        }
        if (attributes.get("height") != null) {
            setHeight(Float.parseFloat(attributes.get("height")) * positionMultiplier);
        }
        if (attributes.get("vertical") != null) {
            vertical = Boolean.parseBoolean(attributes.get("vertical"));
        }
    }

    /**
     * Shows the adapter's items from the first one on, at the next layout: no item has its actor
     * yet when this returns.
     */
    public void setListAdapter(ListWidgetAdapter adapter) {
        if (this.adapter != adapter) {
            clearChildren();
            recycledActors.clear();
            itemSize = 0;
        }
        this.adapter = adapter;
        adapter.registerDataSetChangeListener(this);
        scrollPosition = 0;
        invalidate();
    }

    @Override
    public void onListWidgetDataSetChanged(boolean isEmpty) {
        SnapshotArray<Actor> children = getChildren();
        while (children.size > 0) {
            recycle(children.peek());
        }
        invalidate();
    }

    void scrollToStart() {
        scrollPosition = 0;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setLongPressDuration(float seconds) {
        gestureListener.getGestureDetector().setLongPressSeconds(seconds);
    }

    public void setOnItemLongPressedListener(OnItemLongPressedListener onItemLongPressedListener) {
        this.onItemLongPressedListener = onItemLongPressedListener;
    }

    /**
     * Puts newChild in oldChild's place among the children, with its position and user object.
     */
    public void replaceChildWith(Actor oldChild, Actor newChild) {
        int index = getChildren().indexOf(oldChild, true);
        newChild.setPosition(oldChild.getX(), oldChild.getY());
        newChild.setUserObject(oldChild.getUserObject());
        removeActor(oldChild, false);
        addActorAt(index, newChild);
    }

    public Actor getActorWithUserObject(Object userObject) {
        for (Actor child : getChildren()) {
            if (userObject.equals(child.getUserObject())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void layout() {
        layoutItems();
    }

    /**
     * The items place their actors themselves, so adding or removing one needs no new layout.
     */
    @Override
    protected void childrenChanged() {
    }

    /**
     * Draws the children clipped to the list's bounds.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();
        applyTransform(batch, computeTransform());
        batch.flush();
        if (clipBegin(0, 0, getWidth(), getHeight())) {
            drawChildren(batch, parentAlpha);
            batch.flush();
            clipEnd();
        }
        resetTransform(batch);
    }

    /**
     * Removes the actors of items out of view and asks the adapter for the actors of items come
     * into view, then places every visible actor.
     */
    private void layoutItems() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count == 0) {
            onEmptyAdapter();
            return;
        }
        if (itemSize <= 0) {
            Actor first = getChildren().size > 0 ? getChildren().first() : obtainActor(0);
            if (first == null) {
                return;
            }
            itemSize = vertical ? first.getHeight() : first.getWidth();
            if (itemSize <= 0) {
                return;
            }
        }
        float viewSize = vertical ? getHeight() : getWidth();
        scrollPosition = MathUtils.clamp(scrollPosition, 0, Math.max(0, count * itemSize - viewSize));
        int firstVisible = (int) (scrollPosition / itemSize);
        int lastVisible = Math.min(count - 1, MathUtils.ceil((scrollPosition + viewSize) / itemSize) - 1);

        SnapshotArray<Actor> children = getChildren();
        for (int i = children.size - 1; i >= 0; i--) {
            int position = (Integer) children.get(i).getUserObject();
            if (position < firstVisible || position > lastVisible) {
                recycle(children.get(i));
            }
        }
        for (int position = firstVisible; position <= lastVisible; position++) {
            Actor actor = getActorWithUserObject(position);
            if (actor == null) {
                actor = obtainActor(position);
            }
            if (actor != null) {
                if (vertical) {
                    actor.setPosition(0, getHeight() - (position + 1) * itemSize + scrollPosition);
                } else {
                    actor.setPosition(position * itemSize - scrollPosition, 0);
                }
            }
        }
    }

    private void onEmptyAdapter() {
        SnapshotArray<Actor> children = getChildren();
        while (children.size > 0) {
            recycle(children.peek());
        }
        scrollPosition = 0;
    }

    private Actor obtainActor(int position) {
        Actor convertedActor = recycledActors.size > 0 ? recycledActors.pop() : null;
        Actor actor = adapter.getActor(position, convertedActor);
        if (actor != null) {
            actor.setUserObject(position);
            addActor(actor);
        }
        return actor;
    }

    private void recycle(Actor actor) {
        removeActor(actor);
        adapter.actorRemoved(actor);
        recycledActors.add(actor);
    }

    private boolean itemLongPressed(float x, float y) {
        if (onItemLongPressedListener == null) {
            return false;
        }
        for (Actor child : getChildren()) {
            if (x >= child.getX() && x < child.getX() + child.getWidth() && y >= child.getY() && y < child.getY() + child.getHeight()) {
                int position = (Integer) child.getUserObject();
                onItemLongPressedListener.onItemLongPressed(adapter.getItem(position), child, position);
                return true;
            }
        }
        return false;
    }
}
