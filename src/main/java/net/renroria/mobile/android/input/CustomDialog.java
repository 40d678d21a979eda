/*
 * A Dialog bound to the given activity that also keeps that activity and a view in private fields.
 */
package net.renroria.mobile.android.input;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class CustomDialog extends Dialog {
	private View glView;
	private Activity activity;
	
	public CustomDialog(Activity activity, View glView) {
		super(activity);
		this.activity = activity;
		this.glView = glView;
	}
}
