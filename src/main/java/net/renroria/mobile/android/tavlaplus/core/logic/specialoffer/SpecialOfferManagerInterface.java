/*
 * The contract shared by SpecialOfferManager and DummySpecialOfferManager. It covers an offer
 * check with screen parameters and a time, an update taking delta, and a back-button hook that
 * reports whether it closed a popup.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.specialoffer;

import java.util.Map;

public interface SpecialOfferManagerInterface {
    void checkSpecialOffer(Map<String, String> screenParams, long currentTime);

    void update(float delta);

    boolean backButtonPressed();

}
