package net.renroria.libgdx.stagebuilder.core.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Loads and unloads groups of files registered under a key (usually a screen's simple class
 * name). Files are named by their bare file name, such as "Common.atlas".
 */
public interface AssetsInterface {
    /**
     * Several files can be registered under one key.
     */
    void addAssetConfiguration(String key, String fileName, Class<?> type);

    void removeAssetConfiguration(String key);

    /**
     * Queues the key's files; the listener is called once, on the render thread, when all of them
     * are loaded, also when they were loaded already.
     */
    void loadAssetsAsync(String key, AssetLoaderListener listener);

    /**
     * Loads the key's files before returning. A key without files does nothing.
     */
    void loadAssetsSync(String key);

    /**
     * Releases one load of each of the key's files. The configuration itself is kept.
     */
    void unloadAssets(String key);

    TextureAtlas getTextureAtlas(String fileName);

    BitmapFont getFont(String fileName);

    AssetManager getAssetMAnager();
}
