/*
 * Fluent holder for five optional string levels; each setter stores its value and returns this so
 * calls chain, and fields stay null until set.
 */
package net.renroria.mobile.android.ztrack.event.model;

public class Taxonomy {

    public String kingdom;
    public String phylum;
    public String classify;
    public String family;
    public String genus;

    public Taxonomy kingdom(String kingdom) {
        this.kingdom = kingdom;
        return this;
    }

    /**
     * Stores the number as its decimal text, so kingdom(7) leaves kingdom as "7", the same as
     * kingdom("7").
     */
    public Taxonomy kingdom(int kingdom) {
        this.kingdom = String.valueOf(kingdom);
        return this;
    }

    public Taxonomy phylum(String phylum) {
        this.phylum = phylum;
        return this;
    }

    public Taxonomy classify(String classify) {
        this.classify = classify;
        return this;
    }

    public Taxonomy family(String family) {
        this.family = family;
        return this;

    }

    public Taxonomy genus(String genus) {
        this.genus = genus;
        return this;
    }
}
