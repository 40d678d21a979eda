/*
 * Carries one experiment's assigned variant and its optional variables object, as parsed from the
 * assignments response.
 */
package net.renroria.mobile.android.eos;

import org.json.JSONObject;

public class EOSData {
    /**
     * Shared instance returned by getExperiment for unknown names, holding empty strings and an
     * empty variables object rather than nulls.
     */
    public static final EOSData EMPTY = new EOSData("", "", new JSONObject());
    public String experiment;
    public String variant;
    /**
     * Null when the response entry had no "variables" key.
     */
    public JSONObject variables;

    public EOSData(String experiment, String variant, JSONObject variables) {
        this.experiment = experiment;
        this.variant = variant;
        this.variables = variables;
    }

    @Override
    public String toString() {
        return "EOSData{" +
                "experiment='" + experiment + '\'' +
                ", variant='" + variant + '\'' +
                ", variables=" + variables +
                '}';
    }
}
