/*
 * Inbox entry for the YUZBIR_CROSS_PROMO message type whose only behaviour is a button that opens
 * a fixed external URL in the device browser. It keeps no state of its own and uses the group held
 * by InboxMessageItem.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;

public class YuzbirCrossInboxItem extends InboxMessageItem{

    public YuzbirCrossInboxItem(TavlaPlus game, InboxMessageItem.InboxItemListener inboxItemListener) {
        super(game, inboxItemListener, InboxScreenMediator.MessageType.YUZBIR_CROSS_PROMO);
    }

    @Override
    public void updateModel(boolean modelUpdated) {
        // All listeners are cleared before one is added, so repeated updateModel calls leave
        // exactly one click handler on the button.
        group.findActor("yuzbirItemBtn").clearListeners();
        group.findActor("yuzbirItemBtn").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // On every click, cached inbox responses are disallowed before the browser is
                // opened.
                tavlaPlus.setCanUseInboxResponseFromCache(false);
                tavlaPlus.getAndroidUtilsInterface().openBrowserWithUrl("https://app.adjust.com/7yuh88g");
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
