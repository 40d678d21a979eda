/*
 * A do-nothing SpecialOfferManagerInterface. It never shows an offer, and its back handler returns
 * false, the same value SpecialOfferManager returns when no popup is open.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.specialoffer;

import java.util.Map;

public class DummySpecialOfferManager implements SpecialOfferManagerInterface {
    @Override
    public void update(float delta) {

    }

    @Override
    public void checkSpecialOffer(Map<String, String> screenParams, long currentTime) {
    }

    @Override
    public boolean backButtonPressed() {
        return false;
    }
}
