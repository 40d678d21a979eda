/*
 * Runs a timed welcome-bonus offer on the menu screen. prepareBouncingBox starts a looping bounce
 * on the offer box and adds a click handler; a click loads the popup atlas asynchronously, then
 * shows the popup and starts the countdown. The countdown is a single TimeChest that only advances
 * when update(deltaTime) is called. Each tick writes the remaining time to the menu label, the
 * model and any open popup. On timeout, or after a purchase, the offer is hidden and the
 * listener's onTimeOver fires; if the popup is open at timeout, this waits until the popup reports
 * it has closed.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.welcomebonus;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.AssetLoaderListener;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.crm.CampaignModel;
import net.renroria.mobile.android.tavlaplus.core.crm.ProductModel;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.WelcomeBonusPopup;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.core.ui.logic.TimeChest;
import net.renroria.mobile.core.ui.logic.TimeChestManager;

public class WelcomeBonusManager {
    private WelcomeBonusPopup welcomeBonusPopup;
    private Group groupWelcomeBonus;
    private Label lblRemainingTime;
    private TimeChestManager welcomeBonusChestManager;
    private TavlaPlus tavlaPlus;
    private WelcomeBonusManagerListener welcomeBonusManagerListener;
    private WelcomeBonusModel welcomeBonusModel;
    private CampaignModel campaignModel;
    /**
     * Set only when the countdown times out while the popup is open; onClosed reads it to finish
     * deactivation after the close animation.
     */
    private boolean isWaitingForPopupAnimationEndToDeactivate = false;
    /**
     * Stops repeated clicks during the asynchronous load from starting a second load or creating a
     * second popup.
     */
    private boolean isLoadingWelcomeBonusAssets = false;

    public WelcomeBonusManager(TavlaPlus tavlaPlus, CampaignModel campaignModel, WelcomeBonusManagerListener welcomeBonusManagerListener) {
        this.tavlaPlus = tavlaPlus;
        this.campaignModel = campaignModel;
        this.welcomeBonusManagerListener = welcomeBonusManagerListener;
        welcomeBonusChestManager = new TimeChestManager();

        // Uses the campaign's first product, so the campaign must contain at least one product or
        // get(0) throws. Its amountBefore becomes the model's discountChip and its amount becomes
        // chip.
        ProductModel productModel = getWelcomeBonusIabModel();
        welcomeBonusModel = new WelcomeBonusModel(
                productModel.getAmountBefore(),
                productModel.getAmount(),
                TavlaPlusUtil.formatIabPriceWithCurrency(productModel.getIabItem()),
                campaignModel.getCountdown(),
                campaignModel.getInitialCountdown());
    }

    private void loadAssetsAsyncAndShowWelcomeBonusPopup(final MenuScreen menuScreen) {
        // must not load Assets if welcomeBonusPopup is assigned
        // to avoid redundant operation
        if (welcomeBonusPopup == null && !isLoadingWelcomeBonusAssets) {
            isLoadingWelcomeBonusAssets = true;
            // The atlas configuration is re-registered before every load because onClosed unloads
            // the atlas, so each time the popup opens the atlas is loaded again.
            tavlaPlus.getAssets().removeAssetConfiguration("WelcomeBonus.atlas");
            tavlaPlus.getAssets().addAssetConfiguration("WelcomeBonus.atlas", "WelcomeBonus.atlas", TextureAtlas.class);
            tavlaPlus.getAssets().loadAssetsAsync("WelcomeBonus.atlas", new AssetLoaderListener() {
                @Override
                public void onAssetsLoaded() {
                    // Cleared before showing the popup, because a non-null welcomeBonusPopup is
                    // what blocks further loads from then on.
                    isLoadingWelcomeBonusAssets = false;
                    WelcomeBonusManager.this.showWelcomeBonusPopup(menuScreen);
                }
            });
        }
    }

    public void prepareBouncingBox(final MenuScreen menuScreen) {
        Image imgBouncingBox = menuScreen.findImage("welcomeBonusBox");
        lblRemainingTime = menuScreen.findLabel("welcomeBonusRemainingTime");
        addWelcomeBonusBounceAction(imgBouncingBox);

        // A countdown that already started earlier (the model's countdown differs from its initial
        // value) resumes when the menu is prepared, without waiting for a click.
        if (hasWelcomeBonusStarted()) {
            activateWelcomeBonus();
            menuScreen.findActor("groupWelcomeBonusTimer").setVisible(true);
        }

        groupWelcomeBonus = (Group) menuScreen.findActor("groupWelcomeBonus");
        groupWelcomeBonus.setVisible(true);
        // Removing old listeners keeps repeated calls, such as re-entering the menu, from stacking
        // several click handlers that would each load and open the popup.
        groupWelcomeBonus.clearListeners();

        groupWelcomeBonus.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tavlaPlus.getAudioManager().playButtonSound();
                loadAssetsAsyncAndShowWelcomeBonusPopup(menuScreen);
            }
        });
    }

    /**
     * With a box height of 100 the moves are -5, +15 and -10, so the box ends where it started.
     * The Y-scale steps -0.2, +0.3, -0.1, -0.1 and +0.1 also sum to zero. The move sequence lasts
     * 0.30s and the scale sequence 0.40s.
     */
    private void addWelcomeBonusBounceAction(Image imgBouncingBox) {
        float imgBouncingBoxHeight = imgBouncingBox.getHeight();

        float moveAmountDown = -imgBouncingBoxHeight * 0.05f;
        float moveAmountUp = imgBouncingBoxHeight * 0.15f;
        float moveAmountBack = -(moveAmountUp + moveAmountDown);

        float moveDurationDown = 0.07f;
        float moveDurationUp = 0.16f;
        float moveDurationBack = 0.07f;

        SequenceAction sequenceMove = Actions.sequence(
                Actions.moveBy(0, moveAmountDown, moveDurationDown),
                Actions.moveBy(0, moveAmountUp, moveDurationUp, Interpolation.pow2Out),
                Actions.moveBy(0, moveAmountBack, moveDurationBack, Interpolation.pow2In));

        SequenceAction sequenceBounce = Actions.sequence(
                Actions.scaleBy(0, -0.2f, moveDurationDown),
                Actions.scaleBy(0, 0.3f, moveDurationUp / 2, Interpolation.pow2Out),
                Actions.scaleBy(0, -0.1f, moveDurationUp / 2, Interpolation.pow2In),
                Actions.delay(moveDurationBack),
                Actions.scaleBy(0, -0.1f, 0.05f),
                Actions.scaleBy(0, 0.1f, 0.05f));

        // Because the parallel step lasts 0.40s, each loop is a 2.3s pause plus 0.40s, so the box
        // bounces every 2.7s indefinitely.
        imgBouncingBox.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.delay(2.3f),
                                Actions.parallel(
                                        sequenceMove,
                                        sequenceBounce))));
    }

    public void activateWelcomeBonus() {
        // The IDLE check makes this idempotent. It is called both from prepareBouncingBox and on
        // every popup open, and must not restart the timer or resend the trigger request.
        if (welcomeBonusChestManager.getStatus().equals(TimeChestManager.Status.IDLE)) {
            // Sent before start(): once the status is RUNNING, isNotStartedTime returns false and
            // no request is posted. A resumed countdown whose value differs from initial also
            // skips it.
            sendTriggerRequest();

            List<TimeChest> welcomeBonusTimeChestList = new ArrayList<TimeChest>(1);
            // The model's long countdown is cast to int to seed the single chest.
            welcomeBonusTimeChestList.add(new TimeChest((int) welcomeBonusModel.getCountdownTime(), 0, 0));
            welcomeBonusChestManager.initialize(welcomeBonusTimeChestList);

            welcomeBonusChestManager.setListener(new TimeChestManager.TimeChestListener() {
                @Override
                public void onTimeChestTick(int remainingTimeInSecond) {
                    String remainingTime = TextUtils.formatSeconds(remainingTimeInSecond);
                    // lblRemainingTime is assigned in prepareBouncingBox, so ticks expect that
                    // method to have run first.
                    lblRemainingTime.setText(remainingTime);
                    // Once this writes a value different from the initial one, the model reports
                    // the countdown as started, and getCurrentTimeRemainingForActivation returns
                    // the live value.
                    welcomeBonusModel.setCountdownTime(remainingTimeInSecond);
                    if (welcomeBonusPopup != null) {
                        welcomeBonusPopup.updateRemainingTimeLabel(remainingTime);
                    }
                }

                @Override
                public void onTimeChestTimeout(TimeChest timeChest) {
                    if (welcomeBonusPopup == null) {
                        deactivateWelcomeBonus();
                    } else {
                        isWaitingForPopupAnimationEndToDeactivate = true;
                        welcomeBonusPopup.close();
                    }
                }
            });

            welcomeBonusChestManager.start();
        }
    }

    private void sendTriggerRequest() {
        if (isNotStartedTime()) {
            HttpPostRequest httpPostRequest = (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(tavlaPlus.getConfiguration().getWelcomeBonusTriggerUrl())
                    .addParameter("uid", tavlaPlus.getUserModel().getUserId())
                    .addParameter("device_type", tavlaPlus.getDeviceTypeString())
                    .enableLogging()
                    .enableSessionLogging()
                    .build();
            tavlaPlus.getHttpRequestInterface().post(httpPostRequest);
        }
    }

    /**
     * Reached on timeout (directly or via onClosed) and after a purchase, so onTimeOver fires in
     * both cases.
     */
    public void deactivateWelcomeBonus() {
        if (groupWelcomeBonus != null) {
            groupWelcomeBonus.setVisible(false);
        }
        if (welcomeBonusChestManager.getStatus() != TimeChestManager.Status.IDLE) {
            welcomeBonusChestManager.reset();
        }
        welcomeBonusManagerListener.onTimeOver();
    }

    /**
     * The popup is created before activation, so the first tick's popup update can reach it.
     * Opening the popup is what starts a countdown that has not yet begun.
     */
    private void showWelcomeBonusPopup(MenuScreen menuScreen) {
        welcomeBonusPopup = new WelcomeBonusPopup(
                tavlaPlus.getAudioManager(),
                tavlaPlus.getRootScreen().getStage(),
                tavlaPlus.getRootScreen().getPopupManager(),
                tavlaPlus.getLocalizationService(),
                new WelcomeBonusPopup.WelcomeBonusPopupListener() {
                    @Override
                    public void onPurchaseClicked() {
                        proceedWithWelcomeBonusPurchase();
                    }

                    @Override
                    public void onClosed() {
                        // Nulling the reference stops ticks from updating a closed popup and lets
                        // the next click load the atlas again.
                        welcomeBonusPopup = null;
                        tavlaPlus.getAssets().unloadAssets("WelcomeBonus.atlas");

                        if (isWaitingForPopupAnimationEndToDeactivate) {
                            deactivateWelcomeBonus();
                        }
                    }
                }
        );
        activateWelcomeBonus();
        menuScreen.findActor("groupWelcomeBonusTimer").setVisible(true);
        welcomeBonusPopup.show(welcomeBonusModel);
    }

    /**
     * True only when the chest is not RUNNING and the model has not started: countdown equals
     * initial, or either value is not positive.
     */
    public boolean isNotStartedTime() {
        return !isCountingDown() && !hasWelcomeBonusStarted();
    }

    public void notifyWelcomeBonusPurchased() {
        if (welcomeBonusPopup != null) {
            // The popup is closed without its animation, and deactivation runs here directly
            // instead of waiting for onClosed.
            welcomeBonusPopup.closeSuddenly();
        }

        deactivateWelcomeBonus();
    }

    public ProductModel getWelcomeBonusIabModel() {
        return campaignModel.getProductModelList().get(0);
    }

    private void proceedWithWelcomeBonusPurchase() {
        Map<String, String> screenParameters = tavlaPlus.getRootScreen().getScreenParameters();
        // A null or empty map is replaced by a new HashMap. Otherwise the entry is added to the
        // map the root screen returned.
        if (screenParameters == null || screenParameters.isEmpty()) {
            screenParameters = new HashMap<String, String>();
        }
        screenParameters.put("PurchaseComingFrom", "2");
        tavlaPlus.continueWithPurchase(getWelcomeBonusIabModel().getIabItem(), screenParameters);
    }

    private boolean hasWelcomeBonusStarted() {
        return welcomeBonusModel.hasStartedCountdown();
    }

    public boolean isCountingDown() {
        return welcomeBonusChestManager.getStatus() == TimeChestManager.Status.RUNNING;
    }

    public int getCurrentTimeRemainingForActivation() {
        // With initial 3600: before starting, countdown is 3600 and initial is returned; after
        // ticking to 3590, 3590 is returned. If either value is not positive, initial is returned.
        return hasWelcomeBonusStarted() ? (int) welcomeBonusModel.getCountdownTime() : (int) welcomeBonusModel.getInitialTime();
    }

    /**
     * Returns true when the back press was used to close the open popup, and false when there was
     * no popup to close.
     */
    public boolean backButtonPressed() {
        boolean closedPopUp = false;
        if (welcomeBonusPopup != null) {
            welcomeBonusPopup.close();
            closedPopUp = true;
        }
        return closedPopUp;
    }

    public void update(float deltaTime) {
        // Must be called every frame for the countdown to advance and for tick and timeout
        // callbacks to fire.
        welcomeBonusChestManager.tick(deltaTime);
    }

    public interface WelcomeBonusManagerListener {
        void onTimeOver();
    }

    public WelcomeBonusModel getWelcomeBonusModel() {
        return welcomeBonusModel;
    }
}
