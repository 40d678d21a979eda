/*
 * Shows the welcome-offer inbox entry with a live countdown and a claim button that starts the
 * welcome bonus purchase. The constructor subscribes to the Gdx bus, reads the offer model and
 * remaining seconds from the welcome bonus manager, and schedules this item with the timer manager
 * under the WELCOME_OFFER tag. updateModel fills the laid-out group and wires the button. A
 * verified, non-retry purchase carrying the "WELCOME" bundle marker triggers the chip animation.
 * unregisterBus undoes both the bus registration and the timer schedule.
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
import net.renroria.mobile.android.tavlaplus.core.logic.welcomebonus.WelcomeBonusModel;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.android.util.timer.SimpleTimerTask;

public class WelcomeBonusInboxItem extends InboxMessageItem implements SimpleTimerTask {

    /**
     * Offer data from the welcome bonus manager: update writes the countdown back into it, and
     * updateModel and the success animation read chip and price values from it.
     */
    private WelcomeBonusModel welcomeBonusModel;
    /**
     * Seconds left on the offer. It is read from the manager once, then lowered by one on every
     * update call, and it is not clamped at zero here.
     */
    private int remainingTime;

    public WelcomeBonusInboxItem(TavlaPlus game, InboxMessageItem.InboxItemListener inboxItemListener) {
        super(game, inboxItemListener, InboxScreenMediator.MessageType.WELCOME_OFFER);
        game.registerToGdxBus(this);

        welcomeBonusModel = game.getWelcomeBonusManager().getWelcomeBonusModel();

        remainingTime = game.getWelcomeBonusManager().getCurrentTimeRemainingForActivation();

        // The tag string passed here is the same one unregisterBus hands to cancel, so the two
        // calls must keep using the same MessageType value.
        game.getTimerManager().schedule(remainingTime, TimeUnit.SECONDS, 1, WelcomeBonusInboxItem.this,
                InboxScreenMediator.MessageType.WELCOME_OFFER.toString());
    }

    @Override
    public void update(float delta) {
        // Ticks before the item is laid out still decrement remainingTime; the label is updated
        // once the item is laid out.
        remainingTime--;
        // The lookup needs the group that updateModel fills. The model's countdown is written back
        // only once the counter label exists, so until then the model keeps its earlier value.
        if (welcomeBonusModel != null && group != null && group.findActor("action_welcome_counter") != null) {
            ((Label) (group.findActor("action_welcome_counter")))
                    .setText(TextUtils.formatSecondsWithDayText(remainingTime, tavlaPlus.getLocalizedString("day")));

            welcomeBonusModel.setCountdownTime(remainingTime);
        }
    }

    @Override
    public void completed() {
    }

    @Override
    public void updateModel(boolean modelUpdated) {
        // The actor name ends with the preferred language code, so each language that can be
        // preferred needs a matching icon actor in the group, or findActor gives null here.
        group.findActor("icon_welcome_image_" + tavlaPlus.getLanguageManager().getPreferredLanguage()).setVisible(
                true);

        // Placeholders are filled in order: the discount chips and the chip amount, both
        // dot-formatted, then the market price.
        String welcomeInfoText = tavlaPlus.getLocalizationManager().getString("inbox_welcome_bonus_info",
                TextUtils.formatChipsWithDot(welcomeBonusModel.getDiscountChip()),
                TextUtils.formatChipsWithDot(welcomeBonusModel.getChip()),
                welcomeBonusModel.getMarketPrice());

        ((Label) group.findActor("info_welcome_text")).setText(welcomeInfoText);

        // Clearing first keeps repeated updateModel calls from stacking several purchase listeners
        // on the same button.
        group.findActor("claim_welcome_now").clearListeners();

        group.findActor("claim_welcome_now").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                IabItem iabItem = tavlaPlus.getWelcomeBonusManager().getWelcomeBonusIabModel().getIabItem();
                Map<String, String> gameParameters = tavlaPlus.getRootScreen().getScreenParameters();
                // With no screen parameters a new map is made; otherwise the marker is added to
                // the map the root screen returned.
                if (gameParameters == null || gameParameters.isEmpty()) {
                    gameParameters = new HashMap<String, String>();
                }
                // isComingFromWelcomePurchase looks for this same key in the purchase bundle data,
                // which is how the verification event is tied back to this offer.
                gameParameters.put("WELCOME", "WELCOME");
                tavlaPlus.continueWithPurchase(iabItem, gameParameters);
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
        // Retries and purchases without the WELCOME marker are ignored. Of the verification
        // states, only SUCCESS acts, animating the model's chip amount cast to int.
        if (!purchaseVerificationEvent.isRetry() && isComingFromWelcomePurchase(purchaseVerificationEvent)) {
            switch (purchaseVerificationEvent.getState()) {
                case SUCCESS:
                    animateItem((int) welcomeBonusModel.getChip());
                    break;
            }
        }
    }

    private boolean isComingFromWelcomePurchase(PurchaseVerificationEvent purchaseVerificationEvent) {
        return purchaseVerificationEvent.getPurchaseSuccessEvent().getPurchaseBundle().getBundleData("WELCOME") != null;
    }

    /**
     * This is the counterpart to the constructor: it drops the bus subscription and cancels the
     * timer entry by the same tag string it was scheduled with.
     */
    public void unregisterBus() {
        tavlaPlus.unregisterToGdxBus(this);
        tavlaPlus.getTimerManager().cancel(InboxScreenMediator.MessageType.WELCOME_OFFER.toString());
    }

}
