/*
 * Binds FriendModel items to rows of a list widget. getActor builds a row from friendListItem.xml,
 * or reuses a given one, and updateGroup fills in its name, chips, level star, alternating
 * background and profile picture request. Button clicks play a sound and forward join, remove and
 * send-chips actions to FriendListAdapterListener. Tapping the picture opens the profile screen
 * for friends who are online. The send-chips button appears only when the model allows it and 20
 * hours have passed since the time stored for that user by addSendChipsUserToPref, so callers must
 * record that time after a send.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.ListWidgetAdapter;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.model.FriendModel;
import net.renroria.mobile.android.util.TextUtils;

public class FriendListAdapter extends ListWidgetAdapter<FriendModel> {
    /**
     * Friends of this type, 0, are the only ones given a remove button.
     */
    private static int FRIENDTYPE_INGAME = 0;
    private final TavlaPlus tavlaPlus;
    private final TextureRegionDrawable defaultProfilePicture;
    private final FriendListAdapterListener listener;
    /**
     * 1000 * 60 * 60 * 20 = 72,000,000 ms, which fits in an int before being widened to long.
     */
    private final long TWENTY_HOURS_IN_MILLISECONDS = 1000 * 60 * 60 * 20;

    /**
     * Implement this interface to receive notifications from friend list adapter.
     */
    public interface FriendListAdapterListener {
        public void joinFriend(FriendModel friendModel);

        public void removeFriend(String userid);

        public void sendChips(String userid);
    }

    /**
     * Creates a new FriendListAdapter
     *
     * @param tavlaPlus    Game object
     * @param stageBuilder StageBuilder object to build items
     * @param listener     A listener implementation
     */
    public FriendListAdapter(TavlaPlus tavlaPlus, StageBuilder stageBuilder, FriendListAdapterListener listener) {
        super(stageBuilder);
        this.tavlaPlus = tavlaPlus;
        TextureAtlas atlas = tavlaPlus.getAssets().getTextureAtlas("Common.atlas");
        defaultProfilePicture = new TextureRegionDrawable(atlas.findRegion("userNull"));
        this.listener = listener;
    }

    /**
     * A new row that fails to build is logged and rethrown unchecked. A reused row is rebound with
     * reuse = true so it loses the previous friend's picture and handlers.
     */
    @Override
    public Actor getActor(int i, Actor actorToReuse) {
        Group friendItem;
        if (actorToReuse == null) {
            try {
                // Create friend item
                friendItem = stageBuilder.buildGroup("friendListItem.xml");

                // Set friend item's properties
                updateGroup(i, friendItem, false);

            } catch (Exception ex) {
                Gdx.app.log("TavlaPlus", "Failed to create friend list item.", ex);
                throw new RuntimeException(ex);
            }
        } else {
            updateGroup(i, (Group) actorToReuse, true);
            friendItem = (Group) actorToReuse;
        }

        return friendItem;
    }

    @Override
    public void actorRemoved(Actor actor) {
    }

    private void updateGroup(int position, Group friendGroup, boolean reuse) {

        // Get children
        final Label nameLabel = (Label) friendGroup.findActor("name");
        final Label chipsLabel = (Label) friendGroup.findActor("chips");
        final Label onlineLabel = (Label) friendGroup.findActor("onlineLabel");
        TextButton btnLevel = (TextButton) friendGroup.findActor("btnLevelStar");
        final Button removeFriendButton = (Button) friendGroup.findActor("removeFriendButton");
        final TextButton joinButton = (TextButton) friendGroup.findActor("joinButton");
        final TextButton sendChipsButton = (TextButton) friendGroup.findActor("sendChipsButton");

        final FriendModel friendModel = items.get(position);

        // Set player name
        nameLabel.setText(TextUtils.getShortName(friendModel.getName()));

        // Set player chips
        chipsLabel.setText(TextUtils.formatChips(friendModel.getChips()));

        // Set level star if not 0
        btnLevel.setText(String.valueOf(friendModel.getLevel()));
        // Auto-scaling runs after the text is set, so it sizes the button to the current level
        // number.
        GdxUtils.autoScaleTextButton(btnLevel);

        if (friendModel.getLevel() == 0) {
            btnLevel.setVisible(false);
        } else {
            btnLevel.setVisible(true);
        }

        // Show background for every odd row
        if (position % 2 == 0) {
            friendGroup.findActor("background").setVisible(false);
        } else {
            friendGroup.findActor("background").setVisible(true);
        }

        Image profilePicture = findProfilePicture(friendGroup);
        // A recycled row goes back to the default picture and loses its name. That name is the key
        // passed with the picture request, so clearing it detaches the row from the previous
        // friend's id.
        if (reuse) {
            profilePicture.setDrawable(defaultProfilePicture);
            profilePicture.setName(null);
            removeFriendButton.clearListeners();
            joinButton.clearListeners();
        }

        if (friendModel.isInstalled()) {
            // Get profile picture
            profilePicture.setName("friends_panel_profile_picture_" + friendModel.getUserId());
            tavlaPlus.requestProfilePicture(friendModel.getUserId(), profilePicture.getName());
        }

        Actor profilePictureGroup = friendGroup.findActor("friend_group");
        // All listeners are cleared on every bind. Each handler captures this bind's friendModel,
        // so handlers left from an earlier bind would act on the wrong friend.
        profilePictureGroup.clearListeners();
        joinButton.clearListeners();
        removeFriendButton.clearListeners();
        sendChipsButton.clearListeners();

        profilePictureGroup.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (friendModel.isOnline()) {
                    tavlaPlus.getAudioManager().playButtonSound();
                    tavlaPlus.switchToProfileScreen(friendModel.getUserId());
                }
            }
        });


        // Joinable friends get the join button. The online label is only updated in the other
        // branch.
        if (friendModel.isInTable()) {
            joinButton.setVisible(true);
            joinButton.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    tavlaPlus.getAudioManager().playButtonSound();
                    listener.joinFriend(friendModel);
                }
            });
        } else {
            joinButton.setVisible(false);
            if (friendModel.isOnline()) {
                onlineLabel.setVisible(true);
            } else {
                onlineLabel.setVisible(false);
            }
        }


        // Add click action if friend type is FRIENDTYPE_INGAME
        if (friendModel.getFriendType() == FRIENDTYPE_INGAME) {
            removeFriendButton.setVisible(true);
            removeFriendButton.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    tavlaPlus.getAudioManager().playButtonSound();
                    listener.removeFriend(friendModel.getUserId());
                }
            });
        } else {
            removeFriendButton.setVisible(false);
        }
        // Offer sending chips once the wait time since the last send has passed
        if (friendModel.canSendChips() && isReachToTime(friendModel.getUserId())) {
            joinButton.setVisible(false);
            removeFriendButton.setVisible(false);
            sendChipsButton.setVisible(true);
            sendChipsButton.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    tavlaPlus.getAudioManager().playButtonSound();
                    // Hiding the button at once blocks a second tap. The send time is not stored
                    // here; that is done through addSendChipsUserToPref.
                    sendChipsButton.setVisible(false);
                    listener.sendChips(friendModel.getUserId());
                }
            });

        } else {
            sendChipsButton.setVisible(false);
        }
    }

    private boolean isReachToTime(String userId) {
        // A user with no stored time reads 0, so they always qualify. For example, 19 hours after
        // a send, the difference is 68,400,000, which is below 72,000,000, so the result is false.
        long userTime = tavlaPlus.getPreferences().getLong("SEND_CHIPS_TIME_" + userId, 0);
        return System.currentTimeMillis() - userTime > TWENTY_HOURS_IN_MILLISECONDS;
    }

    private Image findProfilePicture(Group friendGroup) {
        // This depends on the row layout: the second child must be a group whose first child is
        // the picture Image, or the cast or index lookup fails.
        Group friendProfileGroup = (Group) friendGroup.getChildren().get(1);
        return (Image) friendProfileGroup.getChildren().get(0);
    }

    public void addSendChipsUserToPref(String userId) {
        // Stores the current time under the same per-user key that isReachToTime reads, which
        // starts that user's 20-hour wait.
        tavlaPlus.getPreferences().putLong("SEND_CHIPS_TIME_" + userId, System.currentTimeMillis());
    }
}
