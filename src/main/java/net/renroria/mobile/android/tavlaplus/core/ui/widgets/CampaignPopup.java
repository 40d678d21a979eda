/*
 * Builds a discount campaign popup from a campaign model's products and reports the player's
 * choice through a listener. The popup is built in the constructor. Its product list is sorted by
 * amount, so slot chip_0 holds the lowest amount, and each slot shows the old and new chip counts
 * and the price. The language flag chooses between the "en" and "tr" actors and the time label
 * that updateTime writes to. Both closing and picking a product go through close, which calls the
 * listener's onClosed once the popup is hidden.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.tavlaplus.core.audio.AudioManager;
import net.renroria.mobile.android.tavlaplus.core.crm.CampaignModel;
import net.renroria.mobile.android.tavlaplus.core.crm.ProductModel;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.core.ui.popup.PopupBuilder;
import net.renroria.mobile.core.ui.popup.PopupManager;

public class CampaignPopup {
    private Stage stage;
    private PopupManager popupManager;
    private AudioManager audioManager;
    private final CampaignModel campaignModel;
    /**
     * After building, this holds the campaign's products sorted by amount, and chip slot i refers
     * to entry i.
     */
    ArrayList<ProductModel> productModelList;
    private Popup campaignPopup;
    private CampaignPopupListener campaignPopupListener;
    private boolean isEnglish;

    public void updateTime(String timeText) {
        // The countdown text goes only to the label for the current language, time_en or time_tr.
        Label timeLabel = campaignPopup.getActor("time_" + (isEnglish ? "en" : "tr"));
        timeLabel.setText(timeText);
    }

    public interface CampaignPopupListener {
        /**
         * itemId is the position in the list sorted by amount, not an ID from the product.
         */
        void onPurchaseClicked(int itemId);

        void onClosed();
    }

    public CampaignPopup(AudioManager audioManager, Stage stage, PopupManager popupManager, CampaignModel campaignModel, CampaignPopupListener listener, boolean isEnglish) {
        this.stage = stage;
        this.popupManager = popupManager;
        this.audioManager = audioManager;
        this.campaignPopupListener = listener;
        this.campaignModel = campaignModel;
        this.isEnglish = isEnglish;
        buildPopup();
    }

    public void show() {
        popupManager.show(campaignPopup);
    }

    private void buildPopup() {
        campaignPopup = null;
        // The builder reads the campaignPopup field, so it depends on the field being assigned by
        // the time build() runs.
        campaignPopup = popupManager.get(stage, "popup/campaignPopup.xml", true, false, 0, new PopupBuilder() {
            @Override
            public void build() {
                campaignPopup.setClickListener("close", new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        audioManager.playButtonSound();
                        close();
                    }
                });

                productModelList = reorderProductList();

                // One chip slot is set up per product, so the layout needs a chip_i group for
                // every product in the list.
                for (int i = 0; i < productModelList.size(); i++) {
                    initializeChipButton(i);
                }
            }
        });

        // Exactly one of the two language actors stays visible.
        campaignPopup.getActor("en").setVisible(isEnglish);
        campaignPopup.getActor("tr").setVisible(!isEnglish);
    }

    private void initializeChipButton(final int itemId) {
        Group chipGroup = campaignPopup.getActor("chip_" + itemId);
        ProductModel productModel = productModelList.get(itemId);
        IabItem iabItem = productModel.getIabItem();

        Label oldOfferChipsLabel = chipGroup.findActor("old_offer_chips_" + itemId);
        Label newOfferChipsLabel = chipGroup.findActor("new_offer_chips_" + itemId);
        Label priceChipsLabel = chipGroup.findActor("price_chips_" + itemId);

        // The old-offer label shows the product's discount chip amount, and the new-offer label
        // shows its chip amount.
        oldOfferChipsLabel.setText(TextUtils.formatChipsWithDot(productModel.getDiscountChip()));
        newOfferChipsLabel.setText(TextUtils.formatChipsWithDot(productModel.getChip()));
        priceChipsLabel.setText(TavlaPlusUtil.formatIabPriceWithCurrency(iabItem));
        // The chip image and red line ignore touches, so taps on them reach the slot group's
        // listener instead.
        chipGroup.findActor("image_chips_" + itemId).setTouchable(Touchable.disabled);
        chipGroup.findActor("red_line_" + itemId).setTouchable(Touchable.disabled);

        // Listeners already on the group are removed first, so a tap fires only the purchase
        // handler added here.
        chipGroup.clearListeners();
        chipGroup.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                // The popup starts closing before the purchase is reported. The listener gets
                // onPurchaseClicked and, once hiding finishes, onClosed as well.
                close();
                campaignPopupListener.onPurchaseClicked(itemId);
            }
        });
    }

    public void close() {
        popupManager.hide(campaignPopup, new Runnable() {
            @Override
            public void run() {
                // The listener may be null, so onClosed is only called when one was given.
                if(campaignPopupListener != null) {
                    campaignPopupListener.onClosed();
                }
            }
        });
    }

    private ArrayList<ProductModel> reorderProductList() {
        ArrayList<ProductModel> productModelList = campaignModel.getProductModelList();

        // The sort is ascending. For example, amounts 9.99, 2.99 and 4.99 end up as 2.99, 4.99 and
        // 9.99, so chip_0 shows the 2.99 product.
        Collections.sort(productModelList, new Comparator<ProductModel>() {
            public int compare(ProductModel o1, ProductModel o2) {
                return Double.compare(o1.getAmount(), o2.getAmount());
            }
        });
        return productModelList;
    }
}
