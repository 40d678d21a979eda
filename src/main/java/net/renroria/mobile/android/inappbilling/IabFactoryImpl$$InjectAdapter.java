/*
 * Dagger binding that constructs a new IabFactoryImpl each time get is called, passing it nine
 * injected collaborators. The linker first calls attach, which requests one binding per dependency
 * by its fully qualified type name. getDependencies then hands all nine to the graph so that
 * missing bindings can be detected before use. get finally resolves each binding and calls the
 * constructor, and it depends on attach having run, since every field is null until then.
 */
package net.renroria.mobile.android.inappbilling;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;

/**
 * A binding for {@link net.renroria.mobile.android.inappbilling.IabFactoryImpl}.
 */
public final class IabFactoryImpl$$InjectAdapter extends Binding<IabFactoryImpl> implements Provider<IabFactoryImpl> {
  private Binding<Bus> bus;
  private Binding<Logger> logger;
  private Binding<PurchaseVerifierInterface> purchaseVerifier;
  private Binding<SessionLogger> sessionLogger;
  private Binding<ApplicationBuildInterface> buildInterface;
  private Binding<HttpRequestInterface> httpInterface;
  private Binding<Files> fileModule;
  private Binding<TaskExecutorInterface> taskExecutor;
  private Binding<PreferencesInterface> preferences;

  public IabFactoryImpl$$InjectAdapter() {
    // The first key is used for provision and the second for members injection; false marks the
    // binding as not a singleton.
    super("net.renroria.mobile.android.inappbilling.IabFactoryImpl", "members/net.renroria.mobile.android.inappbilling.IabFactoryImpl", false, IabFactoryImpl.class);
  }

  /**
   * Used internally to link bindings/providers together later.
   */
  @Override public void attach(Linker linker) {
    // Each request names IabFactoryImpl as the requiring class and passes this adapter's class
    // loader for loading the requested binding. The key strings must match the types the
    // constructor expects.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", IabFactoryImpl.class, getClass().getClassLoader());
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", IabFactoryImpl.class, getClass().getClassLoader());
    purchaseVerifier = (Binding<PurchaseVerifierInterface>) linker.requestBinding("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", IabFactoryImpl.class, getClass().getClassLoader());
    sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", IabFactoryImpl.class, getClass().getClassLoader());
    buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", IabFactoryImpl.class, getClass().getClassLoader());
    httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", IabFactoryImpl.class, getClass().getClassLoader());
    fileModule = (Binding<Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", IabFactoryImpl.class, getClass().getClassLoader());
    taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", IabFactoryImpl.class, getClass().getClassLoader());
    preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", IabFactoryImpl.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the constructor's dependencies go into getBindings; injectMembersBindings stays empty
    // because IabFactoryImpl has no injected fields.
    getBindings.add(bus);
    getBindings.add(logger);
    getBindings.add(purchaseVerifier);
    getBindings.add(sessionLogger);
    getBindings.add(buildInterface);
    getBindings.add(httpInterface);
    getBindings.add(fileModule);
    getBindings.add(taskExecutor);
    getBindings.add(preferences);
  }

  /**
   * Invoked only when the @Inject constructor is used to create the object.
   */
  @Override public IabFactoryImpl get() {
    // Argument order must mirror the IabFactoryImpl constructor's parameter list. Each get on a
    // dependency binding may itself build a new object when that binding is unscoped.
    IabFactoryImpl result = new IabFactoryImpl(bus.get(), logger.get(), purchaseVerifier.get(), sessionLogger.get(), buildInterface.get(), httpInterface.get(), fileModule.get(), taskExecutor.get(), preferences.get());
    return result;
  }

}
