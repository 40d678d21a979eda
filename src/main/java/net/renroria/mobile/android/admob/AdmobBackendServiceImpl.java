/*
 * Talks to an HTTP backend to gate and confirm rewarded ad views. requestAd sends a GET with uid
 * and device_type, parses the body into an AdmobDataModel kept in a field, and reports success
 * only when remaining views are above zero. verifyAdFromBackend relies on that stored model for
 * the URL suffix, token and timestamp, POSTs them with the caller's parameters, and maps the
 * STATUS and ERROR fields to a listener call. getReward reads the same model, so requestAd must
 * have parsed a response before either is used.
 */
package net.renroria.mobile.android.admob;

import java.util.Map;

import javax.inject.Inject;

import net.renroria.mobile.android.crm.AdmobDataModel;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobBackendServiceImpl implements AdmobBackendService {

    SessionLogger sessionLogger;
    Logger logger;
    HttpRequestInterface httpRequestInterface;
    /**
     * The ERROR value that maps to dailyLimitExceed; every other error maps to error.
     */
    private final String DAILY_LIMIT_EXCEEDED = "DAILY_LIMIT_EXCEEDED";
    /**
     * Null until a requestAd response parses, then replaced on each parse.
     */
    private AdmobDataModel admobDataModel;

    @Inject
    public AdmobBackendServiceImpl(final SessionLogger sessionLogger, final Logger logger, final HttpRequestInterface httpRequestInterface) {
        this.httpRequestInterface = httpRequestInterface;
        this.sessionLogger = sessionLogger;
        this.logger = logger;
    }

    @Override
    public void requestAd(final Map<String, String> parametersMap, final AdmobBackendServiceListener iAdmobBackendServiceListener) {
        // Removing "url" changes the caller's map. Only uid and device_type are sent, and any
        // other entries are ignored.
        final String url = parametersMap.remove("url");

        final HttpGetRequest httpGetRequest = (HttpGetRequest) new HttpGetRequest.HttpGetRequestBuilder(url)
                .addParameter("uid", parametersMap.get("uid"))
                .addParameter("device_type", parametersMap.get("device_type"))
                .enableLogging()
                .enableSessionLogging()
                .build();

        httpRequestInterface.get(httpGetRequest, new HttpRequestInterface.HttpRequestListener() {

            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, String responseBody) {
                try {
                    // The status code is not inspected, so any body is parsed. If the body is not
                    // valid JSON, new JSONObject throws before the assignment, so the field keeps
                    // its previous model.
                    admobDataModel = new AdmobDataModel(new JSONObject(responseBody));
                    // An ineligible response still stores the model, so getReward reads it
                    // afterwards.
                    if (isEligibleForWatchVideo()) {
                        iAdmobBackendServiceListener.success(responseBody);
                    } else {
                        iAdmobBackendServiceListener.fail("User is not eligible for watch ad video.");
                    }
                } catch (JSONException e) {
                    iAdmobBackendServiceListener.fail(e.toString());
                }
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable throwable) {
                // A transport failure leaves the stored model unchanged.
                iAdmobBackendServiceListener.fail(throwable.toString());
            }
        });
    }

    @Override
    public void verifyAdFromBackend(final Map<String, String> parametersMap, final AdmobWatchListener iAdmobWatchListener) {
        // This runs first so that "url" leaves the map before the map becomes the POST body.
        String url = getVerifyUrl(parametersMap);
        // put overwrites any token or created_at the caller already had in the map.
        parametersMap.put("token", admobDataModel.getToken());
        parametersMap.put("created_at", admobDataModel.getTimestamp());

        final HttpPostRequest httpPostRequest = (HttpPostRequest) new HttpPostRequest
                .HttpPostRequestBuilder(url, parametersMap)
                .enableLogging()
                .enableSessionLogging()
                .build();

        httpRequestInterface.post(httpPostRequest, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, String responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // If STATUS is missing, getString throws JSONException and the catch reports
                    // error.
                    if (jsonObject.getString("STATUS").equals("1")) {
                        logger.d("Admob php service success");
                        iAdmobWatchListener.watched();
                    } else {
                        // A non-"1" STATUS without an ERROR field also throws here, which ends in
                        // error.
                        logger.d("Admob php service fail, reason : " + jsonObject.getString("ERROR"));
                        sessionLogger.append("Admob php service fail, reason : " + jsonObject.getString("ERROR"));
                        if(jsonObject.getString("ERROR").equals(DAILY_LIMIT_EXCEEDED)){
                            iAdmobWatchListener.dailyLimitExceed();
                        }else{
                            iAdmobWatchListener.error();
                        }
                    }
                } catch (JSONException e) {
                    logger.d("Admob php service fail, reason : " + e.toString());
                    sessionLogger.append("Admob php service fail, reason : " + e.toString());
                    iAdmobWatchListener.error();
                }
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable throwable) {
                logger.d("Admob php service fail, reason : " + throwable.toString());
                sessionLogger.append("Admob php service fail, reason : " + throwable.toString());
                // Transport failures go to both logs and always end in error.
                iAdmobWatchListener.error();
            }
        });
    }

    /**
     * Removes the url from the map and appends the model id to it, unless the id is "0".
     */
    private String getVerifyUrl(final Map<String, String> parametersMap){
        // Example: url "base" with id "42" gives "base/42", and with id "0" gives "base". Each
        // branch removes "url" exactly once.
        return admobDataModel.getId().equals("0") ?
                parametersMap.remove("url") : parametersMap.remove("url") + "/" + admobDataModel.getId();
    }

    /**
     * @return true if the user has remaining views
     */
    public boolean isEligibleForWatchVideo() {
        // Example: remaining views 3 gives true, and 0 or a negative count gives false.
        return admobDataModel.getRemainingView() > 0;
    }

    @Override
    public int getReward(){
        // Returns the reward from the last parsed response.
        return admobDataModel.getReward();
    }
}
