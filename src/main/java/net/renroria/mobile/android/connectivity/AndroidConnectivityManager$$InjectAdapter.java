/*
 * Builds AndroidConnectivityManager for Dagger. attach() must run before get(), because it looks
 * up the Bus and Logger bindings by their type-name keys and stores them. getDependencies()
 * reports both bindings as needed for get(). get() then builds a new receiver from their current
 * values on each call.
 */
package net.renroria.mobile.android.connectivity;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * Dagger inject adapter for net.renroria.mobile.android.connectivity.AndroidConnectivityManager
 *
 */
public final class AndroidConnectivityManager$$InjectAdapter extends Binding<AndroidConnectivityManager> implements Provider<AndroidConnectivityManager> {
  private Binding<Bus> bus;
  private Binding<Logger> logger;

  public AndroidConnectivityManager$$InjectAdapter() {
    super("net.renroria.mobile.android.connectivity.AndroidConnectivityManager", "members/net.renroria.mobile.android.connectivity.AndroidConnectivityManager", false, AndroidConnectivityManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // Both lookups name AndroidConnectivityManager as the requester.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AndroidConnectivityManager.class, getClass().getClassLoader());
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidConnectivityManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(bus);
    getBindings.add(logger);
  }

  @Override
  public AndroidConnectivityManager get() {
    // The argument order, bus first and then logger, must match the constructor's parameter order.
    AndroidConnectivityManager result = new AndroidConnectivityManager(bus.get(), logger.get());
    return result;
  }

}
