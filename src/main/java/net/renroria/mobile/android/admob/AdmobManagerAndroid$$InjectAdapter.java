package net.renroria.mobile.android.admob;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.util.timer.TimerManager;

/**
 * Lets Dagger 1 build AdmobManagerAndroid from four constructor dependencies. attach resolves each
 * one from the Linker by its fully qualified type key, getDependencies reports them for graph
 * validation, and get() constructs a new manager from their current values. attach must run before
 * get(), because the binding fields start as null.
 */
public final class AdmobManagerAndroid$$InjectAdapter extends Binding<AdmobManagerAndroid> implements Provider<AdmobManagerAndroid> {
  private Binding<SessionLogger> sessionLogger;
  private Binding<Logger> logger;
  private Binding<AdmobBackendService> admobBackendService;
  private Binding<TimerManager> timerManager;

  public AdmobManagerAndroid$$InjectAdapter() {
    // The false flag means the graph does not cache the result, so each get() returns a fresh
    // manager.
    super("net.renroria.mobile.android.admob.AdmobManagerAndroid", "members/net.renroria.mobile.android.admob.AdmobManagerAndroid", false, AdmobManagerAndroid.class);
  }

  @Override
  public void attach(Linker linker) {
    sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", AdmobManagerAndroid.class, getClass().getClassLoader());
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AdmobManagerAndroid.class, getClass().getClassLoader());
    admobBackendService = (Binding<AdmobBackendService>) linker.requestBinding("net.renroria.mobile.android.admob.AdmobBackendService", AdmobManagerAndroid.class, getClass().getClassLoader());
    timerManager = (Binding<TimerManager>) linker.requestBinding("net.renroria.mobile.android.util.timer.TimerManager", AdmobManagerAndroid.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The class has no field injection, so only provision dependencies are added.
    getBindings.add(sessionLogger);
    getBindings.add(logger);
    getBindings.add(admobBackendService);
    getBindings.add(timerManager);
  }

  @Override
  public AdmobManagerAndroid get() {
    // Arguments follow the constructor order: session logger, logger, backend service, timer
    // manager.
    AdmobManagerAndroid result = new AdmobManagerAndroid(sessionLogger.get(), logger.get(), admobBackendService.get(), timerManager.get());
    return result;
  }
}
