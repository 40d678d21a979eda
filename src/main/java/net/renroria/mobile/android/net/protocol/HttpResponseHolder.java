package net.renroria.mobile.android.net.protocol;

/**
 * Wraps an HttpResponse so it can be posted on the bus as a single object.
 */
public class HttpResponseHolder {

    private HttpResponse response;

    public HttpResponseHolder(HttpResponse response) {
        this.response = response;
    }

    public HttpResponse getResponse() {
        return response;
    }
}
