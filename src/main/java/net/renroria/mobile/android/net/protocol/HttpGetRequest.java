/*
 * Specializes HttpRequest for GET calls and adds no fields of its own. HttpGetRequestBuilder fixes
 * the method to Method.GET and passes the URL and optional parameter map to HttpRequestBuilder.
 * The request constructor is private, so build() is how callers get an instance, and the
 * HttpRequest constructor copies every builder setting.
 */
package net.renroria.mobile.android.net.protocol;

import java.util.Map;

public class HttpGetRequest extends HttpRequest {
    private HttpGetRequest(HttpGetRequestBuilder builder) {
        super(builder);
    }

    public static class HttpGetRequestBuilder extends HttpRequestBuilder {
        public HttpGetRequestBuilder(String url, Map<String, String> content) {
            super(Method.GET, url, content);
        }

        public HttpGetRequestBuilder(String url) {
            super(Method.GET, url);
        }

        /**
         * Only the two logging methods are re-declared to return this subclass type; addParameter,
         * addHeader and the ignore methods still return HttpRequestBuilder, so a chain that must
         * stay typed as the GET builder should call these first.
         */
        @Override
        public HttpGetRequestBuilder enableLogging() {
            super.enableLogging();
            return this;
        }

        @Override
        public HttpGetRequestBuilder enableSessionLogging() {
            super.enableSessionLogging();
            return this;
        }

        @Override
        public HttpGetRequest build() {
            return new HttpGetRequest(this);
        }
    }
}
