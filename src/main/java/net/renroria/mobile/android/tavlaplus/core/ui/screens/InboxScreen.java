/*
 * Runs the inbox screen, which has three tabs (special offers, claim chips and send chips), each
 * backed by its own list of InboxMessageItem. All three tabs share one ListWidget and one
 * InboxListAdapter, and switching tabs re-initializes the adapter with the chosen list.
 * InboxScreenMediator is created in the constructor and asked for messages in initialize(); the
 * three lists then arrive through initializeList, which sets the badges, the lock state and the
 * first tab. The removal methods animate a cell off screen, show an info cell, and then drop the
 * item from both the list and the adapter and recount the badges. A flag kept across the switch to
 * the purchase screen decides whether hide() unregisters the items' bus listeners.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.ListWidget;
import net.renroria.mobile.android.inappbilling.payerquery.PayerQueryService;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.model.HourlyBonusModel;
import net.renroria.mobile.android.tavlaplus.core.model.UserModel;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.ClaimAllInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.HourlyBonusInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.InboxMessageItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.NoOfferInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.PermanentCampaignInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.SendAllInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.UpsaleInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.WelcomeBonusInboxItem;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.InboxListAdapter;
import net.renroria.mobile.android.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one list is in the adapter at a time, but the badge counts and the lock/unlock passes
 * always walk all three lists.
 */
public class InboxScreen extends RootScreen {
    private ListWidget messageListWidget;
    /**
     * The three lists start empty so that the count methods work before data arrives;
     * initializeList later replaces them by reference rather than filling them.
     */
    private ArrayList<InboxMessageItem> campaignList = new ArrayList<InboxMessageItem>();
    private ArrayList<InboxMessageItem> receiveChipsList = new ArrayList<InboxMessageItem>();
    private ArrayList<InboxMessageItem> sendChipsList = new ArrayList<InboxMessageItem>();
    private InboxListAdapter inboxListAdapter;
    /**
     * Set just before switching to the purchase screen, so that the hide() caused by that switch
     * keeps the campaign items registered, and cleared again by the next show().
     */
    private boolean isInteractionWithBuyChipsScreen = false;
    /**
     * Both durations are libGDX action times in seconds: 1.5 s is how long an info cell stays up
     * and 0.2 s is how long the slide-out takes.
     */
    private static float WAITING_DURATION = 1.5f;
    private static float SPEED_DURATION = 0.2f;

    /**
     * Each tab has a passive group, whose tab_button selects it, and an active group, which holds
     * the badges, the lock image and the claim-all or send-all button; the prepareUiItemsFor
     * methods keep exactly one group of each pair visible.
     */
    private Group specialOffersTabPassive;
    private Group claimChipsTabPassive;
    private Group sendChipsTabPassive;
    private Group specialOffersTabActive;
    private Group claimChipsTabActive;
    private Group sendChipsTabActive;

    private InboxScreenMediator mediator;

    @Override
    public void unloadAssets() {
        // Assets are unloaded under the simple class name "InboxScreen", which must match the key
        // they were loaded under.
        tavlaPlus.getAssets().unloadAssets(this.getClass().getSimpleName());
    }

    @Override
    public void show() {
        super.show();
        mediator.onScreenShow();
        // Dismisses the loading widget that was left up while the purchase screen was in front,
        // and resets the flag before any later hide() checks it.
        hideLoadingWidgetIfNecessary();
        tavlaPlus.setStartRouteToInbox(false);
    }

    private void hideLoadingWidgetIfNecessary() {
        if (isInteractionWithBuyChipsScreen) {
            this.hideLoadingWidget();
            this.isInteractionWithBuyChipsScreen = false;
        }
    }

    @Override
    public void hide() {
        super.hide();
        mediator.onScreenHide();
        // Must run after the flag has been read for this switch: when the user is going to the
        // purchase screen, the campaign items keep their bus registration so they still react on
        // return.
        unregisterBusFromItemsIfNecessary();
    }

    private void unregisterBusFromItemsIfNecessary() {
        if (!isInteractionWithBuyChipsScreen) {
            unregisterBusFromItems();
        }
    }

    public InboxScreen(AbstractGame game, Map<String, String> args) {
        super(game, args);
        // The mediator gets a reference to this screen, so its callbacks (initializeList,
        // sendAllSendList, claimAllReceiveList) can land here at any later time.
        mediator = new InboxScreenMediator(tavlaPlus, this);
    }

    @Override
    public void initialize() {
        super.initialize();
        // The tab groups and the adapter must exist before the message request, because
        // initializeList reads the tab groups to set badges and visibility.
        initalizeTabs();
        mediator.requestInboxMessages();
    }

    private void initalizeTabs() {
        // These actor names must exist in the stage layout; a missing one leaves a null field and
        // fails at the first findActor or setVisible call on it.
        specialOffersTabPassive = (Group) findActor("passive_tab_1");
        claimChipsTabPassive = (Group) findActor("passive_tab_2");
        sendChipsTabPassive = (Group) findActor("passive_tab_3");

        specialOffersTabActive = (Group) findActor("active_tab_1");
        claimChipsTabActive = (Group) findActor("active_tab_2");
        sendChipsTabActive = (Group) findActor("active_tab_3");

        messageListWidget = (ListWidget) findActor("messageListWidget");
        inboxListAdapter = new InboxListAdapter(getStageBuilder());

        // Back from the on-screen button always leaves the screen; unlike handleBackButton, it
        // gives no popup manager a chance to consume it.
        findActor("backButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tavlaPlus.backToPreviousScreen();
            }
        });

        // Must run after messageListWidget and inboxListAdapter are assigned, and before any
        // prepareUiItemsFor method changes the list height, since it measures the height taken
        // from the layout.
        calculateVisibleItemCount();

        specialOffersTabPassive.findActor("tab_button").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                prepareUiItemsForSpecialOfferTab();
                activateTab(campaignList);
            }
        });

        claimChipsTabPassive.findActor("tab_button").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                prepareUiItemsForClaimChipsTab();
                activateTab(receiveChipsList);
            }
        });
        sendChipsTabPassive.findActor("tab_button").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                prepareUiItemsForSendChipsTab();
                activateSendTab();
            }
        });

        // These first listeners on the claim-all and send-all buttons open the purchase screen;
        // setVisibleLockImage clears and replaces them once the payer status is known.
        claimChipsTabActive.findActor("claim_all_button").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                switchToBuyChipsScreenFromInbox();
            }
        });

        sendChipsTabActive.findActor("send_all_button").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                switchToBuyChipsScreenFromInbox();
            }
        });
    }
    
    /**
     * For the claim and send tabs the list is 552 units tall at y 105, which leaves room for the
     * bulk-action bar below it; both values are scaled by the position multiplier, so a multiplier
     * of 2 gives 1104 at y 210.
     */
    private void prepareUiItemsForSendChipsTab() {
        specialOffersTabPassive.setVisible(true);
        claimChipsTabPassive.setVisible(true);
        sendChipsTabPassive.setVisible(false);

        specialOffersTabActive.setVisible(false);
        claimChipsTabActive.setVisible(false);
        sendChipsTabActive.setVisible(true);

        messageListWidget.setHeight(552 * tavlaPlus.getResolutionHelper().getPositionMultiplier());
        messageListWidget.setY(105 * tavlaPlus.getResolutionHelper().getPositionMultiplier());
    }

    private void prepareUiItemsForSpecialOfferTab() {
        specialOffersTabPassive.setVisible(false);
        claimChipsTabPassive.setVisible(true);
        sendChipsTabPassive.setVisible(true);

        specialOffersTabActive.setVisible(true);
        claimChipsTabActive.setVisible(false);
        sendChipsTabActive.setVisible(false);

        // With no bulk bar on the special offers tab, the list grows to 625 and starts at y 33, so
        // its top edge (658) stays almost where the other tabs put it (657).
        messageListWidget.setHeight(625 * tavlaPlus.getResolutionHelper().getPositionMultiplier());
        messageListWidget.setY(33 * tavlaPlus.getResolutionHelper().getPositionMultiplier());
    }

    private void prepareUiItemsForClaimChipsTab() {
        specialOffersTabPassive.setVisible(true);
        claimChipsTabPassive.setVisible(false);
        sendChipsTabPassive.setVisible(true);

        specialOffersTabActive.setVisible(false);
        claimChipsTabActive.setVisible(true);
        sendChipsTabActive.setVisible(false);

        messageListWidget.setHeight(552 * tavlaPlus.getResolutionHelper().getPositionMultiplier());
        messageListWidget.setY(105 * tavlaPlus.getResolutionHelper().getPositionMultiplier());
    }

    /**
     * Fills the adapter once with a single placeholder so the widget is laid out, then derives how
     * many cells fit: a list height of 640 and a cell height of 150 give ceil(4.27) = 5. The cell
     * height is taken from InboxMessageItem.MAX_WIDTH times the size multiplier. The placeholder
     * and the widget's children are removed again, so campaignList is empty afterwards.
     */
    private void calculateVisibleItemCount() {
        campaignList.add(new NoOfferInboxItem(tavlaPlus, null));
        inboxListAdapter.initialize(campaignList);
        messageListWidget.setListAdapter(inboxListAdapter);
        double listHeight = messageListWidget.getHeight();
        double cellHeight = InboxMessageItem.MAX_WIDTH * tavlaPlus.getResolutionHelper().getSizeMultiplier();
        int visibleItemCount = (int) Math.ceil(listHeight / cellHeight);
        inboxListAdapter.setVisibleItemCount(visibleItemCount);
        campaignList.clear();
        messageListWidget.clearChildren();
    }


    @Override
    public TavlaPlus.ScreenType getScreenType() {
        return TavlaPlus.ScreenType.INBOX;
    }

    @Override
    public boolean handleBackButton() {
        // Popup managers get the back press first, in order: permanent campaign, campaign, then
        // upsale. The first one that reports handling it stops the chain, and only if none does
        // does the screen go back.
        if (tavlaPlus.getPermanentCampaignPopupManager() != null && tavlaPlus.getPermanentCampaignPopupManager().backButtonPressed()){
            return(true);
        }else if (tavlaPlus.getCampaignPopupManager() != null && tavlaPlus.getCampaignPopupManager().backButtonPressed()) {
            return(true);
        } else if (tavlaPlus.getUpsaleCampaignPopupManager() != null && tavlaPlus.getUpsaleCampaignPopupManager().backButtonPressed()) {
            return(true);
        } else {
            tavlaPlus.backToPreviousScreen();
            // Every branch returns true, so the back key is always consumed by this screen.
            return(true);
        }
    }

    /**
     * Only campaign items can hold bus registrations (see unregisterBusItem), so the send and
     * receive lists are not walked.
     */
    private void unregisterBusFromItems() {
        for (int i = 0; i < campaignList.size(); i++) {
            unregisterBusItem(campaignList.get(i));
        }
    }

    /**
     * Replaces the three lists by reference, so later removals also change the lists the caller
     * passed in. The badges are counted before the first tab is chosen, because
     * prepareFirstShownTab depends on the campaign count.
     */
    public void initializeList(ArrayList<InboxMessageItem> campaignList, ArrayList<InboxMessageItem> sendChipsList, ArrayList<InboxMessageItem> receiveChipsList) {
        this.campaignList = campaignList;
        this.sendChipsList = sendChipsList;
        this.receiveChipsList = receiveChipsList;
        prepareBadgeCounts();
        callIsPaidServiceAndPreapreLockImage();
        prepareFirstShownTab();
    }

    private void prepareFirstShownTab() {
        // The route flag is consumed here, so only the first list delivery after it is set forces
        // the claim chips tab.
        if (tavlaPlus.isShouldRouteToInbox()) {
            tavlaPlus.setShouldRouteToInbox(false);
            prepareUiItemsForClaimChipsTab();
            activateTab(receiveChipsList);
        } else {
            // The campaign count leaves out welcome and upsale offers, so a list holding only
            // those opens on the claim chips tab instead.
            if (getCampaignTabCount() != 0) {
                prepareUiItemsForSpecialOfferTab();
                activateTab(campaignList);
            } else {
                prepareUiItemsForClaimChipsTab();
                activateTab(receiveChipsList);
            }
        }
    }

    /**
     * Takes one of three paths. An item with no group (never rendered) is removed at once. A
     * SEND_ALL_INFO cell stays 1.5 s before removal. Any other item slides left by its own width
     * in 0.2 s, becomes an info cell showing "inbox_send_chips_info", waits 1.5 s, is removed, and
     * then all buttons are unlocked.
     */
    public void removeItemFromSendChipList(final InboxMessageItem inboxMessageItem) {
        final Group group = inboxMessageItem.getGroup();
        if (group == null) {
            removeFromSendList(inboxMessageItem);
        } else if (inboxMessageItem.getMessageType().equals(InboxScreenMediator.MessageType.SEND_ALL_INFO)) {
            group.addAction(Actions.sequence(
                    Actions.delay(WAITING_DURATION),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            removeFromSendList(inboxMessageItem);
                        }
                    })));
        } else {
            // The offset is the cell's full negative width, so the cell ends exactly one width to
            // the left of where it started; SwingOut(1f) overshoots slightly before settling.
            Action actionRemoveItem = Actions.moveBy(-group.getWidth(), 0, SPEED_DURATION, new Interpolation.SwingOut(1f));
            group.addAction(Actions.sequence(actionRemoveItem, Actions.run(new Runnable() {
                @Override
                public void run() {
                    String textSuccess = tavlaPlus.getLocalizedString("inbox_send_chips_info");
                    // The info cell's own action runs before the delay, so the 1.5 s wait begins
                    // only after that action finishes.
                    Action action = inboxMessageItem.prepareInfoCellAndGetAction(textSuccess);
                    group.addAction(Actions.sequence(
                                    action,
                                    Actions.delay(WAITING_DURATION),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            removeFromSendList(inboxMessageItem);
                                            unlockButtonsAllItems();
                                        }
                                    }))
                    );
                }
            })));
        }
    }

    /**
     * Sets only touchability; the disabled flag and the font colour set by prepareButtonForClicked
     * are left as they are, and unlockTabButtons likewise restores touchability alone.
     */
    private void lockTabButtons() {
        specialOffersTabPassive.findActor("tab_button").setTouchable(Touchable.disabled);
        claimChipsTabPassive.findActor("tab_button").setTouchable(Touchable.disabled);
        sendChipsTabPassive.findActor("tab_button").setTouchable(Touchable.disabled);
        claimChipsTabActive.findActor("claim_all_button").setTouchable(Touchable.disabled);
        sendChipsTabActive.findActor("send_all_button").setTouchable(Touchable.disabled);
    }

    private void unlockTabButtons() {
        specialOffersTabPassive.findActor("tab_button").setTouchable(Touchable.enabled);
        claimChipsTabPassive.findActor("tab_button").setTouchable(Touchable.enabled);
        sendChipsTabPassive.findActor("tab_button").setTouchable(Touchable.enabled);
        claimChipsTabActive.findActor("claim_all_button").setTouchable(Touchable.enabled);
        sendChipsTabActive.findActor("send_all_button").setTouchable(Touchable.enabled);
    }

    /**
     * Used while a cell animates out, so no tab switch or further claim can change the lists in
     * the middle of the sequence.
     */
    public void lockButtonsAllItems() {
        lockTabButtons();
        lockButtonsFromList(campaignList);
        lockButtonsFromList(sendChipsList);
        lockButtonsFromList(receiveChipsList);
    }

    public void unlockButtonsAllItems() {
        unlockTabButtons();
        unlockButtonsFromList(campaignList);
        unlockButtonsFromList(sendChipsList);
        unlockButtonsFromList(receiveChipsList);
    }

    private void lockButtonsFromList(List<InboxMessageItem> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).lockButton();
        }
    }

    private void unlockButtonsFromList(List<InboxMessageItem> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).unlockButton();
        }
    }

    /**
     * The adapter is updated before the list, and the mediator gets a chance to add a filler cell
     * before the badges are recounted, so the send badge reflects any added cell.
     */
    private void removeFromSendList(InboxMessageItem inboxMessageItem) {
        inboxListAdapter.removeItem(inboxMessageItem);
        inboxListAdapter.notifyDataSetChanged(false);
        sendChipsList.remove(inboxMessageItem);
        mediator.addCellIfNecessaryToSendChipList();
        prepareBadgeCounts();
    }

    /**
     * Mirrors the send path, with two exceptions. An unrendered hourly bonus is recreated and
     * stays in the list instead of being removed. A CLAIM_INFO cell gets the success text with the
     * price formatted, then is dropped after 1.5 s.
     */
    public void removeItemFromReceiveChipList(final InboxMessageItem inboxMessageItem, final int price) {
        final Group group = inboxMessageItem.getGroup();
        if (group == null) {
            // isHourlyBonus also requires a non-null hourly bonus model; without one, an hourly
            // item is removed like any other item.
            if (isHourlyBonus(inboxMessageItem)) {
                HourlyBonusInboxItem hourlyBonusInboxItem = (HourlyBonusInboxItem) inboxMessageItem;
                hourlyBonusInboxItem.recreateHourlyBonus();
                prepareBadgeCounts();
            } else {
                inboxListAdapter.removeItem(inboxMessageItem);
                inboxListAdapter.notifyDataSetChanged(false);
                receiveChipsList.remove(inboxMessageItem);
                prepareBadgeCounts();
            }
        } else if (inboxMessageItem.getMessageType().equals(InboxScreenMediator.MessageType.CLAIM_INFO)) {
            String textSuccess = tavlaPlus.getLocalizedString("admob_popup_text_success", TextUtils.formatChipsWithDot(price));
            ((ClaimAllInboxItem) inboxMessageItem).setText(textSuccess);
            group.addAction(Actions.sequence(
                    Actions.delay(WAITING_DURATION),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            removeFromReceiveList(inboxMessageItem);
                        }
                    }))
            );
        } else {
            Action actionRemoveItem = Actions.moveBy(-group.getWidth(), 0, SPEED_DURATION, new Interpolation.SwingOut(1f));
            inboxMessageItem.getGroup().addAction(Actions.sequence(actionRemoveItem, Actions.run(new Runnable() {
                @Override
                public void run() {
                    // This path passes the raw int price to the localized string, while the
                    // CLAIM_INFO path above passes TextUtils.formatChipsWithDot(price).
                    String textSuccess = tavlaPlus.getLocalizedString("admob_popup_text_success", price);
                    Action action = inboxMessageItem.prepareInfoCellAndGetAction(textSuccess);
                    group.addAction(
                            Actions.sequence(
                                    action,
                                    Actions.delay(WAITING_DURATION),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            removeFromReceiveList(inboxMessageItem);
                                            unlockButtonsAllItems();
                                        }
                                    })
                            )
                    );
                }
            })));
        }
    }
    
    private boolean isHourlyBonus(InboxMessageItem inboxMessageItem) {
        return inboxMessageItem.getMessageType().equals(InboxScreenMediator.MessageType.HOURLY_BONUS) && tavlaPlus.getHourlyBonusModel() != null;
    }

    /**
     * The hourly bonus cell is never taken out of the list; it is recreated in place, so the claim
     * tab keeps showing it.
     */
    private void removeFromReceiveList(InboxMessageItem inboxMessageItem) {
        if (isHourlyBonus(inboxMessageItem)) {
            HourlyBonusInboxItem hourlyBonusInboxItem = (HourlyBonusInboxItem) inboxMessageItem;
            hourlyBonusInboxItem.recreateHourlyBonus();
        } else {
            inboxListAdapter.removeItem(inboxMessageItem);
            receiveChipsList.remove(inboxMessageItem);
            inboxListAdapter.notifyDataSetChanged(false);
        }
        prepareBadgeCounts();
    }


    /**
     * The only removal path that locks every button itself before animating; the unlock happens
     * after the info cell and the 1.5 s wait. Unrendered items skip the animation and are removed
     * at once.
     */
    public void removeItemFromCampaignChipList(final InboxMessageItem inboxMessageItem, final int prize) {
        final Group group = inboxMessageItem.getGroup();
        if (group == null) {
            removeFromCampaignList(inboxMessageItem);
        } else {
            lockButtonsAllItems();
            Action actionRemoveItem = Actions.moveBy(-inboxMessageItem.getGroup().getWidth(), 0, SPEED_DURATION, new Interpolation.SwingOut(1f));
            inboxMessageItem.getGroup().addAction(Actions.sequence(actionRemoveItem, Actions.run(new Runnable() {
                @Override
                public void run() {
                    String textSuccess = tavlaPlus.getLocalizedString("admob_popup_text_success", prize);
                    Action action = inboxMessageItem.prepareInfoCellAndGetAction(textSuccess);
                    group.addAction(
                            Actions.sequence(
                                    action,
                                    Actions.delay(WAITING_DURATION),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            removeFromCampaignList(inboxMessageItem);
                                            unlockButtonsAllItems();
                                        }
                                    }))
                    );
                }
            })));
        }
    }

    /**
     * The bus is unregistered before removal, because once the item is out of campaignList,
     * unregisterBusFromItems on hide would no longer reach it.
     */
    private void removeFromCampaignList(InboxMessageItem inboxMessageItem) {
        unregisterBusItem(inboxMessageItem);
        inboxListAdapter.removeItem(inboxMessageItem);
        inboxListAdapter.notifyDataSetChanged(false);
        campaignList.remove(inboxMessageItem);
        prepareBadgeCounts();
        // Keeps a placeholder in campaignList so the special offers tab never becomes empty.
        if (campaignList.isEmpty()) {
            NoOfferInboxItem noOfferInboxItem = new NoOfferInboxItem(tavlaPlus, null);
            campaignList.add(noOfferInboxItem);
        }
    }

    /**
     * Only upsale, welcome offer and permanent campaign items hold a bus registration; any other
     * type is ignored, so calling this on any item is harmless.
     */
    private void unregisterBusItem(InboxMessageItem inboxMessageItem) {
        if (inboxMessageItem.getMessageType().equals(InboxScreenMediator.MessageType.UPSALE)) {
            ((UpsaleInboxItem) inboxMessageItem).unregisterBus();
        } else if (inboxMessageItem.getMessageType().equals(InboxScreenMediator.MessageType.WELCOME_OFFER)) {
            ((WelcomeBonusInboxItem) inboxMessageItem).unregisterBus();
        } else if (inboxMessageItem.getMessageType().equals(InboxScreenMediator.MessageType.PERMANENT_CAMPAIGN)) {
            ((PermanentCampaignInboxItem) inboxMessageItem).unregisterBus();
        }
    }

    /**
     * Each tab's badge exists on both its active and passive group, and both are set, so switching
     * tabs never shows a stale number. The claim and send active groups also carry a bottom badge
     * under different actor names. A zero count hides the badge, but its label text is still
     * written.
     */
    private void prepareBadgeCounts() {
        Group group;
        Label badgeTextLabel;
        group = (Group) specialOffersTabActive.findActor("badge");
        badgeTextLabel = (Label) group.findActor("badge_text");
        specialOffersTabActive.findActor("badge").setVisible(getCampaignTabCount() != 0);
        badgeTextLabel.setText(String.valueOf(getCampaignTabCount()));

        group = (Group) specialOffersTabPassive.findActor("badge");
        badgeTextLabel = (Label) group.findActor("badge_text");
        specialOffersTabPassive.findActor("badge").setVisible(getCampaignTabCount() != 0);
        badgeTextLabel.setText(String.valueOf(getCampaignTabCount()));

        group = (Group) claimChipsTabActive.findActor("badge");
        badgeTextLabel = (Label) group.findActor("badge_text");
        claimChipsTabActive.findActor("badge").setVisible(getReceiveChipsTabCount() != 0);
        badgeTextLabel.setText(String.valueOf(getReceiveChipsTabCount()));

        group = (Group) claimChipsTabPassive.findActor("badge");
        badgeTextLabel = (Label) group.findActor("badge_text");
        claimChipsTabPassive.findActor("badge").setVisible(getReceiveChipsTabCount() != 0);
        badgeTextLabel.setText(String.valueOf(getReceiveChipsTabCount()));


        group = (Group) sendChipsTabActive.findActor("badgeBottom");
        badgeTextLabel = (Label) group.findActor("claim_badge_text");
        sendChipsTabActive.findActor("badgeBottom").setVisible(getSendChipsTabCount() != 0);
        badgeTextLabel.setText(String.valueOf(getSendChipsTabCount()));

        group = (Group) claimChipsTabActive.findActor("badgeBottom");
        badgeTextLabel = (Label) group.findActor("claim_badge_text");
        claimChipsTabActive.findActor("badgeBottom").setVisible(getReceiveChipsTabCount() != 0);
        badgeTextLabel.setText(String.valueOf(getReceiveChipsTabCount()));

        // The total counts campaign and receive items only; send items never add to it.
        tavlaPlus.setTotalInboxCount(getCampaignTabCount() + getReceiveChipsTabCount());
    }

    private int getReceiveChipsTabCount() {
        int count = 0;
        for (int i = 0; i < receiveChipsList.size(); i++) {
            // Counts only claimable rows. Progressive achievements, placeholders, claim info cells
            // and hourly bonus items whose isRemainingHourlyBonus is true are left out. Example:
            // two RECEIVE_CHIPS, one NO_OFFER and one such hourly bonus give 2.
            if (!receiveChipsList.get(i).getMessageType().equals(InboxScreenMediator.MessageType.PROGRESSIVE_ACHIEVEMENT) &&
                    !receiveChipsList.get(i).getMessageType().equals(InboxScreenMediator.MessageType.NO_OFFER) &&
                    isNotRemainingHourlyBonus(receiveChipsList.get(i)) && !receiveChipsList.get(i).getMessageType().equals(InboxScreenMediator.MessageType.CLAIM_INFO))
                count++;
        }
        return count;
    }

    /**
     * Any non-hourly item returns true, so only a hourly bonus that reports isRemainingHourlyBonus
     * is excluded.
     */
    private boolean isNotRemainingHourlyBonus(InboxMessageItem item) {
        boolean result = true;
        if (item.getMessageType().equals(InboxScreenMediator.MessageType.HOURLY_BONUS)) {
            HourlyBonusInboxItem bonusInboxObject = ((HourlyBonusInboxItem) item);
            if (bonusInboxObject.isRemainingHourlyBonus()) {
                result = false;
            }
        }
        return result;
    }

    private int getCampaignTabCount() {
        int count = 0;
        for (int i = 0; i < campaignList.size(); i++) {
            InboxScreenMediator.MessageType messageType = campaignList.get(i).getMessageType();
            // Welcome and upsale offers are shown in the campaign list but never counted, along
            // with placeholders and info cells.
            if (!messageType.equals(InboxScreenMediator.MessageType.NO_OFFER) && !messageType.equals(InboxScreenMediator.MessageType.CLAIM_INFO) && !messageType.equals(InboxScreenMediator.MessageType.WELCOME_OFFER) && !messageType.equals(InboxScreenMediator.MessageType.UPSALE))
                count++;
        }
        return count;
    }

    private int getSendChipsTabCount() {
        int count = 0;
        for (int i = 0; i < sendChipsList.size(); i++) {
            InboxScreenMediator.MessageType messageType = sendChipsList.get(i).getMessageType();
            // Invite and Facebook rows are shown on the send tab but are not counted as chips to
            // send.
            if (!messageType.equals(InboxScreenMediator.MessageType.NO_OFFER) && !messageType.equals(InboxScreenMediator.MessageType.FACEBOOK_INVITE) && !messageType.equals(InboxScreenMediator.MessageType.FACEBOOK) && !messageType.equals(InboxScreenMediator.MessageType.CLAIM_INFO))
                count++;
        }
        return count;
    }

    /**
     * Clears the old cells first, then prunes placeholders and info cells from the list itself
     * (mutating it) before handing it to the adapter. It unlocks everything, because a tab switch
     * ends any earlier lock.
     */
    private void activateTab(List<InboxMessageItem> list) {
        messageListWidget.clearChildren();
        removeUnnecessaryItems(list);
        inboxListAdapter.initialize(list);
        inboxListAdapter.notifyDataSetChanged();
        messageListWidget.setListAdapter(inboxListAdapter);
        unlockButtonsAllItems();
        prepareBadgeCounts();
    }

    private void removeUnnecessaryItems(List<InboxMessageItem> list) {
        // Iterates from the end so that removing by index does not shift entries that have not
        // been checked yet.
        for (int i = (list.size() - 1); i >= 0; i--) {
            if (list.get(i).getMessageType().equals(InboxScreenMediator.MessageType.NO_OFFER) || list.get(i).getMessageType().equals(InboxScreenMediator.MessageType.CLAIM_INFO)) {
                list.remove(i);
            }
        }

        // An empty list gets one new placeholder; for example, a list holding only a CLAIM_INFO
        // cell leaves with a single NO_OFFER cell.
        if (list.size() == 0) {
            NoOfferInboxItem noOfferInboxItem = new NoOfferInboxItem(tavlaPlus, null);
            list.add(noOfferInboxItem);
        }
    }

    /**
     * Unlike activateTab, this skips the pruning step and lets the mediator decide whether the
     * send list needs an extra cell before it is shown.
     */
    private void activateSendTab() {
        mediator.addCellIfNecessaryToSendChipList();
        messageListWidget.clearChildren();
        inboxListAdapter.initialize(sendChipsList);
        inboxListAdapter.notifyDataSetChanged();
        messageListWidget.setListAdapter(inboxListAdapter);
        unlockButtonsAllItems();
        prepareBadgeCounts();
    }

    /**
     * Returns false as soon as a real send row, an invite, a Facebook row or a placeholder is
     * found; a list holding only info cells such as SEND_ALL_INFO counts as empty.
     */
    public boolean isEmptySendList() {
        boolean isEmpty = true;
        for (int i = 0; i < sendChipsList.size(); i++) {
            InboxScreenMediator.MessageType messageType = sendChipsList.get(i).getMessageType();
            if (messageType.equals(InboxScreenMediator.MessageType.SEND_CHIPS) || messageType.equals(InboxScreenMediator.MessageType.FACEBOOK_INVITE) || messageType.equals(InboxScreenMediator.MessageType.FACEBOOK) || messageType.equals(InboxScreenMediator.MessageType.NO_OFFER)) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    public void hideLoadingWidget() {
        dismissLoadingWidget();
    }

    public void showLoadingWidget() {
        displayLoadingWidget();
    }

    private void callIsPaidServiceAndPreapreLockImage() {
        UserModel userModel = tavlaPlus.getUserModel();
        // Acts on the three status values the switch handles: 1 hides the lock, 2 shows it, and 3
        // starts an asynchronous check. Any other value leaves the lock and the purchase-screen
        // listeners from initalizeTabs unchanged.
        int isPaidUser = tavlaPlus.getPayerQueryService().getStatus(userModel.getUserId());

        switch (isPaidUser) {
            case 1:
                setVisibleLockImage(false);
                break;
            case 2:
                setVisibleLockImage(true);
                break;
            case 3:
                String userId = userModel.getUserId();
                String token = tavlaPlus.getConfiguration().getPayerQueryServiceUrl();
                // The callback may arrive after the screen has changed; on success, 1 hides the
                // lock and every other status shows it.
                tavlaPlus.getPayerQueryService().checkStatus(userId, token, new PayerQueryService.PayerQueryServiceListener() {
                    @Override
                    public void onSuccess(int status) {
                        if (status == 2)
                            setVisibleLockImage(true);
                        else if (status == 1)
                            setVisibleLockImage(false);
                        else
                            setVisibleLockImage(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the status stays unresolved, so the claim-all and send-all
                        // buttons keep the listeners set in initalizeTabs, which open the purchase
                        // screen.
                        log.e("Exception caught while calling payer query service ", e);
                    }
                });
                break;
        }
    }

    /**
     * Writes the font colour into the style object returned by getStyle, then turns off both touch
     * and the disabled flag, so the button cannot fire again until prepareButtonForNormal runs.
     */
    private void prepareButtonForClicked(TextButton sendAllButton) {
        TextButton.TextButtonStyle textButtonStyle = sendAllButton.getStyle();
        textButtonStyle.fontColor = Color.WHITE;
        sendAllButton.setStyle(textButtonStyle);

        sendAllButton.setTouchable(Touchable.disabled);
        sendAllButton.setDisabled(true);
    }

    private void prepareButtonForNormal(TextButton sendAllButton) {
        TextButton.TextButtonStyle textButtonStyle = sendAllButton.getStyle();
        // The colour literal is RGBA8888, as libGDX's int Color constructor expects.
        Color fcNormal = new Color(0x224f08ff);
        textButtonStyle.fontColor = fcNormal;
        sendAllButton.setStyle(textButtonStyle);

        sendAllButton.setTouchable(Touchable.enabled);
        sendAllButton.setDisabled(false);
    }

    public void prepareNormalSendAllButton() {
        TextButton sendAllButton = sendChipsTabActive.findActor("send_all_button");
        prepareButtonForNormal(sendAllButton);
    }

    /**
     * Shows or hides the lock image and its explanatory line on both bulk tabs. It then rebuilds
     * the listeners of both bulk buttons, so the current lock state is captured in the new
     * handlers. With the lock shown, both buttons open the purchase screen; without it, they act
     * directly.
     */
    private void setVisibleLockImage(final boolean visible) {
        claimChipsTabActive.findActor("claim_lock").setVisible(visible);
        claimChipsTabActive.findActor("bottom_second_line_text").setVisible(visible);

        sendChipsTabActive.findActor("claim_lock").setVisible(visible);
        sendChipsTabActive.findActor("bottom_second_line_text").setVisible(visible);

        final TextButton sendAllButton = sendChipsTabActive.findActor("send_all_button");
        // Removes every listener, including the purchase-screen one added in initalizeTabs, so
        // only the listener below reacts.
        sendAllButton.clearListeners();

        // The button look is only adjusted when unlocked: with nothing to send it is shown in the
        // clicked state, otherwise as normal. With the lock shown, the look is left as it was.
        if (!visible) {
            if (getSendChipsTabCount() == 0) {
                prepareButtonForClicked(sendAllButton);
            } else {
                prepareButtonForNormal(sendAllButton);
            }
        }

        sendAllButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (visible) {
                    switchToBuyChipsScreenFromInbox();
                } else {
                    // A click with nothing counted to send does nothing; after a send, the button
                    // stays in the clicked state until prepareNormalSendAllButton runs, for
                    // example from sendAllSendList.
                    if (getSendChipsTabCount() != 0) {
                        mediator.sendChipsAll();
                        prepareButtonForClicked(sendAllButton);
                    }
                }
            }
        });

        final TextButton claimAllButton = claimChipsTabActive.findActor("claim_all_button");
        if (!visible) {
            if (getReceiveChipsTabCount() == 0) {
                prepareButtonForClicked(claimAllButton);
            } else {
                prepareButtonForNormal(claimAllButton);
            }
        }

        claimAllButton.clearListeners();

        claimAllButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (visible) {
                    switchToBuyChipsScreenFromInbox();
                } else {
                    // Unlike send-all, claim-all does not check the count here, and it shows the
                    // loading widget; claimAllReceiveList hides it again on both success and JSON
                    // failure.
                    displayLoadingWidget();
                    mediator.claimChipsAll();
                    prepareButtonForClicked(claimAllButton);
                }
            }
        });
    }

    /**
     * Empties the send list and puts a single SendAllInboxItem at its top. activateSendTab then
     * lets the mediator add any needed cell and redraws the list, and the send-all button is
     * re-enabled.
     */
    public void sendAllSendList() {
        int size = sendChipsList.size();
        for (int i = (size - 1); i >= 0; i--) {
            sendChipsList.remove(i);
        }
        SendAllInboxItem sendAllItem = new SendAllInboxItem(tavlaPlus, mediator);
        sendChipsList.add(0, sendAllItem);
        activateSendTab();
        prepareNormalSendAllButton();
        hideLoadingWidget();
    }

    /**
     * Reads the response first, then drops every claimed RECEIVE_CHIPS, ACHIEVEMENT and LEVEL_UP
     * row, keeping the hourly bonus row (the last one found when iterating backwards, which is the
     * first in list order). A hourly-bonus entry under "success" supplies a new model from its
     * "next" object, and the top-level "prize" value goes into a ClaimAllInboxItem placed first in
     * the list.
     */
    public void claimAllReceiveList(String responseString) {
        try {
            JSONObject responseObject = new JSONObject(responseString);
            JSONObject successJson = responseObject.getJSONObject("success");
            long prize = responseObject.getLong("prize");
            HourlyBonusInboxItem hourlyBonusInboxItem = null;
            for (int i = (receiveChipsList.size() - 1); i >= 0; i--) {
                InboxMessageItem inboxObject = receiveChipsList.get(i);
                InboxScreenMediator.MessageType objectType = inboxObject.getMessageType();
                if (objectType.equals(InboxScreenMediator.MessageType.RECEIVE_CHIPS) || objectType.equals(InboxScreenMediator.MessageType.ACHIEVEMENT) || objectType.equals(InboxScreenMediator.MessageType.LEVEL_UP)) {
                    // Iterates backwards so that removing by index is safe; the rows are removed
                    // after the JSON is parsed.
                    receiveChipsList.remove(i);
                } else if (objectType.equals(InboxScreenMediator.MessageType.HOURLY_BONUS)) {
                    hourlyBonusInboxItem = ((HourlyBonusInboxItem) receiveChipsList.get(i));
                }
            }

            String hourlyBonusKey = InboxScreenMediator.MessageType.HOURLY_BONUS.getName();
            // The hourly bonus is refreshed only if the response carries its key under "success"
            // and the list held a hourly row; otherwise the model is left unchanged.
            if (successJson.has(hourlyBonusKey) && hourlyBonusInboxItem != null) {
                JSONObject hourlyBonusJson = successJson.getJSONObject(hourlyBonusKey);
                tavlaPlus.setHourlyBonusModel(new HourlyBonusModel(hourlyBonusJson.getJSONObject("next")));
                hourlyBonusInboxItem.recreateHourlyBonus();
            }

            // A missing "prize" or "success" throws JSONException before any row is removed; the
            // catch then hides the loading widget, logs the exception and restores the button.
            ClaimAllInboxItem claimCell = new ClaimAllInboxItem(tavlaPlus, mediator, prize);
            receiveChipsList.add(0, claimCell);
            activateTab(receiveChipsList);
            hideLoadingWidget();
        } catch (JSONException je) {
            hideLoadingWidget();
            prepareButtonForNormal((TextButton) claimChipsTabActive.findActor("claim_all_button"));
            log.d(je.toString());
        }
    }

    /**
     * Returns the live list, not a copy, so callers that modify it change what this screen counts
     * and shows.
     */
    public ArrayList<InboxMessageItem> getSendChipsList() {
        return sendChipsList;
    }

    public ArrayList<InboxMessageItem> getReceiveChipsList() {
        return receiveChipsList;
    }

    /**
     * Linear scan of the send list, stopping at the first FACEBOOK_INVITE row.
     */
    public boolean isContainsFacebookInviteItem() {
        boolean isContain = false;
        for (int i = 0; i < sendChipsList.size(); i++) {
            if (sendChipsList.get(i).getMessageType().equals(InboxScreenMediator.MessageType.FACEBOOK_INVITE)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    public boolean isContainsFacebookMessageItem() {
        boolean isContain = false;
        for (int i = 0; i < sendChipsList.size(); i++) {
            if (sendChipsList.get(i).getMessageType().equals(InboxScreenMediator.MessageType.FACEBOOK)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    public boolean isContainsNoOfferItem() {
        boolean isContain = false;
        for (int i = 0; i < sendChipsList.size(); i++) {
            if (sendChipsList.get(i).getMessageType().equals(InboxScreenMediator.MessageType.NO_OFFER)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * The flag is set before the switch, so the hide() that the switch triggers skips
     * unregistering the bus. postRunnable defers the switch to the next frame, after the current
     * input event has been handled.
     */
    private void switchToBuyChipsScreenFromInbox() {
        isInteractionWithBuyChipsScreen = true;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                tavlaPlus.switchScreen(TavlaPlus.ScreenType.PURCHASE);
            }
        });
    }
}
