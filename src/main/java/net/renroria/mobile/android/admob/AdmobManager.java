/*
 * Platform-neutral contract for rewarded video ads. Callers set a listener, a user and the query
 * and verify service URLs, then request, show, and query the reward and whether an ad is loaded.
 */
package net.renroria.mobile.android.admob;

public interface AdmobManager {
    /**
     * Set the listener, the user and the backend service URLs to use.
     */
    public void setListenerAndUserId(AdmobManagerListener admobManagerListener, AdmobUser user, String admobQueryServiceUrl, String admobVerifyServiceUrl);

    /**
     * Request a rewarded-video advertisement if the user is eligible to watch one.
     */
    public void requestAd();

    public void showAd();

    public int getReward();

    public boolean isContains();

    public void reset();
}
