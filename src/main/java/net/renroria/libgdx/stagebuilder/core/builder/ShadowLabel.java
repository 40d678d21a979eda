package net.renroria.libgdx.stagebuilder.core.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A label drawn over a copy of its text in the shadow colour, moved right and down by two layout
 * units (scaled by the position multiplier).
 */
public class ShadowLabel extends Label {

    private static final float SHADOW_OFFSET = 2f;

    private final Color shadowColor;
    private final float shadowOffset;
    private final Color tempColor = new Color();

    public ShadowLabel(CharSequence text, LabelStyle style, Color shadowColor, float positionMultiplier) {
        super(text, style);
        this.shadowColor = new Color(shadowColor);
        this.shadowOffset = SHADOW_OFFSET * positionMultiplier;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();
        BitmapFontCache cache = getBitmapFontCache();
        tempColor.set(shadowColor);
        tempColor.a *= getColor().a * parentAlpha;
        cache.tint(tempColor);
        cache.setPosition(getX() + shadowOffset, getY() - shadowOffset);
        cache.draw(batch);
        super.draw(batch, parentAlpha);
    }
}
