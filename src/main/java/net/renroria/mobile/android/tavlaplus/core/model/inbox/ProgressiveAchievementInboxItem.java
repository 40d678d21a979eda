/*
 * Shows one progressive achievement in the inbox. The constructor copies the achievement's id,
 * prize and required and completed counts out of its JSON, and updateModel later fills the
 * already-built actor group with them. updateModel needs both an atlas region named after the id
 * and a group; it then fills the progress bar, then the localized texts, and finally positions the
 * icon next to the info label. The item has no claim button, so lock and unlock do nothing.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.ProgressWidget;
import net.renroria.mobile.android.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressiveAchievementInboxItem extends InboxMessageItem {

    private int id;
    private long prize;
    private long requiredValue;
    private long completedValue;

    /**
     * A missing key stops the reads at that point and the exception is only printed, so fields not
     * yet read stay zero; for example, a missing "value" object leaves requiredValue at 0, which
     * later hides the progress bar.
     */
    public ProgressiveAchievementInboxItem(TavlaPlus tavlaPlus, JSONObject progressiveAchievementItem, InboxItemListener inboxItemListener) {
        super(tavlaPlus, inboxItemListener, InboxScreenMediator.MessageType.PROGRESSIVE_ACHIEVEMENT);
        try {
            id = progressiveAchievementItem.getInt("id");
            prize = progressiveAchievementItem.getLong("prize");
            requiredValue = progressiveAchievementItem.getJSONObject("value").getLong("required");
            completedValue = progressiveAchievementItem.getJSONObject("value").getLong("completed");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void updateModel(boolean clearCacheOfImages) {
        TextureAtlas textureAtlas = this.tavlaPlus.getAssets().getTextureAtlas("InboxScreen.atlas");
        TextureAtlas.AtlasRegion atlasRegion = textureAtlas.findRegion(String.valueOf(id));
        // Every step below calls findActor on group. The icon is only set up when the atlas has a
        // region whose name is the decimal id, so id 7 looks up region "7".
        if (atlasRegion == null || group == null) {
            return;
        }

        prepareProgressBar();
        setTexts();
        setPositionOfImage(atlasRegion, (Label) group.findActor("progressive_achievement_info_text"), (Image) group.findActor("progressive_achievement_icon_image"));
    }

    private void setTexts() {
        Label title = (Label) group.findActor("progressive_achievement_info_title");
        // Title and info keys are built from the id: id 7 reads "achievement_title_7" and passes
        // that text as the argument of the "inbox_progressive_achievement_title" pattern.
        title.setText(tavlaPlus.getLocalizedString("inbox_progressive_achievement_title", tavlaPlus.getLocalizedString("achievement_title_" + id)));
        GdxUtils.autoScaleLabel(title);

        Label info = (Label) group.findActor("progressive_achievement_info_text");
        info.setText(tavlaPlus.getLocalizedString("achievement_info_" + id));

        Label chip = (Label) group.findActor("progressive_achievement_action_chip");
        chip.setText(TextUtils.formatChips(prize));
        GdxUtils.autoScaleLabel(chip);
    }

    private void prepareProgressBar() {
        // A zero target hides the whole progress group instead of dividing by zero below.
        if (requiredValue == 0) {
            group.findActor("progress").setVisible(false);
        } else {
            String value = TextUtils.chips(completedValue).withThousand().withBillion().value()
                    + " / " + TextUtils.chips(requiredValue).withThousand().withBillion().value();

            ProgressWidget progressWidget = (ProgressWidget) ((Group) group.findActor("progress")).findActor("progress_loader");
            // Float division gives the filled fraction, so 30 completed of 120 required is 0.25.
            // The widget takes it directly, without animation.
            float progress = completedValue / (float) requiredValue;
            progressWidget.updateWidthWithoutAnimation(progress);

            Label progressText = (Label) ((Group) group.findActor("progress")).findActor("progress_text");
            progressText.setText(value);
            GdxUtils.autoScaleLabel(progressText);
        }
    }

    public String getId() {
        return String.valueOf(id);
    }

    @Override
    public void lockButton() {
        // no claim button
    }

    @Override
    public void unlockButton() {
        // no claim button
    }
}
