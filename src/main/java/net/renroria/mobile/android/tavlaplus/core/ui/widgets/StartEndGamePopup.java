/*
 * Builds a popup from the stage-builder layout "popup/startEndGamePopup.xml" and switches it
 * between two views. The table view shows the table's bets, both players and a leave button. The
 * end-of-game view shows the winner, the chips won, a bouncing crown, a title and confetti.
 * Construction wires both buttons, records the opponent avatar strips' Y positions and moves the
 * profile images into mask widgets; every later step finds actors by name and changes their text,
 * visibility or scene2d actions. After a win view, a 6-second timer calls completed(), which goes
 * back to the table view unless opponentLeave ran first; leaving posts a LeaveTableRequest.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.concurrent.TimeUnit;

import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.model.ActiveTableModel;
import net.renroria.mobile.android.tavlaplus.core.model.CommonUserModel;
import net.renroria.mobile.android.tavlaplus.core.net.request.LeaveTableRequest;
import net.renroria.mobile.android.tavlaplus.core.particles.ParticleFactory;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.android.util.timer.SimpleTimerTask;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.show;

public class StartEndGamePopup implements SimpleTimerTask {
    private TavlaPlus tavlaPlus;
    private Group mainGroup;
    private ParticleFactory.ParticleActor particleActor;
    /**
     * Y positions saved once by initializePositionAvatars before any animation has moved the
     * strips; resetPositionAvatars puts the actors back to these values.
     */
    private float originalYForFirstAvatarList;
    private float originalYForSecondAvatarList;
    /**
     * Set to the second strip's Y minus the avatar's height, so the avatar sits just below that
     * strip.
     */
    private float originalYForAvatar;
    /**
     * Cleared each time a win view opens and set by opponentLeave; completed() checks it so a
     * pending timer does not restore the table view after the opponent has gone.
     */
    private boolean opponentLeftAfterGame;

    public StartEndGamePopup(TavlaPlus tavlaPlus) {
        this.tavlaPlus = tavlaPlus;
        // Any failure while building is logged and answered with a leave request, so the player
        // leaves the table instead of seeing a broken popup; mainGroup may then be null or only
        // partly set up.
        try {
            build(tavlaPlus);
        } catch (Exception e) {
            tavlaPlus.getSessionLogger().append("StartEndGamePopup can not build.");
            leaveTable();
        }
    }

    private void build(final TavlaPlus tavlaPlus) throws Exception {
        // Order matters here: the group must exist before any lookup, and the avatar Y positions
        // must be read before masks or animations change anything. Group.findActor searches all
        // descendants, so the later lookups still work after addMaskToProfileImages moves actors
        // into the masks.
        mainGroup = tavlaPlus.getRootScreen().getStageBuilder().buildGroup("popup/startEndGamePopup.xml");
        mainGroup.findActor("continueButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                tavlaPlus.getAudioManager().playButtonSound();
                prepareTableItems(tavlaPlus.getGameModel().getCurrentTable());
                prepareLeaveTableButtons();
            }
        });
        ((Group) mainGroup.findActor("leaveButtonGroup")).findActor("leaveButtonText").setTouchable(Touchable.disabled);
        ((Group) mainGroup.findActor("leaveButtonGroup")).findActor("leaveButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                tavlaPlus.getAudioManager().playButtonSound();
                leaveTable();
            }
        });
        initializePositionAvatars();
        prepareAndAddConfettiActor();
        addMaskToProfileImages();
    }

    public Group getMainGroup() {
        return mainGroup;
    }

    /**
     * Used while waiting for an opponent: fills in my details and the table bets, then starts the
     * endless scroll of placeholder avatars in the opponent slot.
     */
    public void showPopupEmptyTable(ActiveTableModel tableModel, CommonUserModel meModel) {
        setMineActors(meModel);
        prepareTableItems(tableModel);
        hideWinningItems();
        animateOpponentImage((Group) mainGroup.findActor("opponentImageScissor"));
        prepareStartEndGameItems(true);
        showPopup();
    }

    /**
     * Used when an opponent is already seated: puts the real opponent image back at (0,0) and
     * starts the animated dots on the leave button.
     */
    public void showPopupFilledTable(ActiveTableModel tableModel, CommonUserModel meModel, CommonUserModel opponentModel) {
        setMineActors(meModel);
        setOpponentActors(opponentModel);
        resetOpponentImage(opponentModel);
        prepareTableItems(tableModel);
        hideWinningItems();
        prepareStartEndGameItems(true);
        startDotAnimationOnLeaveButton();
        showPopup();
    }

    /**
     * Shows the continue button in place of leave, then schedules this object with the timer
     * manager for 6 seconds, passing the group's name; completed() then returns to the table view.
     */
    public void showPopupWinForMe(long winningChips, long winningChestChips) {
        prepareEndGameItemsForMe(winningChips, winningChestChips);
        opponentLeftAfterGame = false;
        prepareContinueGameButtons();
        showPopup();
        tavlaPlus.setHowEnterTheGame("Retry");
        tavlaPlus.getTimerManager().schedule(6, TimeUnit.SECONDS, 1, this, mainGroup.getName());
    }

    public void showPopupWinForOpponent(long winningChips, long winningChestChips) {
        prepareEndGameItemsForOpponent(winningChips, winningChestChips);
        opponentLeftAfterGame = false;
        prepareContinueGameButtons();
        showPopup();
        tavlaPlus.setHowEnterTheGame("Retry");
        tavlaPlus.getTimerManager().schedule(6, TimeUnit.SECONDS, 1, this, mainGroup.getName());
    }

    /**
     * The profile picture is requested at once, but the opponent's labels are filled only when the
     * slide-in animation finishes.
     */
    public void opponentFound(final CommonUserModel opponentModel) {
        tavlaPlus.requestProfilePicture(opponentModel.getUserId(), "opponent_image");
        startDotAnimationOnLeaveButton();
        startOpponentFoundAnimation(opponentModel);
    }

    /**
     * resetPositionAvatars must run before animateOpponentImage, because that method uses the
     * strips' current positions as its loop start. Setting the flag stops a pending end-of-game
     * timer from changing the view again.
     */
    public void opponentLeave() {
        resetPositionAvatars();
        Group opponentGroup = (Group) mainGroup.findActor("opponentImageScissor");
        mainGroup.findActor("opponent_level").setVisible(false);
        mainGroup.findActor("opponent_chip").setVisible(false);
        mainGroup.findActor("opponent_chip_image").setVisible(false);
        removeOpponentProfilePicture();
        ((Label) mainGroup.findActor("opponent_name")).setText(tavlaPlus.getLocalizedString("waiting_opponent"));
        animateOpponentImage(opponentGroup);
        stopDotAnimationOnLeaveButton();
        opponentLeftAfterGame = true;
        prepareTableItems(tavlaPlus.getGameModel().getCurrentTable());
    }

    private void removeOpponentProfilePicture() {
        Image opponentImage = (Image) ((Group) mainGroup.findActor("opponentImageScissor")).findActor("opponent_image");
        TextureAtlas atlas = tavlaPlus.getAssets().getTextureAtlas("Common.atlas");
        // The avatar gets the placeholder "userNull" region from Common.atlas and is hidden, so
        // the scrolling strips show instead until another opponent arrives.
        opponentImage.setDrawable(new TextureRegionDrawable(atlas.findRegion("userNull")));
        opponentImage.setVisible(false);
    }

    public void setUserInfos(CommonUserModel me, CommonUserModel opponent) {
        setMineActors(me);
        setOpponentActors(opponent);
        resetOpponentImage(opponent);
    }

    public void hidePopup() {
        hideWinningItems();
        mainGroup.setVisible(false);
    }

    private void resetOpponentImage(CommonUserModel opponentModel) {
        Actor opponentImage = ((Group) mainGroup.findActor("opponentImageScissor")).findActor("opponent_image");
        // Moving the avatar to (0,0) undoes the Y offset left by resetPositionAvatars or by the
        // opponent-found animation.
        opponentImage.setPosition(0, 0);
        opponentImage.setVisible(true);
        tavlaPlus.requestProfilePicture(opponentModel.getUserId(), "opponent_image");
    }

    private void prepareEndGameItemsForOpponent(long winningChips, long winningChestChips) {
        Group winOpponentItems = (Group) mainGroup.findActor("winning_opponent_items");
        winOpponentItems.setVisible(true);
        prepareStartEndGameItems(false);
        setWinningChips(winningChips, winningChestChips);

        // The title actor's name ends with the preferred language, so the layout must hold one
        // title per language or this lookup finds nothing.
        final Actor winTitle = winOpponentItems.findActor("opponent_win_title_"+tavlaPlus.getLanguageManager().getPreferredLanguage());
        Actor crown = winOpponentItems.findActor("opponent_crown");
        // The crown's current position is passed as the target, so the bounce ends where the crown
        // started.
        crown.addAction(prepareCrownAndTitleAnimation(winTitle, crown.getX(), crown.getY()));
    }

    private void prepareEndGameItemsForMe(long winningChips, long winningChestChips) {
        Group winMeItems = (Group) mainGroup.findActor("winning_my_items");
        winMeItems.setVisible(true);
        prepareStartEndGameItems(false);
        setWinningChips(winningChips, winningChestChips);

        final Actor winTitle = winMeItems.findActor("me_win_title_"+tavlaPlus.getLanguageManager().getPreferredLanguage());
        Actor crown = winMeItems.findActor("me_crown");
        crown.addAction(prepareCrownAndTitleAnimation(winTitle, crown.getX(), crown.getY()));
    }

    /**
     * Moves the crown up instantly by half its own Y, then bounces it back to the given position
     * over 0.8 s, then starts the title and confetti. For example, a crown at y=200 jumps to 300
     * and lands again at 200.
     */
    private SequenceAction prepareCrownAndTitleAnimation(final Actor winTitle, final float crownXPos, final float crownYPos) {
        return Actions.sequence(
                Actions.moveBy(0, 0.5f * crownYPos, 0),
                Actions.moveTo(crownXPos, crownYPos, 0.8f, Interpolation.bounceOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        startTitleAndConfettiAnimation(winTitle);
                    }
                })
        );
    }

    /**
     * For the end view this shows both chip groups; setWinningChips then hides the one that does
     * not apply.
     */
    private void prepareStartEndGameItems(boolean isStartGame) {
        mainGroup.findActor("start_game_items").setVisible(isStartGame);
        mainGroup.findActor("end_game_items_with_chest").setVisible(!isStartGame);
        mainGroup.findActor("end_game_items_without_chest").setVisible(!isStartGame);
    }

    private void setWinningChips(long winningChips, long winningChestChips) {
        // Any non-zero chest amount, negative ones included, picks the group that shows both bet
        // and vault text; zero picks the bet-only group.
        if (winningChestChips != 0){
            Group itemsWithChest = (Group) mainGroup.findActor("end_game_items_with_chest");
            itemsWithChest.setVisible(true);
            ((Label) itemsWithChest.findActor("bet_text")).setText(TextUtils.formatChipsWithBillion(winningChips));
            ((Label) itemsWithChest.findActor("vault_text")).setText(TextUtils.formatChipsWithBillion(winningChestChips));
            mainGroup.findActor("end_game_items_without_chest").setVisible(false);
        } else {
            Group itemsWithoutChest = (Group) mainGroup.findActor("end_game_items_without_chest");
            ((Label) itemsWithoutChest.findActor("bet_text")).setText(TextUtils.formatChipsWithBillion(winningChips));
            itemsWithoutChest.setVisible(true);
            mainGroup.findActor("end_game_items_with_chest").setVisible(false);
        }

    }

    /**
     * Puts a dots label just after the centred leave text and cycles it every 0.5 s. If the label
     * is 200 wide and the text is 120 wide, the offset is (200-120)/2+120 = 160, which is the
     * text's right edge.
     */
    private void startDotAnimationOnLeaveButton() {
        Label leaveButtonText = (Label) ((Group) mainGroup.findActor("leaveButtonGroup")).findActor("leaveButtonText");
        final Label dotsText = (Label) ((Group) mainGroup.findActor("leaveButtonGroup")).findActor("dots");

        float textWidth = GdxUtils.getTextWidth(leaveButtonText);
        // Each call makes a new builder that only this loop's runnable uses.
        final StringBuilder text = new StringBuilder("");
        float offset = ((leaveButtonText.getWidth() - textWidth) / 2) + textWidth;
        dotsText.setX(leaveButtonText.getX() + offset);

        // Old actions are cleared first so calling this again does not stack a second loop.
        dotsText.clearActions();
        dotsText.addAction(Actions.forever(
                Actions.sequence(Actions.delay(0.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                text.append(".");
                                dotsText.setText(text);
                                // The text goes ".", "..", "..." and then, on the fourth tick,
                                // reaches four dots and is cleared at once, so one tick shows no
                                // dots before the cycle starts again.
                                if (dotsText.getText().length() > 3) {
                                    text.delete(0, text.length());
                                    dotsText.setText(text);
                                }
                            }
                        })
                )));
    }

    private void stopDotAnimationOnLeaveButton() {
        Label dotsText = (Label) ((Group) mainGroup.findActor("leaveButtonGroup")).findActor("dots");
        dotsText.setText("");
        dotsText.clearActions();
    }

    private void prepareAndAddConfettiActor() {
        // Made once and added to mainGroup; startTitleAndConfettiAnimation moves it to the title
        // and starts it on each win.
        particleActor = ParticleFactory.getParticleEffectActor("confetti.p");
        mainGroup.addActor(particleActor);
    }

    private void initializePositionAvatars() {
        Group opponentImageScissor = (Group) mainGroup.findActor("opponentImageScissor");
        Actor opponentImage = opponentImageScissor.findActor("opponent_image");
        Actor opponentImageSeq = opponentImageScissor.findActor("opponent_image_list");
        Actor opponentTailImageSeq = opponentImageScissor.findActor("opponent_image_list_2");
        originalYForFirstAvatarList = opponentImageSeq.getY();
        originalYForSecondAvatarList = opponentTailImageSeq.getY();
        originalYForAvatar = originalYForSecondAvatarList - opponentImage.getHeight();
    }

    private void startTitleAndConfettiAnimation(Actor winTitle) {
        winTitle.clearActions();
        winTitle.setOrigin(Align.center);
        // Scaling happens around the centre: the title snaps to 0.2, appears, and scaleBy adds 1.0
        // over 0.6 s, so it ends at scale 1.2. This matches the 0.2 scale set by hideWinningItems.
        winTitle.addAction(Actions.sequence(Actions.scaleTo(0.2f, 0.2f, 0.0f), Actions.show(), Actions.scaleBy(1.0f, 1.0f, 0.6f, Interpolation.bounceOut)));
        // The confetti starts at the title's horizontal centre and bottom edge.
        particleActor.setPosition(winTitle.getX(Align.center), winTitle.getY());
        particleActor.startParticles();
    }

    private void addMaskToProfileImages() {
        Group opponentImageScissor = (Group) mainGroup.findActor("opponentImageScissor");
        RoundedRectangleMaskWidget me_mask = (RoundedRectangleMaskWidget) mainGroup.findActor("start_popup_me_mask");
        RoundedRectangleMaskWidget opponent_mask = (RoundedRectangleMaskWidget) mainGroup.findActor("start_popup_opponent_mask");

        // addActor takes each actor out of its current parent, so my image and the whole opponent
        // slot are drawn inside the rounded masks.
        me_mask.addActor(mainGroup.findActor("me_image"));
        opponent_mask.addActor(opponentImageScissor);
    }

    private void setMineActors(CommonUserModel meModel) {
        ((Label) mainGroup.findActor("me_level")).setText(String.valueOf(meModel.getLevel()));
        ((Label) mainGroup.findActor("me_chip")).setText(TextUtils.formatChipsWithBillion(meModel.getChips()));
        ((Label) mainGroup.findActor("me_name")).setText(String.valueOf(meModel.getName()));
        // The picture is loaded by user id into the actor named "me_image".
        tavlaPlus.requestProfilePicture(meModel.getUserId(), "me_image");
    }

    /**
     * Resets the popup to the start view: start items shown, win items hidden, min bet, max bet
     * and vault taken from the table, and the leave button shown.
     */
    private void prepareTableItems(ActiveTableModel tableModel) {
        Group startGameItems = (Group) mainGroup.findActor("start_game_items");
        prepareStartEndGameItems(true);
        hideWinningItems();
        ((Label) startGameItems.findActor("bet_text")).setText(TextUtils.formatChipsWithBillion(tableModel.getMinBet()));
        ((Label) startGameItems.findActor("max_bet_text")).setText(TextUtils.formatChipsWithBillion(tableModel.getMaxBet()));
        ((Label) startGameItems.findActor("vault_text")).setText(TextUtils.formatChipsWithBillion(tableModel.getSafeChip()));
        prepareLeaveTableButtons();
    }

    private void prepareLeaveTableButtons() {
        mainGroup.findActor("leaveButtonGroup").setVisible(true);
        mainGroup.findActor("continueButton").setVisible(false);
    }

    private void prepareContinueGameButtons() {
        mainGroup.findActor("leaveButtonGroup").setVisible(false);
        mainGroup.findActor("continueButton").setVisible(true);
    }

    private void setOpponentActors(CommonUserModel opponentModel) {
        Label opponentLevel = (Label) mainGroup.findActor("opponent_level");
        opponentLevel.setText(String.valueOf(opponentModel.getLevel()));
        opponentLevel.setVisible(true);
        Label opponentChip = (Label) mainGroup.findActor("opponent_chip");
        opponentChip.setText(TextUtils.formatChipsWithBillion(opponentModel.getChips()));
        opponentChip.setVisible(true);
        mainGroup.findActor("opponent_chip_image").setVisible(true);
        ((Label) mainGroup.findActor("opponent_name")).setText(TextUtils.getShortName(opponentModel.getName()));
    }

    private void hideWinningItems() {
        Group myItems = (Group) mainGroup.findActor("winning_my_items");
        myItems.setVisible(false);
        // Only the title for the current preferred language is hidden and reset to 0.2 scale, the
        // scale the title animation starts from.
        Actor meWinTitle = myItems.findActor("me_win_title_"+tavlaPlus.getLanguageManager().getPreferredLanguage());
        meWinTitle.setVisible(false);
        meWinTitle.setScale(0.2f);

        Group opponentItems = (Group) mainGroup.findActor("winning_opponent_items");
        opponentItems.setVisible(false);
        Actor opponentWinTitle = opponentItems.findActor("opponent_win_title_"+tavlaPlus.getLanguageManager().getPreferredLanguage());
        opponentWinTitle.setVisible(false);
        opponentWinTitle.setScale(0.2f);
    }

    private void showPopup() {
        // Brought to the top of the root screen before it is shown, so it draws above the board.
        tavlaPlus.getRootScreen().putOnTop(mainGroup);
        mainGroup.setVisible(true);
    }

    /**
     * Each strip loops forever: it moves by (its own X, its own height) over 0.7 s, then jumps
     * back to the position it had when this method ran. Because of that, the strips must be at
     * their resting positions when this is called.
     */
    private void animateOpponentImage(Group opponentGroup) {
        Actor opponentImageSeq = opponentGroup.findActor("opponent_image_list");
        Actor opponentTailImageSeq = opponentGroup.findActor("opponent_image_list_2");
        opponentImageSeq.clearActions();
        opponentTailImageSeq.clearActions();

        RepeatAction opponentImageSeqAction = forever(
                sequence(moveBy(opponentImageSeq.getX(), opponentImageSeq.getHeight(), 0.7f),
                        moveTo(opponentImageSeq.getX(), opponentImageSeq.getY())
                )
        );
        RepeatAction opponentTailImageSeqAction = forever(
                sequence(moveBy(opponentTailImageSeq.getX(), opponentTailImageSeq.getHeight(), 0.7f),
                        moveTo(opponentTailImageSeq.getX(), opponentTailImageSeq.getY())
                )
        );

        opponentImageSeq.addAction(opponentImageSeqAction);
        opponentTailImageSeq.addAction(opponentTailImageSeqAction);
    }

    private void resetPositionAvatars() {
        Group opponentGroup = (Group) mainGroup.findActor("opponentImageScissor");
        Actor opponentImage = opponentGroup.findActor("opponent_image");
        Actor opponentImageSeq = opponentGroup.findActor("opponent_image_list");
        Actor opponentTailImageSeq = opponentGroup.findActor("opponent_image_list_2");

        // Only the avatar's actions are cleared here; the strips' looping actions stay until
        // animateOpponentImage or startOpponentFoundAnimation clears them.
        opponentImage.clearActions();
        opponentImage.setY(originalYForAvatar);
        opponentImageSeq.setY(originalYForFirstAvatarList);
        opponentTailImageSeq.setY(originalYForSecondAvatarList);
    }

    private void startOpponentFoundAnimation(final CommonUserModel opponentModel) {
        Group opponentGroup = (Group) mainGroup.findActor("opponentImageScissor");
        Actor opponentImage = opponentGroup.findActor("opponent_image");
        Actor opponentImageSeq = opponentGroup.findActor("opponent_image_list");
        Actor opponentTailImageSeq = opponentGroup.findActor("opponent_image_list_2");
        opponentImageSeq.getActions().clear();
        opponentTailImageSeq.getActions().clear();
        opponentImage.getActions().clear();

        Interpolation interpolation = Interpolation.pow2Out;
        // The strip with the lower Y is the one the avatar follows. The avatar is placed 0.9 of
        // its height below that strip, and the time grows with the distance at 1.4 s per strip
        // height. With both heights at 100 and the lower strip at y=-30, the difference is -120
        // and the time is 0.014*120 = 1.68 s.
        if (opponentImageSeq.getY() < opponentTailImageSeq.getY()) {
            float difference = opponentImageSeq.getY() - opponentImage.getHeight() * 0.9f;
            float time = (0.7f / opponentImageSeq.getHeight() * 2.0f) * Math.abs(difference);
            opponentImage.setY(difference);

            // The leading strip stops just above the avatar and the other strip stacks above it,
            // while the avatar slides up to y=0.
            opponentImageSeq.addAction(moveTo(opponentImageSeq.getX(), opponentImage.getHeight(), time, interpolation));
            opponentTailImageSeq.addAction(moveTo(opponentTailImageSeq.getX(), opponentImage.getHeight() + opponentTailImageSeq.getHeight(), time, interpolation));

            opponentImage.addAction(sequence(show(), moveTo(opponentImage.getX(), 0, time, interpolation), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // The opponent's labels are shown only after the avatar has reached its place.
                    setOpponentActors(opponentModel);
                }
            })));
        } else {
            // This branch is the mirror case: the second strip is lower, so the avatar follows it
            // and the two strips' targets are swapped.
            float difference = opponentTailImageSeq.getY() - opponentImage.getHeight() * 0.9f;
            float time = (0.7f / opponentImageSeq.getHeight() * 2.0f) * Math.abs(difference);
            opponentImage.setY(difference);

            opponentImageSeq.addAction(moveTo(opponentImageSeq.getX(), opponentImage.getHeight() + opponentImageSeq.getHeight(), time, interpolation));
            opponentTailImageSeq.addAction(moveTo(opponentTailImageSeq.getX(), opponentImage.getHeight(), time, interpolation));

            opponentImage.addAction(sequence(show(), moveTo(opponentImage.getX(), 0, time, interpolation), Actions.run(new Runnable() {
                @Override
                public void run() {
                    setOpponentActors(opponentModel);
                }
            })));
        }
    }

    private void leaveTable() {
        // The request is wrapped in a RequestHolder and posted on the app's global bus rather than
        // sent from here.
        tavlaPlus.postToGlobalBus(new RequestHolder(new LeaveTableRequest()));
    }

    /**
     * Nothing needs doing on each timer tick; only completed() matters.
     */
    @Override
    public void update(float v) {}

    @Override
    public void completed() {
        // Runs when the 6-second post-game timer fires, returning to the table view with the
        // animated leave button, unless the opponent has left since the game ended.
        if (opponentLeftAfterGame) {
            return;
        }
        prepareTableItems(tavlaPlus.getGameModel().getCurrentTable());
        prepareLeaveTableButtons();
        startDotAnimationOnLeaveButton();
    }
}
