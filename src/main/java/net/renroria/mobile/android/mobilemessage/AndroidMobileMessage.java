/*
 * Shows alert dialogs on Android whose buttons open links through an ACTION_VIEW intent.
 * initialize must be called with an Activity before any show method, because every dialog uses
 * that Activity as its context and is shown through its runOnUiThread. initialize also registers
 * the object on the Otto bus. Each show method configures its builder on the calling thread and
 * leaves creating and showing the dialog to the UI thread. A failure to open a link is logged, not
 * thrown.
 */
package net.renroria.mobile.android.mobilemessage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

public class AndroidMobileMessage implements MobileMessageInterface{

    private AlertDialog.Builder builder;
    /**
     * The most recent dialog created on the UI thread; each show call overwrites it.
     */
    private AlertDialog dialog;
    private Activity activity;
    private Logger logger;
    private Bus bus;

    @Inject
    public AndroidMobileMessage(Bus bus, Logger logger){
        this.bus = bus;
        this.logger = logger;
    }

    public void initialize(Activity activity){
        bus.register(this);
        this.activity = activity;
    }

    @Override
    public void showMessage(String mobileMessageText, String buttonTextNo, String buttonTextYes, final String linkUpdate, final String linkOtherGame) {

        final Context context = activity;
        builder = new AlertDialog.Builder(context);
        // Not cancelable, so the back key or a touch outside cannot dismiss the dialog; a button
        // must be pressed.
        builder.setCancelable(false)
                .setMessage(mobileMessageText)
                .setPositiveButton(buttonTextNo, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        launchActivity(linkUpdate, context);
                    }
                })
                .setNeutralButton(buttonTextYes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        launchActivity(linkOtherGame, context);
                    }
                });
        // The UI-thread task uses this local final copy, so a later call that reassigns the
        // builder field does not change which dialog this task creates.
        final AlertDialog.Builder dialogBuilder = builder;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = dialogBuilder.create();
                dialog.show();
            }
        });
    }

    @Override
    public void showMessage(String mobileMessageText, String buttonText, final String link) {
        final Context context = activity;
        builder = new AlertDialog.Builder(context);
        builder.setCancelable(false)
                .setMessage(mobileMessageText)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        launchActivity(link, context);
                    }
                });
        final AlertDialog.Builder dialogBuilder = builder;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = dialogBuilder.create();
                dialog.show();
            }
        });
    }

    @Override
    public void showEmptyMessage(String mobileMessageText, String buttonText) {

        final Context context = activity;
        builder = new AlertDialog.Builder(context);
        builder.setCancelable(false)
                .setMessage(mobileMessageText)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog2, int id) {
                        // Only closes the dialog; no link is opened.
                        dialog2.cancel();
                    }
                });
        final AlertDialog.Builder dialogBuilder = builder;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = dialogBuilder.create();
                dialog.show();
            }
        });
    }

    private void launchActivity(String link, Context context) {
        try
        {
            Intent i = new Intent(android.content.Intent.ACTION_VIEW);
            // Any failure, such as a null link or no activity able to handle the URI, is caught
            // and logged as an error with the link.
            i.setData(Uri.parse(link));
            context.startActivity(i);
        }
        catch (Exception e)
        {
            logger.e("Failed to launch activity. link : " + link);
        }
    }
}
