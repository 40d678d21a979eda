/*
 * Dagger binding that builds a FraudControl from a Logger and an HttpRequestInterface. The linker
 * calls attach to resolve both dependency bindings by key, getDependencies reports them to the
 * graph for validation, and get then constructs the object. get relies on attach having run first,
 * because both fields stay null until then.
 */
package net.renroria.mobile.android.inappbilling;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

/**
 * A binding for {@link net.renroria.mobile.android.inappbilling.FraudControl}.
 */
public final class FraudControl$$InjectAdapter extends Binding<FraudControl> implements Provider<FraudControl> {
  private Binding<Logger> logger;
  private Binding<HttpRequestInterface> httpRequestImpl;

  public FraudControl$$InjectAdapter() {
    // The false flag makes the binding unscoped, so each get call yields a fresh FraudControl.
    super("net.renroria.mobile.android.inappbilling.FraudControl", "members/net.renroria.mobile.android.inappbilling.FraudControl", false, FraudControl.class);
  }

  /**
   * Used internally to link bindings/providers together later.
   */
  @Override public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", FraudControl.class, getClass().getClassLoader());
    httpRequestImpl = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", FraudControl.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
    getBindings.add(httpRequestImpl);
  }

  /**
   * Invoked only when the @Inject constructor is used to create the object.
   */
  @Override public FraudControl get() {
    // Arguments follow the constructor's parameter order, logger first, then the HTTP
    // implementation.
    FraudControl result = new FraudControl(logger.get(), httpRequestImpl.get());
    return result;
  }

}
