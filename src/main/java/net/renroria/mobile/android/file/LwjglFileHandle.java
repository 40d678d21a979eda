/*
 * Desktop file handle that keeps paths relative and joins external ones to the working-directory
 * prefix only in file(); child() and parent() return new handles of the same type.
 */
package net.renroria.mobile.android.file;

import java.io.File;

public final class LwjglFileHandle extends FileHandle {
    public LwjglFileHandle(String fileName, Files.FileType type, Files fileModule) {
        super(fileName, type, fileModule);
    }

    public LwjglFileHandle(File file, Files.FileType type, Files fileModule) {
        super(file, type, fileModule);
    }

    @Override
    public FileHandle child(String name) {
        // An empty path is not joined onto; the name alone becomes the child.
        if (file.getPath().length() == 0) return new LwjglFileHandle(new File(name), type, fileModule);
        return new LwjglFileHandle(new File(file, name), type, fileModule);
    }

    @Override
    public FileHandle parent() {
        File parent = file.getParentFile();
        // A top-level path has no parent, so the empty relative path is used instead of null.
        if (parent == null) {
            parent = new File("");
        }
        return new LwjglFileHandle(parent, type, fileModule);
    }

    @Override
    public File file() {
        return type == Files.FileType.External ? new File(LwjglFiles.externalPath, file.getPath()) : file;
    }
}
