/*
 * Supplies AndroidAmazonGameCircle instances to the Dagger graph through constructor injection.
 * attach looks up the Logger and ApplicationBuildInterface bindings by key string, getDependencies
 * hands both to the linker as constructor dependencies, and get builds the object from their
 * current values. attach has to run before get or getDependencies, since the two fields are null
 * until then. The injectMembersBindings set is left untouched because nothing is injected into
 * fields.
 */
package net.renroria.mobile.android.amazon.gamecircle;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

/**
 * Dagger injection adapter
 */
public final class AndroidAmazonGameCircle$$InjectAdapter extends Binding<AndroidAmazonGameCircle> implements Provider<AndroidAmazonGameCircle> {

    private Binding<Logger> pLog;
    private Binding<ApplicationBuildInterface> pBuildInterface;

    public AndroidAmazonGameCircle$$InjectAdapter() {
        super("net.renroria.mobile.android.amazon.gamecircle.AndroidAmazonGameCircle",
                "members/net.renroria.mobile.android.amazon.gamecircle.AndroidAmazonGameCircle", false, AndroidAmazonGameCircle.class);
    }

    @Override
    public void attach(Linker linker) {
        pLog = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidAmazonGameCircle.class, getClass().getClassLoader());
        pBuildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", AndroidAmazonGameCircle.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(pLog);
        getBindings.add(pBuildInterface);
    }

    @Override
    public AndroidAmazonGameCircle get() {
        // A new object is created on every call. The argument order must match the constructor's
        // parameter order: logger first, then build interface.
        AndroidAmazonGameCircle result = new AndroidAmazonGameCircle(pLog.get(), pBuildInterface.get());
        return result;
    }
}
