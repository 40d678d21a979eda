package net.renroria.libgdx.stagebuilder.core.util;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * Text measuring and fitting helpers for scene2d labels.
 */
public final class GdxUtils {

    private GdxUtils() {
    }

    /**
     * Shrinks the label's font scale, keeping its proportions, until its text fits the label's
     * width. It never enlarges the text, so callers reset the scale before calling it again.
     */
    public static void autoScaleLabel(Label label) {
        fitToWidth(label, label.getWidth());
    }

    /**
     * Same as autoScaleLabel for the button's label, against the button's width.
     */
    public static void autoScaleTextButton(TextButton textButton) {
        fitToWidth(textButton.getLabel(), textButton.getWidth());
    }

    /**
     * Width of the label's text in its font at the label's font scale.
     */
    public static float getTextWidth(Label label) {
        return layoutText(label).width;
    }

    public static float getTextHeight(Label label) {
        return layoutText(label).height;
    }

    /**
     * The longest beginning of the text that fits maxWidth in the font.
     */
    public static String trim(String text, float maxWidth, BitmapFont font) {
        GlyphLayout layout = new GlyphLayout();
        String trimmed = text;
        layout.setText(font, trimmed);
        while (!trimmed.isEmpty() && layout.width > maxWidth) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
            layout.setText(font, trimmed);
        }
        return trimmed;
    }

    /**
     * Moves the actor to the end of the parent's children, so it is drawn on top, also when the
     * parent already holds it. Its coordinates are kept as they are.
     */
    public static void addActor(Group parent, Actor actor) {
        if (actor.getParent() != null) {
            actor.getParent().removeActor(actor, false);
        }
        parent.addActor(actor);
    }

    private static void fitToWidth(Label label, float width) {
        float textWidth = getTextWidth(label);
        if (width > 0 && textWidth > width) {
            float scale = width / textWidth;
            label.setFontScale(label.getFontScaleX() * scale, label.getFontScaleY() * scale);
        }
    }

    private static GlyphLayout layoutText(Label label) {
        BitmapFont font = label.getStyle().font;
        float scaleX = font.getData().scaleX;
        float scaleY = font.getData().scaleY;
        font.getData().setScale(scaleX * label.getFontScaleX(), scaleY * label.getFontScaleY());
        GlyphLayout layout = new GlyphLayout(font, label.getText());
        font.getData().setScale(scaleX, scaleY);
        return layout;
    }
}
