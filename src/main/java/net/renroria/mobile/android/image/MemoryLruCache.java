package net.renroria.mobile.android.image;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An in-memory cache that holds at most 4 MB of values and drops the least recently used entries
 * first when a new value does not fit.
 */
public class MemoryLruCache implements CacheInterface {

    private static final int MAX_SIZE_IN_BYTES = 4 * 1024 * 1024;

    private Map<String, byte[]> cache;
    private int size;

    @Override
    public synchronized void initialize() {
        // Access order, so iteration starts at the least recently used entry.
        cache = new LinkedHashMap<String, byte[]>(16, 0.75f, true);
        size = 0;
    }

    @Override
    public synchronized byte[] get(String key) {
        return cache.get(key);
    }

    @Override
    public synchronized void put(String key, byte[] value) {
        byte[] previous = cache.put(key, value);
        size += value.length;
        if (previous != null) {
            size -= previous.length;
        }
        Iterator<Map.Entry<String, byte[]>> entries = cache.entrySet().iterator();
        while (size > MAX_SIZE_IN_BYTES && entries.hasNext()) {
            Map.Entry<String, byte[]> eldest = entries.next();
            size -= eldest.getValue().length;
            entries.remove();
        }
    }
}
