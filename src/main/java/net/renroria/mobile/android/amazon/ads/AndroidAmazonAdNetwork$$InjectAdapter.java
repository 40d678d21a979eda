/*
 * Supplies AndroidAmazonAdNetwork instances to the Dagger graph through constructor injection. The
 * linker first calls attach, which looks up the Logger and ApplicationBuildInterface bindings by
 * their fully qualified key strings. getDependencies then reports those two bindings, and get
 * reads a value from each and passes both to the constructor. attach must run before the other two
 * methods, because both fields stay null until it does.
 */
package net.renroria.mobile.android.amazon.ads;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

/**
 * Dagger injection adapter
 */
public final class AndroidAmazonAdNetwork$$InjectAdapter extends Binding<AndroidAmazonAdNetwork> implements Provider<AndroidAmazonAdNetwork> {

    private Binding<Logger> pLog;
    private Binding<ApplicationBuildInterface> pBuildInterface;

    public AndroidAmazonAdNetwork$$InjectAdapter() {
        // The false argument marks this binding as not a singleton, and the adapter caches
        // nothing, so every get call constructs a new network object.
        super("net.renroria.mobile.android.amazon.ads.AndroidAmazonAdNetwork", "members/net.renroria.mobile.android.amazon.ads.AndroidAmazonAdNetwork", false,
                AndroidAmazonAdNetwork.class);
    }

    @Override
    public void attach(Linker linker) {
        pLog = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidAmazonAdNetwork.class, getClass().getClassLoader());
        pBuildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", AndroidAmazonAdNetwork.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(pLog);
        getBindings.add(pBuildInterface);
    }

    @Override
    public AndroidAmazonAdNetwork get() {
        AndroidAmazonAdNetwork result = new AndroidAmazonAdNetwork(pLog.get(), pBuildInterface.get());
        return result;
    }
}
