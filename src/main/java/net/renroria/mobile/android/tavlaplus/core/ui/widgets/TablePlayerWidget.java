/*
 * Draws one two-seat table in the lobby. It shows a background image and, for each seat, either a
 * group with the seated player's picture, name, chips and level, or a seat button when the seat is
 * empty. The constructor first reads every layout number from the attribute map, scaled for the
 * screen. It then builds both sides from shared styles and adds a TableCostWidget. setTableInfo
 * later switches each side between its two views using the table model's user array, index 0 for
 * left and 1 for right, and refreshes the cost labels. The click handlers read that same model, so
 * setTableInfo and setTavlaPlus, and setListener for the seat buttons, must have run before any
 * handler fires.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.model.CommonUserModel;
import net.renroria.mobile.android.tavlaplus.core.model.TableModel;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.core.ui.widget.ShadowLabel;

public class TablePlayerWidget extends WidgetGroup {

    /**
     * Holds the left seat's occupied view; it sits at the same spot as oturButtonLeft, and only
     * one of the two is visible at a time.
     */
    private WidgetGroup avatarGroupLeft;

    private Label nameLabelLeft;
    private ShadowLabel chipLabelLeft;
    private Image pictureLeft;
    private TextButton levelLeft;
    private TextButton oturButtonLeft;
    private float avatarLeftX;
    private float avatarLeftY;

    private WidgetGroup avatarGroupRight;
    private Label nameLabelRight;
    private ShadowLabel chipLabelRight;
    private Image pictureRight;
    private TextButton levelRight;
    private TextButton oturButtonRight;
    private float avatarRightX;
    private float avatarRightY;

    /**
     * Picture size and the picture, name, chip and level offsets below are positions inside an
     * avatar group and are shared by both sides. setParams has already multiplied each one by the
     * resolution's position multiplier.
     */
    private float pictureWidth;
    private float pictureHeight;

    private float pictureX;
    private float pictureY;
    private float nameX;
    private float nameY;
    /**
     * Width the shortened player name is trimmed to in setTableInfo, measured with the name
     * label's font.
     */
    private float nameWidth;
    private float chipX;
    private float chipY;
    private float levelX;
    private float levelY;
    private float levelPadLeft;
    private float levelPadRight;
    private TextureAtlas lobbyAtlas;
    private TextureAtlas commonAtlas;
    /**
     * Set by setTableInfo and read again inside the click handlers, so a click acts on the most
     * recently shown table.
     */
    private TableModel tableModel;
    private TavlaPlus tavlaPlus;
    private TablePlayerWidgetListener listener;

    /**
     * Raw button text from the attribute map; unlike the numeric attributes it is not scaled.
     */
    private String selectSeatButtonLabel;
    private float selectSeatButtonLabelPaddingRight;

    private TableCostWidget tableCostWidget;

    public TablePlayerWidget(CommonUserModel otherUserLeft, CommonUserModel otherUserRight,
                             Map<String, String> attributeMap, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {

        this.avatarGroupLeft = new WidgetGroup();
        this.avatarGroupRight = new WidgetGroup();

        // Must run before any actor is built, because every setPosition, setSize and pad call
        // below reads the fields it fills. A missing key makes Float.valueOf throw, and the
        // constructor fails.
        this.setParams(attributeMap, resolutionHelper);
        lobbyAtlas = assets.getTextureAtlas("LobbyScreen.atlas");
        TextureAtlas menuAtlas = assets.getTextureAtlas("MenuScreen.atlas");
        commonAtlas = assets.getTextureAtlas("Common.atlas");

        final Image tableBg = new Image(lobbyAtlas.findRegion("roomTable"));
        TavlaPlusUtil.resizeActorForResolution(tableBg, resolutionHelper);
        this.addActor(tableBg);
        // The widget takes the background's resized size, so the table image defines the widget's
        // bounds.
        this.setSize(tableBg.getWidth(), tableBg.getHeight());

        //Create Actors for left avatar
        final Label.LabelStyle nameLabelStyle = new Label.LabelStyle(assets.getFont("HouschkaRounded-Medium.fnt"), Color.BLACK);
        // Both label styles are reused by the right side's labels.
        final Label.LabelStyle chipsLabelStyle = new Label.LabelStyle(assets.getFont("HouschkaRounded-Medium.fnt"), Color.WHITE);
        final Image avatarLeft = new Image(menuAtlas.findRegion("UserAvatar"));
        TavlaPlusUtil.resizeActorForResolution(avatarLeft, resolutionHelper);

        nameLabelLeft = new Label("", nameLabelStyle);
        nameLabelLeft.setPosition(nameX, nameY);

        chipLabelLeft = new ShadowLabel("", chipsLabelStyle, Color.BLACK);
        chipLabelLeft.setPosition(chipX, chipY);

        pictureLeft = new Image(commonAtlas.findRegion("userNull"));
        TavlaPlusUtil.resizeActorForResolution(pictureLeft, resolutionHelper);
        // The explicit size from the attribute map replaces whatever size the resolution resize
        // gave the placeholder picture.
        pictureLeft.setSize(pictureWidth, pictureHeight);
        pictureLeft.setPosition(pictureX, pictureY);

        Image level = new Image(commonAtlas.findRegion("yildiz"));
        TavlaPlusUtil.resizeActorForResolution(level, resolutionHelper);

        // The star image only supplies its drawable, used for both the up and down looks so the
        // level badge does not change when pressed; the Image itself is never added to a group.
        levelLeft = new TextButton("", new TextButton.TextButtonStyle(level.getDrawable(), level.getDrawable(), null, assets.getFont("HouschkaRounded-MediumMini.fnt")));
        TavlaPlusUtil.resizeActorForResolution(levelLeft, resolutionHelper);
        levelLeft.getLabel().setColor(Color.BLACK);
        levelLeft.setPosition(levelX, levelY);
        levelLeft.padLeft(levelPadLeft);
        levelLeft.padRight(levelPadRight);

        // Add order is draw order, so the picture goes first and the avatar frame, name, chips and
        // level are drawn over it.
        avatarGroupLeft.addActor(pictureLeft);
        avatarGroupLeft.addActor(avatarLeft);
        avatarGroupLeft.addActor(nameLabelLeft);
        avatarGroupLeft.addActor(chipLabelLeft);
        avatarGroupLeft.addActor(levelLeft);
        avatarGroupLeft.setPosition(avatarLeftX, avatarLeftY);

        final Image oturImage = new Image(lobbyAtlas.findRegion("otur"));
        final Image oturImageH = new Image(lobbyAtlas.findRegion("oturH"));
        TavlaPlusUtil.resizeActorForResolution(oturImage, resolutionHelper);
        TavlaPlusUtil.resizeActorForResolution(oturImageH, resolutionHelper);
        // One style with the highlighted region as the pressed look is built here and reused for
        // the right seat button too.
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(
                oturImage.getDrawable(),
                oturImageH.getDrawable(),
                null,
                assets.getFont("HouschkaRounded-DemiBold.fnt"));
        buttonStyle.fontColor = Color.BLACK;
        oturButtonLeft = new TextButton(selectSeatButtonLabel, buttonStyle);
        TavlaPlusUtil.resizeActorForResolution(oturButtonLeft, resolutionHelper);
        // The seat button takes the avatar group's position, so the empty and occupied views
        // overlap and visibility alone decides which one is seen.
        oturButtonLeft.setPosition(avatarLeftX, avatarLeftY);
        oturButtonLeft.padRight(selectSeatButtonLabelPaddingRight);

        // Both start hidden, and exactly one is shown below depending on whether a user was passed
        // in; setTableInfo repeats this choice on every update.
        oturButtonLeft.setVisible(false);
        avatarGroupLeft.setVisible(false);

        if (otherUserLeft == null) {
            oturButtonLeft.setVisible(true);
        } else {
            avatarGroupLeft.setVisible(true);
        }

        this.addActor(oturButtonLeft);
        this.addActor(avatarGroupLeft);

        //Create Actors for right avatar
        final Image avatarRight = new Image(menuAtlas.findRegion("UserAvatar"));
        TavlaPlusUtil.resizeActorForResolution(avatarRight, resolutionHelper);

        nameLabelRight = new Label("", nameLabelStyle);
        nameLabelRight.setPosition(nameX, nameY);

        chipLabelRight = new ShadowLabel("", chipsLabelStyle, Color.BLACK);
        chipLabelRight.setPosition(chipX, chipY);

        pictureRight = new Image(commonAtlas.findRegion("userNull"));
        TavlaPlusUtil.resizeActorForResolution(pictureRight, resolutionHelper);
        pictureRight.setSize(pictureWidth, pictureHeight);
        pictureRight.setPosition(pictureX, pictureY);

        // Shares the star drawable with the left badge but gets its own style object.
        levelRight = new TextButton("", new TextButton.TextButtonStyle(level.getDrawable(), level.getDrawable(), null, assets.getFont("HouschkaRounded-MediumMini.fnt")));
        TavlaPlusUtil.resizeActorForResolution(levelRight, resolutionHelper);
        levelRight.setPosition(levelX, levelY);
        levelRight.getLabel().setColor(Color.BLACK);
        levelRight.padLeft(levelPadLeft);
        levelRight.padRight(levelPadRight);

        avatarGroupRight.addActor(pictureRight);
        avatarGroupRight.addActor(avatarRight);
        avatarGroupRight.addActor(nameLabelRight);
        avatarGroupRight.addActor(chipLabelRight);
        avatarGroupRight.addActor(levelRight);
        avatarGroupRight.setPosition(avatarRightX, avatarRightY);

        oturButtonRight = new TextButton(selectSeatButtonLabel, buttonStyle);
        TavlaPlusUtil.resizeActorForResolution(oturButtonRight, resolutionHelper);
        oturButtonRight.setPosition(avatarRightX, avatarRightY);
        oturButtonRight.padRight(selectSeatButtonLabelPaddingRight);

        oturButtonRight.setVisible(false);
        avatarGroupRight.setVisible(false);

        if (otherUserRight == null) {
            oturButtonRight.setVisible(true);
        } else {
            // The incoming user's full name is shown here; setTableInfo later replaces it with the
            // shortened, trimmed form.
            nameLabelRight.setText(otherUserRight.getName());
            avatarGroupRight.setVisible(true);
        }

        // The cost widget reads its own settings from the same attribute map. It is added before
        // the right seat's actors, so they draw above it.
        tableCostWidget = new TableCostWidget();
        tableCostWidget.build(attributeMap, assets, resolutionHelper, localizationService);
        this.addActor(tableCostWidget);

        this.addActor(oturButtonRight);
        this.addActor(avatarGroupRight);
    }

    /**
     * Attaches click handlers to both seats. Each call adds a fresh set without removing earlier
     * ones, so calling it twice makes every click run its handler twice.
     */
    public void setButtonListeners() {
        avatarGroupLeft.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Read at click time from the current model, so the profile opened matches the
                // last setTableInfo; a null entry only plays the sound.
                CommonUserModel leftUser = tableModel.getUsers()[0];
                tavlaPlus.getAudioManager().playButtonSound();
                if (leftUser != null) {
                    tavlaPlus.switchToProfileScreen(leftUser.getUserId());
                }
            }
        });

        avatarGroupRight.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                CommonUserModel rightUser = tableModel.getUsers()[1];
                tavlaPlus.getAudioManager().playButtonSound();
                if (rightUser != null) {
                    tavlaPlus.switchToProfileScreen(rightUser.getUserId());
                }
            }
        });

        oturButtonLeft.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Seat index 0 matches the left slot of tableModel.getUsers(), and the listener
                // receives the model held at click time.
                tavlaPlus.getAudioManager().playButtonSound();
                super.clicked(event, x, y);
                listener.sendJoinTableRequest(tableModel, 0);
            }
        });

        oturButtonRight.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                tavlaPlus.getAudioManager().playButtonSound();
                super.clicked(event, x, y);
                // Same as the left button, with seat index 1 for the right slot.
                listener.sendJoinTableRequest(tableModel, 1);
            }
        });

    }

    public void setListener(TablePlayerWidgetListener listener) {
        this.listener = listener;
    }

    /**
     * Scales each layout number by the position multiplier, so a value of 40 with a multiplier of
     * 1.5 is stored as 60. Every numeric key read here is required: a missing one hands
     * Float.valueOf a null, and a non-number throws NumberFormatException.
     */
    private void setParams(Map<String, String> attributeMap, ResolutionHelper resolutionHelper) {
        this.avatarLeftX = Float.valueOf(attributeMap.get("avatarLeftX")) * resolutionHelper.getPositionMultiplier();
        this.avatarLeftY = Float.valueOf(attributeMap.get("avatarLeftY")) * resolutionHelper.getPositionMultiplier();
        this.avatarRightX = Float.valueOf(attributeMap.get("avatarRightX")) * resolutionHelper.getPositionMultiplier();
        this.avatarRightY = Float.valueOf(attributeMap.get("avatarRightY")) * resolutionHelper.getPositionMultiplier();

        this.pictureWidth = Float.valueOf(attributeMap.get("pictureWidth")) * resolutionHelper.getPositionMultiplier();
        this.pictureHeight = Float.valueOf(attributeMap.get("pictureHeight")) * resolutionHelper.getPositionMultiplier();

        this.pictureX = Float.valueOf(attributeMap.get("pictureX")) * resolutionHelper.getPositionMultiplier();
        this.pictureY = Float.valueOf(attributeMap.get("pictureY")) * resolutionHelper.getPositionMultiplier();
        this.nameX = Float.valueOf(attributeMap.get("nameX")) * resolutionHelper.getPositionMultiplier();
        this.nameY = Float.valueOf(attributeMap.get("nameY")) * resolutionHelper.getPositionMultiplier();
        this.nameWidth = Float.valueOf(attributeMap.get("nameWidth")) * resolutionHelper.getPositionMultiplier();
        this.chipX = Float.valueOf(attributeMap.get("chipX")) * resolutionHelper.getPositionMultiplier();
        this.chipY = Float.valueOf(attributeMap.get("chipY")) * resolutionHelper.getPositionMultiplier();
        this.levelX = Float.valueOf(attributeMap.get("levelX")) * resolutionHelper.getPositionMultiplier();
        this.levelY = Float.valueOf(attributeMap.get("levelY")) * resolutionHelper.getPositionMultiplier();
        this.levelPadLeft = Float.valueOf(attributeMap.get("levelPadLeft")) * resolutionHelper.getPositionMultiplier();
        this.levelPadRight = Float.valueOf(attributeMap.get("levelPadRight")) * resolutionHelper.getPositionMultiplier();

        this.selectSeatButtonLabel = attributeMap.get("selectSeatButtonLabel");
        this.selectSeatButtonLabelPaddingRight = Float.valueOf(attributeMap.get("selectSeatButtonLabelPaddingRight")) * resolutionHelper.getPositionMultiplier();
    }

    /**
     * Switches each side between its seat button and its avatar group based on the model's two
     * user slots, and fills the group that becomes visible. getUsers() must have at least two
     * entries.
     */
    public void setTableInfo(TableModel tableModel) {
        this.tableModel = tableModel;
        if (tableModel.getUsers()[0] == null) {
            oturButtonLeft.setVisible(true);
            avatarGroupLeft.setVisible(false);
        } else {
            // The short form of the name is trimmed to nameWidth using the name label's own font,
            // so it fits the width given by the layout.
            String shortName = TextUtils.getShortName(tableModel.getUsers()[0].getName());
            nameLabelLeft.setText(GdxUtils.trim(shortName, nameWidth, nameLabelLeft.getStyle().font));
            chipLabelLeft.setText(TextUtils.formatChips(tableModel.getUsers()[0].getChips()));
            // The level is turned into text by string concatenation, and the badge is then
            // rescaled to fit it.
            levelLeft.setText(tableModel.getUsers()[0].getLevel() + "");
            GdxUtils.autoScaleTextButton(levelLeft);
            // The picture goes back to the placeholder before a new one is requested, so a seat
            // taken by another player does not keep the previous photo.
            resetProfilePicture(pictureLeft, tableModel.getUsers()[0].getUserId());

            avatarGroupLeft.setVisible(true);
            oturButtonLeft.setVisible(false);
        }
        if (tableModel.getUsers()[1] == null) {
            oturButtonRight.setVisible(true);
            avatarGroupRight.setVisible(false);
        } else {
            String shortName = TextUtils.getShortName(tableModel.getUsers()[1].getName());
            nameLabelRight.setText(GdxUtils.trim(shortName, nameWidth, nameLabelRight.getStyle().font));
            chipLabelRight.setText(TextUtils.formatChips(tableModel.getUsers()[1].getChips()));
            levelRight.setText(tableModel.getUsers()[1].getLevel() + "");
            GdxUtils.autoScaleTextButton(levelRight);
            resetProfilePicture(pictureRight, tableModel.getUsers()[1].getUserId());
            avatarGroupRight.setVisible(true);
            oturButtonRight.setVisible(false);
        }

        // Runs whether or not either seat is taken.
        tableCostWidget.updateLabels(tableModel.getMinBet(), tableModel.getMaxBet());
    }

    /**
     * The reset is posted through Gdx.app.postRunnable, so it happens on the rendering thread at a
     * later frame rather than inside the caller.
     */
    private void resetProfilePicture(final Image image, final String userId) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                image.setDrawable(new TextureRegionDrawable(commonAtlas.findRegion("userNull")));
                image.setName(userId);
                tavlaPlus.requestProfilePicture(userId, userId);
            }
        });
    }

    public void setTavlaPlus(TavlaPlus tavlaPlus) {
        this.tavlaPlus = tavlaPlus;
    }

    /**
     * Receives seat-button clicks with the table and the chosen seat, 0 for left and 1 for right.
     */
    public interface TablePlayerWidgetListener {
        void sendJoinTableRequest(TableModel tableModel, int seatIndex);
    }
}
