/*
 * Callback for a click on a list item, with its model, actor and position.
 */
package net.renroria.libgdx.stagebuilder.core.widgets.listwidget;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface OnItemClickedListener {
    public void onItemClicked(final Object model, final Actor actor, final int position);
}
