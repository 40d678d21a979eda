/*
 * Moves a clipping rectangle from a starting rectangle toward a target picked by animation type,
 * linearly over a set duration. The Builder fixes duration, type and loop flag; initialize must
 * then be given the actor and the starting rectangle, which fixes the target and the per-axis
 * difference. After that each animate call moves the rectangle by the share of that difference
 * matching the frame time. Without loop the target is returned once the time is used up; with loop
 * the rectangle restarts from the start.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ScissorWidgetAnimator {
    private Rectangle initialRectangle;
    private Rectangle targetRectangle;
    /**
     * Returned by animate itself, not copied, so a caller holds a live rectangle that the next
     * call changes.
     */
    private Rectangle animatingRectangle;
    private Rectangle diffRectangle;
    private float duration;
    private float animationTime;
    private Animation animation;
    private boolean loop;

    /**
     * It is used for initializing the ScissorWidgetAnimator with initial Rectangle and target Rectangle.
     */
    public void initialize(Actor scissorActor, Rectangle rectangle) {
        this.initialRectangle = rectangle;
        this.animatingRectangle = new Rectangle(initialRectangle);
        // The animation type must be set before this, as a switch on a null enum throws
        // NullPointerException.
        prepareTargetRectangle(scissorActor, initialRectangle);
        prepareDiffRectangle();
    }

    private void prepareDiffRectangle() {
        diffRectangle = new Rectangle();
        diffRectangle.set(targetRectangle.x - initialRectangle.x, targetRectangle.y - initialRectangle.y, targetRectangle.width - initialRectangle.width, targetRectangle.height - initialRectangle.height);
    }

    private void prepareTargetRectangle(Actor scissorActor, Rectangle initialRectangle) {
        // Computed only while no target exists, so a target already present is kept and a later
        // initialize reuses it.
        if (targetRectangle == null) {
            switch (animation) {
                case FILL: {
                    targetRectangle = new Rectangle(scissorActor.getX(), scissorActor.getY(), scissorActor.getWidth(), scissorActor.getHeight());
                    break;
                }
                case FILL_LEFT: {
                    // Left edge moves to the actor's left while the right edge stays: actor x 0,
                    // start x 30 and width 50 give x 0 and width 80, right edge still at 80.
                    targetRectangle = new Rectangle(scissorActor.getX(), initialRectangle.getY(), initialRectangle.getWidth() + (initialRectangle.x - scissorActor.getX()), initialRectangle.getHeight());
                    break;
                }
                case FILL_RIGHT: {
                    // Left edge stays and the right edge reaches the actor's: actor x 0 and width
                    // 100 with start x 30 give width 70, ending at 100.
                    targetRectangle = new Rectangle(initialRectangle.getX(), initialRectangle.getY(), scissorActor.getWidth() - (initialRectangle.x - scissorActor.getX()), initialRectangle.getHeight());
                    break;
                }
                case ERASE_LEFT: {
                    // Both erase types shrink to a zero-width strip of full actor height, at the
                    // actor's left or right edge.
                    targetRectangle = new Rectangle(scissorActor.getX(), scissorActor.getY(), 0, scissorActor.getHeight());
                    break;
                }
                case ERASE_RIGHT: {
                    targetRectangle = new Rectangle(scissorActor.getX() + scissorActor.getWidth(), scissorActor.getY(), 0, scissorActor.getHeight());
                    break;
                }
            }
        }
    }

    /**
     * Animates the actor between initialRectangle and target Rectangle. Returns the current Rectangle at that time in animation.
     */
    public Rectangle animate(float delta) {
        animationTime += delta;

        // A duration of 0 makes this true on the first call.
        if (animationTime >= duration) {
            if (!loop) {
                return targetRectangle;
            } else {
                animationTime = 0;
                animatingRectangle.set(initialRectangle);
            }
        }

        // Steps add up linearly: a width difference of -100 over 2 seconds with 0.5 second frames
        // changes the width by -25 per call.
        float animationT = delta / duration;

        animatingRectangle.setX(animatingRectangle.getX() + (diffRectangle.x * animationT));
        animatingRectangle.setY(animatingRectangle.getY() + (diffRectangle.y * animationT));
        animatingRectangle.setWidth(animatingRectangle.getWidth() + (diffRectangle.width * animationT));
        animatingRectangle.setHeight(animatingRectangle.getHeight() + (diffRectangle.height * animationT));

        return animatingRectangle;
    }

    private enum Animation {
        FILL, FILL_LEFT, FILL_RIGHT, ERASE_LEFT, ERASE_RIGHT
    }

    public static class Builder {
        private Rectangle targetRectangle;
        private float duration;
        private Animation animation;
        private boolean loop;

        /**
         * Sets the duration of animation
         */
        public Builder duration(float duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Sets the animation type as erasing from left
         */
        public Builder eraseLeft() {
            this.animation = Animation.ERASE_LEFT;
            return this;
        }

        /**
         * Builds the ScissorWidgetAnimator for defined parameters
         */
        public ScissorWidgetAnimator build() {
            ScissorWidgetAnimator scissorWidgetAnimator = new ScissorWidgetAnimator();
            scissorWidgetAnimator.duration = duration;
            scissorWidgetAnimator.loop = loop;
            scissorWidgetAnimator.animation = animation;
            if (targetRectangle != null) {
                scissorWidgetAnimator.targetRectangle = targetRectangle;
            }
            return scissorWidgetAnimator;
        }
    }
}
