/*
 * Shows an inbox row for a completed achievement whose reward can be claimed. The id, prize and
 * achievement value come from JSON; updateModel later binds the row's actors in group, picks the
 * icon by using the value as an atlas region name, and wires the claim button. A click disables
 * the button, locks every inbox item and posts a claim request. The reply is handled on the render
 * thread: a success animates the row with the prize, while an error reply or a network failure
 * unlocks the items and re-enables the button.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;
import net.renroria.mobile.android.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AchievementInboxItem extends InboxMessageItem {

    private int value;
    private int id;
    private TextButton claimNow;

    public AchievementInboxItem(TavlaPlus tavlaPlus, JSONObject jsonObject, InboxItemListener inboxItemListener) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.ACHIEVEMENT);
        // A parse failure is only printed. Fields read before the failing key keep their values,
        // and the rest stay 0.
        try {
            id = jsonObject.getInt("id");
            prize = jsonObject.getInt("prize");
            value = jsonObject.getInt("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateModel(boolean hasBeenDeleted) {
        claimNow = (TextButton) group.findActor("achievement_claim_now");

        TextureAtlas atlas = tavlaPlus.getAssets().getTextureAtlas("InboxScreen.atlas");
        TextureAtlas.AtlasRegion atlasRegion = atlas.findRegion(String.valueOf(value));
        // If the atlas has no region named after the value, the row gets no texts, no icon
        // placement and no click listener.
        if (atlasRegion != null) {
            // A reused row from a deletion has its old claim listeners removed and is moved back
            // to x = 0 before it is rebuilt.
            if (hasBeenDeleted) {
                claimNow = (TextButton) group.findActor("achievement_claim_now");
                group.findActor("achievement_claim_now").clearListeners();
                group.setX(0);
            }
            prepareButton();
            setTexts();
            setPositionOfImage(atlasRegion, (Label) group.findActor("achievement_info_text"), (Image) group.findActor("achievement_icon_image"));
            clickAchievement();
        }
    }

    private void prepareButton() {
        // The lock state lives in the base class, so a row rebuilt while a claim is pending comes
        // back disabled.
        if (isLock()) {
            prepareButtonForClicked();
        } else {
            prepareButtonForNormal();
        }
    }

    @Override
    public void lockButton() {
        super.lockButton();
        // The row's actors may not exist yet; in that case prepareButton applies the lock state
        // when updateModel runs.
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

    private void setTexts() {
        Label title = (Label) group.findActor("achievement_info_title");
        // The localization keys are built from the value. For a value of 7 the title uses
        // "achievement_title_7", wrapped in the "inbox_completed_achievement_title" template, and
        // the body uses "achievement_info_7".
        title.setText(tavlaPlus.getLocalizedString("inbox_completed_achievement_title", tavlaPlus.getLocalizedString("achievement_title_" + value)));
        GdxUtils.autoScaleLabel(title);
        Label text = (Label) group.findActor("achievement_info_text");
        text.setText(tavlaPlus.getLocalizedString("achievement_info_" + value));

        Label chip = (Label) group.findActor("achievement_action_chip");
        chip.setText(TextUtils.formatChips(prize));
        GdxUtils.autoScaleLabel(chip);
    }

    private void clickAchievement() {
        // Old listeners are cleared first, so calling updateModel again does not stack click
        // handlers that would each send a claim.
        claimNow.clearListeners();
        claimNow.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The order matters: disable this button, lock all the other items so no second
                // claim can start, and only then send the request.
                prepareButtonForClicked();
                lockAllItems();
                sendClaimRequest();
            }
        });
    }

    private void prepareButtonForClicked() {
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
            // This restores the normal font colour, given as a packed RGBA int, and makes the
            // button clickable again.
            style.fontColor = new Color(575604991);
            claimNow.setStyle(style);
            claimNow.setTouchable(Touchable.enabled);
            claimNow.setDisabled(false);
        }
    }

    private void sendClaimRequest() {
        // The achievement id is appended to the configured URL. The device_type parameter is
        // "kindle" for Amazon builds and "android" otherwise.
        HttpPostRequest claimAchievementReq = (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(tavlaPlus.getConfiguration().getAchievementUrl() + id)
                .addParameter("uid", tavlaPlus.getUserModel().getUserId())
                .addParameter("device_type", tavlaPlus.getBuildInfo().isAmazon() ? "kindle" : "android")
                .enableSessionLogging()
                .enableLogging()
                .build();

        tavlaPlus.getHttpRequestInterface().post(claimAchievementReq, new HttpRequestInterface.HttpRequestListener() {

            @Override
            public void onHttpResponse(HttpRequest httpRequest, final int statusCode, final String responseBody) {
                // Handling moves to the render thread through postRunnable, because the code
                // touches scene actors.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Success is judged only by the absence of an "exception" key. A reply
                            // that has the key, or a body that is not JSON (the exception is
                            // caught below), unlocks everything instead.
                            if (!new JSONObject(responseBody).has("exception")) {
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
     * Returns the id as a string, which is "0" if it was never parsed.
     */
    public String getId() {
        return String.valueOf(id);
    }
}
