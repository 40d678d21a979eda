/*
 * Shows a purchasable special-offer popup. It fetches the offer item from the CRM campaign, asks
 * SpecialOfferRuleExecutor whether showing is allowed, and loads the popup atlas asynchronously
 * before building the popup. The speciallOfferPopup field is the shared state. It is set on load
 * and cleared in onClosed, and update, backButtonPressed and purchase-verification events act on
 * it only while it is set. Accepting hands the item to TavlaPlus for purchase.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.specialoffer;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.AssetLoaderListener;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.crm.CampaignModel;
import net.renroria.mobile.android.tavlaplus.core.crm.CrmManager;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.SpecialOfferPopup;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;

public class SpecialOfferManager implements SpecialOfferManagerInterface, SpecialOfferPopup.SpecialOfferListener {

    private TavlaPlus tavlaPlus;
    private SpecialOfferRuleExecutor specialOfferRuleExecutor;
    private LocalizationService localizationService;
    private IabItem specialOfferItem;
    private SpecialOfferPopup speciallOfferPopup;

    public SpecialOfferManager(TavlaPlus tavlaPlus, SpecialOfferRuleExecutor specialOfferRuleExecutor) {
        this.tavlaPlus = tavlaPlus;
        this.localizationService = tavlaPlus.getLocalizationService();
        this.specialOfferRuleExecutor = specialOfferRuleExecutor;

        // Any atlas configuration already under this name is removed before it is added again.
        tavlaPlus.getAssetsInterface().removeAssetConfiguration("SpecialOfferPopup.atlas");
        tavlaPlus.getAssetsInterface().addAssetConfiguration("SpecialOfferPopup.atlas", "SpecialOfferPopup.atlas", TextureAtlas.class);
        // Registering on the bus is what delivers PurchaseVerificationEvent to the @Subscribe
        // method below.
        tavlaPlus.registerToGdxBus(this);
    }

    @Override
    public void checkSpecialOffer(final Map<String, String> screenParams, long currentTime) {
        if (tavlaPlus.hasDefaultPackage()) {
            initializeSpecialOfferItem();
            // The rule check comes last in the chain because a true result also records a show in
            // the rules and preferences. It runs only once an item exists and the screen asked for
            // the offer. specialOfferItem is set only by the CRM listener, so while it is null
            // this call skips the offer.
            if (specialOfferItem != null && screenParams.containsKey("PARAM_SHOW_SPECIAL_OFFER") &&
                    specialOfferRuleExecutor.shouldShowSpecialOffer(currentTime)) {

                tavlaPlus.getAssetsInterface().loadAssetsAsync("SpecialOfferPopup.atlas", new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        speciallOfferPopup = new SpecialOfferPopup(tavlaPlus.getRootScreen().getStage(), tavlaPlus.getRootScreen().getPopupManager(), tavlaPlus.getAudioManager(), localizationService);
                        speciallOfferPopup.setListener(SpecialOfferManager.this);
                        speciallOfferPopup.show(tavlaPlus.formatChips(specialOfferItem.getChip()),
                                TavlaPlusUtil.formatIabPriceWithCurrency(specialOfferItem));
                        // Dropping the flag from the caller's map keeps the same screen parameters
                        // from showing the offer again.
                        screenParams.remove("PARAM_SHOW_SPECIAL_OFFER");
                        sendTriggerRequest();
                    }
                });
            }
        }
    }

    private void sendTriggerRequest() {
        // The builder's build result is cast to HttpPostRequest before posting.
        HttpPostRequest httpPostRequest = (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(tavlaPlus.getConfiguration().getSpecialOfferTriggerUrl())
                .addParameter("uid", tavlaPlus.getUserModel().getUserId())
                .addParameter("device_id", tavlaPlus.getDeviceTypeString())
                .enableSessionLogging()
                .enableLogging()
                .build();

        tavlaPlus.getHttpRequestInterface().post(httpPostRequest);
    }

    private void initializeSpecialOfferItem() {
        // The campaign is requested only while no item is stored. The first product of a non-empty
        // list becomes the offer, and an empty list or onFail leaves the item null.
        if (specialOfferItem == null) {
            tavlaPlus.getCrmManager().getCampaignModel("END_GAME_OFFER_SCREEN", new CrmManager.CrmListener() {
                @Override
                public void onSuccess(CampaignModel campaignModel) {
                    if (!campaignModel.getProductModelList().isEmpty()) {
                        specialOfferItem = campaignModel.getProductModelList().get(0).getIabItem();
                    }
                }

                @Override
                public void onFail(String errorMessage) {

                }
            });
        }
    }

    @Override
    public void update(float delta) {
        if (speciallOfferPopup != null) {
            speciallOfferPopup.update(delta);
        }
    }

    @Override
    public boolean backButtonPressed() {
        // Returns true whenever a popup reference is held, after asking it to close. It returns
        // false otherwise.
        boolean isPopupShowing = false;
        if (speciallOfferPopup != null) {
            speciallOfferPopup.close();
            isPopupShowing = true;
        }
        return isPopupShowing;
    }

    /**
     * Clearing the reference stops update and backButtonPressed from touching the popup. It also
     * unloads the atlas loaded in checkSpecialOffer.
     */
    private void resetSpecialOfferPopup() {
        speciallOfferPopup = null;
        tavlaPlus.getAssetsInterface().unloadAssets("SpecialOfferPopup.atlas");
    }

    @Override
    public void onClosed() {
        resetSpecialOfferPopup();
    }

    @Override
    public void onAccepted() {

        Map<String, String> screenParams = tavlaPlus.getRootScreen().getScreenParameters();
        // The current screen parameters are reused when they have entries. Otherwise a fresh map
        // carries the purchase source.
        if (screenParams == null || screenParams.isEmpty()) {
            screenParams = new HashMap<String, String>();
        }
        screenParams.put("PurchaseComingFrom", "2");
        tavlaPlus.continueWithPurchase(specialOfferItem, screenParams);
    }

    @Subscribe
    public void onPurchaseVerificationEvent(PurchaseVerificationEvent event){
        // Only a successful verification closes an open popup. Failed ones leave it showing.
        if (event.isSuccess()) {
            if (speciallOfferPopup != null) {
                speciallOfferPopup.close();
            }
        }
    }
}
