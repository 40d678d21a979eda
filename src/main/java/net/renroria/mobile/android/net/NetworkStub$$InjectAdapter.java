/*
 * Dagger binding that creates NetworkStub instances. attach asks the linker for the Logger
 * binding, getDependencies reports that binding to the graph, and get builds a new NetworkStub
 * from the resolved logger. attach must run before get, because the log field is null until then.
 */
package net.renroria.mobile.android.net;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A binding representing net.renroria.mobile.android.net.NetworkStub's dependencies
 * and injection method.
 */
public final class NetworkStub$$InjectAdapter extends Binding<NetworkStub> implements Provider<NetworkStub> {
  private Binding<Logger> log;

  public NetworkStub$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so every get call constructs a
    // fresh NetworkStub.
    super("net.renroria.mobile.android.net.NetworkStub", "members/net.renroria.mobile.android.net.NetworkStub", false, NetworkStub.class);
  }

  @Override
  public void attach(Linker linker) {
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", NetworkStub.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(log);
  }

  @Override
  public NetworkStub get() {
    NetworkStub result = new NetworkStub(log.get());
    return result;
  }
}
