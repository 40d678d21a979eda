/*
 * Under the Turkish resource qualifier, a guest reaches the buy-chips screen and taps the left
 * campaign, and the test catches the started intent that carries the partner URL. A
 * PartnerActivity built from that intent must load the URL in its web view. A simulated success
 * close then finishes it, and its result, handed back to the game's activity, must bring the
 * user's 9000 chips from StandIns into the user model.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
public class PartnerButtonTest {

    @Test
    public void aTurkishStoresPartnerButtonOpensThePartnersPageAndItsChipsReachTheGame() throws Exception {
        Device device = Jobs.asGuest();
        device.tap("cipAlButton");
        assertTrue(device.waitForScreen(BuyChipsScreen.class, 10000));
        // The partner service's left button, with its pictures, opens the partner's page.
        assertTrue(device.waitFor(() -> device.find("leftCampaign") != null, 10000));
        device.tap("leftCampaign");
        // Lambdas capture only effectively final locals, so the caught intent is kept in this
        // holder.
        AtomicReference<Intent> page = new AtomicReference<Intent>();
        assertTrue(device.waitFor(() -> {
            Intent started = device.nextStartedActivity();
            // Each poll takes one started intent, and one without the partner extra leaves any
            // earlier catch in place.
            page.set(started != null && started.hasExtra("EXTRA_PARTNER_URL") ? started : page.get());
            return page.get() != null;
        }, 5000));
        String url = page.get().getStringExtra("EXTRA_PARTNER_URL");
        assertTrue(url, url.endsWith("/legal_redirect.php?type=partner"));
        PartnerActivity partner = Robolectric.buildActivity(PartnerActivity.class, page.get()).setup().get();
        WebView web = (WebView) partner.findViewById(partner.getResources().getIdentifier("webView", "id", partner.getPackageName()));
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
        // The partner pays on its page and closes it with success: the game asks the server for its chips.
        String userId = device.game().getUserModel().getUserId();
        StandIns.user(userId).chips = 9000;
        // Calling the client directly simulates the page navigating, here to
        // ".../legal_redirect.php?type=partner?close_success".
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "?close_success");
        ShadowActivity closed = Shadows.shadowOf(partner);
        assertTrue(partner.isFinishing());
        // receiveResult matches the request by the intent that was started, so the caught intent
        // must be passed back.
        Shadows.shadowOf(device.activity).receiveResult(page.get(), closed.getResultCode(), closed.getResultIntent());
        assertTrue(device.waitFor(() -> device.game().getUserModel().getChips() == 9000, 5000));
    }
}
