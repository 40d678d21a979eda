package net.renroria.mobile.android.webview.events;

/**
 * Fired when the dialog is dismissed.
 */
public class DialogDismissedEvent {
}
