/*
 * Specializes HttpRequest for sending one file by POST together with the inherited parameter map.
 * The builder's only constructor takes that map and fixes the method to Method.POST. file(),
 * fileType() and fileParameterName() fill three extra fields, each null until set. build() passes
 * the builder to the private constructor, which copies them after the inherited settings.
 */
package net.renroria.mobile.android.net.protocol;

import java.io.File;
import java.util.Map;

public class HttpUploadFileRequest extends HttpRequest {
    private File file;
    private String fileType;
    private String fileParameterName;

    private HttpUploadFileRequest(HttpUploadRequestBuilder builder) {
        super(builder);
        this.file = builder.file;
        this.fileType = builder.fileType;
        this.fileParameterName = builder.fileParameterName;
    }

    public File getFile() {
        return file;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileParameterName() {
        return fileParameterName;
    }

    /**
     * Inherited methods such as addParameter, addHeader and enableLogging are not re-declared and
     * return HttpRequestBuilder, so a chain should call file, fileType and fileParameterName
     * before them.
     */
    public static class HttpUploadRequestBuilder extends HttpRequestBuilder {
        private File file;
        private String fileType;
        private String fileParameterName;

        /**
         * content must not be null, since the inherited addParameter calls isEmpty() on it.
         */
        public HttpUploadRequestBuilder(String url, Map<String, String> content) {
            super(Method.POST, url, content);
        }

        public HttpUploadRequestBuilder file(File file) {
            this.file = file;
            return this;
        }

        public HttpUploadRequestBuilder fileType(String fileType) {
            this.fileType = fileType;
            return this;
        }

        public HttpUploadRequestBuilder fileParameterName(String fileParameterName) {
            this.fileParameterName = fileParameterName;
            return this;
        }

        @Override
        public HttpUploadFileRequest build() {
            return new HttpUploadFileRequest(this);
        }
    }
}
