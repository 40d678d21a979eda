/*
 * Inbox entry of type CLAIM_INFO that holds a chip price fixed at construction. A non-forced
 * update plays the base item's animation with that amount, and setText writes into its
 * "claim_all_info" label.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;

public class ClaimAllInboxItem extends InboxMessageItem {
    private long price;

    public ClaimAllInboxItem(TavlaPlus tavlaPlus, InboxMessageItem.InboxItemListener inboxItemListener, long price) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.CLAIM_INFO);
        this.price = price;
    }

    @Override
    public void updateModel(boolean forceUpdate) {
        // Forced updates skip the animation. The long price is narrowed to int, so amounts above
        // Integer.MAX_VALUE would wrap.
        if(!forceUpdate){
            animateItem((int)price);
        }
    }

    @Override
    public void lockButton() {

    }

    @Override
    public void unlockButton() {

    }

    public void setText(String text) {
        ((Label)group.findActor("claim_all_info")).setText(text);
    }
}
