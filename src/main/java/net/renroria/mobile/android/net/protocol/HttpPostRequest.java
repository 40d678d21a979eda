/*
 * Specializes HttpRequest for POST calls that may carry a raw body string and its media type
 * alongside the inherited parameter and header maps. The nested builder collects both extra values
 * and re-declares addParameter and addHeader to keep its own type in a chain. build() passes the
 * builder to the private constructor, which takes the inherited settings first and then the two
 * body fields.
 */
package net.renroria.mobile.android.net.protocol;

import java.util.Map;

public class HttpPostRequest extends HttpRequest {
    private String mediaType;
    private String contentData;

    private HttpPostRequest(HttpPostRequestBuilder builder) {
        super(builder);
        mediaType = builder.mediaType;
        contentData = builder.contentData;
    }

    /**
     * Exact, case-sensitive comparison: "application/json; charset=utf-8" or "Application/JSON"
     * returns false, and a media type set to null makes this call throw.
     */
    public boolean isJsonMedia() {
        return mediaType.equals("application/json");
    }

    /**
     * Stays null unless content(...) was called on the builder.
     */
    public String getContentData() {
        return contentData;
    }

    public static class HttpPostRequestBuilder extends HttpRequestBuilder {
        private String contentData;
        /**
         * Form encoding is assumed until mediaType(...) replaces it, so isJsonMedia() is false by
         * default.
         */
        private String mediaType = "application/x-www-form-urlencoded";

        public HttpPostRequestBuilder(String url) {
            super(Method.POST, url);
        }

        public HttpPostRequestBuilder(String url, Map<String, String> content) {
            super(Method.POST, url, content);
        }

        public HttpPostRequestBuilder content(String contentData) {
            this.contentData = contentData;
            return this;
        }

        public HttpPostRequestBuilder mediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /**
         * Re-declared only to narrow the return type, so chains such as
         * addParameter(...).content(...) compile; enableLogging and enableSessionLogging are not
         * re-declared and return the base builder.
         */
        @Override
        public HttpPostRequestBuilder addParameter(String key, String value) {
            super.addParameter(key, value);
            return this;
        }

        @Override
        public HttpPostRequestBuilder addHeader(String key, String value) {
            super.addHeader(key, value);
            return this;
        }

        @Override
        public HttpPostRequest build() {
            return new HttpPostRequest(this);
        }
    }
}
