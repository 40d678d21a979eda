/*
 * Abstract Response base for HTTP results that adds four settable fields: status code, request
 * code, response handler and payload. The last three match values that HttpRequest exposes, so a
 * caller can copy them across to tie a response to its request.
 */
package net.renroria.mobile.android.net.protocol;

public abstract class HttpResponse extends Response {
    protected int statusCode;
    protected int requestCode;
    protected HttpResponseHandler responseHandler;
    protected Object payload;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setResponseHandler(HttpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
