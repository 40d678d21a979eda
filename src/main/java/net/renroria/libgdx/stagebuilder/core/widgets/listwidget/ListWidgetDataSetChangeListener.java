/*
 * Notified when list data changes, with whether the list is now empty.
 */
package net.renroria.libgdx.stagebuilder.core.widgets.listwidget;

public interface ListWidgetDataSetChangeListener {
    public void onListWidgetDataSetChanged(final boolean isEmpty);
}
