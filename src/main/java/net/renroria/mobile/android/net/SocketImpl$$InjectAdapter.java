/*
 * Dagger binding that creates SocketImpl instances. attach resolves the Logger binding through the
 * linker, getDependencies reports it so the graph can check it, and get constructs a new
 * SocketImpl from that logger. attach has to be called before get, because the logger field stays
 * null until then.
 */
package net.renroria.mobile.android.net;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A binding representing net.renroria.mobile.android.net.SocketImpl's dependencies
 * and injection method.
 */
public final class SocketImpl$$InjectAdapter extends Binding<SocketImpl> implements Provider<SocketImpl> {
  private Binding<Logger> logger;

  public SocketImpl$$InjectAdapter() {
    // The false argument means no singleton, so each get returns a new SocketImpl.
    super("net.renroria.mobile.android.net.SocketImpl", "members/net.renroria.mobile.android.net.SocketImpl", false, SocketImpl.class);
  }

  @Override
  public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", SocketImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
  }

  @Override
  public SocketImpl get() {
    SocketImpl result = new SocketImpl(logger.get());
    return result;
  }
}
