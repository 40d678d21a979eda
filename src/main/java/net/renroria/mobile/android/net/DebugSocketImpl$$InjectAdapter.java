package net.renroria.mobile.android.net;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A binding for {@code net.renroria.mobile.android.net.DebugSocketImpl}
 * Note: This class was created automatically by Dagger. It should not
 * be modified by hand.
 *
 * This class is public because Dagger must be able to generate code that references
 * it. It should not otherwise be used directly.
 */
public final class DebugSocketImpl$$InjectAdapter extends Binding<DebugSocketImpl> implements Provider<DebugSocketImpl> {
  private Binding<Logger> logger;

  public DebugSocketImpl$$InjectAdapter() {
    // Binding key is the class name; false marks it as not a singleton, so each get() builds a new
    // instance.
    super("net.renroria.mobile.android.net.DebugSocketImpl", "members/net.renroria.mobile.android.net.DebugSocketImpl", false, DebugSocketImpl.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Resolves the Logger binding at link time; get() fails if called before attach.
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", DebugSocketImpl.class, getClass().getClassLoader());
  }

  /**
   * Used internally to compute it's transitive dependencies from
   * a graph of bound providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Logger is the only constructor dependency, so it is the only entry reported.
    getBindings.add(logger);
  }

  /**
   * Returns the fully provisioned instance
   */
  @Override
  public DebugSocketImpl get() {
    // Each call creates a new DebugSocketImpl, which in turn creates its own SocketImpl.
    DebugSocketImpl result = new DebugSocketImpl(logger.get());
    return result;
  }
}
