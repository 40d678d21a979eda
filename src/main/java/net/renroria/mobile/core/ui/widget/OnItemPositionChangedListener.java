/*
 * Callback for an item moving from one index to another.
 */
package net.renroria.mobile.core.ui.widget;

public interface OnItemPositionChangedListener {
    void onItemPositionChanged(int oldIndex, int newIndex);
}
