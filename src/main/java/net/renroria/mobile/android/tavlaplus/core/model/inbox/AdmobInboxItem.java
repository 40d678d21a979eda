/*
 * Shows an inbox row that offers chips for watching a rewarded ad. The constructor registers the
 * row as the ad manager's listener. updateModel fills in the reward text and wires the watch-now
 * button to showAd. The manager's callbacks run on the render thread; each dismisses the loading
 * widget and shows a popup. Only showPopupCompleted re-enables the button and animates the reward,
 * while the failure, daily-limit and not-completed callbacks leave the button disabled.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.mobile.android.admob.AdmobManagerListener;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;
import net.renroria.mobile.android.util.TextUtils;

public class AdmobInboxItem extends InboxMessageItem implements AdmobManagerListener {

    private TextButton watchNow;

    public AdmobInboxItem(TavlaPlus tavlaPlus, InboxItemListener inboxItemListener) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.ADMOB);
        // From here on the show and popup callbacks below drive this row's button and popups.
        tavlaPlus.getAdmobManager().setListenerAndUserId(this, tavlaPlus.getAdmobUser(), tavlaPlus.getConfiguration().getAdmobServiceUrl(), tavlaPlus.getConfiguration().getAdmobServiceUrl());
        tavlaPlus.getSessionLogger().append("AdmobInboxItem created for inbox screen");
    }

    private void prepareButton() {
        if (isLock()) {
            prepareButtonForClicked();
        } else {
            prepareButtonForNormal();
        }
    }

    @Override
    public void updateModel(boolean hasBeenDeleted) {
        Label infoText = (Label) group.findActor("admob_info_text");
        // The manager's reward amount fills both the localized sentence and the chip label.
        infoText.setText(tavlaPlus.getLocalizedString("admob_popup_text", tavlaPlus.getAdmobManager().getReward()));
        Label chip = ((Label) group.findActor("admob_action_chip"));
        chip.setText(TextUtils.formatChips(tavlaPlus.getAdmobManager().getReward()));
        watchNow = (TextButton) group.findActor("admob_watch_now");
        // Clearing first keeps repeated updateModel calls from stacking handlers that would each
        // call showAd.
        watchNow.clearListeners();
        watchNow.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The button is disabled before showAd, so repeated taps cannot request more ads.
                // It stays disabled until showPopupCompleted or unlockButton re-enables it.
                prepareButtonForClicked();
                tavlaPlus.getSessionLogger().append("Watch now button clicked.");
                tavlaPlus.getAdmobManager().showAd();
            }
        });
        // This runs after wiring so a row rebuilt while the items are locked stays disabled.
        prepareButton();
    }

    @Override
    public void adLoadFailed(int errorCode) {
    }

    @Override
    public void showWidget() {
        tavlaPlus.getSessionLogger().append("Ad come in inbox screen");
    }

    @Override
    public void showPopupCompleted() {
        // Steps run in order: dismiss the loading widget, re-enable the button, show the success
        // popup with the reward, then animate the row with that amount.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                tavlaPlus.getSessionLogger().append("showPopupCompleted in inbox screen");
                tavlaPlus.getRootScreen().dismissLoadingWidget();
                prepareButtonForNormal();
                tavlaPlus.getRootScreen().displayGenericPopup(tavlaPlus.getLocalizedString("admob_popup_text_success", tavlaPlus.getAdmobManager().getReward()), false);
                animateItem(tavlaPlus.getAdmobManager().getReward());
            }
        });
    }

    @Override
    public void showPopupFailed() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                tavlaPlus.getSessionLogger().append("showPopupFailed in inbox screen");
                tavlaPlus.getRootScreen().dismissLoadingWidget();
                // After a failed show the button stays disabled, so the ad cannot be retried from
                // this row until something unlocks it.
                prepareButtonForClicked();
                tavlaPlus.getRootScreen().displayGenericPopup(tavlaPlus.getLocalizedString("admob_popup_text_fail"), false);
            }
        });
    }

    @Override
    public void showDailyLimitPopup() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                tavlaPlus.getSessionLogger().append("showDailyLimitPopup in inbox screen");
                tavlaPlus.getRootScreen().dismissLoadingWidget();
                // Reaching the daily limit keeps the button disabled and shows the limit popup.
                prepareButtonForClicked();
                tavlaPlus.getRootScreen().displayGenericPopup(tavlaPlus.getLocalizedString("admob_popup_daily_limit_exceeded"), false);
            }
        });
    }

    @Override
    public void showPopupNotCompleted() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                tavlaPlus.getSessionLogger().append("showPopupNotCompleted in inbox screen");
                tavlaPlus.getRootScreen().dismissLoadingWidget();
                // The ad was not watched to the end, so no reward is given and the button stays
                // disabled.
                prepareButtonForClicked();
                tavlaPlus.getRootScreen().displayGenericPopup(tavlaPlus.getLocalizedString("admob_popup_text_not_completed"), false);
            }
        });
    }

    @Override
    public void showLoadingWidget() {
        // Showing the loading widget is posted to the render thread as well, because it changes
        // the scene.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                tavlaPlus.displayLoadingWidget();
            }
        });
    }

    /**
     * A claim started elsewhere disables this button too, and clearing both the touchable and the
     * disabled flag means a click cannot get through.
     */
    private void prepareButtonForClicked() {
        if (watchNow != null) {
            TextButton.TextButtonStyle style = watchNow.getStyle();
            style.fontColor = Color.WHITE;
            watchNow.setStyle(style);
            watchNow.setTouchable(Touchable.disabled);
            watchNow.setDisabled(true);
        }
    }

    private void prepareButtonForNormal() {
        if (watchNow != null) {
            TextButton.TextButtonStyle style = watchNow.getStyle();
            style.fontColor = new Color(575604991);
            watchNow.setStyle(style);
            watchNow.setTouchable(Touchable.enabled);
            watchNow.setDisabled(false);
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
