package net.renroria.mobile.android.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file of a {@link Files} module: its path, its {@link Files.FileType} and the module that made
 * it. Reads and writes go through {@link #file()}; a failure throws a RuntimeException. Text is
 * read and written as UTF-8.
 */
public abstract class FileHandle {
    protected File file;
    protected Files.FileType type;
    protected Files fileModule;

    protected FileHandle(String fileName, Files.FileType type, Files fileModule) {
        this(new File(fileName), type, fileModule);
    }

    protected FileHandle(File file, Files.FileType type, Files fileModule) {
        this.file = file;
        this.type = type;
        this.fileModule = fileModule;
    }

    public abstract FileHandle child(String name);

    public abstract FileHandle parent();

    /**
     * The name with no directory part, for example "a.txt" for "logs/a.txt".
     */
    public String name() {
        return file.getName();
    }

    public File file() {
        return file;
    }

    public boolean exists() {
        return file().exists();
    }

    public boolean delete() {
        return file().delete();
    }

    public InputStream read() {
        try {
            return new FileInputStream(file());
        } catch (IOException e) {
            throw new RuntimeException("Error reading file: " + file, e);
        }
    }

    public String readString() {
        InputStream in = read();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException("Error reading file: " + file, e);
        } finally {
            close(in);
        }
    }

    /**
     * Creates missing parent directories. With append false the file is replaced.
     */
    public void writeString(String text, boolean append) {
        try {
            writeBytes(text.getBytes("UTF-8"), append);
        } catch (IOException e) {
            throw new RuntimeException("Error writing file: " + file, e);
        }
    }

    public void writeBytes(byte[] bytes, boolean append) {
        File target = file();
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(target, append);
            out.write(bytes);
        } catch (IOException e) {
            throw new RuntimeException("Error writing file: " + file, e);
        } finally {
            close(out);
        }
    }

    /**
     * The children of this directory, or null when it can't be listed (not a directory, or an
     * I/O error).
     */
    public FileHandle[] list() {
        return handles(file().list());
    }

    /**
     * The children this filter accepts, or null when the directory can't be listed.
     */
    public FileHandle[] list(FileFilter filter) {
        File[] files = file().listFiles(filter);
        if (files == null) {
            return null;
        }
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        return handles(names);
    }

    protected FileHandle[] handles(String[] names) {
        if (names == null) {
            return null;
        }
        FileHandle[] handles = new FileHandle[names.length];
        for (int i = 0; i < names.length; i++) {
            handles[i] = child(names[i]);
        }
        return handles;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
