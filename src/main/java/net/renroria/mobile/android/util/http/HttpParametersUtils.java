package net.renroria.mobile.android.util.http;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Encodes request parameters as a URL query and reads them back.
 */
public final class HttpParametersUtils {

    private HttpParametersUtils() {
    }

    /**
     * Appends the parameters to the url as its query; see bindUrlWithParameters(String, String).
     */
    public static String bindUrlWithParameters(String url, Map<String, String> parameters) {
        return bindUrlWithParameters(url, convertHttpParameters(parameters));
    }

    /**
     * Appends an encoded query to the url: after "?" when the url has no query yet, after "&"
     * when it has one. An empty query leaves the url as it is.
     */
    public static String bindUrlWithParameters(String url, String encodedParameters) {
        if (encodedParameters == null || encodedParameters.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + encodedParameters;
    }

    /**
     * Encodes the parameters as "key1=value1&key2=value2", each key and value URL-encoded in
     * UTF-8. A null or empty map gives "".
     */
    public static String convertHttpParameters(Map<String, String> parameters) {
        StringBuilder sb = new StringBuilder();
        if (parameters != null) {
            Iterator<Map.Entry<String, String>> entries = parameters.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
                if (entries.hasNext()) {
                    sb.append('&');
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reads "key1=value1&key2=value2" into a new, changeable map, URL-decoding keys and values. A
     * pair without "=" gets an empty value.
     */
    public static Map<String, String> generateParameterMapFromQuery(String query) {
        Map<String, String> parameters = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int index = pair.indexOf('=');
            if (index < 0) {
                parameters.put(decode(pair), "");
            } else {
                parameters.put(decode(pair.substring(0, index)), decode(pair.substring(index + 1)));
            }
        }
        return parameters;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
