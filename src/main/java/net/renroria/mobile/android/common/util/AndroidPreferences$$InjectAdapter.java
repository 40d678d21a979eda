package net.renroria.mobile.android.common.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * Factory class used by dagger to inject members into {@link net.renroria.mobile.android.common.util.AndroidPreferences}.
 */
public final class AndroidPreferences$$InjectAdapter extends Binding<AndroidPreferences> implements Provider<AndroidPreferences> {
  /**
   * Linked in attach and handed to the constructor in get.
   */
  private Binding<Logger> logger;

  public AndroidPreferences$$InjectAdapter() {
    super("net.renroria.mobile.android.common.util.AndroidPreferences", "members/net.renroria.mobile.android.common.util.AndroidPreferences", false, AndroidPreferences.class);
  }

  /**
   * Attach to provide access to dependent {@link Binding}s
   *
   * @param linker used to create bindings.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The logger key must match the binding name the module provides, or linking fails.
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidPreferences.class, getClass().getClassLoader());
  }

  /**
   * Adds the logger binding needed by {@link #get}.
   *
   * @param getBindings dependencies used by {@link Binding#get}
   * @param injectMembersBindings dependencies used for member injection
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only a constructor dependency; no member injection bindings are added.
    getBindings.add(logger);
  }

  @Override
  public AndroidPreferences get() {
    // Builds a fresh instance on every call; initialize still has to be called on it.
    AndroidPreferences result = new AndroidPreferences(logger.get());
    return result;
  }

}
