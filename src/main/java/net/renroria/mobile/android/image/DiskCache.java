/*
 * Keeps byte arrays on external storage in a DiskLruCache of up to 10 MiB. Each key is hashed with
 * ProtocolUtil.md5 and stored as a single-value entry at index 0. initialize opens the cache,
 * using the app version code as the cache version, so DiskLruCache discards old entries when that
 * code changes. If opening fails, the cache stays null: get then returns null and put does
 * nothing. Neither get nor put throws; failures are logged instead.
 */
package net.renroria.mobile.android.image;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.file.FileHandle;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;
import net.renroria.mobile.android.util.IOUtils;

public class DiskCache implements CacheInterface {

    /**
     * A directory name resolved against external storage through fileModule.external.
     */
    private static String DEFAULT_DISK_CACHE_PATH = "net.renroria.images";

    private final ApplicationBuildInterface buildInterface;
    private final Logger log;
    private final Files fileModule;
    /**
     * Null until initialize opens it successfully; isCacheAvailable tests this field.
     */
    private DiskLruCache cache;
    private String diskCachePath;

    public DiskCache(ApplicationBuildInterface buildInterface, Logger log, Files fileModule) {
        this.buildInterface = buildInterface;
        this.log = log;
        this.fileModule = fileModule;
        this.diskCachePath = DEFAULT_DISK_CACHE_PATH;
    }

    @Override
    public void initialize() {
        createCache(buildInterface, log);
    }

    private void createCache(ApplicationBuildInterface buildInterface, Logger logger) {
        try {
            FileHandle cacheDir = fileModule.external(diskCachePath);
            File dir = cacheDir.file();
            int cacheVersion = buildInterface.getAppVersionCode();
            // Opens one value per entry, with a size limit of 10 * 1024 * 1024 = 10,485,760 bytes;
            // least-recently-used entries are evicted beyond that limit.
            cache = DiskLruCache.open(dir, cacheVersion, 1, 10 * 1024 * 1024); //10mb
        } catch (Exception e) {
            logger.e("Failed to initialize disk lru cache.", e);
        }
    }

    @Override
    public byte[] get(String key) {
        if (!isCacheAvailable())
            return null;

        long startTime = System.currentTimeMillis();

        DiskLruCache.Snapshot snapshot = null;
        InputStream in = null;
        try {
            // Uses the same md5 hashing as put, so a key written by put is found again here.
            snapshot = cache.get(ProtocolUtil.md5(key));
            if (snapshot != null) {
                in = snapshot.getInputStream(0);
                byte[] value = IOUtils.readFully(in);

                log.d(key + " fetched from disk in " + (System.currentTimeMillis() - startTime) + " ms.");
                return value;
            }
            return null;
        } catch (Exception e) {
            log.e("Failed to get " + key + " from disk lru cache.", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {}
            }
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    @Override
    public void put(String key, byte[] value) {
        if (!isCacheAvailable())
            return;

        try {
            // Any failure while editing or writing is logged and swallowed, so a failed put leaves
            // no committed entry and raises no exception.
            DiskLruCache.Editor editor = cache.edit(ProtocolUtil.md5(key));
            saveData(value, editor);

        } catch (Exception e) {
            log.e("Failed to save " + key + " into disk lru cache", e);
        }
    }

    /**
     * The stream is closed and set to null before the flush and commit, so finally does not close
     * it a second time. On any failure the edit is aborted to discard partial data, and an
     * exception from abort is ignored so the original one propagates to put.
     */
    private void saveData(byte[] value, DiskLruCache.Editor editor) throws Exception {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(editor.newOutputStream(0));
            out.write(value);
            out.close();
            out = null;
            // The journal is flushed before commit; if write or commit throws, the edit is
            // aborted.
            cache.flush();
            editor.commit();
        } catch (Exception e) {
            try {
                editor.abort();
            } catch (Exception ignored) {}
            throw e;
        }finally {
            if (out != null) {
                out.close();
            }
        }
    }

    private boolean isCacheAvailable() {
        return cache != null;
    }


}
