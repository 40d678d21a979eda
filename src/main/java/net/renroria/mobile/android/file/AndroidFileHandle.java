/*
 * Lets FileHandle paths of type Internal come from the Android AssetManager, while every other
 * type falls back to the superclass. read, list and exists each branch on the type. child and
 * parent build new handles that keep the same AssetManager, type and file module, so the asset
 * lookup carries on down and up the tree.
 */
package net.renroria.mobile.android.file;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file of {@link AndroidFiles}. Internal files are read from the app's assets; external files
 * are plain files on disk.
 */
public class AndroidFileHandle extends FileHandle {
    private final AssetManager assets;

    AndroidFileHandle(AssetManager assets, String fileName, Files.FileType type, Files fileModule) {
        super(fileName, type, fileModule);
        this.assets = assets;
    }

    AndroidFileHandle(AssetManager assets, File file, Files.FileType type, Files fileModule) {
        super(file, type, fileModule);
        this.assets = assets;
    }

    @Override
    public FileHandle child(String name) {
        // An empty path means the root, so the child is just the name.
        if (file.getPath().length() == 0) return new AndroidFileHandle(assets, new File(name), type, fileModule);
        return new AndroidFileHandle(assets, new File(file, name), type, fileModule);
    }

    @Override
    public FileHandle parent() {
        // getParentFile gives null for a single name such as "a.txt". The empty File then stands
        // for the root, the same case that child checks for.
        File parent = file.getParentFile();
        if (parent == null) {
            parent = new File("");
        }
        return new AndroidFileHandle(assets, parent, type, fileModule);
    }

    @Override
    public InputStream read() {
        if (type == Files.FileType.Internal) {
            try {
                return assets.open(file.getPath());
            } catch (IOException e) {
                // The IOException is wrapped unchecked, so a missing asset fails at read time.
                throw new RuntimeException("Error reading file: " + file + " (" + type + ")", e);
            }
        }
        return super.read();
    }

    @Override
    public FileHandle[] list() {
        if (type == Files.FileType.Internal) {
            try {
                return handles(assets.list(file.getPath()));
            } catch (IOException e) {
                // A failed asset listing gives null, not an empty array.
                return null;
            }
        }
        return super.list();
    }

    @Override
    public boolean exists() {
        if (type == Files.FileType.Internal) {
            try {
                // The stream is closed at once because only whether it opens matters. Any
                // exception counts as not existing.
                assets.open(file.getPath()).close();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return super.exists();
    }
}
