/*
 * Contract for fetching strings by key, with or without extra arguments.
 */
package net.renroria.libgdx.stagebuilder.core.services;

public interface LocalizationService {
    public String getString(String key);

    public String getString(String key, Object... args);
}
