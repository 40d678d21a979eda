/*
 * Opens PartnerActivity for a given URL on top of a host activity. initialize must set that
 * activity before openPartnerActivity is called.
 */
package net.renroria.mobile.android.tavlaplus.android;

import android.app.Activity;
import android.content.Intent;

import javax.inject.Inject;

import net.renroria.mobile.android.tavlaplus.core.partner.PartnerInterface;

public class PartnerAndroid implements PartnerInterface {

    private Activity activity;

    @Inject
    public PartnerAndroid() {
    }

    public void initialize(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openPartnerActivity(String url) {
        Intent partnerIntent = new Intent(activity, PartnerActivity.class);
        partnerIntent.putExtra("EXTRA_PARTNER_URL", url);
        // Request code 44 tags the launch, so the host's onActivityResult receives the code extra
        // set by PartnerActivity.
        activity.startActivityForResult(partnerIntent, 44);
    }

}
