package net.renroria.mobile.android.net.protocol;

/**
 * Turns raw messages from the socket and the HTTP layer into responses.
 */
public interface MessageFactoryInterface {

    public Response createResponse(String rawMessage);

    public HttpResponse createHttpResponse(HttpRequest request, int statusCode, String rawMessage);
}
