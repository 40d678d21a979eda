/*
 * Offers a discounted chip package in the inbox and shows its reward once the purchase is
 * verified. The constructor registers the item on the Otto bus and copies the campaign product's
 * old and new chip counts and its market price. setTexts fills the info text and binds the claim
 * button, which starts a purchase marked with an "UPSALE" parameter. Verification events for that
 * marked purchase animate the new chip amount, and the owner has to call unregisterBus to stop
 * receiving them.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.crm.ProductModel;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;
import net.renroria.mobile.android.util.TextUtils;

public class UpsaleInboxItem extends InboxMessageItem {

    private IabItem iabItem;
    private long value;
    private long oldValue;
    private String price;
    private ProductModel productModel;

    public UpsaleInboxItem(TavlaPlus tavlaPlus, InboxItemListener inboxItemListener) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.UPSALE);
        // Registration happens at construction, before updateModel, so verification events can
        // arrive even if the item is never shown.
        tavlaPlus.registerToGdxBus(this);

        this.productModel = tavlaPlus.getUpsaleCampaignItem();
        this.iabItem = productModel.getIabItem();
        this.oldValue = productModel.getDiscountChip();
        this.value = productModel.getChip();
        this.price = iabItem.getMarketPrice();
    }

    @Override
    public void updateModel(boolean clearCacheOfImages) {
        if (!clearCacheOfImages) {
            setTexts();
        }
    }

    @Override
    public void lockButton() {
        // no claim button
    }

    @Override
    public void unlockButton() {
        // no claim button
    }

    private void setTexts() {
        Label info = (Label) group.findActor("info_upsale_text");
        // The arguments fill the "upsale_info" pattern in order: old chip count, new chip count,
        // then market price.
        info.setText(tavlaPlus.getLocalizedString("upsale_info", new String[]{TextUtils.formatChipsWithDot(oldValue), TextUtils.formatChipsWithDot(value), price}));

        group.findActor("claim_upsale_now").clearListeners();
        group.findActor("claim_upsale_now").addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Map<String, String> params = tavlaPlus.getRootScreen().getScreenParameters();
                // A null or empty parameter map is replaced with a new one, so the marker can
                // always be added.
                if (params == null || params.isEmpty()) {
                    params = new HashMap<String, String>();
                }
                params.put("UPSALE", "UPSALE");
                tavlaPlus.continueWithPurchase(iabItem, params);
            }
        });
    }

    @Subscribe
    public void onPurchaseVerificationEvent(final PurchaseVerificationEvent event) {
        tavlaPlus.logPurchase("PurchaseVerificationEvent received : " + event);
        // Retries and purchases without the marker are skipped, so other purchases verified while
        // this item is registered cause no animation.
        if (event.isRetry() || !isComingFromUpsalePurchase(event)) {
            return;
        }

        switch (event.getState()) {
            case SUCCESS:
                animateItem((int) value);
                break;
            default:
                break;
        }
    }

    private boolean isComingFromUpsalePurchase(PurchaseVerificationEvent event) {
        // The marker is the "UPSALE" entry that the click handler puts into the purchase
        // parameters.
        return event.getPurchaseSuccessEvent().getPurchaseBundle().getBundleData("UPSALE") != null;
    }

    public void unregisterBus() {
        this.tavlaPlus.unregisterToGdxBus(this);
    }

}
