/*
 * Inbox entry of type FACEBOOK_INVITE whose "fb_invite_now" button sends a Facebook application
 * request to every friend the game model lists as not having the app installed. Each updateModel
 * call replaces the button's listeners. The recipient list is built at click time, so it reflects
 * the friend list at that moment rather than when the item was set up.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.model.FriendModel;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;

public class FacebookInviteItem extends InboxMessageItem {
    public FacebookInviteItem(TavlaPlus tavlaPlus, InboxMessageItem.InboxItemListener inboxItemListener) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.FACEBOOK_INVITE);
    }

    @Override
    public void updateModel(boolean init) {
        group.findActor("fb_invite_now").clearListeners();
        group.findActor("fb_invite_now").addListener(new ClickListener(){
            @Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only user ids are collected, in the model's order. If there are no such friends,
                // sendApplicationRequest is still called, with an empty list.
                ArrayList<String> to = new ArrayList<String>();
                List<FriendModel> notInstalledFriends = tavlaPlus.getGameModel().getNotInstalledFriends();
                for(int i = 0 ; i < notInstalledFriends.size() ; i++){
                    to.add(notInstalledFriends.get(i).getUserId());
                }
                // The message and title are localized strings, and the numeric last argument is
                // passed through unchanged.
                tavlaPlus.getFacebook().sendApplicationRequest(to, tavlaPlus.getLocalizationManager().getString("friend_invitation_message"),
                        tavlaPlus.getLocalizationManager().getString("friend_invitation_title"), 400002);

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
