/*
 * Inbox row that pays a level-up prize when the player claims it through an HTTP POST. A click
 * locks every row through the listener, greys out this button and sends the claim. A reply without
 * an "exception" key starts the reward animation; an error reply, a reply that is not JSON, or a
 * network failure unlocks all rows and restores the button. Button look and touchability always
 * follow the shared lock flag whenever the model is refreshed.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;
import net.renroria.mobile.android.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelUpInboxItem extends InboxMessageItem {

    private int level;
    private String id;
    private TextButton claimNow;

    /**
     * The server's "value" field holds the level number shown in the texts, and the numeric id is
     * kept as a string so it can be appended to the claim URL.
     */
    public LevelUpInboxItem(TavlaPlus tavlaPlus, JSONObject jsonObject, InboxItemListener itemListener) {
        super(tavlaPlus, itemListener, InboxScreenMediator.MessageType.LEVEL_UP);
        try {
            prize = jsonObject.getInt("prize");
            level = jsonObject.getInt("value");
            id = String.valueOf(jsonObject.getInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateModel(boolean noOffer) {
        // The button is first re-enabled and given its handler; prepareButton then disables it
        // again if the row is currently locked.
        claimNow = (TextButton) group.findActor("level_up_claim_now");
        claimNow.setDisabled(false);
        claimNow.setTouchable(Touchable.enabled);
        ((Label) group.findActor("level_up_info_title")).setText(tavlaPlus.getLocalizedString("inbox_level_title", level));
        ((Label) group.findActor("level_up_info_text")).setText(tavlaPlus.getLocalizedString("inbox_level_info", level));
        ((Label) group.findActor("level_up_action_chip")).setText(TextUtils.formatChips(prize));
        clickLevelUp();
        prepareButton();
    }

    private void prepareButton() {
        if (isLock()) {
            prepareButtonForClicked();
        } else {
            prepareButtonForNormal();
        }
    }

    private void clickLevelUp() {
        claimNow.clearListeners();
        claimNow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                lockAllItems();
                prepareButtonForClicked();
                sendClaimRequest();
            }
        });
    }

    /**
     * The target URL is the configured level-up URL with the id appended directly. The reply is
     * handled on the render thread through postRunnable.
     */
    public void sendClaimRequest() {
        HttpPostRequest httpPostRequest = (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(tavlaPlus.getConfiguration().getLevelUpUrl() + id)
                .addParameter("uid", tavlaPlus.getUserModel().getUserId())
                .addParameter("device_type", tavlaPlus.getBuildInfo().isAmazon() ? "kindle" : "android")
                .enableSessionLogging()
                .enableLogging()
                .build();

        tavlaPlus.getHttpRequestInterface().post(httpPostRequest, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, final int responseCode, final String response) {

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success unlocks nothing here; only the error and failure paths call
                            // unlockAllItems.
                            if (!jsonObject.has("exception")) {
                                animateItem(prize);
                            } else {
                                unlockAllItems();
                                prepareButtonForNormal();
                            }
                        } catch (Exception e) {
                            unlockAllItems();
                            prepareButtonForNormal();
                            e.printStackTrace();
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

    /**
     * Changes the fontColor of the style object returned by getStyle in place before setting it
     * back, so anything else holding that same style object also sees the change.
     */
    private void prepareButtonForClicked() {
        TextButton.TextButtonStyle textButtonStyle = claimNow.getStyle();
        textButtonStyle.fontColor = Color.WHITE;
        claimNow.setStyle(textButtonStyle);
        claimNow.setTouchable(Touchable.disabled);
        claimNow.setDisabled(true);
    }

    private void prepareButtonForNormal() {
        TextButton.TextButtonStyle textButtonStyle = claimNow.getStyle();
        // The Color constructor reads this int as an RGBA8888 value.
        textButtonStyle.fontColor = new Color(0x224f08ff);
        claimNow.setStyle(textButtonStyle);
        claimNow.setTouchable(Touchable.enabled);
        claimNow.setDisabled(false);
    }

    public String getId() {
        return id;
    }

    /**
     * The group check lets the flag be set before a group exists; the button's look is then
     * applied later by prepareButton in updateModel.
     */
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
