package net.renroria.mobile.android.image;

/**
 * Basic cache interface for in-memory and on-disk cache solutions.
 */
public interface CacheInterface {

    /**
     * This must be called before get and put.
     */
    public void initialize();

    public byte[] get(String key);

    public void put(String key, byte[] value);
}
