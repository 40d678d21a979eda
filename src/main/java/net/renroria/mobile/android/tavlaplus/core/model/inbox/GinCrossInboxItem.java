/*
 * Inbox entry for the GIN_CROSS_PROMO message type whose "ginItemBtn" actor opens a fixed external
 * link in the device browser when tapped. The lock and unlock overrides are empty and do not call
 * super.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;

public class GinCrossInboxItem extends InboxMessageItem{

    public GinCrossInboxItem(TavlaPlus tavlaPlus, InboxItemListener inboxItemListener) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.GIN_CROSS_PROMO);
    }

    @Override
    public void updateModel(boolean forceUpdate) {
        // Listeners are cleared before the single new handler is added, so repeated updates leave
        // only one.
        group.findActor("ginItemBtn").clearListeners();
        group.findActor("ginItemBtn").addListener(new ClickListener(){
            @Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Marks the cached inbox response as not reusable before leaving for the browser.
                tavlaPlus.setCanUseInboxResponseFromCache(false);
                tavlaPlus.getAndroidUtilsInterface().openBrowserWithUrl("https://app.adjust.com/83zdtor");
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
