/*
 * Pairs an HttpRequest with the Throwable raised for it; both are set once in the constructor and
 * cannot be replaced.
 */
package net.renroria.mobile.android.net.protocol;

public class HttpRequestFailureEvent {
    private Throwable error;
    private HttpRequest httpRequest;

    public HttpRequestFailureEvent(HttpRequest request, Throwable error) {
        this.error = error;
        this.httpRequest = request;
    }
}
