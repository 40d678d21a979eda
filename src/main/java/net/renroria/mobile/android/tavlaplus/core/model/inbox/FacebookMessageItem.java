/*
 * Inbox entry of type FACEBOOK that shows the connect image matching the user's preferred
 * language. Tapping that image closes the current messenger connection and then starts the
 * Facebook connect flow, in that order.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;

public class FacebookMessageItem extends InboxMessageItem {

    public FacebookMessageItem(TavlaPlus tavlaPlus, InboxItemListener inboxItemListener) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.FACEBOOK);
    }

    @Override
    public void updateModel(boolean init) {
        // The actor name is "connect_image_" plus the preferred language, so for "tr" it looks up
        // "connect_image_tr". If no such actor exists, findActor returns null and the next line
        // throws.
        Actor connect_button = group.findActor("connect_image_" + tavlaPlus.getLanguageManager().getPreferredLanguage());
        connect_button.setVisible(true);
        connect_button.clearListeners();
        connect_button.addListener(new ClickListener(){
            @Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onFacebookButtonPressed();
            }
        });
    }

    @Override
    public void lockButton() {

    }

    @Override
    public void unlockButton() {

    }

    private void onFacebookButtonPressed() {
        // The disconnect runs before connectWithFacebook is called.
        tavlaPlus.getMessenger().disconnect();
        tavlaPlus.connectWithFacebook();
    }
}
