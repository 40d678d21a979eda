/*
 * Supplies AndroidAppInfo to the Dagger graph. attach resolves the single Logger binding by its
 * key string, getDependencies reports it, and get passes its value to the constructor. Calling get
 * before attach fails, because pLog is still null.
 */
package net.renroria.mobile.android.appinfo;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * Dagger injection adapter
 */
public final class AndroidAppInfo$$InjectAdapter extends Binding<AndroidAppInfo> implements Provider<AndroidAppInfo> {

    private Binding<Logger> pLog;

    public AndroidAppInfo$$InjectAdapter() {
        super("net.renroria.mobile.android.appinfo.AndroidAppInfo", "members/net.renroria.mobile.android.appinfo.AndroidAppInfo", false, AndroidAppInfo.class);
    }

    @Override
    public void attach(Linker linker) {
        pLog = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidAppInfo.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(pLog);
    }

    @Override
    public AndroidAppInfo get() {
        // The package manager is not injected. Callers must still call init on the returned object
        // before querying it.
        AndroidAppInfo result = new AndroidAppInfo(pLog.get());
        return result;
    }
}
