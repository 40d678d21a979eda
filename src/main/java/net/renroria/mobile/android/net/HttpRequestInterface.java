/*
 * Declares asynchronous GET, POST and multipart upload calls, a blocking download, and a way to
 * register headers for later requests. It also declares the two callback types that receive
 * results.
 */
package net.renroria.mobile.android.net;

import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.HttpUploadFileRequest;

public interface HttpRequestInterface {

  void addMandatoryHeader(String key, String value);

  void post(HttpPostRequest req);

  void post(HttpPostRequest req, HttpRequestListener httpRequestListener);

  void get(HttpGetRequest req, HttpRequestListener httpRequestListener);

  void send(HttpRequest httpRequest, HttpRequestListener httpRequestListener);

	void postWithMultipart(HttpUploadFileRequest req, UploadFileListener listener);

	byte[] download(String url);

	interface HttpRequestListener {
		void onHttpResponse(HttpRequest req, int statusCode, String stringResponse);

		void onHttpFailure(HttpRequest req, Throwable throwable);
	}

	interface UploadFileListener {
		void onUploadSuccess();

		/**
		 * statusCode is the HTTP status, or -1 in HttpRequestImpl when no response arrived.
		 */
		void onUploadFailure(int statusCode, String errorMessage);
	}

}
