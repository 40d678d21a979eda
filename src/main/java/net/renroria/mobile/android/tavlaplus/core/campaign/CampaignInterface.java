package net.renroria.mobile.android.tavlaplus.core.campaign;

/**
 * Marketing campaign related methods that require a native implementation.
 */
public interface CampaignInterface {


    /**
     * Open campaign page by given link.
     */
    void openCampaignPage(String link);

}
