/*
 * Cross-promotion entry with a single button that opens an external page in the browser. It has no
 * claim button, so lock and unlock do nothing.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;

public class SolitaireCrossInboxItem extends InboxMessageItem {

    public SolitaireCrossInboxItem(TavlaPlus tavlaPlus, InboxItemListener inboxItemListener) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.SOLITAIRE_CROSS_PROMO);
    }

    @Override
    public void updateModel(boolean clearCacheOfImages) {
        // The old listeners are cleared so that repeated updateModel calls leave only one click
        // handler.
        group.findActor("solitaireItemBtn").clearListeners();
        group.findActor("solitaireItemBtn").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The flag that permits reusing the cached inbox response is set to false before
                // the browser is opened.
                tavlaPlus.setCanUseInboxResponseFromCache(false);
                tavlaPlus.getAndroidUtilsInterface().openBrowserWithUrl("https://app.adjust.com/t8r6pi3");
            }
        });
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
