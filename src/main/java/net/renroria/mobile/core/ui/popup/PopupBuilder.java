/*
 * Subclasses fill a popup's content in build, with an optional postBuild step after it. The base
 * class writes text into a TextField or Label that it finds by id in the popup's visual group.
 * recoverSavedState replays the stored id-to-text pairs through that same updateText path.
 */
package net.renroria.mobile.core.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.util.HashMap;
import java.util.Map;

public abstract class PopupBuilder {

	protected Popup popup;
	private Map<String, String> textValues = new HashMap<String, String>();

	public abstract void build();

	public void postBuild() {
	};

	public void recoverSavedState() {

		for (String id : textValues.keySet()) {
			String value = textValues.get(id);
			updateText(id, value);
		}
	}

	/**
	 * Returns false without logging when the popup has no visual yet. Returns false and logs an
	 * error when the id matches no TextField or Label.
	 */
	public boolean updateText(String id, String text) {
		boolean updated = true;
		if (popup.getVisual() != null) {
			Actor actor = popup.getVisual().findActor(id);
			if (actor instanceof TextField) {
				TextField textField = (TextField) actor;
				textField.setText(text);
			} else if (actor instanceof Label) {
				Label label = (Label) actor;
				label.setText(text);
			} else {
				Gdx.app.error("PopupBuilder", "You has tried to update '" + id + "' but couldn't find it");
				updated = false;
			}
		} else {
			updated = false;
		}
		return updated;
	}

}
