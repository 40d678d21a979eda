/*
 * Shows a partner web page, taken from the EXTRA_PARTNER_URL extra, in a WebView from the
 * partner_webview layout, and hides progressLayout once loading reaches 100. Every link is
 * intercepted. ?close and ?close_success finish with RESULT_OK and a code extra of 44 or 34. Any
 * other URL that carries redirect_url= opens its target outside the app. The layout, view ids and
 * dialog strings are looked up by name at run time. A page not finished 10 seconds after it
 * started closes the activity, and an SSL error shows a dialog after which the load is cancelled.
 */
package net.renroria.mobile.android.tavlaplus.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PartnerActivity extends Activity {

    /**
     * True until the first onPageFinished, and the pending 10-second checks finish the activity
     * only while it is still true.
     */
    private boolean timeout = true;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebChromeClient webChromeClient = new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    // Ids are resolved by name, so the partner_webview layout must define both
                    // progressLayout and webView.
                    findViewById(getId("progressLayout")).setVisibility(View.GONE);
                }
            }
        };

        final String partnerUrl = getIntent().getStringExtra("EXTRA_PARTNER_URL");

        setContentView(getLayoutId("partner_webview"));

        webView = (WebView) findViewById(getId("webView"));
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(webChromeClient);
        webView.getSettings().setUseWideViewPort(true);

        WebViewClient client = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith("?close")) {
                    prepareNormalBundle();
                    finish();
                } else if (url.endsWith("?close_success")) {
                    prepareRecallBundle();
                    finish();
                } else {
                    String redirectUrl = getRedirectUrl(url);
                    // getRedirectUrl returns an empty string when there is no redirect_url=, so
                    // such links are simply blocked.
                    if (!redirectUrl.isEmpty() && getApplicationContext() != null) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
                        // NEW_TASK is required because the start goes through the application
                        // context rather than this activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(i);
                    }
                }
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

                Handler pageTimeOutHandler = new Handler(Looper.myLooper());
                // One check is posted for each page start and none is ever cancelled.
                pageTimeOutHandler.postDelayed(run, 10000);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                timeout = false;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PartnerActivity.this);
                builder.setTitle(getText("ssl_header"));
                builder.setMessage(getText("ssl_text"));
                builder.setPositiveButton(getText("ssl_ok"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The button and a dismissal of the dialog both call cancel, so the load
                        // with the certificate error stops either way.
                        handler.cancel();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        };

        webView.loadUrl(partnerUrl);
        // ARGB value: black at alpha 0x88, which is 136 out of 255.
        webView.setBackgroundColor(0x88000000);
        webView.setWebViewClient(client);
        webView.setInitialScale(5);

    }

    /**
     * Only sets the result; each caller finishes the activity right afterwards so the result is
     * delivered.
     */
    private void prepareBundle(int code) {
        Bundle resultData = new Bundle();
        resultData.putInt("code", code);
        Intent intent = new Intent();
        intent.putExtras(resultData);
        setResult(RESULT_OK, intent);
    }

    private void prepareNormalBundle() {
        prepareBundle(44);
    }

    private void prepareRecallBundle() {
        prepareBundle(34);
    }

    private static String getRedirectUrl(String url) {
        String redirectUrl = "";
        try {
            // The whole URL is decoded before it is split, so an encoded target is restored; for
            // p?redirect_url=T the parts are p? and T, so T is returned, and a second
            // redirect_url= would cut T off at that point.
            String[] urlParts = URLDecoder.decode(url, "UTF-8").split("redirect_url=");
            redirectUrl = urlParts.length > 1 ? urlParts[1] : "";

        } catch (UnsupportedEncodingException ignored) {
        }
        return redirectUrl;
    }

    private int getLayoutId(String layoutName) {
        return getApplicationContext().getResources().getIdentifier(layoutName, "layout", getApplicationContext().getPackageName());
    }

    private String getText(String name) {
        // A name with no matching string resource gives id 0, and getString then throws.
        int nameId = getApplicationContext().getResources().getIdentifier(name, "string", getApplicationContext().getPackageName());
        return getApplicationContext().getString(nameId);
    }

    private int getId(String name) {
        return getApplicationContext().getResources().getIdentifier(name, "id", getApplicationContext().getPackageName());
    }

}
