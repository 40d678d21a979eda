/*
 * Shows a timed special-offer popup with a 30 second countdown. show builds the popup from its XML
 * layout through PopupManager, fills in the chip and price labels, connects the exit and buy
 * buttons and starts a progress bar that erases over 30 seconds. The caller must then call update
 * with each frame's delta; it counts down, closes the popup at zero and rewrites the
 * remaining-seconds label. A listener must be set before show, since close and the buy button both
 * call it.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.tavlaplus.core.audio.AudioManager;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.core.ui.popup.PopupBuilder;
import net.renroria.mobile.core.ui.popup.PopupManager;
import net.renroria.mobile.core.ui.widget.ScissorWidget;
import net.renroria.mobile.core.ui.widget.ScissorWidgetAnimator;

public class SpecialOfferPopup {

    private Popup popup;
    private SpecialOfferListener listener;
    /**
     * Seconds left in the offer, set to 30 by show and reduced by update.
     */
    private float remainingTime;
    private Stage stage;
    private PopupManager popupManager;
    private AudioManager audioManager;
    private LocalizationService localizationService;

    public SpecialOfferPopup(Stage stage, PopupManager popupManager, AudioManager audioManager, LocalizationService localizationService) {
        this.stage = stage;
        this.popupManager = popupManager;
        this.audioManager = audioManager;
        this.localizationService = localizationService;
    }

    /**
     * Call only after show, since the popup is assigned there. The check runs before the label
     * update, so the last frame still writes a label, showing 0 or less.
     */
    public void update(float deltaTime) {
        remainingTime -= deltaTime;
        checkCompletion();
        updateProgressBarLabel();
    }

    /**
     * The cast to int truncates, so 12.7 seconds left shows as 12.
     */
    private void updateProgressBarLabel() {
        ((Label) popup.getActor("remainingTimeLabel")).setText(localizationService.getString("special_offer_remaining_seconds", (int)remainingTime));
    }

    private void checkCompletion() {
        if (remainingTime <= 0) {
            close();
        }
    }

    public void show(final String chips, final String marketPrice) {
        // The countdown length matches the 30 second duration of the progress bar animation below,
        // so both reach zero together.
        remainingTime = 30;
        popup = popupManager.get(stage, "popup/specialOfferPopup.xml", true, false, 0, new PopupBuilder() {
            @Override
            public void build() {
                startProgressBar();
                popup.setClickListener("exitSpecialOffer", new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        audioManager.playButtonSound();
                        close();
                    }
                });
                popup.setClickListener("buySpecialOffer", new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        audioManager.playButtonSound();
                        // Buying does not close the popup here; closing is left to the listener or
                        // to the timer.
                        listener.onAccepted();
                    }
                });

                ((Label) popup.getActor("chipAmountLabelShadow")).setText(chips);
                ((Label) popup.getActor("chipAmountLabel")).setText(chips);
                ((Label) popup.getActor("itemPrice")).setText(marketPrice);
            }

            private void startProgressBar() {
                // The progress bar actor is wrapped in a scissor widget that erases it from the
                // left over 30 seconds, giving a visible countdown.
                Actor progressBar = popup.getActor("progressBar");
                new ScissorWidget.Builder().animator(
                        new ScissorWidgetAnimator.Builder().
                                eraseLeft().duration(30f).build()
                ).build(progressBar);
            }
        });
        // The popup is built first and then handed back to the manager to be shown.
        popupManager.show(popup);
    }

    public void setListener(SpecialOfferListener listener) {
        this.listener = listener;
    }

    public void close() {
        // The popup is removed at once rather than animated out, and the next queued popup is
        // shown before the listener is told.
        popupManager.hideSuddenlyAndShowNext(popup);
        listener.onClosed();
    }

    public interface SpecialOfferListener {
        void onAccepted();
        void onClosed();
    }
}
