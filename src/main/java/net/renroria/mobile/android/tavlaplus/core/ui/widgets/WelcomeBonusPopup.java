/*
 * Shows the welcome bonus offer popup from popup/welcomeBonusPopup.xml, filling it from a
 * WelcomeBonusModel each time show is called. The builder wires the close and purchase buttons and
 * writes the old and new chip amounts and the buy text with the market price. It also shows the
 * remaining time and starts a progress bar animated over the remaining seconds. Callers keep the
 * time text current through updateRemainingTimeLabel. close hides the popup and reports onClosed
 * through the hide callback, while closeSuddenly hands off to the manager without calling the
 * listener.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.tavlaplus.core.audio.AudioManager;
import net.renroria.mobile.android.tavlaplus.core.logic.welcomebonus.WelcomeBonusModel;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.core.ui.popup.PopupBuilder;
import net.renroria.mobile.core.ui.popup.PopupManager;
import net.renroria.mobile.core.ui.widget.ScissorWidget;
import net.renroria.mobile.core.ui.widget.ScissorWidgetAnimator;

public class WelcomeBonusPopup {
    private Popup popup;
    private Stage stage;
    private PopupManager popupManager;
    private AudioManager audioManager;
    private LocalizationService localizationService;
    private WelcomeBonusPopupListener listener;
    /**
     * Null until a popup is built, so earlier label updates are ignored.
     */
    private Label lblRemainingTime;

    public interface WelcomeBonusPopupListener {
        void onClosed();
        void onPurchaseClicked();
    }


    public WelcomeBonusPopup(final AudioManager audioManager, final Stage stage, final PopupManager popupManager, final LocalizationService localizationService, final WelcomeBonusPopupListener listener) {
        this.stage = stage;
        this.popupManager = popupManager;
        this.localizationService = localizationService;
        this.listener = listener;
        this.audioManager = audioManager;
    }

    public void show(final WelcomeBonusModel welcomeBonusModel) {
        // A new popup is requested on every call; the builder reads the popup field, so it relies
        // on running after get returns.
        popup = popupManager.get(stage, "popup/welcomeBonusPopup.xml", true, false, 0, new PopupBuilder() {
            @Override
            public void build() {

                popup.setClickListener("btnClose", new ClickListener() {
                    @Override
                    public void clicked(final InputEvent event, final float x, final float y) {
                        super.clicked(event, x, y);
                        audioManager.playButtonSound();
                        close();
                    }
                });

                popup.setClickListener("btnPurchase", new ClickListener() {
                    @Override
                    public void clicked(final InputEvent event, final float x, final float y) {
                        super.clicked(event, x, y);
                        audioManager.playButtonSound();
                        // Unlike the close button, purchase leaves the popup open and only
                        // notifies the listener.
                        if (listener != null) {
                            listener.onPurchaseClicked();
                        }
                    }
                });

                ((Label) popup.getActor("lblOldChips")).setText(TextUtils.formatChipsWithDot(welcomeBonusModel.getDiscountChip()));
                ((Label) popup.getActor("lblNewChips")).setText(TextUtils.formatChipsWithDot(welcomeBonusModel.getChip()));
                ((TextButton)popup.getActor("btnPurchase")).setText(localizationService.getString("welcome_bonus_buy").concat("\n").concat(welcomeBonusModel.getMarketPrice()));
                lblRemainingTime = ((Label) popup.getActor("lblRemainingTime"));
                // The countdown is cast from long to int seconds before it is formatted with the
                // localized "day" word.
                updateRemainingTimeLabel(TextUtils.formatSecondsWithDayText((int)welcomeBonusModel.getCountdownTime(), localizationService.getString("day")));
                startProgressBar(welcomeBonusModel.getCountdownTime(), welcomeBonusModel.getInitialTime());
            }
        });
        popupManager.show(popup);
    }

    public void updateRemainingTimeLabel(String currentRemainingTime) {
        if(lblRemainingTime != null){
            lblRemainingTime.setText(currentRemainingTime);
        }
    }

    /**
     * The bar's right side is cut by the elapsed fraction: 3600 remaining of 14400 total gives 1 -
     * 0.25 = 0.75, and the eraseLeft animation runs for the 3600 remaining seconds. The float cast
     * keeps the division from truncating to zero.
     */
    private void startProgressBar(final long remainingTimeInSecond, final long totalTimeInSecond) {
        Actor progressBar = popup.getActor("loadingBgBlue");
        new ScissorWidget.Builder()
                .animator(new ScissorWidgetAnimator.Builder()
                        .eraseLeft()
                        .duration(remainingTimeInSecond)
                        .build()
                ).cutRight(1 - (float)remainingTimeInSecond/totalTimeInSecond)
                .build(progressBar);
    }

    public void close() {
        popupManager.hide(popup, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
    }

    /**
     * Uses hideSuddenlyAndShowNext and calls no listener method itself.
     */
    public void closeSuddenly(){
        popupManager.hideSuddenlyAndShowNext(popup);
    }

}
