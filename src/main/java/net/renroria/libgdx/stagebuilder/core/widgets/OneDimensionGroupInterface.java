/*
 * A common fluent layout API for one-axis groups: each setter returns the interface for chaining,
 * and getGroup exposes the underlying scene2d Group.
 */
package net.renroria.libgdx.stagebuilder.core.widgets;

import com.badlogic.gdx.scenes.scene2d.Group;

public interface OneDimensionGroupInterface {
    OneDimensionGroupInterface pad (float top, float left, float bottom, float right);

    OneDimensionGroupInterface space (float spacing);

    OneDimensionGroupInterface align (final int align);

    OneDimensionGroupInterface reverse ();

    OneDimensionGroupInterface fill ();

    Group getGroup();
}
