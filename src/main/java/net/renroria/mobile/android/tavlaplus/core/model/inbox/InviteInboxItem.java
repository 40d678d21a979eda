/*
 * Inbox row that asks the player to send app requests to a list of friend ids and pays a prize
 * once the server confirms the invites. A click registers the item on the Gdx bus and opens the
 * request dialog; the bus result either reports the sent ids to the server, stops on cancel, or
 * drops one rejected id and sends the request again. The item stays registered on the bus until a
 * success, a cancel, or an error it cannot recover from.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.facebook.events.FacebookRequestResultEvent;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;
import net.renroria.mobile.android.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteInboxItem extends InboxMessageItem {

    /**
     * Friend ids as decimal strings; canRepost removes entries from this list, so it shrinks with
     * each error that names an id.
     */
    private ArrayList<String> invitableFriends;
    private int prize;

    /**
     * If parsing fails, the ids read before the error are kept and prize stays 0, because the
     * exception is only printed.
     */
    public InviteInboxItem(TavlaPlus tavlaPlus, JSONObject inviteObject, InboxItemListener itemListener) {
        super(tavlaPlus, itemListener, InboxScreenMediator.MessageType.INVITE);
        invitableFriends = new ArrayList<String>();
        try {
            final JSONArray invitableList = inviteObject.getJSONArray("friends");
            for (int i = 0; i < invitableList.length(); i++) {
                invitableFriends.add(String.valueOf(invitableList.getLong(i)));
            }
            prize = inviteObject.getInt("prize");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateModel(boolean noOffer) {
        ((Label) group.findActor("invite_action_chip")).setText(TextUtils.formatChips(prize));
        ((Label) group.findActor("invite_info_text")).setText(tavlaPlus.getLocalizedString("inbox_invite_info"));
        // Listeners are cleared first so repeated updateModel calls do not stack several click
        // handlers on the same button.
        group.findActor("invite_claim_now").clearListeners();
        group.findActor("invite_claim_now").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Registers before sending so the result event, which arrives through the bus,
                // reaches onFacebookApplicationRequestComplete.
                tavlaPlus.registerToGdxBus(InviteInboxItem.this);
                tavlaPlus.getFacebook().sendApplicationRequest(invitableFriends, tavlaPlus.getLocalizationService().getString("invite_user_inbox"), tavlaPlus.getLocalizationService().getString("app_name"), 40003);
            }
        });
        // Only the icon for the preferred language is made visible; other language icons keep
        // whatever visibility they already have.
        group.findActor("icon_image_" + tavlaPlus.getLanguageManager().getPreferredLanguage()).setVisible(true);
    }

    /**
     * Empty overrides keep the invite button active while other rows are locked, and they leave
     * isLock false.
     */
    @Override
    public void lockButton() {
    }

    @Override
    public void unlockButton() {

    }

    /**
     * ************************************************************************************************************
     * Facebook chips send event handlers goes below here.
     * ************************************************************************************************************
     */
    @Subscribe
    public void onFacebookApplicationRequestComplete(FacebookRequestResultEvent facebookRequestResult) {
        // On SUCCESS and CANCELLED the item leaves the bus. On ERROR it stays registered only if a
        // new request is actually sent.
        switch (facebookRequestResult.getResultType()) {
            case SUCCESS:
                handleSuccessfulSendChipsRequest(facebookRequestResult.getToFriends());
                tavlaPlus.unregisterToGdxBus(this);
                break;
            case CANCELLED:
                tavlaPlus.getLog().d("User cancelled the app request.");
                tavlaPlus.unregisterToGdxBus(this);
                break;
            case ERROR:
                repostWithCorrectList(facebookRequestResult.getErrorMessage());
                break;
        }
    }

    /**
     * Each error drops at most one id and sends the request again. When an error message contains
     * none of the remaining ids, the loop ends by unregistering.
     */
    private void repostWithCorrectList(String errorMessage) {
        if (canRepost(errorMessage)) {
            tavlaPlus.getFacebook().sendApplicationRequest(invitableFriends, tavlaPlus.getLocalizationService().getString("invite_user_inbox"), tavlaPlus.getLocalizationService().getString("app_name"), 40003);
        } else {
            tavlaPlus.unregisterToGdxBus(this);
        }
    }

    /**
     * A null or empty id list only logs a warning, so no server call is made and no reward is
     * given.
     */
    private void handleSuccessfulSendChipsRequest(List<String> toFriends) {
        if (toFriends == null || toFriends.isEmpty()) {
            tavlaPlus.getLog().w("Destination user id list is missing in facebook send chips request...");
        } else {
            sendHttpRequestBeforeFacebookEvent(toFriends);
        }
    }

    /**
     * Posts the comma-joined ids with the user id and device type. The reply is handled through
     * Gdx.app.postRunnable so UI changes run on the render thread. When the reply has a "prize"
     * key the animation uses the locally parsed prize, not the server's value. A failed request or
     * a reply that is not JSON is only logged to the session log.
     */
    private void sendHttpRequestBeforeFacebookEvent(List<String> friendList) {
        HttpPostRequest httpPostRequest = (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(tavlaPlus.getConfiguration().getInboxInviteFacebookUrl())
                .enableLogging()
                .addParameter("uid", tavlaPlus.getUserModel().getUserId())
                .addParameter("device_type", tavlaPlus.getBuildInfo().isAmazon() ? "kindle" : "android")
                .addParameter("uids", TextUtils.join(friendList, ","))
                .enableSessionLogging()
                .build();
        tavlaPlus.getHttpRequestInterface().post(httpPostRequest, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int responseCode, final String response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("prize")) {
                                animateItem(prize);
                            }
                        } catch (JSONException e) {
                            tavlaPlus.getSessionLogger().append("Facebook Invite Item php error. Error : " + e);
                        }
                    }
                });
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, final Throwable throwable) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        tavlaPlus.getSessionLogger().append("Facebook Invite Item http failure. Failure : " + throwable.toString());
                    }
                });
            }
        });
    }

    /**
     * Uses substring matching against the error text and removes only the first matching id, then
     * stops. For example, with ids [11, 22] and a message naming 22, 22 is removed and the method
     * returns true.
     */
    private boolean canRepost(String errorMessage) {
        boolean removedAnyItem = false;
        for (int i = 0; i < invitableFriends.size(); i++) {
            if (errorMessage.contains(invitableFriends.get(i))) {
                invitableFriends.remove(i);
                removedAnyItem = true;
                break;
            }
        }
        return removedAnyItem;
    }

    /**
     * ************************************************************************************************************
     * Facebook chips send event handlers goes above here.
     * ************************************************************************************************************
     */
}
