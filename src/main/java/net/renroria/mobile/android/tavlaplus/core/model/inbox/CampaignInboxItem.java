/*
 * Shows an inbox row for a time-limited campaign with a live countdown. The starting seconds come
 * from the campaign popup manager, and the row registers itself with the timer manager, tagged
 * with the campaign type name. Each tick then decrements the count and writes it back to the
 * manager. The icon variant depends on the preferred language, and the claim button opens the
 * campaign popup. Lock and unlock do nothing, so this row stays clickable while other items are
 * locked.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.android.util.timer.SimpleTimerTask;

public class CampaignInboxItem extends InboxMessageItem implements SimpleTimerTask {
    private int remainingTime;
    boolean isEnglish;

    public CampaignInboxItem(TavlaPlus tavlaPlus, InboxItemListener inboxItemListener) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.CAMPAIGN);
        remainingTime = tavlaPlus.getCampaignPopupManager().getRemainingTime();
        // Only an exact "en" shows the English icon; any other language, such as "tr" or "de",
        // shows the "_tr" icon.
        isEnglish = tavlaPlus.getLanguageManager().getPreferredLanguage().equals("en");
        //create update runnable for timer
        tavlaPlus.getTimerManager().schedule(remainingTime, TimeUnit.SECONDS, 1, this, InboxScreenMediator.MessageType.CAMPAIGN.toString());
    }


    private void prepareIcon() {
        group.findActor("icon_campaign_image_tr").setVisible(!isEnglish);
        group.findActor("icon_campaign_image_en").setVisible(isEnglish);
    }

    @Override
    public void update(float delta) {
        // Ticks before the item is laid out still decrement remainingTime; the label is updated
        // once the item is laid out.
        remainingTime--;
        // The manager and the label are updated only when the manager, the laid-out group and the
        // counter actor all exist.
        if (tavlaPlus.getCampaignPopupManager() != null && group != null && group.findActor("action_campaign_counter") != null) {
            // The manager stores the already decreased value.
            tavlaPlus.getCampaignPopupManager().setRemainingTime(remainingTime);
            ((Label) group.findActor("action_campaign_counter")).setText(TextUtils.formatSecondsWithDayText(tavlaPlus.getCampaignPopupManager().getRemainingTime(), tavlaPlus.getLocalizedString("day")));
        }
    }

    @Override
    public void completed() {

    }

    @Override
    public void updateModel(boolean hasBeenDeleted) {
        prepareIcon();
        // Clearing first keeps repeated updateModel calls from stacking popup handlers.
        group.findActor("claim_campaign_now").clearListeners();
        group.findActor("claim_campaign_now").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tavlaPlus.getCampaignPopupManager().showCampaignPopup();
            }
        });
    }

    @Override
    public void lockButton() {

    }

    @Override
    public void unlockButton() {
    }

}
