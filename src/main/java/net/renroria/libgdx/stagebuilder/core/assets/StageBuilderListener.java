package net.renroria.libgdx.stagebuilder.core.assets;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Receives the result of StageBuilder.buildGroupAsync on the render thread. absPath is the layout
 * file the group was read from.
 */
public interface StageBuilderListener {
    void onGroupBuilded(String absPath, Group root);

    void onGroupBuildFailed(String absPath, Exception e);
}
