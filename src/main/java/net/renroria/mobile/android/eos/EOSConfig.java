/*
 * Holds the identifiers and experiment names for an assignment request and turns them into the
 * JSON body the client posts. Names are added one at a time with addExperiment, and toJsonObject
 * emits them together with appId, playerId, zid and the environment's lowercase value.
 */
package net.renroria.mobile.android.eos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EOSConfig {
    public String authToken;
    public Environment environment;

    public enum Environment {
        Production("production"), Development("development");

        private String value;

        private Environment(String value) {
            this.value = value;
        }
    }

    /**
     * Starts as the shared immutable empty list; createListIfNecessary swaps in an ArrayList
     * before the first add, since adding to Collections.emptyList() throws
     * UnsupportedOperationException.
     */
    private List<String> experimentList = Collections.emptyList();
    private final String appId;
    private final String playerId;
    private final String zId;

    public EOSConfig(String authToken, String appId, String playerId, String zId, Environment environment) {
        this.authToken = authToken;
        this.appId = appId;
        this.playerId = playerId;
        this.zId = zId;
        this.environment = environment;
    }

    public void addExperiment(String id) {
        createListIfNecessary();
        experimentList.add(id);
    }

    private void createListIfNecessary() {
        if (experimentList.equals(Collections.emptyList())) {
            experimentList = new ArrayList<String>();
        }
    }

    public JSONObject toJsonObject() {
        final JSONObject resultObject = new JSONObject();
        // With no experiments the result is {}, without ids or environment. For experiments "a"
        // and "b" under Production it becomes
        // {"assignments":[{"experiment":"a"},{"experiment":"b"}],"appId":…,"playerId":…,"zid":…,"environment":"production"}.
        if (!experimentList.isEmpty()) {
            try {
                final JSONArray assignmentsArray = new JSONArray();
                resultObject.put("assignments", assignmentsArray);

                for (int i = 0; i < experimentList.size(); i++) {
                    final JSONObject experimentObject = new JSONObject();
                    experimentObject.put("experiment", experimentList.get(i));
                    assignmentsArray.put(experimentObject);
                }

                resultObject.put("appId", appId);
                resultObject.put("playerId", playerId);
                resultObject.put("zid", zId);
                resultObject.put("environment", environment.value);

            } catch (JSONException e) {

            }
        }
        return resultObject;
    }
}
