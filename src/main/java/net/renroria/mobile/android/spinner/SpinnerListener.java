package net.renroria.mobile.android.spinner;

/**
 * 
 * This is the listener interface for the spinner.
 * 
 */
public interface SpinnerListener {

	/**
	 * This method should be called when a spinner item is selected.
	 * 
	 * @param selectedIndex
	 *            Selected item's index.
	 */
	public void itemSelected(int selectedIndex);

	/**
	 * Called when the user closes the spinner without picking an item.
	 */
	public void onCancel();

}
