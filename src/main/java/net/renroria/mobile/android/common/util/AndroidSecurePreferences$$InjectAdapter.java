package net.renroria.mobile.android.common.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * Factory class used by dagger to inject members into {@link net.renroria.mobile.android.common.util.AndroidSecurePreferences}.
 */
public final class AndroidSecurePreferences$$InjectAdapter extends Binding<AndroidSecurePreferences> implements Provider<AndroidSecurePreferences> {
  /**
   * Logger dependency resolved by the linker.
   */
  private Binding<Logger> logger;

  public AndroidSecurePreferences$$InjectAdapter() {
    super("net.renroria.mobile.android.common.util.AndroidSecurePreferences", "members/net.renroria.mobile.android.common.util.AndroidSecurePreferences", false, AndroidSecurePreferences.class);
  }

  /**
   * Attach to provide access to dependent {@link Binding}s
   *
   * @param linker used to create bindings.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Requests the Logger binding by its full class name, tied to this class's loader.
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidSecurePreferences.class, getClass().getClassLoader());
  }

  /**
   * Adds the logger binding needed by {@link #get}.
   *
   * @param getBindings dependencies used by {@link Binding#get}
   * @param injectMembersBindings dependencies used for member injection
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The logger is needed by get; nothing is member-injected.
    getBindings.add(logger);
  }

  @Override
  public AndroidSecurePreferences get() {
    // Each call creates a new instance, which in turn creates its own AndroidPreferences.
    AndroidSecurePreferences result = new AndroidSecurePreferences(logger.get());
    return result;
  }

}
