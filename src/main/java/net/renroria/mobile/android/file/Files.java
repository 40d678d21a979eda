/*
 * Defines how callers obtain internal or external file handles.
 */
package net.renroria.mobile.android.file;

public interface Files {

    enum FileType {
        Internal, External
    }

    public FileHandle internal (String fileName);

    public FileHandle external (String fileName);

}
