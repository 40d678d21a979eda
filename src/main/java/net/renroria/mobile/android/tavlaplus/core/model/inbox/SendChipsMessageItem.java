/*
 * Lets the user send chips to one friend through a Facebook application request, then confirms the
 * gift with the game server. updateModel binds the send button, fills in the friend's name, the
 * fixed amount "100" and the profile picture, and restyles the button from the lock state. A click
 * locks all items, registers this item on the Otto bus and opens the request. The result event
 * unregisters it and, on success with the matching request code, posts the request id and friend
 * id to the server. A body of "1" stores the send time for that friend and animates 100 chips;
 * other outcomes unlock the items.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.facebook.events.FacebookRequestResultEvent;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.model.FriendModel;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;

public class SendChipsMessageItem extends InboxMessageItem {

    private FriendModel friendModel;
    private TextButton claimNow;

    public SendChipsMessageItem(TavlaPlus tavlaPlus, FriendModel friendModel, InboxItemListener inboxItemListener) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.SEND_CHIPS);
        this.friendModel = friendModel;
    }

    @Override
    public void updateModel(boolean clearCacheOfImages) {
        // claimNow is assigned here, and the null checks in the two prepare methods cover lock
        // calls that come before the first updateModel.
        claimNow = (TextButton) group.findActor("send_chip_button");
        clickSendChipButton();

        Label title = (Label) group.findActor("send_chip_title");
        title.setText(friendModel.getName());

        Label chips = (Label) group.findActor("send_action_chip");
        chips.setText("100");

        GdxUtils.autoScaleLabel(title);

        // The image is the second child of the group whose name is the SEND_CHIPS value. It is
        // renamed with the friend's user id so the profile picture request can find it by name.
        Image image = (Image) ((Group) group.findActor(String.valueOf(InboxScreenMediator.MessageType.SEND_CHIPS.getValue())))
                .getChildren().get(1);
        image.setName("send_chip_profile_image_" + friendModel.getUserId());

        tavlaPlus.requestProfilePicture(friendModel.getUserId(), image.getName());

        prepareButton();
    }

    private void prepareButton() {
        if (isLock()) {
            prepareButtonForClicked();
        } else {
            prepareButtonForNormal();
        }
    }

    public void clickSendChipButton() {
        // Clearing first leaves a single listener even if updateModel runs again.
        claimNow.clearListeners();
        claimNow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                prepareButtonForClicked();
                lockAllItems();
                // Registration happens before the request is sent, so the result event can reach
                // onFacebookApplicationRequestComplete.
                tavlaPlus.registerToGdxBus(SendChipsMessageItem.this);

                List<String> userIds = new ArrayList<String>();
                userIds.add(friendModel.getUserId());
                // The message text carries the user's name and "100", and 540001 is passed as the
                // request code that the result handler checks again.
                tavlaPlus.getFacebook().sendApplicationRequest(
                        userIds,
                        tavlaPlus.getLocalizationService().getString("send_chips_message", tavlaPlus.getUserModel().getName(), "100"),
                        tavlaPlus.getLocalizationService().getString("app_name"), 540001);
            }
        });
    }

    /**
     * Called when a facebook application request is completed (with success, cancellation or
     * failure).
     *
     * @param event Event object describing the result of the application request.
     */
    @Subscribe
    public void onFacebookApplicationRequestComplete(FacebookRequestResultEvent event) {
        // Unregistering first means later result events no longer reach this item until the next
        // click registers it again.
        tavlaPlus.unregisterToGdxBus(this);
        switch (event.getResultType()) {
            case SUCCESS:
                // A success that carries a different request code falls through with no action
                // here.
                if (event.getRequestCode() == 540001) {
                    tavlaPlus.getLog().d("User event the app request.");
                    handleSuccessfulSendChipsRequest(event.getRequestId(), event.getToFriends());
                }
                break;
            case CANCELLED:
                unlockAllItems();
                prepareButtonForNormal();
                tavlaPlus.getLog().d("User cancelled the app request.");
                break;
            case ERROR:
                unlockAllItems();
                prepareButtonForNormal();
                tavlaPlus.getLog().d("Error while sending app request: ");
                break;

            default:
                unlockAllItems();
                prepareButtonForNormal();
                break;
        }
    }

    private void handleSuccessfulSendChipsRequest(String requestId, List<String> toFriends) {
        // Only the first recipient is used: toFriends ["a","b"] sends the server request for "a".
        // A null or empty list only logs a warning.
        if (toFriends != null && !toFriends.isEmpty()) {
            final String userId = toFriends.get(0);
            tavlaPlus.getLog().d("friend user Id : " + userId);
            sendHttpRequestBeforeFacebookEvent(requestId, userId);
        } else {
            tavlaPlus.getLog().w("Destination user id list is missing in facebook send chips request...");
        }
    }

    private void sendHttpRequestBeforeFacebookEvent(String requestId, final String userId) {
        // The server call carries the Facebook request id, the recipient id, type "2" and the
        // user's access token.
        HttpPostRequest httpPostRequest =
                (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(tavlaPlus.getConfiguration().getFacebookRequestUrl())
                        .enableLogging()
                        .enableSessionLogging()
                        .addParameter("request_id", requestId)
                        .addParameter("ids", userId)
                        .addParameter("type", "2")
                        .addParameter("access_token", tavlaPlus.getFacebook().getMyAccessToken())
                        .build();
        tavlaPlus.getHttpRequestInterface().post(httpPostRequest, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, final String result) {
                tavlaPlus.getLog().d("send chips result : " + result);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The body must equal "1" exactly; "1\n" or "true" counts as a failure and
                        // unlocks the items.
                        if (result.equals("1")) {
                            // The key is per recipient, so user 42 gets "SEND_CHIPS_TIME_42",
                            // holding the current time in epoch milliseconds.
                            tavlaPlus.getPreferences().putLong("SEND_CHIPS_TIME_" + userId, System.currentTimeMillis());
                            animateItem(100);
                        } else {
                            unlockAllItems();
                            prepareButtonForNormal();
                        }

                    }
                });
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable throwable) {
                // A network failure also restores the button on the render thread, the same way a
                // rejected answer does.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        unlockAllItems();
                        prepareButtonForNormal();
                    }
                });
            }
        });
    }

    public String getUserId() {
        return friendModel.getUserId();
    }

    private void prepareButtonForClicked() {
        // claimNow is null before updateModel, so lock and unlock calls made earlier change
        // nothing here.
        if (claimNow != null) {
            TextButton.TextButtonStyle style = claimNow.getStyle();
            style.fontColor = Color.WHITE;
            claimNow.setStyle(style);
            claimNow.setTouchable(Touchable.disabled);
            claimNow.setDisabled(true);
        }
    }

    private void prepareButtonForNormal() {
        if (claimNow != null) {
            TextButton.TextButtonStyle style = claimNow.getStyle();
            style.fontColor = new Color(575604991);
            claimNow.setStyle(style);
            claimNow.setTouchable(Touchable.enabled);
            claimNow.setDisabled(false);
        }
    }

    @Override
    public void lockButton() {
        super.lockButton();
        if (group != null) {
            prepareButtonForClicked();
        }
    }

    @Override
    public void unlockButton() {
        super.unlockButton();
        if (group != null) {
            prepareButtonForNormal();
        }
    }
}
