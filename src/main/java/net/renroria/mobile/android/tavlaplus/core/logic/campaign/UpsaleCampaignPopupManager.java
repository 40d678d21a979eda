/*
 * Runs an upsale offer's countdown and popup for a single product. The constructor builds and
 * starts the timer immediately, and the host's per-frame update calls drive it whether or not the
 * popup is shown. showUpsaleCampaignPopup loads the campaign atlas and then creates and shows the
 * popup, which ticks refresh while it exists. When the timer completes, the listener is told
 * before any open popup is closed. Closing the popup clears it and unloads the atlas but leaves
 * the timer running.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.campaign;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.renroria.libgdx.stagebuilder.core.assets.AssetLoaderListener;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.crm.ProductModel;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.UpsaleCampaignPopup;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.android.util.timer.SimpleTimer;
import net.renroria.mobile.android.util.timer.SimpleTimerTask;

public class UpsaleCampaignPopupManager {


    public interface UpsaleCampaignPopupManagerListener {
        public void onTimeOver();
    }

    private int SECOND_FREQUENCY = 1;

    private TavlaPlus tavlaPlus;
    private SimpleTimer simpleTimer;
    private UpsaleCampaignPopup upsaleCampaignPopup;
    /**
     * The single product supplies both the countdown, via getUpsaleCountdown, and the IabItem
     * bought on purchase.
     */
    private ProductModel upsaleCampaignModel;
    private UpsaleCampaignPopupManagerListener upsaleCampaignPopupManagerListener;
    private int remainingTime;

    public UpsaleCampaignPopupManager(TavlaPlus tavlaPlus, ProductModel upsaleCampaignModel,
                                         UpsaleCampaignPopupManagerListener upsaleCampaignPopupManagerListener) {
        this.tavlaPlus = tavlaPlus;
        this.upsaleCampaignModel = upsaleCampaignModel;
        this.upsaleCampaignPopupManagerListener = upsaleCampaignPopupManagerListener;

        if (this.remainingTime == 0) {
            // Truncated to int; each tick decrements it from here.
            this.remainingTime = (int)upsaleCampaignModel.getUpsaleCountdown();
        }
        // Starting here makes the countdown run from construction rather than from first display.
        initializeCampaignTimer();
    }

    private void createUpsaleCampaignPopup() {
        upsaleCampaignPopup = new UpsaleCampaignPopup(tavlaPlus.getAudioManager(), tavlaPlus.getRootScreen().getStage(), tavlaPlus.getRootScreen().getPopupManager(), upsaleCampaignModel, new UpsaleCampaignPopup.UpsaleCampaignPopupListener() {
            @Override
            public void onPurchaseClicked() {
                // The listener gets no item position; the purchase always uses this model's item.
                UpsaleCampaignPopupManager.this.proceedWithCampaignPopupPurchase(upsaleCampaignModel.getIabItem());
            }

            @Override
            public void onClosed() {
                upsaleCampaignPopup = null;
                // Shares the Campaign.atlas key with the permanent campaign manager. The timer
                // keeps running after close.
                tavlaPlus.getAssets().unloadAssets("Campaign.atlas");
            }
        }, tavlaPlus.getLocalizationManager(), isEnglish());

        upsaleCampaignPopup.show();
        // Fills the label at once rather than waiting for the next tick.
        upsaleCampaignPopup.updateTime(TextUtils.formatSecondsWithDayText(remainingTime, tavlaPlus.getLocalizedString("day")));
    }

    private boolean isEnglish() {
        return tavlaPlus.getLanguageManager().getPreferredLanguage().equals("en");
    }

    private void initializeCampaignTimer() {
        // Builds a timer only when none exists or the current one is inactive. Its length comes
        // from the model, not from remainingTime.
        if (simpleTimer == null || !simpleTimer.isActive()) {
            this.simpleTimer = new SimpleTimer(upsaleCampaignModel.getUpsaleCountdown(), TimeUnit.SECONDS, SECOND_FREQUENCY, new SimpleTimerTask() {
                @Override
                public void update(float delta) {
                    // Decrements before display: at 60 the first tick shows 59.
                    remainingTime--;
                    if (upsaleCampaignPopup != null)
                        upsaleCampaignPopup.updateTime(TextUtils.formatSecondsWithDayText(remainingTime, tavlaPlus.getLocalizedString("day")));
                }

                @Override
                public void completed() {
                    // The listener is told first, even if no popup is open.
                    upsaleCampaignPopupManagerListener.onTimeOver();
                    if (upsaleCampaignPopup != null) {
                        upsaleCampaignPopup.close();
                    }
                }
            });
            simpleTimer.start();

        }
    }

    public void showUpsaleCampaignPopup() {
        // Only an existing popup blocks a new atlas load here.
        if (upsaleCampaignPopup == null) {
            tavlaPlus.getAssets().removeAssetConfiguration("Campaign.atlas");
            tavlaPlus.getAssets().addAssetConfiguration("Campaign.atlas", "Campaign.atlas", TextureAtlas.class);
            tavlaPlus.getAssets().loadAssetsAsync("Campaign.atlas", new AssetLoaderListener() {
                @Override
                public void onAssetsLoaded() {
                    createUpsaleCampaignPopup();
                }
            });
        }
    }

    private void proceedWithCampaignPopupPurchase(IabItem iabItem) {
        Map<String, String> screenParameters = tavlaPlus.getRootScreen().getScreenParameters();
        // A null or empty map is replaced by a new one. Otherwise the root screen's map is written
        // into directly.
        if (screenParameters == null || screenParameters.isEmpty()) {
            screenParameters = new HashMap<>();
        }
        screenParameters.put("PurchaseComingFrom", "2");
        tavlaPlus.continueWithPurchase(iabItem, screenParameters);
    }

    public void update(float deltaTime) {
        if (simpleTimer != null) {
            simpleTimer.update(deltaTime);
        }
    }

    /**
     * True only when an open popup was closed, so the caller can handle back itself otherwise.
     */
    public boolean backButtonPressed() {
        boolean backButtonHandled = false;
        if (upsaleCampaignPopup != null) {
            upsaleCampaignPopup.close();
            backButtonHandled = true;
        }
        return backButtonHandled;
    }

}
