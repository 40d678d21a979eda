/*
 * Runs a permanent campaign's countdown independently of its popup. The constructor builds and
 * starts the timer right away, so time runs down whether or not the popup is shown, and the host
 * must call update each frame to drive it. showPermanentCampaignPopup loads the campaign atlas,
 * then creates and shows the popup, which each tick refreshes while it exists. Closing the popup
 * only clears it and unloads the atlas. On completion the listener is told before any open popup
 * is closed.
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
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.PermanentCampaignPopup;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.android.util.timer.SimpleTimer;
import net.renroria.mobile.android.util.timer.SimpleTimerTask;

public class PermanentCampaignPopupManager {

    public interface PermanentCampaignPopupManagerListener {
        public void onTimeOver();
    }

    private int SECOND_FREQUENCY = 1;

    private TavlaPlus tavlaPlus;
    private SimpleTimer simpleTimer;
    private PermanentCampaignPopup permanentCampaignPopup;
    private CampaignModel permanentCampaignModel;
    private PermanentCampaignPopupManagerListener permanentCampaignPopupManagerListener;
    /**
     * Starts as the model countdown truncated to int and drops by one per tick.
     */
    private int remainingTime;

    public PermanentCampaignPopupManager(TavlaPlus tavlaPlus, CampaignModel permanentCampaignModel,
                                         PermanentCampaignPopupManagerListener permanentCampaignPopupManagerListener) {
        this.tavlaPlus = tavlaPlus;
        this.permanentCampaignModel = permanentCampaignModel;
        this.permanentCampaignPopupManagerListener = permanentCampaignPopupManagerListener;

        if (this.remainingTime == 0) {
            this.remainingTime = (int) permanentCampaignModel.getCountdown();
        }
        // Starting here rather than on show means the countdown runs from construction, not from
        // first display.
        initializeCampaignTimer();
    }

    private void createPermanentCampaignPopup() {
        permanentCampaignPopup = new PermanentCampaignPopup(tavlaPlus.getAudioManager(), tavlaPlus.getRootScreen().getStage(), tavlaPlus.getRootScreen().getPopupManager(), permanentCampaignModel, new PermanentCampaignPopup.PermanentCampaignPopupListener() {
            @Override
            public void onPurchaseClicked(int itemPosition) {
                ProductModel productModel = permanentCampaignModel.getProductModelList().get(itemPosition);
                PermanentCampaignPopupManager.this.proceedWithCampaignPopupPurchase(productModel.getIabItem());
            }

            @Override
            public void onClosed() {
                permanentCampaignPopup = null;
                // The timer keeps running, so a later show continues the same countdown. The
                // upsale manager loads and unloads this same atlas key.
                tavlaPlus.getAssets().unloadAssets("Campaign.atlas");
            }
        }, tavlaPlus.getLocalizationManager(), isEnglish());

        permanentCampaignPopup.show();
        // Fills the label at once with the current remaining time instead of waiting for the next
        // tick.
        permanentCampaignPopup.updateTime(TextUtils.formatSecondsWithDayText(remainingTime, tavlaPlus.getLocalizedString("day")));
    }

    private boolean isEnglish() {
        return tavlaPlus.getLanguageManager().getPreferredLanguage().equals("en");
    }

    private void initializeCampaignTimer() {
        // A new timer is built only when none exists or the current one is inactive. Its length
        // comes from the model, separately from remainingTime.
        if (simpleTimer == null || !simpleTimer.isActive()) {
            this.simpleTimer = new SimpleTimer(permanentCampaignModel.getCountdown(), TimeUnit.SECONDS, SECOND_FREQUENCY, new SimpleTimerTask() {
                @Override
                public void update(float delta) {
                    // Decrements before display, so from 90 the first tick shows 89.
                    remainingTime--;
                    if (permanentCampaignPopup != null)
                        permanentCampaignPopup.updateTime(TextUtils.formatSecondsWithDayText(remainingTime, tavlaPlus.getLocalizedString("day")));
                }

                @Override
                public void completed() {
                    // The listener is notified even when no popup is open.
                    permanentCampaignPopupManagerListener.onTimeOver();
                    if (permanentCampaignPopup != null) {
                        permanentCampaignPopup.close();
                    }
                }
            });
            simpleTimer.start();

        }
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void showPermanentCampaignPopup() {
        // Only an already created popup stops a new load here; there is no loading flag.
        if (permanentCampaignPopup == null) {
            tavlaPlus.getAssets().removeAssetConfiguration("Campaign.atlas");
            tavlaPlus.getAssets().addAssetConfiguration("Campaign.atlas", "Campaign.atlas", TextureAtlas.class);
            tavlaPlus.getAssets().loadAssetsAsync("Campaign.atlas", new AssetLoaderListener() {
                @Override
                public void onAssetsLoaded() {
                    createPermanentCampaignPopup();
                }
            });
        }
    }

    private void proceedWithCampaignPopupPurchase(IabItem iabItem) {
        Map<String, String> screenParameters = tavlaPlus.getRootScreen().getScreenParameters();
        // Null or empty parameters are replaced by a new map. Otherwise the root screen's map is
        // written into directly before continueWithPurchase.
        if (screenParameters == null || screenParameters.isEmpty()) {
            screenParameters = new HashMap<>();
        }
        screenParameters.put("PurchaseComingFrom", "2");
        tavlaPlus.continueWithPurchase(iabItem, screenParameters);
    }

    public void update(float deltaTime) {
        // Always set after construction, since the constructor builds the timer.
        if (simpleTimer != null) {
            simpleTimer.update(deltaTime);
        }
    }

    /**
     * True only when an open popup was closed, so the caller can handle back itself otherwise.
     */
    public boolean backButtonPressed() {
        boolean backButtonHandled = false;
        if (permanentCampaignPopup != null) {
            permanentCampaignPopup.close();
            backButtonHandled = true;
        }
        return backButtonHandled;
    }
}
