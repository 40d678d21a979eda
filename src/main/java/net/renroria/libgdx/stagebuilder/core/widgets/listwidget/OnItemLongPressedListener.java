/*
 * Callback for a long press on a list item, with its object, actor and position.
 */
package net.renroria.libgdx.stagebuilder.core.widgets.listwidget;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface OnItemLongPressedListener {
    public void onItemLongPressed(final Object object, final Actor actor, final int position);
}
