/*
 * Runs a circular countdown that sweeps a radial background and shows the whole seconds left in a
 * centred label. build loads the "countdownBg" and "countdownInner" regions from the atlas named
 * in the attributes, scales both to the resolution and stacks them. start arms the counter and
 * stores the listener. After that, each act call advances the sweep, subtracts the frame delta and
 * refreshes the text until the counter drops below zero. The listener is then called once and the
 * counter returns to its idle sentinel. build must run before any act call that finds a running
 * countdown, because act uses the sprite and button it creates.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;

public class CountdownWidget extends WidgetGroup implements ICustomWidget {

    private RadialSprite background;
    private TextButton countDownInnerImage;
    private CountdownWidgetListener listener;

    /**
     * Integer.MIN_VALUE marks "no countdown running". It fails the >= 0 test in act and is
     * excluded from the finish test, so the listener fires only once per start.
     */
    private float counterValue = Integer.MIN_VALUE;
    private float initialValue;

    @Override
    public void act(float delta) {
        super.act(delta);

        if (counterValue >= 0) {
            // The angle grows with elapsed time. For example, with an initial value of 10 and 7.5
            // left, it is 360 * 2.5 / 10 = 90 degrees. It is computed before the decrement, so it
            // lags the text by one frame.
            background.setAngle(360 * (initialValue - counterValue) / initialValue);
            counterValue -= delta;
            // The ceiling makes 2.3 seconds show as "3". A value just below zero, such as -0.01,
            // rounds up to -0.0 and shows "0".
            double ceil = Math.ceil(counterValue);
            countDownInnerImage.setText("" + Double.valueOf(ceil).longValue());
        }

        // The counter can go negative in the same act call that just decremented it, so the finish
        // is detected without waiting a frame. Resetting to the sentinel stops both blocks from
        // running again.
        if (counterValue != Integer.MIN_VALUE && counterValue < 0) {
            listener.countdownFinished();
            counterValue = Integer.MIN_VALUE;
        }

    }

    /**
     * Calling this while a countdown is running restarts it and replaces the previous listener.
     */
    public void start(int duration, CountdownWidgetListener listener) {
        this.counterValue = duration;
        this.initialValue = duration;
        this.listener = listener;
    }


    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {

        //find the relevant texture region
        TextureAtlas atlas = assets.getTextureAtlas(attributeMap.get("atlas"));
        TextureAtlas.AtlasRegion region = atlas.findRegion("countdownBg");

        // assign regions to radial sprite
        background = new RadialSprite(region);
        // The region's pixel size becomes the drawable's minimum size, which the wrapping Image
        // uses as its size before the resolution resize.
        background.setMinHeight(region.getRegionHeight());
        background.setMinWidth(region.getRegionWidth());


        Drawable innerImageRegion = new TextureRegionDrawable(atlas.findRegion("countdownInner"));

        String fontName = attributeMap.get("fontName");
        String fontColor = attributeMap.get("fontColor");
        TextButton.TextButtonStyle countDownInnerImageStyle = new TextButton.TextButtonStyle(innerImageRegion, innerImageRegion, innerImageRegion, assets.getFont(fontName));
        countDownInnerImageStyle.fontColor = Color.valueOf(fontColor);
        countDownInnerImage = new TextButton("", countDownInnerImageStyle);

        // Resize all widgets for current device resolution
        TavlaPlusUtil.resizeActorForResolution(countDownInnerImage, resolutionHelper);

        // Set position
        Vector2 pos = TavlaPlusUtil.toVector(attributeMap.get("position"), resolutionHelper.getPositionMultiplier());
        setPosition(pos.x, pos.y);
        setName(attributeMap.get("name"));

        Image backGroundImage = new Image(background);
        TavlaPlusUtil.resizeActorForResolution(backGroundImage, resolutionHelper);

        // Centring runs after both actors are resized, so it uses the scaled sizes.
        countDownInnerImage.setPosition((backGroundImage.getWidth() - countDownInnerImage.getWidth()) / 2, (backGroundImage.getHeight() - countDownInnerImage.getHeight()) / 2);

        addActor(backGroundImage);
        addActor(countDownInnerImage);
    }


}
