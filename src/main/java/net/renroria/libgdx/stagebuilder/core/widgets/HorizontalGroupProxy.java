/*
 * Adapts a libGDX HorizontalGroup to OneDimensionGroupInterface, so callers can set up a one-axis
 * layout without knowing its direction. Each setter forwards to the wrapped group and returns this
 * proxy for chaining, and getGroup hands out the group itself for adding to a stage.
 */
package net.renroria.libgdx.stagebuilder.core.widgets;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

public class HorizontalGroupProxy implements OneDimensionGroupInterface {
    /**
     * Created once per proxy, so every call configures this same instance.
     */
    HorizontalGroup group = new HorizontalGroup();

    @Override
    public OneDimensionGroupInterface pad(float top, float left, float bottom, float right) {
        group.pad(top, left, bottom, right);
        return this;
    }

    @Override
    public OneDimensionGroupInterface space(float space) {
        group.space(space);
        return this;
    }

    @Override
    public OneDimensionGroupInterface align(int align) {
        group.align(align);
        return this;
    }

    @Override
    public OneDimensionGroupInterface reverse() {
        group.reverse();
        return this;
    }

    @Override
    public OneDimensionGroupInterface fill() {
        group.fill();
        return this;
    }

    @Override
    public Group getGroup() {
        return group;
    }
}
