package net.renroria.mobile.android.file;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;

/** An implementation of the {@link Files} interface for Android. Paths for internal files are relative to the assets directory.
 * Paths for external files are relative to the app's external files directory, or its internal files directory if there is none. */
public class AndroidFiles implements Files {
    protected AssetManager assets;
    protected String localpath;

    public void initialize (Context context) {
        // for SDCard file access
        assets = context.getAssets();
        // Null when external storage is unavailable, so internal app storage is used instead.
        File externalFiles = context.getExternalFilesDir(null);
        if (externalFiles != null) {
            localpath = externalFiles.getPath();
        } else {
            localpath = context.getFilesDir().getAbsolutePath();
        }
    }

    private String getReliablePath(String path){
        // The "/" is added without a check; if initialize has not run, localpath is null and the
        // path starts with "null/".
        return localpath +"/"+ path ;
    }

    @Override
    public net.renroria.mobile.android.file.FileHandle internal (String path) {
        // Internal handles read through the asset manager, so their paths are relative to assets.
        return new AndroidFileHandle(assets, path, FileType.Internal, this);
    }

    @Override
    public net.renroria.mobile.android.file.FileHandle external (String path) {
        // The asset manager is null because external files are read from disk.
        return new AndroidFileHandle(null, getReliablePath(path), FileType.External, this);
    }

}
