/*
 * Dagger binding that tells the object graph how to build PepsiAndroid. attach resolves the Logger
 * and HttpRequestInterface bindings, getDependencies reports them for graph validation, and get
 * constructs an instance from them. Passing false for the singleton argument means every get call
 * creates a new object.
 */
package net.renroria.mobile.android.pepsi;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public final class PepsiAndroid$$InjectAdapter extends Binding<PepsiAndroid> implements Provider<PepsiAndroid> {
    private Binding<Logger> log;
    private Binding<HttpRequestInterface> httpInterface;

    public PepsiAndroid$$InjectAdapter() {
        super("net.renroria.mobile.android.pepsi.PepsiAndroid", "members/net.renroria.mobile.android.pepsi.PepsiAndroid", false, net.renroria.mobile.android.pepsi.PepsiAndroid.class);
    }

    @Override
    public void attach(Linker linker) {
        // attach must run before get, because both binding fields stay null until it does.
        log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", net.renroria.mobile.android.pepsi.PepsiAndroid.class, getClass().getClassLoader());
        httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", net.renroria.mobile.android.pepsi.PepsiAndroid.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both dependencies are reported as get bindings only, since they arrive through the
        // constructor and no fields are injected.
        getBindings.add(log);
        getBindings.add(httpInterface);
    }

    @Override
    public net.renroria.mobile.android.pepsi.PepsiAndroid get() {
        net.renroria.mobile.android.pepsi.PepsiAndroid result = new net.renroria.mobile.android.pepsi.PepsiAndroid(log.get(), httpInterface.get());
        return result;
    }
}
