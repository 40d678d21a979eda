/*
 * Translucent full-screen activity that shows a spinner, then loads the GDPR web page chosen by
 * its Intent extras into a WebView. onCreate builds the layout and hands the launching intent to
 * onNewIntent, which reads the extras, gets the URL from GDPRView.prepareWebViewUrl and adds a
 * fresh WebView. Links clicked in the page never load inside it, and the spinner is removed once a
 * page finishes.
 */
package net.renroria.mobile.android.gdpr.view.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import net.renroria.mobile.android.gdpr.model.ParcelableGDPRData;
import net.renroria.mobile.android.gdpr.view.GDPRView;

public class GDPRActivity extends Activity {
    /**
     * These extra keys are shared with GDPRView, which writes them; both sides must use these
     * exact strings.
     */
    public static final String GDPR_TYPE = "GDPR_TYPE";
    public static final String GDPR_DATA = "GDPR_DATA";
    public static final String GDPR_PIN = "GDPR_PIN";
    public static final String GDPR_LANGUAGE = "GDPR_LANGUAGE";
    public static final String GDPR_BANNED_USER = "GDPR_BANNED_USER";

    /**
     * Values carried in the GDPR_TYPE extra; a missing type reads as -1 and closes the activity.
     */
    public static final int GDPR_TYPE_DATA_REQUEST = 1;
    public static final int GDPR_TYPE_SUSPENDED = 2;
    public static final int GDPR_TYPE_TO_BE_DELETED = 3;

    private RelativeLayout layout;
    /**
     * Package-private and removed from the layout by the page-finished callback.
     */
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The progress bar must exist before createLayout adds it to the layout, so this order is
        // required.
        createProgressBar();
        createLayout();
        setContentView(layout);
        onNewIntent(getIntent());
    }

    private void createLayout(){
        layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        // An alpha of 70 out of 255 gives a dimmed, partly see-through backdrop.
        layout.setBackgroundColor(Color.argb(70,0, 0, 0));
        layout.addView(progressBar);
    }

    private void createProgressBar(){
        progressBar = new ProgressBar(this);
        RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        progressBar.setLayoutParams(progressBarLayoutParams);
    }

    /**
     * All setup happens here; onCreate passes its starting intent here, and an already running
     * instance receives later intents directly.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        int gdprType = intent.getIntExtra(GDPR_TYPE, -1);
        if (gdprType == -1) {
            finish();
            return;
        }

        // Every intent that carries a type is assumed to also carry the GDPR_DATA bundle; without
        // it, getBundleExtra returns null and the next line throws.
        Bundle bundle = intent.getBundleExtra(GDPR_DATA);
        ParcelableGDPRData gdprData = bundle.getParcelable(GDPR_DATA);

        String pin = intent.getStringExtra(GDPR_PIN);
        String language = intent.getStringExtra(GDPR_LANGUAGE);
        boolean isBannedUser = intent.getBooleanExtra(GDPR_BANNED_USER, false);

        // A new WebView is created for each intent and stacked above any earlier ones. The spinner
        // from createLayout is removed after the first page finishes and is not added again.
        final WebView webView = prepareWebView();

        String webUrl = GDPRView.prepareWebViewUrl(gdprData, gdprType, pin, language, isBannedUser);
        
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The page asks to be closed by navigating to a URL ending in "?close";
                // any other link is opened outside the app.
                if (url.endsWith("?close")) {
                        finish();
                } else {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK is needed because the activity is started through the
                        // application context rather than this activity.
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(webIntent);
                    } catch (Exception e) {
                    }
                }
                return true;
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                // Removing the spinner again on later page loads does nothing, since it is no
                // longer a child of the layout.
                layout.removeView(progressBar);
            }
        };

        // The WebView is added after the progress bar, so it draws above it; its transparent
        // background keeps the spinner visible until the page paints.
        layout.addView(webView);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(webUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView prepareWebView() {
        WebView webView = new WebView(this);
        // The initial scale is a percentage; 5, together with the wide viewport and overview mode
        // below, starts the page fully zoomed out to fit the screen.
        webView.setInitialScale(5);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Every load goes to the network and bypasses the cache, so an updated page shows at once,
        // but the screen needs a connection.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The WebView is fully transparent so the dim backdrop shows around and behind the page.
        webView.setBackgroundColor(Color.argb(0,0, 0, 0));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        return webView;
    }
}
