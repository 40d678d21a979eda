/*
 * Shows a campaign web page, taken from the CAMPAIGN_URL_KEY extra, in a full-screen WebView over
 * a translucent dark layout with a centred spinner. The WebViewClient intercepts every link. A URL
 * ending in ?closePopup just closes the screen, one ending in ?openBuyCoins closes it with
 * RESULT_OK and a result extra of 111, and any other link is swallowed. If a page has not finished
 * loading 10 seconds after it started, the activity finishes itself.
 */
package net.renroria.mobile.android.tavlaplus.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class CampaignActivity extends Activity {

    private ProgressBar progressBar;
    private RelativeLayout layout;
    /**
     * Stays true until the first onPageFinished, and the delayed check posted in onPageStarted
     * closes the activity only while it is still true; once false it is never reset.
     */
    private boolean timeout = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The progress bar has to exist before createLayout runs, because createLayout adds it to
        // the new layout.
        createProgressBar();
        createLayout();

        setContentView(layout);

        WebView webView = prepareWebView();

        final String url = getIntent().getStringExtra("CAMPAIGN_URL_KEY");

        WebViewClient client = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith("?closePopup")) {
                    finish();
                } else if (url.endsWith("?openBuyCoins")) {
                    Intent data = new Intent();
                    data.putExtra("result", 111);
                    setResult(RESULT_OK, data);
                    finish();
                }
                // Returning true for every URL keeps all navigation out of the WebView, so links
                // other than the two markers do nothing.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        if (timeout) {
                            finish();
                        }
                    }
                };

                // Each page start posts its own 10000 ms check and none is ever removed, so a
                // finished page stops them only by clearing timeout.
                Handler pageTimeOutHandler = new Handler(Looper.myLooper());
                pageTimeOutHandler.postDelayed(run, 10000);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                layout.removeView(progressBar);
                timeout = false;
            }
        };

        // Added after the progress bar, so the WebView is drawn above it; its transparent
        // background keeps the spinner visible underneath until onPageFinished removes it.
        layout.addView(webView);
        webView.setWebViewClient(client);
        webView.loadUrl(url);
    }

    private void createLayout() {
        layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        // Alpha 120 out of 255 gives a semi-transparent black backdrop behind the page.
        layout.setBackgroundColor(Color.argb(120, 0, 0, 0));
        layout.addView(progressBar);
    }

    private void createProgressBar() {
        progressBar = new ProgressBar(this);
        RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(progressBarLayoutParams);
    }

    private WebView prepareWebView() {
        WebView webView = new WebView(this);
        // The 5 percent initial scale works together with the wide viewport and overview mode so
        // the page is zoomed out to fit the screen width.
        webView.setInitialScale(5);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes each opening fetch the campaign page from the network instead of the
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        return webView;
    }
}
