/*
 * Checks the two legal entries in settings. The terms button must start a VIEW intent whose data
 * contains "tos", and the data-request button must start GDPRActivity with a GDPR_TYPE extra. That
 * captured intent is then used to build the activity for real, to see which page its web view
 * loads.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.gdpr.view.android.GDPRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TermsAndPrivacyTest {

    @Test
    public void theTermsLinkOpensItsPageAndTheDataRequestOpensItsActivity() throws Exception {
        Device device = Jobs.asGuest();
        StandIns.User me = StandIns.user(device.game().getUserModel().getUserId());
        device.tap("settingsButton");
        assertTrue(device.tap("tosButton"));
        Intent page = device.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("tos"));
        assertTrue(device.tap("gdprButton"));
        // A one-element array carries the intent out of the lambda, which can capture only
        // effectively final locals; nextStartedActivity is polled until the GDPR intent turns up
        // or ten seconds pass.
        Intent[] gdpr = new Intent[1];
        assertTrue(device.waitFor(() -> {
            Intent started = gdpr[0] = device.nextStartedActivity();
            return started != null && GDPRActivity.class.getName().equals(started.getComponent().getClassName())
                    && started.hasExtra(GDPRActivity.GDPR_TYPE);
        }, 10000));
        // The started page shows its web view on the data request page, not only the spinner.
        ViewGroup layout = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(GDPRActivity.class, gdpr[0]).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // The web view is expected to be the last child of the content layout, above the spinner;
        // the URL check then shows it loaded the data request page.
        View web = layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(web instanceof WebView);
        assertTrue(Shadows.shadowOf((WebView) web).getLastLoadedUrl().contains("dataRequest.html"));
    }
}
