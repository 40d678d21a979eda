/*
 * Inbox entry for the CANAK_CROSS_PROMO message type whose "canakItemBtn" actor opens a fixed
 * external link in the device browser when tapped. The lock and unlock overrides have empty bodies
 * and do not call super, so the base class versions never run for this item.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;

public class CanakCrossInboxItem extends InboxMessageItem{


    public CanakCrossInboxItem(TavlaPlus tavlaPlus, InboxItemListener inboxItemListener) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.CANAK_CROSS_PROMO);
    }

    @Override
    public void updateModel(boolean forceUpdate) {
        // The old listeners are cleared before one new handler is added, so calling updateModel
        // again does not stack click handlers.
        group.findActor("canakItemBtn").clearListeners();
        group.findActor("canakItemBtn").addListener(new ClickListener(){
            @Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The cached inbox response is marked as not reusable before the app hands off to
                // the browser.
                tavlaPlus.setCanUseInboxResponseFromCache(false);
                tavlaPlus.getAndroidUtilsInterface().openBrowserWithUrl("https://app.adjust.com/i4rl8jp");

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
