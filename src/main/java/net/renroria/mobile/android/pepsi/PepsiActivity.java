/*
 * Shows a full-screen WebView with JavaScript enabled that loads the URL passed as an intent
 * extra. The activity closes itself when the page navigates to a URL ending in "?close".
 */
package net.renroria.mobile.android.pepsi;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class PepsiActivity extends Activity {
    WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.endsWith("?close")) {
                finish();
                return true;
            }

            return false;
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this extra the URL is null and nothing meaningful loads.
        String url = this.getIntent().getStringExtra("pepsi_app_url");

        LinearLayout container = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        container.setLayoutParams(layoutParams);
        container.setBackgroundColor(Color.TRANSPARENT);

        WebView internalWebView = new WebView(this);
        internalWebView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT
        ));

        WebSettings settings = internalWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        internalWebView.setWebChromeClient(webChromeClient);
        // Together with the next line, this zooms a page that declares a wide viewport out until
        // it fits the screen width.
        internalWebView.getSettings().setUseWideViewPort(true);
        internalWebView.getSettings().setLoadWithOverviewMode(true);
        internalWebView.loadUrl(url);
        // Alpha 50 out of 255 gives a faint black tint behind transparent areas of the page.
        internalWebView.setBackgroundColor(Color.argb(50, 0, 0, 0));
        internalWebView.setWebViewClient(client);
        container.addView(internalWebView);

        setContentView(container);
    }
}
