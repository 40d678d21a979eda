/*
 * Plays atlas regions as a frame sequence on an Image, building one drawable per region up front.
 * act turns elapsed time into a frame index, swaps the drawable and moves and resizes the image
 * from that region's offsets and packed size, scaled by the style multipliers. A non-looping
 * sequence tells its listener once when the last frame is reached.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class SequentialImage extends Image {
    private SequentialImageStyle style;
    private SequenceListener sequenceListener;
    private float elapsedMillis;
    /**
     * Starts below every index so the first act always sets a drawable, which the constructor does
     * not do.
     */
    private int oldFrame = -1;
    private TextureRegionDrawable[] drawables;

    public SequentialImage(SequentialImageStyle style) {
        this.style = style;
        // Bounds come from frame 0, so the style must hold at least one region.
        setBounds(getX(0), getY(0), getWidth(0), getHeight(0));

        drawables = new TextureRegionDrawable[style.images.size];
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = new TextureRegionDrawable(style.images.get(i));
        }
    }

    public SequentialImage(SequentialImageStyle style, SequenceListener sequenceListener) {
        this(style);
        this.sequenceListener = sequenceListener;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Counted in milliseconds, the unit of frameDuration.
        elapsedMillis = elapsedMillis + 1000 * delta;
        // Looping frames wrap around: with frameDuration 100 and 8 frames, 950 ms gives frame 9 % 8 = 1.
        // A non looping sequence stays on its last frame.
        int rawFrame = (int) (elapsedMillis / (style.frameDuration));
        int frame = style.isLoop ? rawFrame % drawables.length : Math.min(rawFrame, drawables.length - 1);
        checkContinue(frame);
        // Drawable and bounds change only when the frame index changes.
        if (frame != oldFrame) {
            setDrawable(drawables[frame]);
            setBounds(getX(frame), getY(frame), getWidth(frame), getHeight(frame));
            oldFrame = frame;
        }
    }

    @Override
    public float getY(int frame) {
        float y = style.y;
        return (y + style.images.get(frame).offsetY) * style.positionMult;
    }

    @Override
    public float getX(int frame) {
        float x = style.x;
        // Style position plus the region's offset, then scaled: x 10, offset 4 and multiplier 2
        // give 28.
        return (x + style.images.get(frame).offsetX) * style.positionMult;
    }

    public float getHeight(int frame) {
        // Packed size leaves out whitespace trimmed in the atlas; the offsets used in getX and
        // getY place the trimmed region back.
        return style.images.get(frame).packedHeight * style.sizeMult;
    }

    public float getWidth(int frame) {
        return style.images.get(frame).packedWidth * style.sizeMult;
    }

    private void checkContinue(int frame) {
        // For a non looping sequence, onEnd is called once, on the act that reaches the last frame.
        if (!style.isLoop && frame == drawables.length - 1 && frame != oldFrame && sequenceListener != null) {
            sequenceListener.onEnd();
        }
    }

    public static class SequentialImageStyle {
        public Array<TextureAtlas.AtlasRegion> images;
        /**
         * Milliseconds per frame, matching the conversion in act.
         */
        public int frameDuration;
        public float positionMult = 1f;
        public float sizeMult = 1f;
        public boolean isLoop = true;
        public float x;
        public float y;
    }

    public interface SequenceListener {
        void onEnd();
    }
}
