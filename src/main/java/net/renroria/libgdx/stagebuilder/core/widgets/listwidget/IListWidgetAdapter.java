/*
 * Supplies list data to a widget: item count and emptiness, an Actor for each position, the raw
 * items, removal notices and a data-change listener.
 */
package net.renroria.libgdx.stagebuilder.core.widgets.listwidget;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface IListWidgetAdapter<T> {
    public int getCount();
    public boolean isEmpty();
    public Actor getActor(final int position, Actor convertedActor);
    public void registerDataSetChangeListener(final ListWidgetDataSetChangeListener listener);
    public void actorRemoved(final Actor actor);
    public T getItem(int position);
}
