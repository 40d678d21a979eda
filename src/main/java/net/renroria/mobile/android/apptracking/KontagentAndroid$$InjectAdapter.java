/*
 * Supplies KontagentAndroid instances to a Dagger 1 object graph. The linker first calls attach,
 * which resolves one binding for each of the four constructor dependencies. getDependencies then
 * reports those bindings so the graph can be validated. get() reads each binding and passes the
 * values to the constructor.
 */
package net.renroria.mobile.android.apptracking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.log.Logger;

/**
 * A binding for {@link net.renroria.mobile.android.apptracking.KontagentAndroid}'s
 * constructor and any annotated fields and methods.
 */
public final class KontagentAndroid$$InjectAdapter extends Binding<KontagentAndroid> implements Provider<KontagentAndroid> {
  /**
   * These binding fields stay null until attach runs, so get() and getDependencies depend on
   * attach having been called first.
   */
  private Binding<TaskExecutorInterface> taskExecutor;
  private Binding<Logger> logger;

  private Binding<ApplicationBuildInterface> buildInterface;

  private Binding<UUIdInterface> uuIdInterface;

  public KontagentAndroid$$InjectAdapter() {
    // Both keys are the fully qualified class name; the second adds the "members/" prefix used for
    // members injection.
    super("net.renroria.mobile.android.apptracking.KontagentAndroid", "members/net.renroria.mobile.android.apptracking.KontagentAndroid", false, KontagentAndroid.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Each request names KontagentAndroid.class as the requiring class and uses this adapter's
    // class loader to find the dependency.
    taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", KontagentAndroid.class, getClass().getClassLoader());
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", KontagentAndroid.class, getClass().getClassLoader());
    buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", KontagentAndroid.class, getClass().getClassLoader());
    uuIdInterface = (Binding<UUIdInterface>) linker.requestBinding("net.renroria.mobile.android.common.uuid.UUIdInterface", KontagentAndroid.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into getBindings and none into injectMembersBindings, because KontagentAndroid
    // is built only through its constructor.
    getBindings.add(taskExecutor);
    getBindings.add(logger);
    getBindings.add(buildInterface);
    getBindings.add(uuIdInterface);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<KontagentAndroid>}.
   */
  @Override public KontagentAndroid get() {
    // The argument order must match the constructor's parameter order: executor, logger, build
    // interface, UUID interface. Each call creates a new instance.
    KontagentAndroid result = new KontagentAndroid(taskExecutor.get(), logger.get(), buildInterface.get(), uuIdInterface.get());
    return result;
  }

}
