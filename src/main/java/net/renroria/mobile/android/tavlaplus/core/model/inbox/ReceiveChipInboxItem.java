/*
 * Shows a chip gift from another player and lets the user claim it. The constructor reads the
 * prize, the sender's uid and shortened name, and the message id from JSON. updateModel binds the
 * claim button, title and profile picture, then restyles the button from the shared lock state. A
 * click locks every item and posts the message id to the claim URL. Back on the render thread, it
 * animates the prize when the server lists the id as succeeded, and unlocks everything on any
 * other answer, a parse error or a network failure.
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

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;
import net.renroria.mobile.android.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveChipInboxItem extends InboxMessageItem {

    private String uid;
    private String id;
    private String name;
    private TextButton claimNow;

    /**
     * On a JSONException the remaining fields stay null or zero, and the item is still built.
     */
    public ReceiveChipInboxItem(TavlaPlus tavlaPlus, JSONObject chipMessageItem, InboxItemListener inboxItemListener) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.RECEIVE_CHIPS);
        try {
            prize = chipMessageItem.getInt("prize");
            JSONObject value = chipMessageItem.getJSONObject("value");
            uid = value.getString("uid");
            id = chipMessageItem.getString("id");
            name = TextUtils.getShortName(value.getString("name"), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    @Override
    public void updateModel(boolean clearCacheOfImages) {
        // claimNow is assigned only here, so the click handler, the prepare methods and the lock
        // overrides all depend on updateModel having run once.
        claimNow = (TextButton) group.findActor("receive_chip_button");

        ((Label)group.findActor("receive_chip_title")).setText(name);

        // The profile image is taken as the second child of the group named after the message
        // type. It is renamed with the uid so requestProfilePicture can find it by that name.
        Image image = (Image) ((Group) group.findActor(getMessageType().getName())).getChildren().get(1);
        image.setName("receive_chip_profile_image" + uid);
        tavlaPlus.requestProfilePicture(uid, image.getName());

        clickReceiveChipButton();
        prepareButton();
    }

    private void prepareButton() {
        if (isLock()) {
            prepareButtonForClicked();
        } else {
            prepareButtonForNormal();
        }
    }

    private void clickReceiveChipButton() {
        // Clearing first leaves a single listener even when updateModel runs again for the same
        // button.
        claimNow.clearListeners();
        claimNow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Locking all items and disabling this button before the request goes out stops a
                // second claim while the first is in flight.
                lockAllItems();
                prepareButtonForClicked();

                // device_type is "kindle" on Amazon builds and "android" otherwise.
                HttpPostRequest httpPostRequest = (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(tavlaPlus.getConfiguration().getClaimChipUrl())
                        .addParameter("ids", id)
                        .addParameter("uid", tavlaPlus.getUserModel().getUserId())
                        .addParameter("device_type", tavlaPlus.getBuildInfo().isAmazon() ? "kindle" : "android")
                        .enableSessionLogging()
                        .enableLogging()
                        .build();

                tavlaPlus.getHttpRequestInterface().post(httpPostRequest, new HttpRequestInterface.HttpRequestListener() {
                    @Override
                    public void onHttpResponse(HttpRequest httpRequest, int statusCode, final String res) {

                        // The listener is called from the HTTP layer, so the UI work is posted to
                        // the libGDX render thread, where scene2d actors are changed. The status
                        // code is not consulted; only the body decides.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                List<String> successList = getSuccessIdsFromHttpRequest(res);

                                // For id "15", a body of {"success":["12","15"]} animates the
                                // prize, while {"success":[]} restores the button for another try.
                                if (successList.contains(id)) {
                                    animateItem(prize);
                                } else {
                                    unlockAllItems();
                                    prepareButtonForNormal();
                                }
                                } catch (JSONException e) {
                                    unlockAllItems();
                                    prepareButtonForNormal();
                                }
                            }
                        });
                    }

                    @Override
                    public void onHttpFailure(HttpRequest httpRequest, Throwable throwable) {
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
        });
    }

    /**
     * Parses the body as a JSON object and copies its "success" array into a list of strings. A
     * body that is not an object, or one with no "success" array, throws JSONException, and the
     * caller treats that like a rejected claim.
     */
    private List<String> getSuccessIdsFromHttpRequest(String jsonResponse) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonResponse);
        JSONArray successArray = jsonObject.getJSONArray("success");
        List<String> success = new ArrayList<String>();

        for (int j = 0; j < successArray.length(); j++) {
            success.add(successArray.getString(j));
        }

        return success;
    }

    /**
     * The clicked look is white text with touch and input disabled. prepareButtonForNormal sets
     * the other font colour and re-enables both.
     */
    private void prepareButtonForClicked() {
        TextButton.TextButtonStyle style = claimNow.getStyle();
        style.fontColor = Color.WHITE;
        claimNow.setStyle(style);
        claimNow.setTouchable(Touchable.disabled);
        claimNow.setDisabled(true);
    }

    private void prepareButtonForNormal() {
        TextButton.TextButtonStyle style = claimNow.getStyle();
        style.fontColor = new Color(575604991);
        claimNow.setStyle(style);
        claimNow.setTouchable(Touchable.enabled);
        claimNow.setDisabled(false);
    }

    @Override
    public void lockButton() {
        super.lockButton();
        // group is null until the item's actors exist, so the restyle is skipped then; updateModel
        // applies the lock state later through prepareButton.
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
