package net.renroria.holmes;

/**
 * A store of the app's secret strings, looked up by key.
 */
public interface HolmesInterface {

    /**
     * The string stored under the key, or null when there is none.
     */
    public String get(String key);
}
