/*
 * Bus event carrying the Chartboost location name, such as idle or loss_strike.
 */
package net.renroria.mobile.android.tavlaplus.core.ads

public class DisplayInterstitialAdEvent(val location: String)
