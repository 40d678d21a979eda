/*
 * Builds TaskExecutor instances for Dagger's linker. attach() must run first, because it is the
 * only place the Logger binding is fetched, and get() reads it. getDependencies() reports that
 * binding, and get() passes its value to the constructor.
 */
package net.renroria.mobile.android.common.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * Dagger inject adapter for net.renroria.mobile.android.common.util.TaskExecutor
 *
 */
public final class TaskExecutor$$InjectAdapter extends Binding<TaskExecutor> implements Provider<TaskExecutor> {
  private Binding<Logger> log;

  public TaskExecutor$$InjectAdapter() {
    // The two keys are the type name and a "members/" variant of it. The false flag is passed as
    // is, but get() itself builds a new TaskExecutor, and so a new 3-thread pool, on every call.
    super("net.renroria.mobile.android.common.util.TaskExecutor", "members/net.renroria.mobile.android.common.util.TaskExecutor", false, TaskExecutor.class);
  }

  @Override
  public void attach(Linker linker) {
    // The cast narrows the untyped binding that the linker returns for the Logger key.
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", TaskExecutor.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(log);
  }

  @Override
  public TaskExecutor get() {
    TaskExecutor result = new TaskExecutor(log.get());
    return result;
  }

}
