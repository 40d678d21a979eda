/*
 * Shows a chest that counts down and then opens for a bonus tap, driven by a TimeChestManager that
 * calls back into it. setTimeChestManager registers the widget as that manager's listener and
 * shows the current remaining time. Each onTimeChestTick then rewrites the label and marks the
 * chest as ticking, and onTimeChestTimeout switches to the open image, shows the collect text and
 * clears the ticking flag. Taps are routed by that flag to the TimeChestWidgetListener, and a
 * collect tap restarts the manager and closes the chest again. A listener must be set before a
 * timeout arrives, because the timeout path calls it without a null check.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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

public class TimeChestWidget extends WidgetGroup implements ICustomWidget, TimeChestManager.TimeChestListener
{
    private Image chestClosedImage;
    private Image chestOpenImage;


    /**
     * Kept after build so the timeout can look up the textCollect key.
     */
    private Map<String, String> attributes;

    public interface TimeChestWidgetListener
    {
        public void onClickedWhileTicking();
        public void onClickedToCollectBonus();
        public void timeEnded();
    }

    private TimeChestWidgetListener listener;
    protected Label label;


    private LocalizationService localizationService;
    private TimeChestManager timeChestManager;
    /**
     * False until the first tick, so with a listener set, a tap before any tick is handled as a
     * collect tap.
     */
    private boolean isTicking = false;

    @Override
    public void build(Map<String, String> attributes, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localizationService)
    {
        this.attributes = attributes;
        this.localizationService = localizationService;

        // The atlas, frameClosed and frameOpen attributes are read with no default.
        TextureAtlas.AtlasRegion chestClosed = assetsInterface.getTextureAtlas(attributes.get("atlas")).findRegion(attributes.get("frameClosed"));
        TextureAtlas.AtlasRegion chestOpen = assetsInterface.getTextureAtlas(attributes.get("atlas")).findRegion(attributes.get("frameOpen"));

        chestClosedImage = new Image(chestClosed);
        chestOpenImage = new Image(chestOpen);

        // Scale chest images
        chestOpenImage.setWidth(chestOpenImage.getWidth() * resolutionHelper.getSizeMultiplier());
        chestOpenImage.setHeight(chestOpenImage.getHeight() * resolutionHelper.getSizeMultiplier());
        chestClosedImage.setWidth(chestClosedImage.getWidth() * resolutionHelper.getSizeMultiplier());
        chestClosedImage.setHeight(chestClosedImage.getHeight() * resolutionHelper.getSizeMultiplier());


        // The chest images scale by the size multiplier, while the group's size, position and
        // label geometry scale by the position multiplier; absent attributes leave the current
        // values in place.
        if(attributes.containsKey("width")){
            setWidth(Float.parseFloat(attributes.get("width")) * resolutionHelper.getPositionMultiplier());
        }

        if(attributes.containsKey("height")){
            setHeight(Float.parseFloat(attributes.get("height")) * resolutionHelper.getPositionMultiplier());
        }

        // Label text is white unless labelFontColor gives a hex color; labelFontScale is used as
        // given, with no resolution multiplier.
        Color labelColor = Color.WHITE;
        if(attributes.containsKey("labelFontColor")){
            labelColor = Color.valueOf(attributes.get("labelFontColor"));
        }
        Label.LabelStyle labelStyle = new Label.LabelStyle(assetsInterface.getFont(attributes.get("font")), labelColor);
        label = new Label("", labelStyle );
        label.setAlignment(Align.center);

        if(attributes.containsKey("labelX")){
            float labelX = Float.parseFloat(attributes.get("labelX")) * resolutionHelper.getPositionMultiplier();
            label.setX(labelX);
        }
        if(attributes.containsKey("labelY")){
            float labelY = Float.parseFloat(attributes.get("labelY")) * resolutionHelper.getPositionMultiplier();
            label.setY(labelY);
        }

        if(attributes.containsKey("labelWidth")){
            float labelW = Float.parseFloat(attributes.get("labelWidth")) * resolutionHelper.getPositionMultiplier();
            label.setWidth(labelW);
        }
        if(attributes.containsKey("labelHeight")){
            float labelH = Float.parseFloat(attributes.get("labelHeight")) * resolutionHelper.getPositionMultiplier();
            label.setHeight(labelH);
        }
        if(attributes.containsKey("labelFontScale")){
            float labelFontScale = Float.parseFloat(attributes.get("labelFontScale"));
            label.setFontScale(labelFontScale);
        }

        // The origin is taken after any labelWidth and labelHeight are applied, so it sits at the
        // centre of the final label box.
        label.setOrigin(label.getWidth()/2, label.getHeight()/2);


        // Children are added in this order, so the label is drawn over both chest images.
        addActor(chestClosedImage);
        addActor(chestOpenImage);
        addActor(label);
        this.setName(attributes.get("name"));


        if(attributes.containsKey("x")){
            float x = Float.parseFloat(attributes.get("x")) * resolutionHelper.getPositionMultiplier();
            this.setX(x);
        }


        if(attributes.containsKey("y")){
            float y = Float.parseFloat(attributes.get("y")) * resolutionHelper.getPositionMultiplier();
            this.setY(y);
        }




        // The chest starts closed whatever the manager's state, until a timeout opens it.
        closeChest();

        this.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }

            // A tap while ticking only notifies the listener. Otherwise, if a listener is set, the
            // bonus is collected and the timer restarts. Without a listener a tap does nothing,
            // and timeChestManager must already be set.
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(isTicking){
                    if(listener != null)
                        listener.onClickedWhileTicking();
                }
                else{
                    if(listener != null){
                        listener.onClickedToCollectBonus();
                        // The listener is told first, then the countdown restarts and the closed
                        // image returns.
                        timeChestManager.start();
                        closeChest();
                    }

                }
            }
        });

    }

    @Override
    public void onTimeChestTick(int remainingTimeInSecond) {
        // Setting the flag on every tick means the first tick after a restart moves taps back to
        // the waiting path.
        updateRemainingText(remainingTimeInSecond);
        isTicking = true;
    }

    private void updateRemainingText(int remainingTimeInSecond){
        // Splits seconds into clock fields: 3725 gives 1 hour, 2 minutes and 5 seconds, shown as
        // 01:02:05, while 125 has no hours and shows 02:05. Hours wrap at 24, so 90000 seconds
        // shows 01:00:00.
        long seconds = remainingTimeInSecond % 60;
        long minutes = remainingTimeInSecond / 60 % 60;
        long hours = remainingTimeInSecond / 60 / 60 % 24;
        String remainingTimeText;
        if (hours == 0L) {
            remainingTimeText = String.format("%02d:%02d", new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)});
        } else {
            remainingTimeText = String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)});
        }

        label.setText(remainingTimeText);
        GdxUtils.autoScaleLabel(label);
    }

    @Override
    public void onTimeChestTimeout(TimeChest timeChest) {
        // The textCollect attribute holds a localization key, not the shown text.
        label.setText(localizationService.getString(attributes.get("textCollect")));
        GdxUtils.autoScaleLabel(label);
        openChest();
        listener.timeEnded();
        // Cleared last, so any tap from here on collects the bonus.
        isTicking = false;
    }

    private void openChest(){
        chestClosedImage.setVisible(false);
        chestOpenImage.setVisible(true);
    }

    private void closeChest(){
        chestClosedImage.setVisible(true);
        chestOpenImage.setVisible(false);
    }

    public void setTimeChestManager(TimeChestManager timeChestManager) {
        this.timeChestManager = timeChestManager;
        // Registers this widget for the manager's tick and timeout callbacks and fills the label
        // at once rather than waiting for the first tick.
        this.timeChestManager.setListener(this);
        updateRemainingText(this.timeChestManager.getRemainingTimeInSecond());
    }

    public void setListener(TimeChestWidgetListener listener) {
        this.listener = listener;
    }
}
