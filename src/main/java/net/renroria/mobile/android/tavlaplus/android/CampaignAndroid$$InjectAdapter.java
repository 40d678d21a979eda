/*
 * Dagger binding that provides CampaignAndroid through its no-argument constructor; the super call
 * passes the provide key, the members key, false as the singleton flag, and the class.
 */
package net.renroria.mobile.android.tavlaplus.android;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class CampaignAndroid$$InjectAdapter extends Binding<CampaignAndroid> implements Provider<CampaignAndroid> {

    public CampaignAndroid$$InjectAdapter() {
        super("net.renroria.mobile.android.tavlaplus.android.CampaignAndroid", "members/net.renroria.mobile.android.tavlaplus.android.CampaignAndroid", false, net.renroria.mobile.android.tavlaplus.android.CampaignAndroid.class);
    }

    @Override
    public CampaignAndroid get() {
        // No members are injected here, so every get() returns a freshly constructed
        // CampaignAndroid.
        net.renroria.mobile.android.tavlaplus.android.CampaignAndroid result = new net.renroria.mobile.android.tavlaplus.android.CampaignAndroid();
        return result;
    }
}
