package net.renroria.mobile.android.common.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * Factory class used by dagger to inject members into {@link net.renroria.mobile.android.common.util.DesktopSecurePreferences}.
 */
public final class DesktopSecurePreferences$$InjectAdapter extends Binding<DesktopSecurePreferences> implements Provider<DesktopSecurePreferences> {
  /**
   * Logger binding resolved during attach.
   */
  private Binding<Logger> logger;

  public DesktopSecurePreferences$$InjectAdapter() {
    super("net.renroria.mobile.android.common.util.DesktopSecurePreferences", "members/net.renroria.mobile.android.common.util.DesktopSecurePreferences", false, DesktopSecurePreferences.class);
  }

  /**
   * Attach to provide access to dependent {@link Binding}s
   *
   * @param linker used to create bindings.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Requests the Logger binding by its full class name with this class's loader.
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", DesktopSecurePreferences.class, getClass().getClassLoader());
  }

  /**
   * Adds the logger binding needed by {@link #get}.
   *
   * @param getBindings dependencies used by {@link Binding#get}
   * @param injectMembersBindings dependencies used for member injection
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The only dependency get needs.
    getBindings.add(logger);
  }

  @Override
  public DesktopSecurePreferences get() {
    // A new instance per call, each with its own DesktopPreferences.
    DesktopSecurePreferences result = new DesktopSecurePreferences(logger.get());
    return result;
  }

}
