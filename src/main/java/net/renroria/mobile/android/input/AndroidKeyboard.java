/*
 * Implements KeyboardInterface. initialize builds a CustomDialog for the given activity and view
 * and keeps it privately.
 */
package net.renroria.mobile.android.input;

import android.app.Activity;
import android.view.View;

public class AndroidKeyboard implements KeyboardInterface {
	private CustomDialog dialog;
	
	public void initialize(Activity activity, View glView) {
		dialog = new CustomDialog(activity, glView);
	}
}
