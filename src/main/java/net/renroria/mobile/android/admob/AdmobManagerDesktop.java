/*
 * No-op AdmobManager for desktop builds: isContains always returns true, getReward returns 0, and
 * every other call does nothing.
 */
package net.renroria.mobile.android.admob;

import javax.inject.Inject;

public class AdmobManagerDesktop implements AdmobManager {

    @Inject
    public AdmobManagerDesktop(){

    }

    @Override
    public void setListenerAndUserId(AdmobManagerListener admobManagerListener, AdmobUser admobUser, String admobQueryServiceUrl, String admobVerifyerviceUrl) {

    }


    @Override
    public void requestAd() {

    }

    @Override
    public void showAd() {

    }

    @Override
    public int getReward() {
        return 0;
    }

    @Override
    public boolean isContains() {
        return true;
    }

    @Override
    public void reset() {

    }
}
