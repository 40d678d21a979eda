package net.renroria.mobile.android.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Shows the alert as a native dialog with one button. The button closes the dialog and, when the
 * alert has a url, opens it through ACTION_VIEW.
 */
public class AndroidAlert implements AlertInterface {

    private Activity activity;

    /**
     * Must run before show, which reads activity without a null check.
     */
    public void initialize(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void show(final String message, final String buttonTitle, final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(buttonTitle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (url != null) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }
                            }
                        })
                        .create()
                        .show();
            }
        });
    }
}
