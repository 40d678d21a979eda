/*
 * Shows a timed campaign popup and forwards purchases made in it. showCampaignPopup loads the
 * welcome-bonus atlas asynchronously. Only when loading finishes does createCampaignPopup build
 * the popup, then build and start a countdown timer. The host must call update each frame so the
 * timer advances. Each tick refreshes the time label, and on completion the popup closes and the
 * listener hears onTimeOver. Closing by any route cancels the timer, clears the popup field and
 * unloads the atlas, so the next show can proceed.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.campaign;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.renroria.libgdx.stagebuilder.core.assets.AssetLoaderListener;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.crm.CampaignModel;
import net.renroria.mobile.android.tavlaplus.core.crm.ProductModel;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.CampaignPopup;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.android.util.timer.SimpleTimer;
import net.renroria.mobile.android.util.timer.SimpleTimerTask;

public class CampaignPopupManager {

    public interface CampaignPopupManagerListener {
        public void onTimeOver();
    }

    private int SECOND_FREQUENCY = 1;

    private TavlaPlus tavlaPlus;
    private SimpleTimer simpleTimer;
    private CampaignPopup campaignPopup;
    /**
     * Set while the atlas loads, so a second show request during loading is ignored instead of
     * starting another load.
     */
    private boolean isLoadingCampaignAssets = false;
    /**
     * Seconds shown in the label. It starts as the model countdown truncated to int and changes
     * only through timer ticks and setRemainingTime.
     */
    private int remainingTime;
    private CampaignModel campaignModel;
    private CampaignPopupManagerListener campaignPopupManagerListener;

    public CampaignPopupManager(TavlaPlus tavlaPlus, CampaignModel campaignModel,
                                CampaignPopupManagerListener campaignPopupManagerListener) {
        this.tavlaPlus = tavlaPlus;
        this.campaignModel = campaignModel;
        this.campaignPopupManagerListener = campaignPopupManagerListener;

        if (this.remainingTime == 0) {
            this.remainingTime = (int) campaignModel.getCountdown();
        }
    }

    private void createCampaignPopup() {
        this.campaignPopup = new CampaignPopup(tavlaPlus.getAudioManager(), tavlaPlus.getRootScreen().getStage(), tavlaPlus.getRootScreen().getPopupManager(), campaignModel, new CampaignPopup.CampaignPopupListener() {
            @Override
            public void onPurchaseClicked(int itemPosition) {
                // itemPosition must be a valid index into the model's product list, or List.get
                // throws.
                ProductModel productModel = campaignModel.getProductModelList().get(itemPosition);
                CampaignPopupManager.this.proceedWithCampaignPopupPurchase(productModel.getIabItem());
            }

            @Override
            public void onClosed() {
                // Only an active timer is cancelled, which covers a close that follows the timer's
                // own completion.
                if (simpleTimer.isActive()) {
                    simpleTimer.cancel();
                }

                // Clearing the field lets showCampaignPopup and backButtonPressed treat the popup
                // as gone.
                campaignPopup = null;
                tavlaPlus.getAssets().unloadAssets("WelcomeBonus.atlas");
            }
        }, isEnglish());

        // The timer must exist before start below and before onClosed can reach it.
        initializeCampaignTimer();

        campaignPopup.show();
        simpleTimer.start();
        // Fills the label at once rather than waiting for the first tick.
        campaignPopup.updateTime(TextUtils.formatSecondsWithDayText(remainingTime, tavlaPlus.getLocalizedString("day")));
    }

    private boolean isEnglish() {
        return tavlaPlus.getLanguageManager().getPreferredLanguage().equals("en");
    }

    private void initializeCampaignTimer() {
        this.simpleTimer = new SimpleTimer(campaignModel.getCountdown(), TimeUnit.SECONDS, SECOND_FREQUENCY, new SimpleTimerTask() {
            @Override
            public void update(float delta) {
                // Post-decrement shows the value before counting down: at 90 the label shows 90
                // and the field becomes 89.
                campaignPopup.updateTime(TextUtils.formatSecondsWithDayText(remainingTime--, tavlaPlus.getLocalizedString("day")));
            }

            @Override
            public void completed() {
                campaignPopup.close();
                campaignPopupManagerListener.onTimeOver();
            }
        });
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    /**
     * Does nothing while a popup is open or its assets load. A fresh timer is built on each show, so the countdown
     * restarts from the model, while remainingTime continues from its last value.
     */
    public void showCampaignPopup() {
        if (campaignPopup == null && !isLoadingCampaignAssets) {
            isLoadingCampaignAssets = true;
            // Removing and re-adding the configuration registers the atlas afresh before each
            // async load.
            tavlaPlus.getAssets().removeAssetConfiguration("WelcomeBonus.atlas");
            tavlaPlus.getAssets().addAssetConfiguration("WelcomeBonus.atlas", "WelcomeBonus.atlas", TextureAtlas.class);
            tavlaPlus.getAssets().loadAssetsAsync("WelcomeBonus.atlas", new AssetLoaderListener() {
                @Override
                public void onAssetsLoaded() {
                    isLoadingCampaignAssets = false;
                    createCampaignPopup();
                }
            });
        }
    }

    private void proceedWithCampaignPopupPurchase(IabItem iabItem) {
        Map<String, String> screenParameters = tavlaPlus.getRootScreen().getScreenParameters();
        // A null or empty map is replaced by a new one. A non-empty map from the root screen is
        // written into directly, so its entries go along with the purchase.
        if (screenParameters == null || screenParameters.isEmpty()) {
            screenParameters = new HashMap<>();
        }
        screenParameters.put("PurchaseComingFrom", "2");
        screenParameters.put("CAMPAIGN_POPUP", "CAMPAIGN_POPUP");
        tavlaPlus.continueWithPurchase(iabItem, screenParameters);
    }

    public void update(float deltaTime) {
        // Null until the first popup is created, so earlier frames do nothing.
        if (simpleTimer != null) {
            simpleTimer.update(deltaTime);
        }
    }

    /**
     * Returns true only when an open popup was asked to close, so the caller can run its own back
     * handling otherwise.
     */
    public boolean backButtonPressed() {
        boolean backButtonHandled = false;
        if (campaignPopup != null) {
            campaignPopup.close();
            backButtonHandled = true;
        }
        return backButtonHandled;
    }

    /**
     * Changes only the displayed countdown; the running timer's length comes from the model.
     */
    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }
}
