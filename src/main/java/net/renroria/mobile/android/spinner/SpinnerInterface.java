package net.renroria.mobile.android.spinner;

import java.util.List;

/**
 * Platform-neutral spinner contract so game code can show choice lists without Android types.
 */
public interface SpinnerInterface {

	/**
	 * Shows the spinner to the user.
	 * 
	 * @param title
	 *            The title of the spinner.
	 * @param items
	 *            List of items to be shown to the user.
	 * @param selectedItem
	 *            Index of the item shown as selected.
	 */
	public void show(String title, List<String> items, int selectedItem);

	/**
	 * Sets the spinner listener.
	 * 
	 * @param listener
	 *            listener of the spinner.
	 */
	public void setSpinnerListener(SpinnerListener listener);

}
