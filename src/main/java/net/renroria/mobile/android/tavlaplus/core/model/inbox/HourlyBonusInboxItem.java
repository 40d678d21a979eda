/*
 * Inbox entry of type HOURLY_BONUS that shows a countdown to the next bonus and, once the
 * countdown ends, a claim button that posts a claim request. populateData copies values from the
 * app's HourlyBonusModel into fields. The constructor and recreateHourlyBonus then register this
 * object as a timer task under the HOURLY_BONUS key and schedule a notification. Each timer update
 * ticks the shared model's remaining time down and redraws the button. completed switches the view
 * to the claim state. A successful claim stores the server's next model and animates the prize,
 * while the failure paths call unlockAllItems.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.model.HourlyBonusModel;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.android.util.timer.SimpleTimerTask;

import org.json.JSONObject;

public class HourlyBonusInboxItem extends InboxMessageItem implements SimpleTimerTask {
    /**
     * Assigned in updateModel. The view methods and prepareButton methods dereference it, so
     * updateModel must run before them.
     */
    private TextButton claimNow;
    /**
     * Seconds left until the bonus can be claimed, as read from the model. A value above zero
     * means the countdown is running, and zero or less means the bonus is claimable.
     */
    private long totalTime;
    private int welcomeBonus;
    private int friends;
    private int friendsBonus;
    private int level;
    private int levelBonus;
    /**
     * Zero marks the first claim. It drives both isFirstClaim and the notification's first-stage
     * flag.
     */
    private int sequence;

    public HourlyBonusInboxItem(TavlaPlus tavlaPlus, InboxMessageItem.InboxItemListener inboxItemListener) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.HOURLY_BONUS);
        populateData();
        // Any timer already registered under the same key is cancelled first, so building a new
        // item does not leave an older countdown ticking.
        tavlaPlus.getTimerManager().cancel(InboxScreenMediator.MessageType.HOURLY_BONUS.toString());
        // Registers this object as a SimpleTimerTask under the HOURLY_BONUS key, with totalTime
        // given in seconds.
        tavlaPlus.getTimerManager().schedule(totalTime, TimeUnit.SECONDS, 1, this, InboxScreenMediator.MessageType.HOURLY_BONUS.toString());
        // The notification uses the same totalTime and prize that were just read from the model.
        scheduleNotification();
    }

    private void populateData() {
        welcomeBonus = tavlaPlus.getHourlyBonusModel().getWelcomeBonus();
        level = tavlaPlus.getHourlyBonusModel().getLevel();
        levelBonus = tavlaPlus.getHourlyBonusModel().getLevelBonus();
        friends = tavlaPlus.getHourlyBonusModel().getFriends();
        friendsBonus = tavlaPlus.getHourlyBonusModel().getFriendsBonus();
        // prize is an inherited field. It is used by the notification, the labels and the claim
        // animation.
        prize = tavlaPlus.getHourlyBonusModel().getPrize();
        totalTime = tavlaPlus.getHourlyBonusModel().getTotalTime();
        sequence = tavlaPlus.getHourlyBonusModel().getSequence();
    }

    /**
     * Re-reads the model, reschedules only while time remains, and redraws only if the view group
     * already exists.
     */
    public void recreateHourlyBonus(){
        populateData();
        unlockAllItems();
        if (isRemainingHourlyBonus()) {
            tavlaPlus.getTimerManager().schedule(totalTime, TimeUnit.SECONDS, 1, this, InboxScreenMediator.MessageType.HOURLY_BONUS.toString());
            scheduleNotification();
        }
        if(group != null) {
            // Hides the claim-info actor and shows this bonus actor, looking both up by their
            // MessageType names.
            group.findActor(InboxScreenMediator.MessageType.CLAIM_INFO.getName()).setVisible(false);
            group.findActor(InboxScreenMediator.MessageType.HOURLY_BONUS.getName()).setVisible(true);
            if (isRemainingHourlyBonus()) {
                remainingProcesses();
            } else {
                completedProcesses();
            }
        }
    }

    private boolean isNotFirstStage() {
        // The exact negation of isFirstClaim.
        return sequence != 0;
    }
    private void scheduleNotification() {
        tavlaPlus.getHourlyBonusNotificationService().scheduleNotification(totalTime, prize, isNotFirstStage());
    }

    @Override
    public void updateModel(boolean forceUpdate) {
        claimNow = ((TextButton)group.findActor("claim_now"));
        // The button is re-enabled before branching. remainingProcesses disables it again while
        // the countdown runs.
        claimNow.setDisabled(false);
        claimNow.setTouchable(Touchable.enabled);

        if (isRemainingHourlyBonus()) {
            remainingProcesses();
        } else {
            completedProcesses();
        }
    }

    @Override
    public void lockButton(){
        super.lockButton();
        // The view is touched only once the group exists.
        if(group != null) {
            prepareButtonForClicked();
        }
    }

    @Override
    public void unlockButton(){
        super.unlockButton();
        if(group != null) {
            // During the countdown the button stays in the disabled, clicked style. Only a
            // claimable bonus gets the normal style back.
            if(isRemainingHourlyBonus()){
                prepareButtonForClicked();
            } else {
                prepareButtonForNormal();
            }
        }
    }

    public boolean isRemainingHourlyBonus() {
        return totalTime > 0;
    }

    private void remainingProcesses() {

        Label info_text = ((Label)group.findActor("info_text_normal"));

        ((Label)group.findActor("info_title_bold")).setText(tavlaPlus.getLocalizedString("inbox_daily_title_remaining"));
        info_text.setText(tavlaPlus.getLocalizedString("inbox_daily_info_remaining"));
        // During the countdown the button's own text shows the remaining time.
        claimNow.setText(TextUtils.formatSeconds((int) totalTime));
        ((Label)group.findActor("action_chip_amount")).setText(TextUtils.formatChips(prize));

        info_text.setVisible(true);
        prepareButtonForClicked();
        // Removing the listeners means the countdown button carries no claim handler.
        claimNow.clearListeners();

        for (int i = 1; i < 5; i++) {
            group.findActor("info_text_line_" + i).setVisible(false);
        }

    }

    private void completedProcesses() {
        ((Label)group.findActor("info_title_bold")).setText(tavlaPlus.getLocalizedString("inbox_daily_title_completed"));
        Label textNormalInfo = ((Label) group.findActor("info_text_normal"));

        // A first claim shows a four-line breakdown: the welcome bonus, friends times the
        // per-friend bonus, level times the per-level bonus, and the total prize. For example, 5
        // friends at 100 chips each shows 500.
        if(isFirstClaim()) {
            ((Label)group.findActor("info_text_line_1")).setText(tavlaPlus.getLocalizedString("inbox_daily_info_line_1_completed", TextUtils.formatChips(welcomeBonus)));
            ((Label)group.findActor("info_text_line_2")).setText(tavlaPlus.getLocalizedString("inbox_daily_info_line_2_completed", friends, friendsBonus, friends * friendsBonus));
            ((Label)group.findActor("info_text_line_3")).setText(tavlaPlus.getLocalizedString("inbox_daily_info_line_3_completed", level, levelBonus, levelBonus * level));
            ((Label)group.findActor("info_text_line_4")).setText(tavlaPlus.getLocalizedString("inbox_daily_info_line_4_completed", TextUtils.formatChips(prize)));
            textNormalInfo.setVisible(false);
        } else {
            textNormalInfo.setVisible(true);
            textNormalInfo.setText(tavlaPlus.getLocalizedString("inbox_daily_info_completed"));
        }
        ((Label)group.findActor("action_chip_amount")).setText(TextUtils.formatChips(prize));
        TextButton.TextButtonStyle textButtonStyle = claimNow.getStyle();
        // The same colour that prepareButtonForNormal applies.
        textButtonStyle.fontColor = new Color(575604991);
        claimNow.setStyle(textButtonStyle);
        claimNow.setDisabled(false);
        claimNow.setTouchable(Touchable.enabled);

        for (int i = 1; i < 5; i++) {
            group.findActor("info_text_line_" + i).setVisible(true);
        }

        ((TextButton)group.findActor("claim_now")).setText(tavlaPlus.getLocalizedString("inbox_claim_chips_button"));
        // The claim listener is attached last, after the text and style are set.
        clickHourlyBonus();

    }

    private boolean isFirstClaim() {
        return sequence == 0;
    }

    private void clickHourlyBonus() {
        group.findActor("claim_now").clearListeners();
        group.findActor("claim_now").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The button is disabled and made untouchable at once, so a second tap cannot send
                // another request while the first is pending.
                prepareButtonForClicked();
                sendClaimRequest();
            }
        });
    }

    public void sendClaimRequest(){
        // Items are locked for the duration of the request. Each failure branch below unlocks them
        // again.
        lockAllItems();
        // Posts the user id, plus device_type set to "kindle" on Amazon builds and "android" on
        // any other build.
        HttpPostRequest httpPostRequest = (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(tavlaPlus.getConfiguration().getHourBonusUrl())
                .addParameter("uid", tavlaPlus.getUserModel().getUserId())
                .addParameter("device_type", tavlaPlus.getBuildInfo().isAmazon() ? "kindle" : "android")
                .enableSessionLogging()
                .enableLogging()
                .build();
        tavlaPlus.getHttpRequestInterface().post(httpPostRequest, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, final int responseCode, final String response) {
                // The response is handled through Gdx.app.postRunnable, so the scene2d actors are
                // changed on the rendering thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // An "exception" key means the server rejected the claim. Success
                            // needs a "next" object, which becomes the new model. prize still
                            // holds the amount just claimed, because populateData is not called
                            // here.
                            if (!jsonObject.has("exception")) {
                                if (jsonObject.has("next")) {
                                    tavlaPlus.setHourlyBonusModel(new HourlyBonusModel(jsonObject.getJSONObject("next")));
                                    animateItem(prize);
                                }else {
                                    unlockAllItems();
                                }
                            } else {
                                unlockAllItems();
                            }
                        } catch (Exception e) {
                            // A response that cannot be parsed as JSON also unlocks the items.
                            unlockAllItems();
                        }
                    }
                });
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable e) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        unlockAllItems();
                        // A transport failure also restores the normal button style.
                        prepareButtonForNormal();
                    }
                });
            }
        });    }

    @Override
    public void update(float deltaSeconds) {
        // Each tick reads the shared model's time, subtracts one and writes it back, so 3600
        // becomes 3599 and the button then shows that value. The totalTime field is not changed
        // here, and nothing is decremented while the view or the model is missing.
        if (group != null) {
            if (group.findActor("claim_now") != null) {
                if (tavlaPlus.getHourlyBonusModel() != null) {
                    TextButton claimNowButton = ((TextButton)group.findActor("claim_now"));
                    long remainingTime = tavlaPlus.getHourlyBonusModel().getTotalTime() - 1;
                    claimNowButton.setText(TextUtils.formatSeconds((int)remainingTime));
                    tavlaPlus.getHourlyBonusModel().setTotalTime(remainingTime);
                }
            }
        }
    }

    @Override
    public void completed() {
        // Zeroing the field makes isRemainingHourlyBonus false. The view is redrawn only if the
        // claim button exists.
        totalTime = 0;
        if (group != null && group.findActor("claim_now") != null) {
            completedProcesses();
        }
    }

    /**
     * This style is used both during the countdown and while a claim request is pending: white
     * text, not touchable, disabled.
     */
    private void prepareButtonForClicked() {
        TextButton.TextButtonStyle textButtonStyle = claimNow.getStyle();
        textButtonStyle.fontColor = Color.WHITE;
        claimNow.setStyle(textButtonStyle);
        claimNow.setTouchable(Touchable.disabled);
        claimNow.setDisabled(true);
    }

    /**
     * Restores the claimable look and makes the button touchable and enabled again.
     */
    private void prepareButtonForNormal() {
        TextButton.TextButtonStyle textButtonStyle = claimNow.getStyle();
        textButtonStyle.fontColor = new Color(575604991);
        claimNow.setStyle(textButtonStyle);
        claimNow.setTouchable(Touchable.enabled);
        claimNow.setDisabled(false);
    }

}
