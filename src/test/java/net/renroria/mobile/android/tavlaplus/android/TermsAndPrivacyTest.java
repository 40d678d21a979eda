package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.gdpr.view.android.GDPRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertTrue(device.waitFor(() -> {
            Intent started = device.nextStartedActivity();
            return started != null && GDPRActivity.class.getName().equals(started.getComponent().getClassName())
                    && started.hasExtra(GDPRActivity.GDPR_TYPE);
        }, 10000));
    }
}
