package net.renroria.libgdx.stagebuilder.core.widgets.listwidget;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;

/**
 * Adapter over a list of items that a subclass turns into actors in getActor. initialize copies
 * the given list, so the caller may change its own list afterwards; the widgets showing the items
 * learn of changes through notifyDataSetChanged.
 */
public abstract class ListWidgetAdapter<T> implements IListWidgetAdapter<T> {

    protected StageBuilder stageBuilder;
    protected List<T> items = new ArrayList<T>();
    private final List<ListWidgetDataSetChangeListener> listeners = new ArrayList<ListWidgetDataSetChangeListener>();

    protected ListWidgetAdapter(StageBuilder stageBuilder) {
        this.stageBuilder = stageBuilder;
    }

    public void initialize(List<T> list) {
        items.clear();
        items.addAll(list);
    }

    /**
     * Tells the widgets to show the items again, keeping their scroll position.
     */
    public void notifyDataSetChanged() {
        notifyDataSetChanged(false);
    }

    /**
     * resetPosition scrolls the widgets back to the first item.
     */
    public void notifyDataSetChanged(boolean resetPosition) {
        for (ListWidgetDataSetChangeListener listener : new ArrayList<ListWidgetDataSetChangeListener>(listeners)) {
            if (resetPosition && listener instanceof ListWidget) {
                ((ListWidget) listener).scrollToStart();
            }
            listener.onListWidgetDataSetChanged(isEmpty());
        }
    }

    public void removeItem(Object item) {
        items.remove(item);
    }

    public void swapItems(int first, int second) {
        Collections.swap(items, first, second);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public void registerDataSetChangeListener(ListWidgetDataSetChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Called when a widget drops the actor of an item that left its view; the actor may be handed
     * back to getActor later for another item.
     */
    @Override
    public void actorRemoved(Actor actor) {
    }
}
