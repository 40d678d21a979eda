/*
 * Inbox entry of type HTML_CAMPAIGN. The chip amount of the chosen product fills
 * "html_action_chip", and "html_campaign_buy_now" starts a purchase of that product. The product
 * is resolved again on each updateModel call, and the click handler captures that resolved item.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Collections;

import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.crm.ProductModel;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;
import net.renroria.mobile.android.util.TextUtils;

public class HtmlCampaignInboxItem extends InboxMessageItem {

    public HtmlCampaignInboxItem(TavlaPlus tavlaPlus, InboxMessageItem.InboxItemListener inboxItemListener) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.HTML_CAMPAIGN);
    }

    @Override
    public void updateModel(boolean init) {

        // the campaign offers the last product of the default package
        ArrayList<ProductModel> productModelArrayList = tavlaPlus.getDefaultPackage().getProductModelList();
        // get(size - 1) requires a non-empty list, so with three products it reads index 2. An
        // empty list throws IndexOutOfBoundsException.
        final IabItem iabItem = productModelArrayList.get(productModelArrayList.size() - 1).getIabItem();
        ((Label) group.findActor("html_action_chip")).setText(TextUtils.formatChips(iabItem.getChip()));
        // Clearing the listeners first keeps a single purchase handler on the button across
        // updates.
        group.findActor("html_campaign_buy_now").clearListeners();
        group.findActor("html_campaign_buy_now").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The cached inbox response is marked as not reusable before the purchase starts.
                tavlaPlus.setCanUseInboxResponseFromCache(false);
                // The purchase is started with Collections.EMPTY_MAP, an immutable empty map.
                tavlaPlus.continueWithPurchase(iabItem, Collections.EMPTY_MAP);
            }
        });
    }

    @Override
    public void lockButton() {

    }

    @Override
    public void unlockButton() {

    }
}
