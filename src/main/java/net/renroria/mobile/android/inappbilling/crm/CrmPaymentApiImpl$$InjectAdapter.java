/*
 * Dagger binding that creates a new CrmPaymentApiImpl on each get. attach resolves the Logger and
 * HttpRequestInterface bindings through the linker, and getDependencies hands both to the graph
 * for validation. get then passes their current instances to the constructor. attach must run
 * before get, or both fields are still null.
 */
package net.renroria.mobile.android.inappbilling.crm;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public final class CrmPaymentApiImpl$$InjectAdapter extends Binding<CrmPaymentApiImpl> implements Provider<CrmPaymentApiImpl> {
  private Binding<Logger> logger;
  private Binding<HttpRequestInterface> httpInterface;

  public CrmPaymentApiImpl$$InjectAdapter() {
    // The false flag marks the binding as non-singleton, so every request yields a separate
    // CrmPaymentApiImpl.
    super("net.renroria.mobile.android.inappbilling.crm.CrmPaymentApiImpl", "members/net.renroria.mobile.android.inappbilling.crm.CrmPaymentApiImpl", false, CrmPaymentApiImpl.class);
  }

  @Override
  public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", CrmPaymentApiImpl.class, getClass().getClassLoader());
    httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", CrmPaymentApiImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
    getBindings.add(httpInterface);
  }

  @Override
  public CrmPaymentApiImpl get() {
    // The logger goes first and the HTTP interface second, matching the constructor's parameter
    // order.
    CrmPaymentApiImpl result = new CrmPaymentApiImpl(logger.get(), httpInterface.get());
    return result;
  }
}
