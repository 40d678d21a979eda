/*
 * Keeps, per key, a list of file descriptors and feeds them to one AssetManager whose resolver
 * picks the resolution folder. loadAssetsAsync queues a key's files and records a PendingLoad
 * holding a copy of that list and the listener. update polls the manager and fires, then drops,
 * the pending loads whose files are all loaded. loadAssetsSync queues and blocks instead, and
 * unloadAssets gives the key's files back one by one. Lookups by file name work only once the file
 * is loaded.
 */
package net.renroria.libgdx.stagebuilder.core.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AssetsInterface on a libgdx AssetManager. A bare file name is read from the best resolution's
 * folder, images/WIDTHxHEIGHT/, and from the assets root when that folder does not hold it.
 * update must be called every frame: it moves the loading on and calls the listeners whose files
 * are all loaded.
 */
public class Assets implements AssetsInterface {

    private final AssetManager assetManager;
    private final Map<String, List<AssetDescriptor<?>>> configurations = new HashMap<String, List<AssetDescriptor<?>>>();
    private final List<PendingLoad> pendingLoads = new ArrayList<PendingLoad>();

    public Assets(Vector2 bestResolution) {
        // The resolution is cast to int, so a best resolution of 1280.0x768.0 gives the folder
        // "images/1280x768/". Every file the manager reads goes through this resolver.
        assetManager = new AssetManager(new ResolutionFolderResolver("images/" + (int) bestResolution.x + "x" + (int) bestResolution.y + "/"));
    }

    @Override
    public void addAssetConfiguration(String key, String fileName, Class<?> type) {
        List<AssetDescriptor<?>> files = configurations.get(key);
        if (files == null) {
            files = new ArrayList<AssetDescriptor<?>>();
            configurations.put(key, files);
        }
        // A file added twice under one key is in the list twice, so each load queues it twice and
        // each unload releases it twice.
        files.add(new AssetDescriptor(fileName, type));
    }

    @Override
    public void removeAssetConfiguration(String key) {
        // Files already loaded stay loaded; after this, unloadAssets for the key finds no files to
        // release.
        configurations.remove(key);
    }

    @Override
    public void loadAssetsAsync(String key, AssetLoaderListener listener) {
        // A copy, so files added to the key later do not change what this load waits for.
        List<AssetDescriptor<?>> files = getFiles(key);
        for (AssetDescriptor<?> file : files) {
            assetManager.load(file);
        }
        // For a key without files the list is empty, isLoaded is true at once, and the listener
        // runs on the next update, not here.
        pendingLoads.add(new PendingLoad(files, listener));
    }

    @Override
    public void loadAssetsSync(String key) {
        List<AssetDescriptor<?>> files = getFiles(key);
        // finishLoading blocks until the manager's whole queue is loaded, async loads queued
        // earlier included.
        if (!files.isEmpty()) {
            for (AssetDescriptor<?> file : files) {
                assetManager.load(file);
            }
            assetManager.finishLoading();
        }
    }

    @Override
    public void unloadAssets(String key) {
        for (AssetDescriptor<?> file : getFiles(key)) {
            // Skips files the manager does not hold, such as ones never loaded or already
            // released.
            if (assetManager.contains(file.fileName)) {
                assetManager.unload(file.fileName);
            }
        }
    }

    @Override
    public TextureAtlas getTextureAtlas(String fileName) {
        // Looked up by the bare name the file was registered with, not by its resolved path; the
        // file must already be loaded.
        return assetManager.get(fileName, TextureAtlas.class);
    }

    @Override
    public BitmapFont getFont(String fileName) {
        return assetManager.get(fileName, BitmapFont.class);
    }

    @Override
    public AssetManager getAssetMAnager() {
        return assetManager;
    }

    /**
     * Moves the loading on and calls, once each, the listeners whose files are all loaded. A
     * listener may start new loads.
     */
    public void update() {
        assetManager.update();
        // Loops over a copy, because the removal below and loads added by a listener would
        // otherwise change the list during the loop; new loads are checked on a later update.
        for (PendingLoad pendingLoad : new ArrayList<PendingLoad>(pendingLoads)) {
            if (pendingLoad.isLoaded()) {
                // Removed before the call, so the listener is called only once.
                pendingLoads.remove(pendingLoad);
                pendingLoad.listener.onAssetsLoaded();
            }
        }
    }

    public void dispose() {
        // Dropping the pending loads means no listener fires after dispose.
        pendingLoads.clear();
        assetManager.dispose();
    }

    private List<AssetDescriptor<?>> getFiles(String key) {
        List<AssetDescriptor<?>> files = configurations.get(key);
        return files == null ? new ArrayList<AssetDescriptor<?>>() : new ArrayList<AssetDescriptor<?>>(files);
    }

    private class PendingLoad {
        final List<AssetDescriptor<?>> files;
        final AssetLoaderListener listener;

        PendingLoad(List<AssetDescriptor<?>> files, AssetLoaderListener listener) {
            this.files = files;
            this.listener = listener;
        }

        /**
         * Checked by name and type, the same pair the file was queued with.
         */
        boolean isLoaded() {
            for (AssetDescriptor<?> file : files) {
                if (!assetManager.isLoaded(file.fileName, file.type)) {
                    return false;
                }
            }
            return true;
        }
    }

    private static class ResolutionFolderResolver implements FileHandleResolver {
        private final String folder;

        ResolutionFolderResolver(String folder) {
            this.folder = folder;
        }

        @Override
        public FileHandle resolve(String fileName) {
            // For example "Common.atlas" is read from images/1280x768/Common.atlas when it exists
            // there, else from Common.atlas at the assets root.
            FileHandle handle = Gdx.files.internal(folder + fileName);
            return handle.exists() ? handle : Gdx.files.internal(fileName);
        }
    }
}
