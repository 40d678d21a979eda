/*
 * Dagger binding that constructs a PayerQueryServiceImpl from three dependencies. attach requests
 * the HttpRequestInterface, PreferencesInterface and Logger bindings by fully qualified key, and
 * each must be resolvable in the graph or linking fails. getDependencies exposes all three to the
 * graph. get reads one instance from each and calls the constructor, so attach must complete
 * first.
 */
package net.renroria.mobile.android.inappbilling.payerquery;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public final class PayerQueryServiceImpl$$InjectAdapter extends Binding<PayerQueryServiceImpl> implements Provider<PayerQueryServiceImpl> {
  private Binding<HttpRequestInterface> httpInterface;
  private Binding<PreferencesInterface> preferences;
  private Binding<Logger> logger;

  public PayerQueryServiceImpl$$InjectAdapter() {
    // The singleton flag is false, so each get builds a new service with its own empty in-memory
    // status map, while preferences remain shared.
    super("net.renroria.mobile.android.inappbilling.payerquery.PayerQueryServiceImpl", "members/net.renroria.mobile.android.inappbilling.payerquery.PayerQueryServiceImpl", false, PayerQueryServiceImpl.class);
  }

  @Override
  public void attach(Linker linker) {
    httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", PayerQueryServiceImpl.class, getClass().getClassLoader());
    preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", PayerQueryServiceImpl.class, getClass().getClassLoader());
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", PayerQueryServiceImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(httpInterface);
    getBindings.add(preferences);
    getBindings.add(logger);
  }

  @Override
  public PayerQueryServiceImpl get() {
    // The argument order (HTTP interface, preferences, logger) must match the constructor's
    // parameter order; a mismatch would not compile if the types differ.
    PayerQueryServiceImpl result = new PayerQueryServiceImpl(httpInterface.get(), preferences.get(), logger.get());
    return result;
  }
}
