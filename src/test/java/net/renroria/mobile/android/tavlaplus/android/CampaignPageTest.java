/*
 * Follows the HTML campaign page from the menu to the chip store. The test catches the activity
 * the game starts with a campaign URL extra and builds that activity itself under Robolectric. It
 * then checks that the page's web view loaded that URL and fakes the page's buy link. Finally it
 * hands the closed activity's result back to the game's activity, which must then open the chip
 * store.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicReference;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BuyChipsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CampaignPageTest {

    @Test
    public void theMenuOpensTheHtmlCampaignPageWhoseBuyLinkLeadsToTheChipStore() throws Exception {
        // Set before Jobs.asGuest, because the login is when the page gets named.
        StandIns.campaignPage = true;
        // Once the store's packages are in after the login, the menu opens the campaign page auth.php named, in the
        // user's language.
        Device device = Jobs.asGuest();
        AtomicReference<Intent> page = new AtomicReference<Intent>();
        assertTrue(device.waitFor(() -> {
            Intent started = device.nextStartedActivity();
            // Started activities are taken one per poll; any without the extra is skipped, while a
            // page already found is kept.
            page.set(started != null && started.hasExtra("CAMPAIGN_URL_KEY") ? started : page.get());
            return page.get() != null;
        }, 5000));
        String url = page.get().getStringExtra("CAMPAIGN_URL_KEY");
        assertTrue(url, url.endsWith("/campaign/en"));
        CampaignActivity campaign = Robolectric.buildActivity(CampaignActivity.class, page.get()).setup().get();
        // The web view is found by position: the second child of the first view under the content
        // root.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) campaign.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
        // The page's buy link closes it and the game opens the chip store.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "?openBuyCoins");
        ShadowActivity closed = Shadows.shadowOf(campaign);
        assertTrue(campaign.isFinishing());
        // Robolectric does not carry a finished activity's result back by itself, so the page's
        // result code and intent are delivered to the game's activity here.
        Shadows.shadowOf(device.activity).receiveResult(page.get(), closed.getResultCode(), closed.getResultIntent());
        assertTrue(device.waitForScreen(BuyChipsScreen.class, 10000));
    }
}
