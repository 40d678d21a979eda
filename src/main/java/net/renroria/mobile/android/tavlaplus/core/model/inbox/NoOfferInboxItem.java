/*
 * Placeholder inbox row for the NO_OFFER type: it has no content to fill, and its lock and unlock
 * calls do nothing, so isLock stays false.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;

public class NoOfferInboxItem extends InboxMessageItem {

    public NoOfferInboxItem(TavlaPlus tavlaPlus, InboxItemListener itemListener) {
        super(tavlaPlus, itemListener, InboxScreenMediator.MessageType.NO_OFFER);
    }

    @Override
    public void updateModel(boolean noOffer) {
    }

    @Override
    public void lockButton() {

    }

    @Override
    public void unlockButton() {

    }
}
