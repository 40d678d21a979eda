/*
 * Sends HTTP GET, form or JSON POST and multipart upload requests through one OkHttp client, plus
 * a blocking byte download. Each request method builds an OkHttp Request from the request object.
 * It adds the helper's mandatory parameters and headers before the request's own headers. It then
 * enqueues the call, so results arrive asynchronously through a listener on a thread of the
 * dispatcher's executor. Response bodies are read fully into a string and may be written to the
 * debug log and the session logs, depending on the request's flags.
 */
package net.renroria.mobile.android.net;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.HttpUploadFileRequest;
import net.renroria.mobile.android.util.http.HttpParametersUtils;

public class HttpRequestImpl implements HttpRequestInterface {
  /**
   * Listener that ignores both outcomes, used by post(req) for fire-and-forget posts.
   */
  private static final HttpRequestListener DUMMY_HTTP_LISTENER = new HttpRequestListener() {
    @Override public void onHttpResponse(HttpRequest req, int statusCode, String content) {
    }

    @Override public void onHttpFailure(HttpRequest req, Throwable e) {
    }
  };
  private Logger logger;
  private SessionLogger sessionLogger;
  private OkHttpClient httpClient;
  private HttpRequestHelper httpRequestHelper;

  public HttpRequestImpl(SessionLogger sessionLogger,
      Logger logger,
      HttpRequestHelper httpRequestHelper,
      TaskExecutorInterface taskExecutorInterface) {
    // Both timeouts default to 10000 ms, i.e. 10 seconds.
    this(sessionLogger, logger, httpRequestHelper, taskExecutorInterface, 10000, 10000);
  }

  public HttpRequestImpl(SessionLogger sessionLogger,
      Logger logger,
      HttpRequestHelper httpRequestHelper,
      TaskExecutorInterface taskExecutorInterface,
      long connectTimeout,
      long readTimeout) {
    this.sessionLogger = sessionLogger;
    this.logger = logger;
    this.httpRequestHelper = httpRequestHelper;
    this.initializeOkHttpClient(taskExecutorInterface, connectTimeout, readTimeout);
  }

  private void initializeOkHttpClient(TaskExecutorInterface taskExecutorInterface,
      long connectTimeout, long readTimeout) {
    httpClient = new OkHttpClient();
    httpClient.setConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
    httpClient.setReadTimeout(readTimeout, TimeUnit.MILLISECONDS);
    // Asynchronous calls run on the executor supplied by the task executor rather than on OkHttp's
    // own thread pool.
    httpClient.setDispatcher(new Dispatcher(taskExecutorInterface.getExecutorService()));

    // The protocol list holds only HTTP/1.1, so no other protocol is negotiated.
    httpClient.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
  }

  /**
   * Returns an empty body for an empty map, so a form post with no parameters still has a body.
   */
  private static final RequestBody createEncodedBody(Map<String, String> collection) {
    RequestBody form;
    if (collection.isEmpty()) {
      form = RequestBody.create(null, new byte[0]);
    } else {
      // Each map entry becomes one URL-encoded form field, added in the map's iteration order.
      FormEncodingBuilder fb = new FormEncodingBuilder();
      Iterator<String> keys = collection.keySet().iterator();
      while (keys.hasNext()) {
        String key = keys.next();
        String value = collection.get(key);
        fb.add(key, value);
      }

      form = fb.build();
    }
    return form;
  }

  /**
   * addHeader appends rather than replaces, so a name already added as a mandatory header ends up
   * carrying both values.
   */
  private static final void addHeaderParameters(HttpRequest req, Request.Builder builder) {
    Iterator<String> headerIterator = req.getHeaders().keySet().iterator();
    while (headerIterator.hasNext()) {
      String key = headerIterator.next();
      builder.addHeader(key, req.getHeaders().get(key));
    }
  }

  @Override
  public void post(final HttpPostRequest req, final HttpRequestListener httpRequestListener) {
    // Building the body first also adds the mandatory parameters to req's content, so they end up
    // in a form body; the JSON branch sends getContentData() instead of the content map.
    RequestBody body = createPostBody(req);

    Request.Builder requestBuilder = new Request.Builder().url(req.getUrl()).post(body);

    httpRequestHelper.addMandatoryClientHeaders(req, requestBuilder);
    addHeaderParameters(req, requestBuilder);

    Request request = requestBuilder.build();
    sendHttpRequest(req, httpRequestListener, request);
  }

  private RequestBody createPostBody(HttpPostRequest req) {
    httpRequestHelper.addMandatoryClientParameters(req);

    RequestBody body;
    if (req.isJsonMedia()) {
      body = RequestBody.create(MediaType.parse("application/json"), req.getContentData());
    } else {
      body = createEncodedBody(req.getContent());
    }
    return body;
  }

  @Override
  public void post(HttpPostRequest req) {
    this.post(req, DUMMY_HTTP_LISTENER);
  }

  @Override
  public void get(final HttpGetRequest req, HttpRequestListener httpRequestListener) {
    Request request = prepareGetRequest(req);
    sendHttpRequest(req, httpRequestListener, request);
  }

  private Request prepareGetRequest(HttpGetRequest req) {
    // The request's own parameters are bound into the URL first. The mandatory ones are appended
    // only when the request asks for them, rather than being added to its content as POST does.
    String url = HttpParametersUtils.bindUrlWithParameters(req.getUrl(), req.getContent());
    if (req.isParametersMandatory()) {
      url = httpRequestHelper.addMandatoryClientParameters(url);
    }

    Request.Builder requestBuilder = new Request.Builder().url(url);

    httpRequestHelper.addMandatoryClientHeaders(req, requestBuilder);
    addHeaderParameters(req, requestBuilder);

    return requestBuilder.build();
  }

  @Override public void send(HttpRequest httpRequest, HttpRequestListener httpRequestListener) {
    // Any method other than GET is treated as a POST, so such a request must be an HttpPostRequest
    // or the cast throws ClassCastException.
    if (httpRequest.getMethod() == HttpRequest.Method.GET) {
      get((HttpGetRequest) httpRequest, httpRequestListener);
    } else {
      post((HttpPostRequest) httpRequest, httpRequestListener);
    }
  }

  private Request prepareMultipartRequest(final HttpUploadFileRequest req) {
    MediaType fileTypeMediaType = MediaType.parse(req.getFileType());

    // The file part comes first, followed by one text part per content entry, including the
    // mandatory parameters added just below.
    MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM)
        .addFormDataPart(req.getFileParameterName(),
            req.getFile().getName(),
            RequestBody.create(fileTypeMediaType, req.getFile()));

    httpRequestHelper.addMandatoryClientParameters(req);
    for (String parameter : req.getContent().keySet()) {
      multipartBuilder.addFormDataPart(parameter, req.getContent().get(parameter));
    }
    RequestBody requestBody = multipartBuilder.build();

    Request.Builder requestBuilder =
        new Request.Builder().url(req.getUrl()).post(requestBody);

    httpRequestHelper.addMandatoryClientHeaders(req, requestBuilder);
    addHeaderParameters(req, requestBuilder);

    return requestBuilder.build();
  }

  @Override public byte[] download(String url) {
    byte[] data = null;

    Request request = new Request.Builder().url(url).build();
    Response response;
    try {
      // Runs synchronously on the calling thread. A 2xx response returns the whole body; for any
      // other status the body is closed and null is returned, and an IOException also yields null.
      response = httpClient.newCall(request).execute();
      if (response.isSuccessful()) {
        data = response.body().bytes();
      } else {
        response.body().close();
      }
    } catch (IOException e) {
      // Do nothing.
    }
    return data;
  }

  @Override
  public void postWithMultipart(final HttpUploadFileRequest req,
      final UploadFileListener uploadFileListener) {
    Request multipartRequest = prepareMultipartRequest(req);

    httpClient.newCall(multipartRequest).enqueue(new Callback() {

      @Override public void onFailure(Request request, IOException e) {
        // -1 marks a failure with no HTTP status, such as a connection or timeout error; the
        // message is the exception's.
        uploadFileListener.onUploadFailure(-1, e.getMessage());
      }

      @Override public void onResponse(Response response) throws IOException {
        // The body is read before the status check so it can be logged and passed as the error
        // message for non-2xx responses.
        String responseString = response.body().string();
        logRequest(responseString, req);

        if (response.isSuccessful()) {
          uploadFileListener.onUploadSuccess();
        } else {
          uploadFileListener.onUploadFailure(response.code(), responseString);
        }
      }
    });
  }

  @Override
  public void addMandatoryHeader(String key, String value) {
    this.httpRequestHelper.saveMandatoryClientHeader(key, value);
  }

  private void sendHttpRequest(final HttpRequest httpRequest,
      final HttpRequestListener httpRequestListener,
      Request request) {
    httpClient.newCall(request).enqueue(new Callback() {
      @Override public void onFailure(Request request, IOException e) {
        // Only transport failures reach onHttpFailure; any HTTP response, including 4xx and 5xx,
        // goes to onHttpResponse with its status code.
        httpRequestListener.onHttpFailure(httpRequest, e);
      }

      @Override public void onResponse(Response response) throws IOException {
        String responseString = response.body().string();
        logRequest(responseString, httpRequest);

        httpRequestListener.onHttpResponse(httpRequest, response.code(), responseString);
      }
    });
  }

  /**
   * The three flags are checked independently, so one response may be written to the debug log,
   * the session log and the purchase log.
   */
  private void logRequest(String responseString, HttpRequest req) throws IOException {
    if (req.isLoggingEnabled()) {
      logger.d("HTTP RESP: " + responseString);
    }
    if (req.isSessionLoggingEnabled()) {
      sessionLogger.append("HTTP RESP: " + responseString);
    }
    if (req.isPurchaseSessionLoggingEnabled()) {
      sessionLogger.appendPurchaseLog("HTTP RESP: " + responseString);
    }
  }
}
