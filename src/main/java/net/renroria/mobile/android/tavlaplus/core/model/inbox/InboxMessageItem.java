/*
 * Base class for one inbox row: each subclass fills its scene2d Group in updateModel, and shared
 * helpers pass lock, unlock and reward-animation requests to the InboxItemListener. The Group must
 * be assigned through setGroup before updateModel, prepareInfoCellAndGetAction or
 * setPositionOfImage run, because all three look up actors in it by name. The message type picks
 * which child actor is the row's normal content, and it is switched to CLAIM_INFO once the row
 * turns into an info cell.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.ui.mediators.InboxScreenMediator;

public abstract class InboxMessageItem {

    /**
     * Reward amount used by subclasses; InviteInboxItem declares its own private prize, which
     * hides this field inside that class.
     */
    protected int prize;
    public static int MAX_WIDTH = 180;
    public static int MAX_HEIGHT = 150;
    protected TavlaPlus tavlaPlus;
    /**
     * Not final: prepareInfoCellAndGetAction may replace it with CLAIM_INFO.
     */
    private InboxScreenMediator.MessageType messageType;
    protected Group group;
    protected InboxItemListener inboxItemListener;
    /**
     * Only changed through lockButton and unlockButton; subclasses that override those with empty
     * bodies leave it false.
     */
    private boolean isLock;

    public abstract void updateModel(boolean noOffer);

    public InboxMessageItem(TavlaPlus tavlaPlus, InboxItemListener inboxItemListener, InboxScreenMediator.MessageType messageType) {
        this.tavlaPlus = tavlaPlus;
        this.inboxItemListener = inboxItemListener;
        this.messageType = messageType;
    }

    public InboxScreenMediator.MessageType getMessageType() {
        return messageType;
    }

    protected void animateItem(int prize) {
        inboxItemListener.animateItem(this, prize);
    }

    protected void lockAllItems() {
        inboxItemListener.lockAllItems();
    }

    protected void unlockAllItems() {
        inboxItemListener.unlockAllItems();
    }

    public Group getGroup() {
        return group;
    }

    /**
     * Hides the actor named after this type's numeric value and shows the CLAIM_INFO actor, so the
     * row's normal content gives way to the info text. The group is moved two widths to the right
     * and the returned action moves it back by the same amount over half a second with a SwingOut
     * overshoot, so the caller must add the action to an actor to bring the row back into view.
     * Hourly bonus rows keep their type; every other row becomes CLAIM_INFO.
     */
    public Action prepareInfoCellAndGetAction(String claimAllInfoText) {
        group.findActor(String.valueOf(getMessageType().getValue())).setVisible(false);
        group.findActor(InboxScreenMediator.MessageType.CLAIM_INFO.getName()).setVisible(true);
        if (!getMessageType().equals(InboxScreenMediator.MessageType.HOURLY_BONUS)) {
            messageType = InboxScreenMediator.MessageType.CLAIM_INFO;
        }
        Label noOfferInfoTitle = (Label) group.findActor("claim_all_info");
        if (noOfferInfoTitle != null) {
            noOfferInfoTitle.setText(claimAllInfoText);
        }
        group.setX(group.getWidth() * 2);
        MoveByAction action = Actions.moveBy(-(group.getWidth() * 2), 0, .5f, new Interpolation.SwingOut(1));
        return action;
    }

    /**
     * Scales the region so it matches the size limits, which are multiplied by the resolution
     * factor. With a factor of 1 and a 300x300 region, the height ratio is -0.5 and is flipped to
     * 0.5, the width ratio becomes 0.4, and the larger 0.5 gives a scale of 0.5, so the result is
     * 150x150. A 100x100 region gives -0.5 and -0.8, a scale of 1.5, and again 150x150. The icon
     * is centred in the space to the left of the label and centred vertically in the group.
     */
    protected void setPositionOfImage(TextureAtlas.AtlasRegion atlasRegion, Label infoText, Image iconImage) {
        TextureRegionDrawable reward = new TextureRegionDrawable(atlasRegion);
        TextureRegion region = reward.getRegion();

        float multiplier = tavlaPlus.getResolutionHelper().getPositionMultiplier();

        float maxRegionHeight = MAX_HEIGHT * multiplier;
        float maxRegionWidth = MAX_WIDTH * multiplier;

        int currentRegionHeight = region.getRegionHeight();
        int currentRegionWidth = region.getRegionWidth();
        float ratioCalculatedByHeight = (maxRegionHeight - currentRegionHeight) / currentRegionHeight;
        float ratioCalculatedByWidth = (maxRegionWidth - currentRegionWidth) / currentRegionWidth;
        if (ratioCalculatedByHeight < 0 || maxRegionWidth > currentRegionHeight) {
            ratioCalculatedByHeight *= -1;
        }
        if (ratioCalculatedByWidth < 0 || maxRegionWidth > currentRegionWidth) {
            ratioCalculatedByWidth *= -1;
        }
        float finalRatio = 1;
        if (ratioCalculatedByHeight < ratioCalculatedByWidth) {
            finalRatio -= ratioCalculatedByWidth;
        } else {
            finalRatio -= ratioCalculatedByHeight;
        }
        float finalWidth = currentRegionWidth * finalRatio;
        float finalHeight = currentRegionHeight * finalRatio;
        iconImage.setX(((infoText.getX() - finalWidth) / 2));
        iconImage.setY((group.getHeight() - finalHeight) / 2);
        iconImage.setAlign(Align.center);
        iconImage.setSize(finalWidth, finalHeight);
        iconImage.setDrawable(reward);
    }

    public void lockButton() {
        isLock = true;
    }

    public void unlockButton() {
        isLock = false;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     * Callbacks that items use to ask their owner to freeze or release every row and to run the
     * reward animation for one row.
     */
    public interface InboxItemListener {
        void unlockAllItems();

        void lockAllItems();

        void animateItem(InboxMessageItem messageItem, int prize);
    }
}
