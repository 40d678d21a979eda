package net.renroria.mobile.android.common.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * Factory class used by dagger to inject members into {@link net.renroria.mobile.android.common.util.DesktopPreferences}.
 */
public final class DesktopPreferences$$InjectAdapter extends Binding<DesktopPreferences> implements Provider<DesktopPreferences> {
  /**
   * Logger binding filled by attach.
   */
  private Binding<Logger> logger;

  public DesktopPreferences$$InjectAdapter() {
    super("net.renroria.mobile.android.common.util.DesktopPreferences", "members/net.renroria.mobile.android.common.util.DesktopPreferences", false, DesktopPreferences.class);
  }

  /**
   * Attach to provide access to dependent {@link Binding}s
   *
   * @param linker used to create bindings.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Looked up by the Logger's fully qualified name.
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", DesktopPreferences.class, getClass().getClassLoader());
  }

  /**
   * Adds the logger binding needed by {@link #get}.
   *
   * @param getBindings dependencies used by {@link Binding#get}
   * @param injectMembersBindings dependencies used for member injection
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The logger is a get dependency only.
    getBindings.add(logger);
  }

  @Override
  public DesktopPreferences get() {
    // Creates a new instance per call; its maps are still null.
    DesktopPreferences result = new DesktopPreferences(logger.get());
    return result;
  }

}
