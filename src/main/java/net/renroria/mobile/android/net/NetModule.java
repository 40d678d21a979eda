/*
 * Declares the Dagger bindings for the networking layer: a SocketImpl as the NetworkInterface, an
 * HttpRequestImpl as the HttpRequestInterface, and a message factory. Each is a singleton, so
 * Messenger and any other consumer share one instance.
 */
package net.renroria.mobile.android.net;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.HttpResponse;
import net.renroria.mobile.android.net.protocol.MessageFactoryInterface;
import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.net.protocol.UndefinedResponse;

import org.json.JSONObject;

/**
 * complete = false lets Logger, SessionLogger, HttpRequestHelper and TaskExecutorInterface come
 * from another module in the same graph; injects names Messenger as the type this module serves.
 */
@Module(library = true, complete = false, injects = { Messenger.class })
public class NetModule {

    @Provides @Singleton
    NetworkInterface provideNetworkInterface(Logger logger) {
        return new SocketImpl(logger);
    }

    @Provides @Singleton
    HttpRequestInterface provideHttpRequestInterface(SessionLogger sessionLogger, Logger logger,
                                                     HttpRequestHelper helper,
                                                     TaskExecutorInterface taskExecutor) {
        return new HttpRequestImpl(sessionLogger, logger, helper, taskExecutor);
    }

    @Provides @Singleton
    MessageFactoryInterface provideMessageFactory() {
        // The factory returns an UndefinedResponse for any raw text. For HTTP results it builds an
        // HttpResponse that carries over the request's code, handler and payload, so the receiver
        // can match the response to its request.
        return new MessageFactoryInterface() {
            @Override
            public Response createResponse(String rawJson) {
                return new UndefinedResponse();
            }

            @Override
            public HttpResponse createHttpResponse(HttpRequest request,
                                                   int statusCode, String rawJson) {
                final HttpResponse response = new HttpResponse() {
                    @Override
                    public int getType() {
                        return 0;
                    }

                    @Override
                    public void deserialize(JSONObject json) {
                        // do nothing
                    }
                };
                response.setStatusCode(statusCode);
                response.setRequestCode(request.getRequestCode());
                response.setResponseHandler(request.getResponseHandler());
                response.setPayload(request.getPayload());
                return response;
            }
        };
    }
}
