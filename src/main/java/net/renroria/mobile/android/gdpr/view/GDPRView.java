/*
 * Launches GDPRActivity for each GDPR screen by packing the screen type, PIN, language and banned
 * flag into Intent extras, with GDPRData wrapped as a Parcelable inside a nested Bundle.
 * initialize must be called with a Context before any show or start method; until then context is
 * null. The static prepareWebViewUrl is the other half: the activity calls it to turn those same
 * extras into the page URL and query string for its WebView.
 */
package net.renroria.mobile.android.gdpr.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.renroria.mobile.android.gdpr.model.GDPRData;
import net.renroria.mobile.android.gdpr.model.ParcelableGDPRData;
import net.renroria.mobile.android.gdpr.view.android.GDPRActivity;

public class GDPRView implements GDPRViewInterface {

    /**
     * Set only by initialize, which is not part of GDPRViewInterface, so code holding only the
     * interface relies on the concrete class having been initialized first.
     */
    private Context context;

    public void initialize(Context context) {
        this.context = context;
    }

    @Override
    public void showDataRequestUI(GDPRData gdprData, String pin, String language) {
        startActivityWithIntent(gdprData, pin, language, GDPRActivity.GDPR_TYPE_DATA_REQUEST, false);
    }

    @Override
    public void showDataRequestUIForBannedUser(GDPRData gdprData, String pin, String language) {
        // This shows the same screen type as showDataRequestUI; only the banned query parameter
        // differs, becoming "1" instead of "0".
        startActivityWithIntent(gdprData, pin, language, GDPRActivity.GDPR_TYPE_DATA_REQUEST, true);
    }

    @Override
    public void showSuspendedUI(GDPRData gdprData, String language) {
        // The intent is built inline because this screen carries no PIN and no banned flag; the
        // activity then reads null and false for them.
        Intent intent = new Intent(context, GDPRActivity.class);
        intent.putExtra(GDPRActivity.GDPR_TYPE, GDPRActivity.GDPR_TYPE_SUSPENDED);

        Bundle bundle = new Bundle();
        bundle.putParcelable(GDPRActivity.GDPR_DATA, new ParcelableGDPRData(gdprData));

        intent.putExtra(GDPRActivity.GDPR_DATA, bundle);
        intent.putExtra(GDPRActivity.GDPR_LANGUAGE, language);
        context.startActivity(intent);
    }

    @Override
    public void showToBeDeletedUI(GDPRData gdprData, String pin, String language) {
        startActivityWithIntent(gdprData, pin, language, GDPRActivity.GDPR_TYPE_TO_BE_DELETED, false);
    }

    public void start() {
        // No GDPR_TYPE is sent, so GDPRActivity reads the -1 default and finishes at once.
        Intent intent = new Intent(context, GDPRActivity.class);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is not added here, so context is expected to be an Activity.
     */
    private void startActivityWithIntent(GDPRData gdprData, String pin, String language, int gdprType, boolean isBannedUser) {
        Intent intent = new Intent(context, GDPRActivity.class);
        intent.putExtra(GDPRActivity.GDPR_TYPE, gdprType);
        intent.putExtra(GDPRActivity.GDPR_PIN, pin);
        intent.putExtra(GDPRActivity.GDPR_LANGUAGE, language);
        intent.putExtra(GDPRActivity.GDPR_BANNED_USER, isBannedUser);

        Bundle bundle = new Bundle();
        // The activity looks up GDPR_DATA twice: first the Bundle extra, then the Parcelable
        // stored inside it under the same key.
        bundle.putParcelable(GDPRActivity.GDPR_DATA, new ParcelableGDPRData(gdprData));

        intent.putExtra(GDPRActivity.GDPR_DATA, bundle);
        context.startActivity(intent);
    }

    /**
     * Appends a page name to popupUrl, which must end with '/', plus a query string chosen by
     * gdprType; an unknown type returns popupUrl unchanged. Only the two base URLs are
     * URL-encoded, so the ids, PIN and language go in raw, and a null value appears as the text
     * null. For example, type 2 with player id 7, csUrl "a b" and language "en" gives popupUrl +
     * "suspended.html?zid=7&csUrl=a+b&language=en".
     */
    public static String prepareWebViewUrl(ParcelableGDPRData gdprData, int gdprType, String pin, String language, boolean isBannedUser) {

        final GDPRData data = gdprData.data;
        String webUrl = data.popupUrl;
        String params = "";

        switch (gdprType) {
            case GDPRActivity.GDPR_TYPE_DATA_REQUEST:
                webUrl += "dataRequest.html";
                params = String.format(
                        "?zid=%s&pin=%s&appId=%s&gdprBaseUrl=%s&csUrl=%s&language=%s&banned=%s",
                        data.zyngaId,
                        pin,
                        data.appId,
                        encode(data.gdprPortalUrl),
                        encode(data.csUrl),
                        language,
                        isBannedUser ? "1" : "0");
                break;
            case GDPRActivity.GDPR_TYPE_SUSPENDED:
                webUrl += "suspended.html";
                params = String.format(
                        "?zid=%s&csUrl=%s&language=%s",
                        data.zyngaId,
                        encode(data.csUrl),
                        language);
                break;
            case GDPRActivity.GDPR_TYPE_TO_BE_DELETED:
                webUrl += "accountDeleted.html";
                params = String.format(
                        "?zid=%s&pin=%s&appId=%s&gdprBaseUrl=%s&language=%s",
                        data.zyngaId,
                        pin,
                        data.appId,
                        encode(data.gdprPortalUrl),
                        language);
                break;
            default: {
                break;
            }
        }

        return webUrl + params;
    }

    private static String encode(String s) {
        // UTF-8 is a charset every Java platform must support, so the catch that returns s
        // unencoded does not run in practice.
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
