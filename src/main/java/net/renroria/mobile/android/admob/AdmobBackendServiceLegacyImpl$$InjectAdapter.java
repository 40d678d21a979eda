/*
 * Lets the Dagger 1 object graph build AdmobBackendServiceLegacyImpl through its four-argument
 * constructor. The Linker calls attach first, which resolves one binding per constructor parameter
 * by its fully qualified type key. getDependencies then reports those bindings so the graph can
 * check and link them. get() calls each binding's get() and passes the results to the constructor,
 * so it needs attach to have run first.
 */
package net.renroria.mobile.android.admob;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public final class AdmobBackendServiceLegacyImpl$$InjectAdapter extends Binding<AdmobBackendServiceLegacyImpl> implements Provider<AdmobBackendServiceLegacyImpl> {
  private Binding<SessionLogger> sessionLogger;
  private Binding<Logger> logger;
  private Binding<HttpRequestInterface> httpRequestInterface;
  private Binding<PreferencesInterface> preferencesInterface;

  public AdmobBackendServiceLegacyImpl$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, a false singleton flag (so
    // each get() builds a new instance) and the class that requires the binding.
    super("net.renroria.mobile.android.admob.AdmobBackendServiceLegacyImpl", "members/net.renroria.mobile.android.admob.AdmobBackendServiceLegacyImpl", false, AdmobBackendServiceLegacyImpl.class);
  }

  @Override
  public void attach(Linker linker) {
    sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", AdmobBackendServiceLegacyImpl.class, getClass().getClassLoader());
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AdmobBackendServiceLegacyImpl.class, getClass().getClassLoader());
    httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", AdmobBackendServiceLegacyImpl.class, getClass().getClassLoader());
    preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", AdmobBackendServiceLegacyImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are constructor dependencies. The class has no injected fields, so
    // injectMembersBindings is left empty.
    getBindings.add(sessionLogger);
    getBindings.add(logger);
    getBindings.add(httpRequestInterface);
    getBindings.add(preferencesInterface);
  }

  @Override
  public AdmobBackendServiceLegacyImpl get() {
    // Argument order matches the constructor: session logger, logger, HTTP interface, preferences.
    AdmobBackendServiceLegacyImpl result = new AdmobBackendServiceLegacyImpl(sessionLogger.get(), logger.get(), httpRequestInterface.get(), preferencesInterface.get());
    return result;
  }
}
