/*
 * Opens CampaignActivity for a given URL on top of a host activity. initialize must set that
 * activity before openCampaignPage is called.
 */
package net.renroria.mobile.android.tavlaplus.android;

import android.app.Activity;
import android.content.Intent;

import javax.inject.Inject;

import net.renroria.mobile.android.tavlaplus.core.campaign.CampaignInterface;

public class CampaignAndroid implements CampaignInterface {

    private Activity activity;

    @Inject
    public CampaignAndroid() {

    }

    public void initialize(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openCampaignPage(String url) {
        Intent campaignIntent = new Intent(activity, CampaignActivity.class);
        campaignIntent.putExtra("CAMPAIGN_URL_KEY", url);
        // Request code 111 tags the launch, so the host activity's onActivityResult receives
        // whatever result CampaignActivity sets.
        activity.startActivityForResult(campaignIntent, 111);
    }
}
