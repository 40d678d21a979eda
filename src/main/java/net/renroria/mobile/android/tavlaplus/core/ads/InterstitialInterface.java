/*
 * Declares a single callback for showing an interstitial.
 */
package net.renroria.mobile.android.tavlaplus.core.ads;

public interface InterstitialInterface {

    public void showInterstitial();
}
