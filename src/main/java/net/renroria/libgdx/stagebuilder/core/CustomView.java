package net.renroria.libgdx.stagebuilder.core;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group that a layout creates by class name. The stage builder has already given it its name,
 * position and size when build runs, so a subclass reads only its own attributes there.
 */
public abstract class CustomView extends Group implements ICustomWidget {
}
