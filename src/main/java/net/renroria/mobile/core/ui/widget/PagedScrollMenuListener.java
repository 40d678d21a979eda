package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Callbacks from a paged scroll menu; both methods receive the actor that was clicked or is now
 * centered.
 */
public interface PagedScrollMenuListener {

    /**
     * Called when an item is clicked.
     *
     * @param item item in the scroll menu.
     */
    public void selectedItemClicked(Actor item);

    /**
     * Called when the item in the center of the scroll menu has been changed.
     *
     * @param item item in the scroll menu.
     */
    public void selectedItemChanged(Actor item);
}
