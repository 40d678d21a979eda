/*
 * Opens a given URL in a browser, or the app's own store page.
 */
package net.renroria.mobile.android.common.util;

public interface AndroidUtilsInterface {

    void openBrowserWithUrl(String url);

    void openMarketPage();
}
