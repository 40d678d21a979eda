/*
 * Builds a chest button from a map of layout attributes and drives it from a time-chest countdown.
 * build creates an optional background, closed and open chest images and a centred label, sizes
 * and places them with the resolution multipliers, starts closed and installs a press-scaling
 * click handler. Tick callbacks write the remaining time into the label and set the ticking flag.
 * The timeout callback shows a localized collect text, opens the chest, notifies the listener and
 * clears the flag. The flag decides which listener call a click makes.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.core.ui.logic.TimeChest;
import net.renroria.mobile.core.ui.logic.TimeChestManager;

/**
 * Serves both as a stage-builder custom widget and as a listener fed by the time chest manager
 * through onTimeChestTick and onTimeChestTimeout.
 */
public class TimeChestWidget extends WidgetGroup implements ICustomWidget, TimeChestManager.TimeChestListener {
    protected Label label;
    protected Image chestOpenImage;
    protected Image chestClosedImage;
    private Map<String, String> attributes;
    private LocalizationService localizationService;
    private TimeChestWidgetListener listener;
    /**
     * Set by every tick and cleared on timeout; the click handler reads it to choose between the
     * waiting path and the collect path.
     */
    private boolean isTicking = false;

    /**
     * Reads 'atlas', 'frameClosed', 'frameOpen' and 'font' without a presence check, so the map
     * must supply them; the other keys are optional. Image sizes use the size multiplier, while
     * offsets, the group's own size and the label box use the position multiplier.
     */
    public void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper resHelper, LocalizationService localizationService) {
        this.attributes = attributes;
        this.localizationService = localizationService;
        Image chestBackgroundImage = null;
        if (attributes.containsKey("frameBackground")) {
            TextureAtlas.AtlasRegion chestBackground = assets.getTextureAtlas(attributes.get("atlas"))
                    .findRegion(attributes.get("frameBackground"));
            chestBackgroundImage = new Image(chestBackground);
            // Only the background gets a fixed x offset of 30 design units; the chest images stay
            // at the group's origin.
            chestBackgroundImage.setX(30 * resHelper.getPositionMultiplier());
            chestBackgroundImage.setWidth(chestBackgroundImage.getWidth() * resHelper.getSizeMultiplier());
            chestBackgroundImage.setHeight(chestBackgroundImage.getHeight() * resHelper.getSizeMultiplier());
        }
        TextureAtlas.AtlasRegion chestClosed = assets.getTextureAtlas(attributes.get("atlas"))
                .findRegion(attributes.get("frameClosed"));
        TextureAtlas.AtlasRegion chestOpen = assets.getTextureAtlas(attributes.get("atlas"))
                .findRegion(attributes.get("frameOpen"));
        chestClosedImage = new Image(chestClosed);
        chestOpenImage = new Image(chestOpen);
        chestOpenImage.setWidth(chestOpenImage.getWidth() * resHelper.getSizeMultiplier());
        chestOpenImage.setHeight(chestOpenImage.getHeight() * resHelper.getSizeMultiplier());
        chestClosedImage.setWidth(chestClosedImage.getWidth() * resHelper.getSizeMultiplier());
        chestClosedImage.setHeight(chestClosedImage.getHeight() * resHelper.getSizeMultiplier());

        if (attributes.containsKey("width")) {
            setWidth(Float.parseFloat(attributes.get("width")) * resHelper.getPositionMultiplier());
        }
        if (attributes.containsKey("height")) {
            setHeight(Float.parseFloat(attributes.get("height")) * resHelper.getPositionMultiplier());
        }
        if (chestBackgroundImage != null) {
            addActor(chestBackgroundImage);
            // The group origin is the pivot for the press scaling, so it is centred on the
            // background; with no background it keeps its default.
            setOrigin(chestBackgroundImage.getWidth() / 2, chestBackgroundImage.getHeight() / 2);
        }
        Color labelColor = Color.WHITE;
        if (attributes.containsKey("labelFontColor")) {
            labelColor = Color.valueOf(attributes.get("labelFontColor"));
        }
        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getFont(attributes.get("font")), labelColor);
        label = new Label("", labelStyle);
        label.setAlignment(Align.center);

        if (attributes.containsKey("labelX")) {
            float labelX = Float.parseFloat(attributes.get("labelX"));
            labelX *= resHelper.getPositionMultiplier();
            label.setX(labelX);
        }
        if (attributes.containsKey("labelY")) {
            float labelY = Float.parseFloat(attributes.get("labelY"));
            labelY *= resHelper.getPositionMultiplier();
            label.setY(labelY);
        }
        if (attributes.containsKey("labelWidth")) {
            float labelW = Float.parseFloat(attributes.get("labelWidth"));
            labelW *= resHelper.getPositionMultiplier();
            label.setWidth(labelW);
        }
        if (attributes.containsKey("labelHeight")) {
            float labelH = Float.parseFloat(attributes.get("labelHeight"));
            labelH *= resHelper.getPositionMultiplier();
            label.setHeight(labelH);
        }
        if (attributes.containsKey("labelFontScale")) {
            label.setFontScale(Float.parseFloat(attributes.get("labelFontScale")));
        }

        label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
        // Add order is draw order: the background first, both chest images over it, then the label
        // on top so the text stays visible over the chest.
        addActor(chestClosedImage);
        addActor(chestOpenImage);
        addActor(label);

        setName(attributes.get("name"));

        {
            if (attributes.containsKey("x")) {
                float x = Float.parseFloat(attributes.get("x"));
                x *= resHelper.getPositionMultiplier();
                // The design x is scaled and then shifted by the game area offset: x=100 with
                // multiplier 1.5 and a game area at x=20 gives 150 - 20 = 130.
                setX(x - resHelper.getGameAreaPosition().x);
            }
            // Anchors the top of the closed chest below the top of the screen: screen height 1280,
            // chest height 120, game area y 0 and paddingTop 10 at multiplier 1 give y = 1280 -
            // 120 - 0 - 10 = 1150.
            if (attributes.containsKey("paddingTop")) {
                float height = this.chestClosedImage.getHeight();
                float y = resHelper.getScreenHeight() - height - resHelper.getGameAreaPosition().y;
                y -= Float.parseFloat(attributes.get("paddingTop")) * resHelper.getPositionMultiplier();
                setY(y);
            }

            // Runs after the x attribute, so it overrides it; the width counted from the right
            // edge is the background width plus half the open chest width.
            if (attributes.containsKey("paddingRight")) {
                float width = chestBackgroundImage.getWidth() + chestOpenImage.getWidth() / 2;
                float x = resHelper.getScreenWidth() - width - resHelper.getGameAreaPosition().x;
                x -= Float.parseFloat(attributes.get("paddingRight")) * resHelper.getPositionMultiplier();
                setX(x);
            }
        }

        // Every build starts closed; only a timeout opens the chest.
        closeChest();

        // Add touch listener
        addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Shrinks to 90% while pressed and returns to full size on release, pivoting on
                // the origin set above.
                addAction(Actions.scaleTo(0.9f, 0.9f));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                addAction(Actions.scaleTo(1f, 1f));
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // While ticking, a click only reports itself. After the timeout the chest closes
                // only when a listener is set, so without one it stays open and clicks have no
                // effect.
                if (isTicking) {
                    if (listener != null) listener.onClickedWhileTicking();
                } else {
                    if (listener != null) {
                        listener.onClickedToCollectBonus();
                        closeChest();
                    }
                }
            }
        });
    }

    /**
     * Each tick overwrites the label and marks the chest as ticking, so a tick that follows a
     * timeout sends clicks back to the waiting path; the chest image is left unchanged.
     */
    public void onTimeChestTick(int remainingTimeInSecond) {
        updateRemainingText(remainingTimeInSecond);
        this.isTicking = true;
    }

    public void onTimeChestTimeout(TimeChest timeChest) {
        // After the time ended, this widget displays the collect text and opens the chest.
        // A click then collects the bonus and closes the chest.
        label.setText(localizationService.getString(attributes.get("textCollect")));
        GdxUtils.autoScaleLabel(label);
        openChest();
        if (listener != null) {
            listener.timeEnded();
        }
        this.isTicking = false;
    }


    /**
     * Splits total seconds into hours, minutes and seconds, with hours taken modulo 24 so whole
     * days drop out. For example, 3725 gives 01:02:05, 125 gives 02:05 because hours are zero, and
     * 90000 (25 hours) gives 01:00:00.
     */
    private void updateRemainingText(int remainingTimeInSecond) {
        long seconds = remainingTimeInSecond % 60;
        long minutes = (remainingTimeInSecond / 60) % 60;
        long hours = (remainingTimeInSecond / 60 / 60) % 24;

        String remainingTimeText;

        if (hours == 0) {
            remainingTimeText = String.format("%02d:%02d", minutes, seconds);
        } else {
            remainingTimeText = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }

        label.setText(remainingTimeText);
        GdxUtils.autoScaleLabel(label);
    }

    /**
     * After either call exactly one of the two chest images is visible.
     */
    protected void openChest() {
        chestClosedImage.setVisible(false);
        chestOpenImage.setVisible(true);
    }

    protected void closeChest() {
        chestClosedImage.setVisible(true);
        chestOpenImage.setVisible(false);
    }

    /**
     * onClickedToCollectBonus is followed by closing the chest, and timeEnded fires from the
     * timeout callback after the chest has opened.
     */
    public interface TimeChestWidgetListener {
        void onClickedWhileTicking();

        void onClickedToCollectBonus();

        void timeEnded();
    }
}
