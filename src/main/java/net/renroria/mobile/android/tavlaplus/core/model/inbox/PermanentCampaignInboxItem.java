/*
 * Inbox row that advertises the first product of the permanent campaign and starts its purchase.
 * On creation it joins the Gdx bus and schedules itself as a timer task under the
 * PERMANENT_CAMPAIGN tag, so update refreshes the countdown label. A click marks the purchase with
 * a PERMANENT screen parameter, and a successful, non-retry verification event carrying that
 * marker starts the reward animation. unregisterBus cancels the timer and leaves the bus; until it
 * is called, the item keeps receiving purchase events.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.crm.ProductModel;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.android.util.timer.SimpleTimerTask;

public class PermanentCampaignInboxItem extends InboxMessageItem implements SimpleTimerTask {

    private String price;
    private long chips;
    private int remainingTime;

    /**
     * Requires a non-empty product list, because the first entry is read here and again on every
     * click.
     */
    public PermanentCampaignInboxItem(TavlaPlus tavlaPlus, InboxItemListener itemListener) {
        super(tavlaPlus, itemListener, InboxScreenMediator.MessageType.PERMANENT_CAMPAIGN);
        tavlaPlus.registerToGdxBus(this);

        remainingTime = tavlaPlus.getPermanentCampaignPopupManager().getRemainingTime();
        ProductModel productModel = tavlaPlus.getPermanentCampaignModel().getProductModelList().get(0);
        price = productModel.getPriceWithoutCurrency();
        chips = productModel.getChip();

        // The tag string is the key that unregisterBus later uses to cancel this timer.
        tavlaPlus.getTimerManager().schedule(remainingTime, TimeUnit.SECONDS, 1, this, InboxScreenMediator.MessageType.PERMANENT_CAMPAIGN.toString());
    }

    /**
     * Reads the remaining time fresh from the popup manager on each tick rather than using the
     * remainingTime field captured in the constructor. It does nothing until the group and its
     * counter label exist.
     */
    @Override
    public void update(float delta) {
        if (tavlaPlus.getPermanentCampaignPopupManager() == null || group == null || group.findActor("action_permanent_campaign_counter") == null) {
            return;
        }
        int time = tavlaPlus.getPermanentCampaignPopupManager().getRemainingTime();
        ((Label) group.findActor("action_permanent_campaign_counter")).setText(TextUtils.formatSecondsWithDayText(time, tavlaPlus.getLocalizedString("day")));
    }

    @Override
    public void completed() {

    }

    @Override
    public void updateModel(boolean noOffer) {
        // When noOffer is true the title and info labels keep their current text; only the click
        // handler is replaced.
        if (!noOffer) {
            String title = tavlaPlus.getLocalizedString("permament_campaign_title", TextUtils.formatChipsWithDot(chips), price);
            ((Label) group.findActor("info_permanent_campaign_title")).setText(title);
            title = tavlaPlus.getLocalizedString("permament_campaign_info", TextUtils.formatChipsWithDot(chips), price);
            ((Label) group.findActor("info_permanent_campaign_text")).setText(title);
        }
        group.findActor("claim_permanent_campaign_now").clearListeners();
        group.findActor("claim_permanent_campaign_now").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                IabItem iabItem = tavlaPlus.getPermanentCampaignModel().getProductModelList().get(0).getIabItem();
                Map<String, String> screenParameters = tavlaPlus.getRootScreen().getScreenParameters();
                // A null or empty map is replaced by a new HashMap. A non-empty map returned by
                // getScreenParameters gets the marker added to it directly.
                if (screenParameters == null || screenParameters.isEmpty()) {
                    screenParameters = new HashMap<String, String>();
                }
                screenParameters.put("PERMANENT", "PERMANENT");
                tavlaPlus.continueWithPurchase(iabItem, screenParameters);
            }
        });
    }

    @Override
    public void lockButton() {

    }

    @Override
    public void unlockButton() {

    }

    @Subscribe
    public void onPurchaseVerificationEvent(PurchaseVerificationEvent purchaseVerificationEvent) {
        tavlaPlus.logPurchase("PurchaseVerificationEvent received : " + purchaseVerificationEvent);
        // Retries and purchases not marked with the PERMANENT pair are ignored, so other purchases
        // verified while this row exists give no reward here.
        if (purchaseVerificationEvent.isRetry() || !isComingFromPermanentCampaignPurchase(purchaseVerificationEvent)) {
            return;
        }
        switch (purchaseVerificationEvent.getState()) {
            case SUCCESS:
                // The cast to int keeps only the low 32 bits, so a chip count above
                // Integer.MAX_VALUE would become a different value.
                animateItem((int) chips);
                break;
        }
    }

    private boolean isComingFromPermanentCampaignPurchase(PurchaseVerificationEvent purchaseVerificationEvent) {
        // Checks for the same key and value pair that the click handler puts into the screen
        // parameters.
        return purchaseVerificationEvent.getPurchaseSuccessEvent().getPurchaseBundle().getBundleData("PERMANENT").equals("PERMANENT");
    }

    public void unregisterBus() {
        tavlaPlus.getTimerManager().cancel(InboxScreenMediator.MessageType.PERMANENT_CAMPAIGN.toString());
        tavlaPlus.unregisterToGdxBus(this);
    }
}
