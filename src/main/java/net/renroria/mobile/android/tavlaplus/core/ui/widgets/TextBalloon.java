/*
 * Shows speech-balloon buttons one at a time, taken from a queue of strings that chat and info
 * calls append to. On each frame, act takes the next queued text only when no balloon child named
 * _textballoon_widget_name exists. startAnimation builds that balloon, animates it in, holds it
 * and removes it, which lets the next one start. Info messages set shared flags and timings that
 * the next started balloon consumes. build must run first, as it supplies the style, assets,
 * localization service, wrap width and home position the other methods use.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.util.TextUtils;

public class TextBalloon extends WidgetGroup implements ICustomWidget
{
    private TextButton.TextButtonStyle style;
    private LocalizationService localizationService;
    private AssetsInterface assets;
    private int wrapCharCount;
    private boolean isWrapped = true;
    private float originalX, originalY;
    private float showDuration = 3.0f;
    private float delayDuration = 0.0f;
    private boolean isInfoMessage;
    /**
     * Synchronized so callers on other threads can append while act removes from the head.
     */
    private List<String> messages = Collections.synchronizedList(new LinkedList<String>());

    public TextBalloon()
    {
        super();
    }

    public enum Type
    {
        CHAT("chat_tooltip"),
        RAISE_BET("raise_bet_tooltip"),
        AUTO_DICE("auto_dice_tooltip");

        private final String value;

        Type(String newValue)
        {
            value = newValue;
        }

        public String getValue()
        {
            return value;
        }
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        // The name check keeps at most one balloon on screen; a queued message waits until the
        // current balloon is removed by its sequence or by a click.
        if (messages.size() > 0 && findActor("_textballoon_widget_name") == null)
        {
            String message = messages.remove(0);
            startAnimation(message);
        }
    }

    public void resetPosition()
    {
        setX(originalX);
        setY(originalY);
    }

    /**
     * delay and duration are in seconds. They apply to the next balloon started, and are reset to
     * 0 and 3 once that balloon is removed by its action sequence or by a tap.
     */
    public void displayInfoMessage(Type type, int delay, int duration)
    {
        showDuration = duration;
        delayDuration = delay;
        prepareInfoMessage(type);
    }

    /**
     * Sets shared flags, so the next balloon started is shown unwrapped and clickable; they are
     * cleared once that balloon starts.
     */
    private void prepareInfoMessage(Type type)
    {
        String text = localizationService.getString(type.getValue());
        messages.add(text);

        isWrapped = false;
        isInfoMessage = true;

        // The label is never added to the group; it only measures the text in the balloon font.
        Label tempLabel = new Label(
                text,
                new Label.LabelStyle(assets.getFont("HouschkaRounded-Medium.fnt"), Color.BLACK)
        );

        // Moves the group left and down by the text size from its home position, e.g. home (400,
        // 300) with text 120 wide and 30 tall gives (280, 270); that offset stays for later
        // balloons until resetPosition runs again.
        resetPosition();
        setPosition(getX() - GdxUtils.getTextWidth(tempLabel), getY() - GdxUtils.getTextHeight(tempLabel));
    }

    public void displayChatMessage(String text)
    {
        messages.add(text);
    }

    private void startAnimation(String text)
    {
        String wrappedText = text;
        // Wrap only chat messages
        if (isWrapped)
        {
            wrappedText = TextUtils.wrapText(text, wrapCharCount);
        }

        // width and height read right after construction are the button's natural size, before any
        // animation changes it.
        final TextButton button = new TextButton(wrappedText, style);
        // Hidden until the delay ends, but added and named at once so act treats the balloon as
        // active during the delay.
        button.setVisible(false);
        addActor(button);
        final float width = button.getWidth();
        final float height = button.getHeight();
        button.setName("_textballoon_widget_name");
        // A 200 by 100 balloon jumps to 220 by 110 when shown, springs back to 200 by 100 over
        // half a second, stays for showDuration seconds and is then removed.
        button.addAction(Actions.sequence(
                Actions.delay(delayDuration),
                Actions.visible(true),
                Actions.sizeTo(width * 1.1f, height * 1.1f),
                Actions.sizeTo(width, height, 0.5f, Interpolation.elasticOut),
                Actions.delay(showDuration),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // These run just before the sequence removes the balloon, as a removed
                        // actor is not acted. An info balloon closed by a click resets them in its
                        // click listener instead.
                        delayDuration = 0.0f;
                        showDuration = 3.0f;
                    }
                }),
                Actions.removeActor(button)
        ));

        // Touchability is set on the whole group, so only info balloons receive taps, while chat
        // balloons make the group ignore touches.
        if (isInfoMessage)
        {
            setTouchable(Touchable.enabled);
            isWrapped = true;
            isInfoMessage = false;
            button.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);
                    // Removing the button lets act start the next queued message on a later frame.
                    removeActor(button);
                    delayDuration = 0.0f;
                    showDuration = 3.0f;
                }
            });
        }
        else
        {
            setTouchable(Touchable.disabled);
        }
    }

    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService)
    {
        this.localizationService = localizationService;
        this.assets = assets;

        String atlasName = attributeMap.get("atlas");
        String frame = attributeMap.get("frame");

        // Border sizes are scaled and truncated to int; all four are required, as Integer.valueOf
        // throws on a missing or malformed value.
        int left = (int) (Integer.valueOf(attributeMap.get("left")) * resolutionHelper.getPositionMultiplier());
        int right = (int) (Integer.valueOf(attributeMap.get("right")) * resolutionHelper.getPositionMultiplier());
        int top = (int) (Integer.valueOf(attributeMap.get("top")) * resolutionHelper.getPositionMultiplier());
        int bottom = (int) (Integer.valueOf(attributeMap.get("bottom")) * resolutionHelper.getPositionMultiplier());

        TextureRegionDrawable drawable = new TextureRegionDrawable(assets.getTextureAtlas(atlasName).findRegion(frame));
        // If either horizontal border is more than half the region's width, both become just under
        // half, e.g. a 40-pixel-wide region gets left and right of 18, so the nine-patch sides do
        // not overlap; the vertical pair below follows the same rule.
        if(left > drawable.getMinWidth() / 2.0f || right > drawable.getMinWidth() / 2.0f)
        {
            left = (int) (drawable.getMinWidth() / 2.0f) - 2;
            right = (int) (drawable.getMinWidth() / 2.0f) - 2;
        }
        if(top > drawable.getMinHeight() / 2.0f || bottom > drawable.getMinHeight() / 2.0f)
        {
            top = (int) (drawable.getMinHeight() / 2.0f) - 2;
            bottom = (int) (drawable.getMinHeight() / 2.0f) - 2;
        }

        NinePatch patch = new NinePatch(assets.getTextureAtlas(atlasName).findRegion(frame), left, right, top, bottom);
        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(patch);
        style = new TextButton.TextButtonStyle(ninePatchDrawable, ninePatchDrawable, ninePatchDrawable, assets.getFont("HouschkaRounded-Medium.fnt"));
        style.fontColor = Color.BLACK;

        setName(attributeMap.get("name"));

        // x and y are required and become the home position used by resetPosition.
        float x = Float.valueOf(attributeMap.get("x")) * resolutionHelper.getPositionMultiplier();
        float y = Float.valueOf(attributeMap.get("y")) * resolutionHelper.getPositionMultiplier();
        setPosition(x, y);
        originalX = x;
        originalY = y;

        //parses wrap_char_count
        try
        {
            // A missing attribute also lands in the catch, since Integer.valueOf(null) throws
            // NumberFormatException.
            wrapCharCount = Integer.valueOf(attributeMap.get("wrap_char_count"));
        }
        catch (NumberFormatException e)
        {
            wrapCharCount = 25; // use default value
            Gdx.app.log("TavlaPlus", "invalid wrap_char_count, using default value " + wrapCharCount);
        }
    }
}
