/*
 * Dagger binding that builds LanguageManagerImpl: attach resolves the LocalizationManager and
 * PreferencesInterface bindings by their key strings, getDependencies reports both to the graph,
 * and get passes their current instances to the constructor. attach must run before get, since
 * both binding fields stay null until then.
 */
package net.renroria.mobile.android.localization;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.PreferencesInterface;

public final class LanguageManagerImpl$$InjectAdapter extends Binding<LanguageManagerImpl> implements Provider<LanguageManagerImpl> {
  private Binding<LocalizationManager> localizationManager;
  private Binding<PreferencesInterface> preferences;

  public LanguageManagerImpl$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call constructs a new
    // LanguageManagerImpl.
    super("net.renroria.mobile.android.localization.LanguageManagerImpl", "members/net.renroria.mobile.android.localization.LanguageManagerImpl", false, LanguageManagerImpl.class);
  }

  @Override
  public void attach(Linker linker) {
    localizationManager = (Binding<LocalizationManager>) linker.requestBinding("net.renroria.mobile.android.localization.LocalizationManager", LanguageManagerImpl.class, getClass().getClassLoader());
    preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", LanguageManagerImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(localizationManager);
    getBindings.add(preferences);
  }

  @Override
  public LanguageManagerImpl get() {
    LanguageManagerImpl result = new LanguageManagerImpl(localizationManager.get(), preferences.get());
    return result;
  }

}
