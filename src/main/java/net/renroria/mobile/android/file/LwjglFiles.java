package net.renroria.mobile.android.file;

import java.io.File;

/** Implementation of {@link Files} for the LWJGL backend. External paths are relative to the JVM working dir. */
public final class LwjglFiles implements Files {
    /**
     * Resolved once, when the class loads, so later changes to the working directory are ignored.
     */
    public static final String externalPath = new File("").getAbsolutePath() + File.separator;

    public LwjglFiles() {
    }

    @Override
    public FileHandle internal(String path) {
        return new LwjglFileHandle(path, FileType.Internal, this);
    }

    @Override
    public FileHandle external(String path) {
        // The prefix is added in file(); external paths should be relative.
        return new LwjglFileHandle(path, FileType.External, this);
    }
}
