/*
 * Wraps one Request reference given at construction; there is no setter, so getRequest() returns
 * that same object.
 */
package net.renroria.mobile.android.net.protocol;

public class RequestHolder {
    private Request request;

    public RequestHolder(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
