/*
 * Dagger binding that builds AdmobBackendServiceImpl for injection. attach resolves its three
 * dependencies through the linker, and getDependencies reports them so the graph can be checked.
 * get then builds a new instance from them in constructor order. attach has to run before get,
 * because get reads the bindings that attach stores.
 */
package net.renroria.mobile.android.admob;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public final class AdmobBackendServiceImpl$$InjectAdapter extends Binding<AdmobBackendServiceImpl> implements Provider<AdmobBackendServiceImpl> {
  private Binding<SessionLogger> sessionLogger;
  private Binding<Logger> logger;
  private Binding<HttpRequestInterface> httpRequestInterface;

  public AdmobBackendServiceImpl$$InjectAdapter() {
    // Registers the provider key and the members key for AdmobBackendServiceImpl and marks it
    // NOT_SINGLETON, so each get call builds a fresh instance.
    super("net.renroria.mobile.android.admob.AdmobBackendServiceImpl", "members/net.renroria.mobile.android.admob.AdmobBackendServiceImpl", NOT_SINGLETON, AdmobBackendServiceImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each dependency is looked up by its fully qualified type name.
    sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", AdmobBackendServiceImpl.class, getClass().getClassLoader());
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AdmobBackendServiceImpl.class, getClass().getClassLoader());
    httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", AdmobBackendServiceImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three feed the constructor, so injectMembersBindings stays untouched.
    getBindings.add(sessionLogger);
    getBindings.add(logger);
    getBindings.add(httpRequestInterface);
  }

  @Override
  public AdmobBackendServiceImpl get() {
    // Arguments follow the constructor order: session logger, logger, HTTP interface.
    AdmobBackendServiceImpl result = new AdmobBackendServiceImpl(sessionLogger.get(), logger.get(), httpRequestInterface.get());
    return result;
  }

}
