/*
 * Receives a popup's show and hide events; PopupManager.hide calls onHide.
 */
package net.renroria.mobile.core.ui.popup;

public interface PopupListener {
	public void onShow();

	public void onHide();
}
