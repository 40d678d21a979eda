package net.renroria.libgdx.stagebuilder.core;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

/**
 * An actor the stage builder creates by class name from a layout element. The builder makes it
 * through its public no-argument constructor, applies the common attributes (name, position,
 * size, visibility) and then calls build with every raw, unscaled attribute of the element.
 */
public interface ICustomWidget {
    void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService);
}
