/*
 * Callbacks that receive the scene2d actor that becomes selected, or the selected actor when it is
 * clicked.
 */
package net.renroria.mobile.core.ui.widget.scroller;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface LinearScrollerListener {
	void selectedActorChanged(Actor actor);
	void selectedActorClicked(Actor selectedActor);
}
