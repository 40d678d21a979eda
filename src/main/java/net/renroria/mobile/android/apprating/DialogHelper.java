/*
 * Shows the three-button rating dialog for AndroidAppRater, and routes each button back to that
 * rater: rate, remind later or cancel. The rater passes in its own context cast to an Activity.
 * The dialog itself is built from androidAppRater.getContext(), so in practice both refer to the
 * same object. All texts come from AppRaterConfig, and any text left unset shows "N/A".
 */
package net.renroria.mobile.android.apprating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Builds and shows the app rating dialog.
 */
public class DialogHelper {
    private final AndroidAppRater androidAppRater;

    public DialogHelper(AndroidAppRater androidAppRater) {
        this.androidAppRater = androidAppRater;
    }

    public void displayRatingDialog(final Activity activity, final AppRaterConfig config) {
        // Building and showing an AlertDialog needs the UI thread. Posting through the activity
        // lets callers invoke this from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView messageTextView = new TextView(androidAppRater.getContext());
                messageTextView.setText(config.getMessage());
                messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                // setPadding takes pixels, so this spacing does not scale with screen density.
                messageTextView.setPadding(10, 10, 10, 10);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(androidAppRater.getContext());
                alertDialogBuilder.setView(messageTextView);
                alertDialogBuilder.setTitle(config.getTitle());
                // Non-cancelable, so back presses and outside taps do not close it, and the user
                // has to choose one of the three buttons.
                alertDialogBuilder.setCancelable(false);

                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, config.getOkButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        androidAppRater.rateApplication();
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, config.getRemindLaterButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        androidAppRater.remindUserLater();
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, config.getCancelButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        androidAppRater.userCanceledMarketRating();
                        // Marks the app as rated and the rating as cancelled before closing the
                        // dialog, so it will not be shown to this user again.
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            }
        });
    }
}
