/*
 * Holds what is needed to send one HTTP call: method, URL, parameter and header maps, logging
 * switches, mandatory-field switches, a response handler, a request code and an opaque payload.
 * Each request is built from an HttpRequestBuilder whose fields the protected constructor copies
 * once. The maps are copied by reference, so a request and its builder share the same map objects.
 * Builder and request both start from the shared empty map and switch to a new HashMap on the
 * first added entry.
 */
package net.renroria.mobile.android.net.protocol;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    protected int requestCode;
    protected Map<String, String> content;
    protected Map<String, String> headers;

    protected boolean isLoggingEnabled;
    protected boolean isSessionLoggingEnabled;
    protected boolean isPurchaseSessionLoggingEnabled;
    /**
     * The initializer is overwritten in the constructor by the builder's value, which is also true
     * until ignoreMandatoryParameters() is called.
     */
    protected boolean parametersMandatory = true;

    protected boolean headersMandatory = true;
    protected Method method;
    protected boolean fireAndForget;
    protected HttpResponseHandler responseHandler;

    protected String url;

    /**
     * Carried unchanged from builder to request; nothing here reads its contents.
     */
    private Object payload;

    /**
     * Field-by-field copy of the builder; content and headers are the same map instances the
     * builder holds, so a later builder addParameter or addHeader on a non-empty map also changes
     * this request.
     */
    protected HttpRequest(HttpRequestBuilder builder) {
        this.requestCode = builder.requestCode;
        this.content = builder.content;
        this.headers = builder.headers;
        this.isLoggingEnabled = builder.isLoggingEnabled;
        this.isSessionLoggingEnabled = builder.isSessionLoggingEnabled;
        this.isPurchaseSessionLoggingEnabled = builder.isPurchaseSessionLoggingEnabled;
        this.method = builder.method;
        this.responseHandler = builder.responseHandler;
        this.url = builder.url;
        this.payload = builder.payload;
        this.parametersMandatory = builder.parametersMandatory;
        this.fireAndForget = builder.fireAndForget;
        this.headersMandatory = builder.headersMandatory;
    }

    public Method getMethod() {
        return method;
    }

    public boolean isLoggingEnabled() {
        return isLoggingEnabled;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getContent() {
        return content;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isSessionLoggingEnabled() {
        return isSessionLoggingEnabled;
    }

    public boolean isPurchaseSessionLoggingEnabled() {
        return isPurchaseSessionLoggingEnabled;
    }

    public HttpResponseHandler getResponseHandler() {
        return responseHandler;
    }

    /**
     * The map is shared with the builder, so adding to a non-empty map here also shows up in the
     * builder and in any other request built from it; only when the map is empty is a new one
     * created, which breaks that link.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void addParameter(String key, String value) {
        // the shared empty default map is immutable, so swap in a writable one
        if (content.isEmpty()){
            content = new HashMap<String, String>();
        }
        content.put(key, value);
    }

    public Object getPayload(){ return payload; }

    public enum Method {
        GET,
        POST;

    }

    public boolean isParametersMandatory() {
        return parametersMandatory;
    }

    public boolean isHeadersMandatory() {
        return headersMandatory;
    }

    /**
     * The Method and URL are final and set by the constructors; every other field has a default
     * and can be changed through the chainable setters before build().
     */
    public abstract static class HttpRequestBuilder{

        private final Method method;
        private final String url;
        private HttpResponseHandler responseHandler;
        private int requestCode;
        /**
         * Both maps start as the same immutable shared empty map, so addParameter and addHeader
         * must replace it before the first put.
         */
        private Map<String, String> content = Collections.EMPTY_MAP;
        private Map<String, String> headers = Collections.EMPTY_MAP;
        private boolean isLoggingEnabled = false;
        private boolean isSessionLoggingEnabled = false;
        private boolean isPurchaseSessionLoggingEnabled = false;
        private boolean parametersMandatory = true;
        private boolean headersMandatory = true;
        private Object payload;
        private boolean fireAndForget;

        public HttpRequestBuilder (Method method, String url) {
            this.method = method;
            this.url = url;
        }
        /**
         * The given map is kept by reference, not copied; it must not be null because addParameter
         * calls isEmpty() on it.
         */
        public HttpRequestBuilder (Method method, String url, Map<String, String> content) {
            this.method = method;
            this.url = url;
            this.content = content;
        }

        public HttpRequestBuilder enableLogging() {
            this.isLoggingEnabled = true;
            return this;
        }

        public HttpRequestBuilder enableSessionLogging() {
            this.isSessionLoggingEnabled = true;
            return this;
        }

        /**
         * A non-empty map given to the constructor is written into directly, so the caller's map
         * gains the entry; an empty one is replaced by a new HashMap and the caller's map stays
         * untouched. A repeated key overwrites the earlier value.
         */
        public HttpRequestBuilder addParameter(String key, String value) {
            if (content.isEmpty()){
                content = new HashMap<String, String>();
            }
            content.put(key, value);
            return this;
        }

        /**
         * Follows the same replace-on-empty rule as addParameter; adding "Accept" twice keeps only
         * the second value.
         */
        public HttpRequestBuilder addHeader(String key, String value) {
            if (headers.isEmpty()){
                headers = new HashMap<String, String>();
            }
            headers.put(key, value);
            return this;
        }

        /**
         * Clears a flag that defaults to true; nothing in this builder sets it back.
         */
        public HttpRequestBuilder ignoreMandatoryParameters(){
            this.parametersMandatory = false;
            return this;
        }

        public HttpRequestBuilder ignoreMandatoryHeaders(){
            this.headersMandatory = false;
            return this;
        }

        /**
         * The base build() yields a plain HttpRequest; subclass builders override it to call their
         * own private constructors.
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
