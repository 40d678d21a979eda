/*
 * Contract for backend checks around rewarded ads: requestAd reports success or fail,
 * verifyAdFromBackend reports watched, daily limit exceeded or error, and getReward returns an
 * integer reward.
 */
package net.renroria.mobile.android.admob;

import java.util.Map;

public interface AdmobBackendService {

    interface AdmobBackendServiceListener {
        void success(String responseBody);

        void fail(String message);
    }

    public interface AdmobWatchListener {
        void watched();
        void dailyLimitExceed();
        void error();
    }

    public void requestAd(final Map<String, String> parametersMap, final AdmobBackendServiceListener iAdmobBackendServiceListener);
    public void verifyAdFromBackend(final Map<String, String> parametersMap, final AdmobWatchListener iAdmobWatchListener);

    public int getReward();

}
