/*
 * Wraps the permanent campaign popup loaded through the popup manager. The constructor builds it
 * at once, and the builder callback wires the close button and the buy button, which shows the
 * first product's localized price. show and close pass the popup to the manager, and updateTime
 * rewrites its countdown label. The listener is told of purchases and of closing.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.android.tavlaplus.core.audio.AudioManager;
import net.renroria.mobile.android.tavlaplus.core.crm.CampaignModel;
import net.renroria.mobile.android.tavlaplus.core.crm.ProductModel;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.core.ui.popup.PopupBuilder;
import net.renroria.mobile.core.ui.popup.PopupManager;

public class PermanentCampaignPopup {

    private AudioManager audioManager;
    private LocalizationManager localizationManager;
    private PermanentCampaignPopupListener campaignPopupListener;
    private Stage stage;
    private PopupManager popupManager;
    private Popup permanentCampaignPopup;
    /**
     * Its product list must hold at least one entry; the buy button reads only index 0.
     */
    private final CampaignModel permanentCampaignModel;
    private boolean isEnglish;

    public void updateTime(String time) {
        // Formats the permanent_time string with the given time, then writes it to the label named
        // time.
        String localized = localizationManager.getString("permanent_time", time);

        Label timeLabel = (Label) permanentCampaignPopup.getActor("time");
        timeLabel.setText(localized);
    }

    public interface PermanentCampaignPopupListener {
        public void onClosed();

        public void onPurchaseClicked(int pos);
    }

    public PermanentCampaignPopup(AudioManager audioManager, Stage stage, PopupManager popupManager, CampaignModel campaignModel, PermanentCampaignPopupListener campaignPopupListener, LocalizationManager localizationManager, boolean isEnglish) {
        this.stage = stage;
        this.popupManager = popupManager;
        this.audioManager = audioManager;
        this.campaignPopupListener = campaignPopupListener;
        this.localizationManager = localizationManager;
        this.permanentCampaignModel = campaignModel;
        this.isEnglish = isEnglish;

        buildPopup();
    }

    public void show() {
        popupManager.show(permanentCampaignPopup);
    }

    private void buildPopup() {
        // The builder callback reads this field, not a parameter, so the field must hold the popup
        // by the time build runs.
        permanentCampaignPopup = null;

        permanentCampaignPopup = popupManager.get(stage, "popup/permanentCampaignPopup.xml", true, false, 0, new PopupBuilder() {

            @Override
            public void build() {
                permanentCampaignPopup.setClickListener("close", new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        audioManager.playButtonSound();
                        close();
                    }
                });

                initializeChipButton();

            }
        });

        // Exactly one title is shown: title_en when isEnglish is true, title_tr otherwise.
        permanentCampaignPopup.getActor("title_en").setVisible(isEnglish);
        permanentCampaignPopup.getActor("title_tr").setVisible(!isEnglish);

    }

    private void initializeChipButton() {
        // An empty product list makes this get throw.
        ProductModel productModel = permanentCampaignModel.getProductModelList().get(0);

        Label price = (Label) permanentCampaignPopup.getActor("price");
        // The just string is formatted with the product's price and currency.
        String priceString = localizationManager.getString("just", TavlaPlusUtil.formatIabPriceWithCurrency(productModel.getIabItem()));
        price.setText(priceString);

        permanentCampaignPopup.getActor("buy").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                // close runs before the listener is told of the purchase, whose position here is
                // always 0.
                close();
                campaignPopupListener.onPurchaseClicked(0);
            }
        });
    }

    public void close() {
        // onClosed is sent from the hide callback, and only when a listener was given; a purchase
        // through the buy button also comes through this path.
        popupManager.hide(permanentCampaignPopup, new Runnable() {
            @Override
            public void run() {
                if (campaignPopupListener != null) {
                    campaignPopupListener.onClosed();
                }
            }
        });
    }

}
