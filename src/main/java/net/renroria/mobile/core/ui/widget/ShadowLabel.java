package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.Color;

/**
 * A label drawn over a shadow copy of its text, with the shadow offset of an unscaled layout.
 */
public class ShadowLabel extends net.renroria.libgdx.stagebuilder.core.builder.ShadowLabel {

    public ShadowLabel(CharSequence text, LabelStyle style, Color shadowColor) {
        super(text, style, shadowColor, 1f);
    }
}
