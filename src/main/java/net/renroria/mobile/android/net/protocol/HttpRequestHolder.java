/*
 * Exposes one HttpRequest reference through a read-only getter.
 */
package net.renroria.mobile.android.net.protocol;

public class HttpRequestHolder {
    private HttpRequest request;

    public HttpRequest getRequest() {
        return request;
    }

}
