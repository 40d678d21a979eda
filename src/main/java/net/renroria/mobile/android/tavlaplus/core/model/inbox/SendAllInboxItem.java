/*
 * Inbox entry with no button and no payload: updateModel only calls animateItem with a zero
 * amount, and only when clearCacheOfImages is false.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;

public class SendAllInboxItem extends InboxMessageItem {

    public SendAllInboxItem(TavlaPlus tavlaPlus, InboxItemListener inboxItemListener) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.SEND_ALL_INFO);
    }

    @Override
    public void updateModel(boolean clearCacheOfImages) {
        // A refresh that clears the image cache leaves this item untouched.
        if (!clearCacheOfImages) {
            animateItem(0);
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

}
