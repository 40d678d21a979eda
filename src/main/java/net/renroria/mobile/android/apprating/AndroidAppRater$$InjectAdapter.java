/*
 * Supplies AndroidAppRater to the Dagger graph through constructor injection. attach resolves five
 * bindings by their fully qualified key strings: preferences, task executor, logger, HTTP request
 * and Android utilities. getDependencies reports all five as constructor dependencies, and get
 * reads each one and calls the constructor. The same order of calls applies as elsewhere: attach
 * must come first, or every field is null when get runs.
 */
package net.renroria.mobile.android.apprating;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.AndroidUtilsInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

/**
 * Dagger injection adapter
 */
public final class AndroidAppRater$$InjectAdapter extends Binding<AndroidAppRater> implements Provider<AndroidAppRater> {

    private Binding<PreferencesInterface> pPreferencesInterface;
    private Binding<TaskExecutorInterface> pTaskExecutor;
    private Binding<Logger> pLog;
    private Binding<HttpRequestInterface> pHttpInterface;
    private Binding<AndroidUtilsInterface> pAndroidUtils;

    public AndroidAppRater$$InjectAdapter() {
        // The false flag means the binding is not a singleton, so each get call yields a separate
        // rater with its own DialogHelper.
        super("net.renroria.mobile.android.apprating.AndroidAppRater", "members/net.renroria.mobile.android.apprating.AndroidAppRater", false,
                AndroidAppRater.class);
    }

    @Override
    public void attach(Linker linker) {
        // Every key string has to match the name of a type bound elsewhere in the graph. A
        // misspelled key leaves the linker unable to resolve this dependency.
        pPreferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", AndroidAppRater.class,
                getClass().getClassLoader());
        pTaskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", AndroidAppRater.class, getClass().getClassLoader());
        pLog = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidAppRater.class, getClass().getClassLoader());
        pHttpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", AndroidAppRater.class, getClass().getClassLoader());
        pAndroidUtils = (Binding<AndroidUtilsInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.AndroidUtilsInterface", AndroidAppRater.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(pPreferencesInterface);
        getBindings.add(pTaskExecutor);
        getBindings.add(pLog);
        getBindings.add(pHttpInterface);
        getBindings.add(pAndroidUtils);
    }

    @Override
    public AndroidAppRater get() {
        // The arguments are passed in the constructor's exact parameter order. Reordering the
        // fields here without reordering the parameters would fail to compile only where the types
        // differ.
        AndroidAppRater result = new AndroidAppRater(pPreferencesInterface.get(), pTaskExecutor.get(), pLog.get(), pHttpInterface.get(), pAndroidUtils.get());
        return result;
    }
}
