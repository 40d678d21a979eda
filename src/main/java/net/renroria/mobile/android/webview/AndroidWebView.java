package net.renroria.mobile.android.webview;

import android.app.Activity;
import android.app.Dialog;

import com.squareup.otto.Bus;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.webview.events.DialogDismissedEvent;

/**
 * The Android web view dialog. It keeps the activity that shows it and the drawable of its close
 * button; closing the dialog posts a DialogDismissedEvent on the bus.
 */
public class AndroidWebView implements WebViewInterface {

    private final Bus bus;
    private final Logger logger;
    private Activity activity;
    private int closeDrawableRes;
    private Dialog dialog;

    public AndroidWebView(Bus bus, Logger logger) {
        this.bus = bus;
        this.logger = logger;
    }

    /**
     * Must run before closeDialog.
     */
    public void initialize(Activity activity, int closeDrawableRes) {
        this.activity = activity;
        this.closeDrawableRes = closeDrawableRes;
    }

    /**
     * Closes the dialog on the UI thread when one is showing; does nothing otherwise.
     */
    @Override
    public void closeDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    logger.d("Closing web view dialog.");
                    dialog.dismiss();
                    dialog = null;
                    bus.post(new DialogDismissedEvent());
                }
            }
        });
    }
}
