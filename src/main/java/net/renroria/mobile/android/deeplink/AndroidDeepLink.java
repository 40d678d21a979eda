/*
 * Reads a deep-link Intent's data URI, taking its host as the action and parsing its query into a
 * parameter map. After initialize(), callers check hasAction() and then consume() to reset the
 * state.
 */
package net.renroria.mobile.android.deeplink;

import android.content.Intent;
import android.net.Uri;

import java.util.Collections;
import java.util.Map;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.util.http.HttpParametersUtils;

public class AndroidDeepLink implements DeepLinkInterface {

    /**
     * The map starts as an empty immutable map, so reads before initialize() return an empty map
     * rather than null.
     */
    Map<String, String> parameterMap = Collections.emptyMap();
    private Logger logger;
    private String action;

    public AndroidDeepLink(Logger logger) {
        this.logger = logger;
    }

    public void initialize(Intent intent) {
        Uri data = intent.getData();
        // An Intent without data leaves both action and parameters as they were.
        if (data != null) {
            action = data.getHost();
            initializeParameterMap(data.getQuery());
        }

    }

    private void initializeParameterMap(String query) {
        // A null or empty query keeps the previous map.
        if (query != null && !query.isEmpty()) {
            logger.d("Query : " + query);
            parameterMap = HttpParametersUtils.generateParameterMapFromQuery(query);
        }
    }

    @Override
    public Map<String, String> getParamaterMap() {
        return parameterMap;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public boolean hasAction() {
        return action != null;
    }

    @Override
    public void consume() {
        action = null;
        // The map is cleared in place only when it holds entries. The cleared object is the one
        // parsed from the query.
        if (!parameterMap.isEmpty()) {
            parameterMap.clear();
        }
    }
}
