package net.renroria.libgdx.stagebuilder.core.assets;

/**
 * Called once on the render thread when every file of the requested configuration is loaded.
 */
public interface AssetLoaderListener {
    void onAssetsLoaded();
}
