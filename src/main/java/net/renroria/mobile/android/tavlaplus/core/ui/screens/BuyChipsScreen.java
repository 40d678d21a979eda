/*
 * Presents up to six chip packages for in-app purchase and runs a fraud check before handing the
 * chosen package to the purchase flow. initialize styles the six item buttons from the screen
 * atlas, fills each slot's labels from the default package's product list and wires the back
 * button. When partner requests are allowed, it also shows partner campaign buttons. A click on an
 * item stores its index in selectedProductIndex and starts the fraud check with this screen as
 * listener. The three listener callbacks then read productModelList at that index. Partner update
 * events rebuild the campaign buttons.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.mobile.android.inappbilling.FraudControlInterface;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.crm.ProductModel;
import net.renroria.mobile.android.tavlaplus.core.events.PartnerUpdatedEvent;
import net.renroria.mobile.android.tavlaplus.core.partner.PartnerModel;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;

public class BuyChipsScreen extends RootScreen implements FraudControlInterface.FraudControlListener {

    /**
     * Shared between the item click listeners and the fraud-check callbacks: it is written before
     * checkForFraud starts, so the callback that follows buys the clicked item.
     */
    private int selectedProductIndex = 0;

    private Button leftCampaignButton;
    private Button rightCampaignButton;
    private Button centerCampaignButton;

    /**
     * Assigned in initializeItems; list index i matches slot "item" + (i + 1) and is read back by
     * onPurchaseAllowed and onFailure.
     */
    private ArrayList<ProductModel> productModelList;

    public BuyChipsScreen(AbstractGame game, Map<String, String> parameters){
        super(game, parameters);
    }

    @Override
    public void initialize() {
        super.initialize();

        this.updateButtonTextures();

        initializeItems();

        Button backButton = findButton("backButton");
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                tavlaPlus.backToPreviousScreen();
            }
        });

        // These lookups must happen before preparePartnerButtonsVisibility, whose hide and show
        // methods dereference the three fields.
        leftCampaignButton = findButton("leftCampaign");
        rightCampaignButton = findButton("rightCampaign");
        centerCampaignButton = findButton("centerCampaign");

        // When this check is false the campaign buttons are neither hidden nor shown here and keep
        // whatever state the layout gave them.
        if (canSendRequestForPartner()) {

            preparePartnerButtonsVisibility();
        }
    }

    /**
     * All six slots are styled whether or not a product exists for them; for i = 3 the slot is
     * "item3", the up region "iapChips03" and the pressed region "iapChips03H".
     */
    private void updateButtonTextures() {
        for (int i = 1; i <= 6; i++) {
            Group group = (Group) findActor("item" + i);
            final Button button = (Button) group.findActor("itemBtn");
            TextureRegionDrawable btnUp = new TextureRegionDrawable(new TextureRegion(game.getAssetsInterface().getTextureAtlas("BuyChipsScreen.atlas").findRegion("iapChips0" + i)));
            TextureRegionDrawable btnDown = new TextureRegionDrawable(new TextureRegion(game.getAssetsInterface().getTextureAtlas("BuyChipsScreen.atlas").findRegion("iapChips0" + i + "H")));
            Button.ButtonStyle style = new Button.ButtonStyle();
            style.up = btnUp;
            style.down = btnDown;
            button.setStyle(style);
        }
    }

    public void initializeItems() {
        productModelList = tavlaPlus.getDefaultPackage().getProductModelList();
        // Caps the slots filled at six; with four products, slots 5 and 6 keep only their layout
        // content and get no purchase listener, and with an empty list the loop does nothing.
        int itemSize = Math.min(productModelList.size(), 6);
        for (int i = 0; i < itemSize; i++) {
            Group group = (Group) findActor("item" + (i + 1));
            // Any failure while filling one slot, such as a missing or differently typed child
            // actor, is logged and that slot alone is disabled through nullifyGroup; the loop goes
            // on with the next slot.
            try {
                final ProductModel currIabItem = productModelList.get(i);

                final Group chipsGroupOffer = (Group) group.findActor("chipsGroupOffer");
                Label chipLabelNow = (Label) chipsGroupOffer.findActor("chipLabelNow");
                Label chipLabelOld = (Label) chipsGroupOffer.findActor("chipLabelOld");
                chipLabelNow.setText(tavlaPlus.formatChips(currIabItem.getChip()));
                chipLabelOld.setText(tavlaPlus.formatChips(currIabItem.getDiscountChip()));
                // The offer group and the normal group are shown exclusively, chosen by
                // hasChipCampaign, so exactly one chip display is visible per slot.
                chipsGroupOffer.setVisible(currIabItem.hasChipCampaign());

                Group chipsGroupNormal = (Group) group.findActor("chipsGroupNormal");
                Label chipLabel = (Label) chipsGroupNormal.findActor("chipLabel");
                chipLabel.setText(tavlaPlus.formatChips(currIabItem.getChip()));
                chipsGroupNormal.setVisible(!currIabItem.hasChipCampaign());

                final Group costGroupDiscount = (Group) group.findActor("costGroupDiscount");
                ((Label) costGroupDiscount.findActor("discountPercentage")).setText(tavlaPlus.getLocalizedString("buy_chips_percent", currIabItem.getDiscountPercentage()));
                // rotateBy adds 20.5 degrees to the actor's current rotation rather than setting
                // an absolute angle.
                costGroupDiscount.findActor("patlangac_text").rotateBy(20.5f);
                costGroupDiscount.setVisible(currIabItem.hasDiscount());

                Label costLabel = (Label) group.findActor("costLabel");
                costLabel.setText(TavlaPlusUtil.formatIabPriceWithCurrency(currIabItem.getIabItem()));
                // The scale follows screen size; a size multiplier of 1.5 gives a font scale of
                // 1.2.
                costLabel.setFontScale(tavlaPlus.getResolutionHelper().getSizeMultiplier() * 0.8f);

                Button button = (Button) group.findActor("itemBtn");
                // A final copy of the zero-based loop index for the listener; it equals the
                // product's position in productModelList.
                final int itemIndex = i;
                // Drops any listener already on the button so that repeated calls to
                // initializeItems leave only one purchase listener per slot.
                button.clearListeners();
                button.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        tavlaPlus.getAudioManager().playButtonSound();
                        selectedProductIndex = itemIndex;
                        tavlaPlus.getSessionLogger().append("BuyChipsScreen : SKU clicked: " + currIabItem.getSku());
                        tavlaPlus.displayLoadingWidget();
                        // The loading widget stays up until a callback handles it; the result
                        // arrives through onPurchaseForbidden, onPurchaseAllowed or onFailure.
                        tavlaPlus.getFraudControlInterface().checkForFraud(tavlaPlus.getConfiguration().getFraudCheckUrl(),
                                tavlaPlus.getUserModel().getUserId(), BuyChipsScreen.this);
                    }
                });
            } catch (Exception ex) {
                this.log.e("Exception caught while generating purchase item " + i + ": " + ex.getMessage());
                this.nullifyGroup(group);
            }
        }
    }

    /**
     * Disables a slot that could not be filled: it strips the button's listeners and hides the
     * "others" child; a null group is ignored.
     */
    private void nullifyGroup(final Group group) {
        if (group != null) {
            group.findActor("itemBtn").clearListeners();
            group.findActor("others").setVisible(false);
        }
    }

    @Override
    public void show() {
        // The screen is shown only when billing is ready; otherwise super.show is skipped and the
        // app returns to the previous screen.
        if (tavlaPlus.isIabInitialized()) {
            super.show();
        } else {
            log.i("Iab not initialized.");
            tavlaPlus.backToPreviousScreen();
        }
    }

    @Override
    public TavlaPlus.ScreenType getScreenType() {
        return TavlaPlus.ScreenType.PURCHASE;
    }

    @Override
    public void unloadAssets() {
        // Assets are unloaded under the key "BuyChipsScreen", the simple class name.
        tavlaPlus.getAssets().unloadAssets(this.getClass().getSimpleName());
    }

    @Override
    public void onStageReloaded() {
    }

    @Override
    public void hide() {
        // Closes any open web view dialog before the base class hides the screen.
        tavlaPlus.getWebViewInterface().closeDialog();
        super.hide();
    }

    /**
     * The purchase stops here: the loading widget is dismissed and a warning popup is shown, with
     * no call to continueWithPurchase.
     */
    @Override
    public void onPurchaseForbidden() {
        this.log.w("Purchase forbidden");
        tavlaPlus.getSessionLogger().append("BuyChipsScreen fraud-check onPurchaseForbidden");
        dismissLoadingWidget();
        displayGenericPopup(tavlaPlus.getLocalizedString("fraud_warning"), false);
    }

    /**
     * Continues with the product clicked last, passing this screen's parameters along to the
     * purchase flow.
     */
    @Override
    public void onPurchaseAllowed() {
        tavlaPlus.getSessionLogger().append("BuyChipsScreen fraud-check onPurchaseAllowed");
        IabItem iabItem = productModelList.get(selectedProductIndex).getIabItem();
        tavlaPlus.continueWithPurchase(iabItem, parameters);
    }


    /**
     * A failed fraud check takes the same path as an allowed one, so the purchase goes ahead.
     */
    @Override
    public void onFailure() {
        tavlaPlus.getSessionLogger().append("BuyChipsScreen fraud-check onFailure");
        IabItem iabItem = productModelList.get(selectedProductIndex).getIabItem();
        tavlaPlus.continueWithPurchase(iabItem, parameters);
    }

    /**
     * All three buttons are hidden first, so a button shown for a partner that is no longer active
     * disappears on a rebuild. A null model counts as inactive.
     */
    private void preparePartnerButtonsVisibility() {

        hideLeftCampaignButton();
        hideRightCampaignButton();
        hideCenterCampaignButton();

        final boolean leftActive = tavlaPlus.getPartnerManager().getLeftModel() != null && tavlaPlus.getPartnerManager().getLeftModel().isActive();
        final boolean rightActive = tavlaPlus.getPartnerManager().getRightModel() != null && tavlaPlus.getPartnerManager().getRightModel().isActive();
        final boolean centerActive = tavlaPlus.getPartnerManager().getCenterModel() != null && tavlaPlus.getPartnerManager().getCenterModel().isActive();

        if (leftActive) {
            showLeftCampaignButton();
        }

        if (rightActive) {
            showRightCampaignButton();
        }

        if (centerActive) {
            showCenterCampaignButton();
        }

    }

    /**
     * Drawable keys are the partner name plus "left" and "leftH", so a partner named "x" needs
     * "xleft" and "xleftH". If either one is missing, the button stays hidden.
     */
    private void showLeftCampaignButton() {

        final PartnerModel leftModel = tavlaPlus.getPartnerManager().getLeftModel();
        final TextureRegionDrawable normalDrawable = tavlaPlus.getPartnerManager().getDrawable(leftModel.getName() + "left");
        final TextureRegionDrawable hoverDrawable = tavlaPlus.getPartnerManager().getDrawable(leftModel.getName() + "leftH");

        if (normalDrawable != null && hoverDrawable != null) {

            // The constructor arguments are up, down and checked, so the "H" drawable serves as
            // the pressed image and no checked image is set.
            Button.ButtonStyle buttonStyle = new Button.ButtonStyle(normalDrawable, hoverDrawable, null);
            leftCampaignButton.setStyle(buttonStyle);
            showCampaignButton(leftCampaignButton);
            TavlaPlusUtil.setClickListener(leftCampaignButton, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The left model is fetched again at click time, so the URL opened comes from
                    // the model current when the button is clicked.
                    tavlaPlus.getPartnerInterface().openPartnerActivity(tavlaPlus.getPartnerManager().getLeftModel().getUrl());
                }
            });
        }
    }

    /**
     * Same steps as the left button, with keys name + "right" and name + "rightH".
     */
    private void showRightCampaignButton() {

        final PartnerModel rightModel = tavlaPlus.getPartnerManager().getRightModel();
        final TextureRegionDrawable normalDrawable = tavlaPlus.getPartnerManager().getDrawable(rightModel.getName() + "right");
        final TextureRegionDrawable hoverDrawable = tavlaPlus.getPartnerManager().getDrawable(rightModel.getName() + "rightH");

        if (normalDrawable != null && hoverDrawable != null) {

            Button.ButtonStyle buttonStyle = new Button.ButtonStyle(normalDrawable, hoverDrawable, null);
            rightCampaignButton.setStyle(buttonStyle);
            showCampaignButton(rightCampaignButton);
            TavlaPlusUtil.setClickListener(rightCampaignButton, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    tavlaPlus.getPartnerInterface().openPartnerActivity(tavlaPlus.getPartnerManager().getRightModel().getUrl());
                }
            });
        }
    }

    /**
     * Same steps as the left button, with keys name + "center" and name + "centerH".
     */
    private void showCenterCampaignButton() {

        final PartnerModel centerModel = tavlaPlus.getPartnerManager().getCenterModel();
        final TextureRegionDrawable normalDrawable = tavlaPlus.getPartnerManager().getDrawable(centerModel.getName() + "center");
        final TextureRegionDrawable hoverDrawable = tavlaPlus.getPartnerManager().getDrawable(centerModel.getName() + "centerH");

        if (normalDrawable != null && hoverDrawable != null) {

            Button.ButtonStyle buttonStyle = new Button.ButtonStyle(normalDrawable, hoverDrawable, null);
            centerCampaignButton.setStyle(buttonStyle);
            showCampaignButton(centerCampaignButton);
            TavlaPlusUtil.setClickListener(centerCampaignButton, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    tavlaPlus.getPartnerInterface().openPartnerActivity(tavlaPlus.getPartnerManager().getCenterModel().getUrl());
                }
            });
        }
    }

    private void hideRightCampaignButton() {

        // Touch is disabled together with visibility; showCampaignButton turns both back on.
        rightCampaignButton.setTouchable(Touchable.disabled);
        rightCampaignButton.setVisible(false);
    }

    private void hideLeftCampaignButton() {

        leftCampaignButton.setTouchable(Touchable.disabled);
        leftCampaignButton.setVisible(false);
    }

    private void hideCenterCampaignButton() {

        centerCampaignButton.setTouchable(Touchable.disabled);
        centerCampaignButton.setVisible(false);
    }

    /**
     * Sizes the button from its up drawable's minimum size scaled for the screen; a 200 by 100
     * drawable with a multiplier of 1.5 gives 300 by 150.
     */
    private void showCampaignButton(Button campaignButton) {

        campaignButton.setWidth(campaignButton.getStyle().up.getMinWidth() * game.getResolutionHelper().getSizeMultiplier());
        campaignButton.setHeight(campaignButton.getStyle().up.getMinHeight() * game.getResolutionHelper().getSizeMultiplier());
        campaignButton.setTouchable(Touchable.enabled);
        campaignButton.setVisible(true);
    }

    /**
     * Otto event handler that rebuilds the campaign buttons on each partner update, without the
     * canSendRequestForPartner check made in initialize; it needs initialize to have set the three
     * button fields first.
     */
    @Subscribe
    public void onPartnerUpdatedEvent(PartnerUpdatedEvent event) {

        preparePartnerButtonsVisibility();
    }

}
