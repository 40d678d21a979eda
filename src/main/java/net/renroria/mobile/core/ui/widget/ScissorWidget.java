package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * It is used for applying scissors from left, right, top or bottom to the actor. The scissors can be applied in the form
 * of percentage. Also, it is possible to animate this scissor action by using ScissorWidgetAnimator.
 * An instance of ScissorWidgetAnimator can be provided while building ScissorWidget.
 * Please use it as below;
 * ScissorWidget.Builder builder = new ScissorWidget.Builder();
 * ScissorWidgetAnimator scissorAnimator = new ScissorWidgetAnimator.Builder().eraseLeft().duration(1.0f).build();
 * ScissorWidget scissorWidget = builder.animator(scissorAnimator).cutRight(0.5f).build(image);
 */
public class ScissorWidget extends WidgetGroup {
    private Actor actor;
    private Rectangle cuttingRectangle;
    private float leftPercent;
    private float rightPercent;
    private float topPercent;
    private float bottomPercent;
    private ScissorWidgetAnimator scissorWidgetAnimator;

    /**
     * Constructor to replace the given actor by a ScissorWidget
     */
    private ScissorWidget(Actor actor) {
        this.actor = actor;
        // The actor must already have a parent, because this widget is inserted next to it in that
        // parent before the actor is moved inside.
        replaceOriginalActor(actor);
    }

    /**
     * Given actor is to be replaced by this ScissorWidget. This method should be called once.
     */
    private void replaceOriginalActor(Actor actor) {
        Group parent = actor.getParent();
        // Adding this widget after the actor first and then removing the actor keeps the widget at
        // the actor's old draw position among its siblings.
        parent.addActorAfter(actor, this);
        actor.remove();
        addActor(actor);
    }

    /**
     * It is called before drawing. Computes the cutting rectangle from the cut percentages of the actor
     * and initializes the animator with it.
     */
    public void prepareCuttingRectangle() {
        if (cuttingRectangle == null) {
            cuttingRectangle = new Rectangle();
        }
        float leftWidth = actor.getWidth() * leftPercent;
        float rightWidth = actor.getWidth() * rightPercent;
        float bottomHeight = actor.getHeight() * bottomPercent;
        float topHeight = actor.getHeight() * topPercent;
        cuttingRectangle.set(actor.getX() + leftWidth, actor.getY() + bottomHeight,
                actor.getWidth() - (rightWidth + leftWidth), actor.getHeight() - (bottomHeight + topHeight));
        // The animator gets a copy, so it never shares the widget's rectangle object.
        initializeAnimator();
    }

    private void initializeAnimator() {
        if (scissorWidgetAnimator != null) {
            scissorWidgetAnimator.initialize(actor, new Rectangle(cuttingRectangle));
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        applyAnimator();
        // Sprites already batched must be flushed before the clip changes, otherwise they would be
        // clipped as well.
        batch.flush();
        // clipBegin returns false when the area is empty, and then nothing is drawn and clipEnd
        // must not be called.
        if (clipBegin(cuttingRectangle.x, cuttingRectangle.y, cuttingRectangle.width, cuttingRectangle.height)) {
            super.draw(batch, parentAlpha);
            clipEnd();
        }
    }

    private void applyAnimator() {
        if (scissorWidgetAnimator != null) {
            // With an animator the rectangle is replaced every frame by the animator's result,
            // which overrides the one computed from the percentages.
            cuttingRectangle = scissorWidgetAnimator.animate(Gdx.graphics.getDeltaTime());
        }
    }

    public static class Builder {
        private float leftPercent;
        private float rightPercent;
        private float topPercent;
        private float bottomPercent;
        private ScissorWidgetAnimator scissorWidgetAnimator;

        public Builder cutRight(float percent) {
            rightPercent = percent;
            return this;
        }

        public Builder animator(ScissorWidgetAnimator scissorWidgetAnimator) {
            this.scissorWidgetAnimator = scissorWidgetAnimator;
            return this;
        }

        public ScissorWidget build(Actor actor) {
            ScissorWidget scissorWidget = new ScissorWidget(actor);
            scissorWidget.leftPercent = leftPercent;
            scissorWidget.rightPercent = rightPercent;
            scissorWidget.topPercent = topPercent;
            scissorWidget.bottomPercent = bottomPercent;
            scissorWidget.scissorWidgetAnimator = scissorWidgetAnimator;
            scissorWidget.prepareCuttingRectangle();
            return scissorWidget;
        }
    }
}
