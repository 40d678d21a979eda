package net.renroria.holmes;

/**
 * The Android store of secret strings. It holds no strings, so every key answers null.
 */
public class HolmesAndroid implements HolmesInterface {

    @Override
    public String get(String key) {
        return null;
    }
}
