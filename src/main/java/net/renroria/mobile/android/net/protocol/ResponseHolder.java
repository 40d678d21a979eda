/*
 * Wraps one Response reference fixed at construction and hands it back unchanged from
 * getResponse().
 */
package net.renroria.mobile.android.net.protocol;

public class ResponseHolder {

    private Response response;

    public ResponseHolder(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
