/*
 * Sends the login-time HTTP calls through an injected HttpRequestInterface and hands each caller's
 * listener to it to receive the result. Both POST methods start from prepareCommonRequestForAuth,
 * which fills device, user, version, language and installed-app parameters from an AuthModel. The
 * first of them adds the model's access token before building, and the guest one builds the shared
 * set unchanged. A separate status call issues a plain GET to a given URL.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.tavlaplus.core.model.AuthModel;
import net.renroria.mobile.android.tavlaplus.utils.ApplicationChecker;

public class AuthService {

	/**
	 * Shared transport for all three calls; requests are built here, but sending them and
	 * delivering the answer are left to this interface.
	 */
	private HttpRequestInterface httpInterface;

	public AuthService(HttpRequestInterface httpInterface) {
		this.httpInterface = httpInterface;
	}

	public void callServiceForFacebook(String baseUrl, AuthModel authModel, HttpRequestInterface.HttpRequestListener listener) {
		HttpPostRequest httpRequest = (HttpPostRequest) prepareCommonRequestForAuth(baseUrl, authModel)
				.addParameter("access_token", authModel.getAccessToken())
				.enableLogging()
				.enableSessionLogging()
				.build();

		this.httpInterface.post(httpRequest, listener);
	}

	public void callServiceForGuest(String baseUrl, AuthModel authModel, HttpRequestInterface.HttpRequestListener listener) {
		HttpPostRequest httpRequest = (HttpPostRequest) prepareCommonRequestForAuth(baseUrl, authModel)
				.enableLogging()
				.enableSessionLogging()
				.build();

		this.httpInterface.post(httpRequest, listener);
	}

	private HttpPostRequest.HttpPostRequestBuilder prepareCommonRequestForAuth(String baseUrl, AuthModel authModel) {
		// Each installed-app entry is looked up in the model's app map under the same
		// ApplicationChecker name that becomes the parameter name, so the key and the parameter
		// always match.
		HttpPostRequest.HttpPostRequestBuilder builder = (HttpPostRequest.HttpPostRequestBuilder) new HttpPostRequest.HttpPostRequestBuilder(baseUrl)
				.enableLogging()
				.addParameter("device_id", authModel.getDeviceId())
				.addParameter("device_token", authModel.getRegistrationId())
				.addParameter("uid", authModel.getUserId())
				.addParameter("device_type", authModel.getDeviceType())
				.addParameter("version", authModel.getAppVers())
				.addParameter("lang", authModel.getLanguage())
				.addParameter(ApplicationChecker.spadesArrayName, authModel.getAppsList().get(ApplicationChecker.spadesArrayName))
				.addParameter(ApplicationChecker.bidArrayName, authModel.getAppsList().get(ApplicationChecker.bidArrayName))
				.addParameter(ApplicationChecker.heartsArrayName, authModel.getAppsList().get(ApplicationChecker.heartsArrayName))
				.addParameter(ApplicationChecker.ginArrayName, authModel.getAppsList().get(ApplicationChecker.ginArrayName))
				.addParameter(ApplicationChecker.toyArrayName, authModel.getAppsList().get(ApplicationChecker.toyArrayName));

		// onesignal_id is optional: it is added only when the model has one, while every other
		// parameter is added whatever its value.
		if (authModel.getOnesignalId() != null) {
			builder.addParameter("onesignal_id", authModel.getOnesignalId());
		}
		// The builder is returned unbuilt so each caller can add its own parameters and logging
		// flags before calling build().
		return builder;
	}

	/**
	 * Takes no AuthModel: the GET carries only logging and whatever the URL itself holds.
	 */
	public void callFacebookStatusService(String baseUrl, HttpRequestInterface.HttpRequestListener listener) {
		HttpGetRequest httpRequest = new HttpGetRequest.HttpGetRequestBuilder(baseUrl)
				.enableLogging()
				.build();
		httpInterface.get(httpRequest, listener);
	}
}
