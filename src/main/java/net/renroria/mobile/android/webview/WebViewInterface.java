/*
 * Callback through which web view content can ask its host to close the dialog.
 */
package net.renroria.mobile.android.webview;

public interface WebViewInterface {
    void closeDialog();
}
