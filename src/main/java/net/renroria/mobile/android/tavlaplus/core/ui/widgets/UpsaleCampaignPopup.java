/*
 * Shows a popup loaded from popup/upsaleCampaignPopup.xml that offers a chip package at a
 * discounted price. The constructor builds the popup right away, and its builder wires the close
 * button and fills the title, the old and new chip amounts, the price and the buy button from the
 * ProductModel. show displays it, and updateTime rewrites the countdown text. close hides it and
 * reports onClosed to the listener through the hide callback.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.android.tavlaplus.core.audio.AudioManager;
import net.renroria.mobile.android.tavlaplus.core.crm.ProductModel;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.core.ui.popup.PopupBuilder;
import net.renroria.mobile.core.ui.popup.PopupManager;

public class UpsaleCampaignPopup {
    private Popup upsaleCampaignPopup;
    private Stage stage;
    private PopupManager popupManager;
    private AudioManager audioManager;
    private UpsaleCampaignPopupListener upsaleCampaignPopupListener;
    private LocalizationManager localizationManager;
    private final ProductModel upsaleCampaignModel;
    private boolean isEnglish;

    /**
     * Needs the popup built with a Label named "time"; the text comes from the "upsale_time"
     * string with the given time inserted.
     */
    public void updateTime(String time) {
        String string = localizationManager.getString("upsale_time", time);
        ((Label) upsaleCampaignPopup.getActor("time")).setText(string);

    }

    public interface UpsaleCampaignPopupListener {
        void onClosed();

        void onPurchaseClicked();
    }

    public UpsaleCampaignPopup(AudioManager audioManager, final Stage stage, final PopupManager popupManager, final ProductModel upsaleCampaignModel,
            final UpsaleCampaignPopupListener upsaleCampaignPopupListener, final LocalizationManager localizationManager, boolean isEnglish) {
        this.stage = stage;
        this.popupManager = popupManager;
        this.audioManager = audioManager;
        this.upsaleCampaignPopupListener = upsaleCampaignPopupListener;
        this.localizationManager = localizationManager;
        this.upsaleCampaignModel = upsaleCampaignModel;
        this.isEnglish = isEnglish;

        // Because the popup is built in the constructor, updateTime can be called before show.
        buildPopup();
    }

    public void show() {
        popupManager.show(upsaleCampaignPopup);
    }

    private void buildPopup() {
        upsaleCampaignPopup = null;
        // The builder reads the upsaleCampaignPopup field, so it depends on being invoked after
        // get has returned and the field holds the new popup.
        upsaleCampaignPopup = popupManager.get(stage, "popup/upsaleCampaignPopup.xml", true, false, 0, new PopupBuilder() {
            @Override
            public void build() {
                upsaleCampaignPopup.setClickListener("close", new ClickListener() {
                    @Override
                    public void clicked(final InputEvent event, final float x, final float y) {
                        super.clicked(event, x, y);
                        audioManager.playButtonSound();
                        close();
                    }
                });
                initializeChipButton();
            }
        });
    }

    private void initializeChipButton() {
        // Exactly one title is visible: title_en when isEnglish is true, title_tr otherwise.
        upsaleCampaignPopup.getActor("title_en").setVisible(isEnglish);
        upsaleCampaignPopup.getActor("title_tr").setVisible(!isEnglish);

        // The same "upsale_chip" string formats both amounts; the discount chip value goes into
        // old_chip and the chip value into new_chip.
        String oldChips = localizationManager.getString("upsale_chip", TextUtils.formatChipsWithDot(upsaleCampaignModel.getDiscountChip()));
        String newChips = localizationManager.getString("upsale_chip", TextUtils.formatChipsWithDot(upsaleCampaignModel.getChip()));
        ((Label) upsaleCampaignPopup.getActor("old_chip")).setText(oldChips);
        ((Label) upsaleCampaignPopup.getActor("new_chip")).setText(newChips);

        ((Label) upsaleCampaignPopup.getActor("priceLabel")).setText(TavlaPlusUtil.formatIabPriceWithCurrency(upsaleCampaignModel.getIabItem()));

        upsaleCampaignPopup.getActor("buy").addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                // close only asks the manager to hide; onPurchaseClicked is called directly here,
                // while onClosed arrives through the Runnable passed to hide.
                close();
                upsaleCampaignPopupListener.onPurchaseClicked();
            }
        });
    }

    public void close() {
        popupManager.hide(upsaleCampaignPopup, new Runnable() {
            @Override
            public void run() {
                // The listener may be null; hiding still happens, but nothing is notified.
                if (upsaleCampaignPopupListener != null) {
                    upsaleCampaignPopupListener.onClosed();
                }
            }
        });
    }
}
