/*
 * Shows a single-choice list dialog and sends the result to one SpinnerListener. initialize must
 * set the activity before show is called, and a null listener just drops the events.
 */
package net.renroria.mobile.android.spinner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

public class AndroidSpinner implements SpinnerInterface {

	private Activity activity;

	private AlertDialog dialog;

	private SpinnerListener listener;

	public void initialize(Activity context) {
		this.activity = context;
	}

	@Override
	public void show(final String title, final List<String> items, final int seletedItemIndex) {
		// The dialog is built and shown on the UI thread, so show can be called from any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				// Copied into an array because setSingleChoiceItems takes an array, not a List.
				String[] itemsArray = new String[items.size()];
				for (int i = 0; i < itemsArray.length; i++) {
					itemsArray[i] = items.get(i);
				}
				// A seletedItemIndex of -1 shows no item checked.
				builder.setSingleChoiceItems(itemsArray, seletedItemIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// The dialog field holds the latest shown dialog; showing again before
						// selection replaces it, so the clicked dialog is dismissed directly.
						dialogInterface.dismiss();
						if (listener != null) {
							listener.itemSelected(which);
						}
					}
				});
				// Fires on back press or touch outside; dismissing after a click does not call it.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (listener != null) {
							listener.onCancel();
						}
					}
				});
				// Holds only the most recently shown dialog.
				dialog = builder.show();
			}
		});
	}

	@Override
	public void setSpinnerListener(SpinnerListener listener) {
		this.listener = listener;
	}
}
