/*
 * Inbox row whose only behaviour is a button that opens an external link in the browser. Before
 * leaving the app it calls setCanUseInboxResponseFromCache(false). Lock and unlock are empty, so
 * this row's button stays active while other rows are locked.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;

public class OkeyCrossInboxItem extends InboxMessageItem {

    public OkeyCrossInboxItem(TavlaPlus tavlaPlus, InboxItemListener itemListener) {
        super(tavlaPlus, itemListener, InboxScreenMediator.MessageType.OKEY_CROSS_PROMO);
    }

    @Override
    public void updateModel(boolean noOffer) {
        // Clearing first keeps a single click handler on the button however many times updateModel
        // runs.
        group.findActor("okeyItemBtn").clearListeners();
        group.findActor("okeyItemBtn").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tavlaPlus.setCanUseInboxResponseFromCache(false);
                tavlaPlus.getAndroidUtilsInterface().openBrowserWithUrl("https://app.adjust.com/oev7r3z");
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
