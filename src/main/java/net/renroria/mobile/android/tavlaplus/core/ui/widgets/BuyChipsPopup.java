/*
 * Shows a purchase popup with two chip packages taken from the first two product models, plus a
 * button that opens the full chip store. Tapping a package closes the popup, shows a loading
 * widget and starts a fraud check for the user. The fraud-check callbacks then either show a
 * localized warning or go on to buy the remembered package. The package index is held in a field
 * between the tap and the callback.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Collections;
import java.util.List;

import net.renroria.mobile.android.inappbilling.FraudControlInterface;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.audio.AudioManager;
import net.renroria.mobile.android.tavlaplus.core.crm.ProductModel;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.core.ui.popup.PopupManager;

public class BuyChipsPopup implements FraudControlInterface.FraudControlListener {
    private final TavlaPlus tavlaPlus;
    /**
     * Holds the index of the package tapped most recently, which the fraud-check callbacks use to
     * pick the product.
     */
    private int buyChipsPopupItemIndex;
    private final List<ProductModel> productModelList;
    private Stage stage;
    private PopupManager popupManager;
    private AudioManager audioManager;

    public BuyChipsPopup(TavlaPlus tavlaPlus, Stage stage, PopupManager popupManager, AudioManager audioManager, List<ProductModel> productModelList) {
        this.stage = stage;
        this.popupManager = popupManager;
        this.audioManager = audioManager;
        this.productModelList = productModelList;
        this.tavlaPlus = tavlaPlus;
    }

    public void show() {
        final Popup popup = popupManager.get(stage, "/popup/buyChipsPopup.xml", true, false, 0);
        // Only items 0 and 1 are filled, so the product list needs at least two entries or get
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < 2; i++) {
            // The loop index is copied to a final variable so that each click listener keeps its
            // own item number.
            final int itemIndex = i;
            final IabItem currIabItem = productModelList.get(i).getIabItem();
            Label chipLabel = popup.getActor("iap_item_chips_" + itemIndex);
            Label iapPriceLabel = popup.getActor("iap_item_price_" + itemIndex);
            chipLabel.setText(TextUtils.formatChipsWithDotAndDollarSymbol(currIabItem.getChip()));
            iapPriceLabel.setText(TavlaPlusUtil.formatIabPriceWithCurrency(currIabItem));
            final float multiplier = tavlaPlus.getResolutionHelper().getSizeMultiplier();
            // The price text is drawn at 70% of the size-scaled font. For example, with a
            // multiplier of 2 the scale is 1.4.
            iapPriceLabel.setFontScale(0.7f * multiplier);
            ClickListener clickListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onClickItem(itemIndex);
                    configurationForBuyItem(popup);
                }
            };
            popup.addClickListener("iap_item_" + itemIndex, clickListener);
        }
        // The accept button closes the popup and then switches the root screen to the full chip
        // store.
        popup.addClickListener("BuyChipsPopupAcceptButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                configurationForBuyItem(popup);
                onClickedAllPackages();
            }
        });
        popup.addClickListener("BuyChipsPopupCloseButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                audioManager.playButtonSound();
                popupManager.hide(popup);
            }
        });
        popupManager.show(popup);
    }

    private void configurationForBuyItem(Popup popup) {
        audioManager.playButtonSound();
        popupManager.hide(popup);
    }

    public void onClickedAllPackages() {
        tavlaPlus.getRootScreen().switchToBuyChipsScreen();
    }

    /**
     * The tap is logged and a loading widget is shown before the fraud check starts. This object
     * is passed as the listener that receives the result.
     */
    public void onClickItem(int index) {
        tavlaPlus.getSessionLogger().append("BuyChipsPopup - SKU clicked " + index);
        tavlaPlus.displayLoadingWidget();
        tavlaPlus.getFraudControlInterface().checkForFraud(tavlaPlus.getConfiguration().getFraudCheckUrl(), tavlaPlus.getUserModel().getUserId(), this);
        buyChipsPopupItemIndex = index;
    }

    @Override
    public void onPurchaseForbidden() {
        tavlaPlus.getLog().w("Purchase forbidden");
        tavlaPlus.getSessionLogger().append("BuyChipsPopup fraud-check onPurchaseForbidden");
        tavlaPlus.getRootScreen().dismissLoadingWidget();
        // Only this path dismisses the loading widget here, before it shows the warning popup.
        tavlaPlus.getRootScreen().displayGenericPopup(tavlaPlus.getLocalizedString("fraud_warning"), false);
    }

    @Override
    public void onPurchaseAllowed() {
        tavlaPlus.getSessionLogger().append("BuyChipsPopup fraud-check onPurchaseAllowed");
        IabItem iabItem = productModelList.get(buyChipsPopupItemIndex).getIabItem();
        // The stored package index picks the item, and the purchase continues with an empty extras
        // map.
        tavlaPlus.continueWithPurchase(iabItem, Collections.EMPTY_MAP);
    }

    @Override
    public void onFailure() {
        tavlaPlus.getSessionLogger().append("BuyChipsPopup fraud-check onFailure");
        IabItem iabItem = productModelList.get(buyChipsPopupItemIndex).getIabItem();
        // A failed fraud check goes on with the purchase in the same way as an allowed one.
        tavlaPlus.continueWithPurchase(iabItem, Collections.EMPTY_MAP);
    }
}
