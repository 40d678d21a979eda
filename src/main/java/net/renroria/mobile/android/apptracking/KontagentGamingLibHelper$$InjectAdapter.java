package net.renroria.mobile.android.apptracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A binding for {@link net.renroria.mobile.android.apptracking.KontagentGamingLibHelper}'s
 * constructor and any annotated fields and methods.
 */
public final class KontagentGamingLibHelper$$InjectAdapter extends Binding<KontagentGamingLibHelper> implements Provider<KontagentGamingLibHelper> {
  /**
   * One binding is kept per constructor parameter of KontagentGamingLibHelper.
   */
  private Binding<Logger> logger;
  private Binding<KontagentInterface> kontagent;

  public KontagentGamingLibHelper$$InjectAdapter() {
    // The false flag marks the binding as not a singleton. The members key is also supplied.
    super("net.renroria.mobile.android.apptracking.KontagentGamingLibHelper", "members/net.renroria.mobile.android.apptracking.KontagentGamingLibHelper", false, KontagentGamingLibHelper.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // The keys must be the fully qualified interface names bound in the graph. KontagentInterface
    // has to be provided by a module, since it is an interface.
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", KontagentGamingLibHelper.class, getClass().getClassLoader());
    kontagent = (Binding<KontagentInterface>) linker.requestBinding("net.renroria.mobile.android.apptracking.KontagentInterface", KontagentGamingLibHelper.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are reported for cycle detection. There are no member injections.
    getBindings.add(logger);
    getBindings.add(kontagent);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<KontagentGamingLibHelper>}.
   */
  @Override public KontagentGamingLibHelper get() {
    // The arguments follow the constructor order of logger and then kontagent, and a new instance
    // is built on every call.
    KontagentGamingLibHelper result = new KontagentGamingLibHelper(logger.get(), kontagent.get());
    return result;
  }

}
