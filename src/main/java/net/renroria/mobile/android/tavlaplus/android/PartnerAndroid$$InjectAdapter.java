/*
 * Dagger binding that provides PartnerAndroid through its no-argument constructor; the super call
 * passes the provide key, the members key, false as the singleton flag, and the class.
 */
package net.renroria.mobile.android.tavlaplus.android;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class PartnerAndroid$$InjectAdapter extends Binding<PartnerAndroid> implements Provider<PartnerAndroid> {

    public PartnerAndroid$$InjectAdapter() {
        super("net.renroria.mobile.android.tavlaplus.android.PartnerAndroid", "members/net.renroria.mobile.android.tavlaplus.android.PartnerAndroid", false, net.renroria.mobile.android.tavlaplus.android.PartnerAndroid.class);
    }

    @Override
    public PartnerAndroid get() {
        // No members are injected here, so each get() returns a new PartnerAndroid.
        net.renroria.mobile.android.tavlaplus.android.PartnerAndroid result = new net.renroria.mobile.android.tavlaplus.android.PartnerAndroid();
        return result;
    }
}
