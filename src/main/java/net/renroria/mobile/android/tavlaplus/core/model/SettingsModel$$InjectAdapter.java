/*
 * Tells the Dagger object graph how to create SettingsModel. attach looks up the
 * PreferencesInterface binding through the linker, getDependencies reports that binding, and get
 * passes its value to the constructor. attach has to run before get, because preferences stays
 * null until then.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.PreferencesInterface;

public final class SettingsModel$$InjectAdapter extends Binding<SettingsModel> implements Provider<SettingsModel> {
  private Binding<PreferencesInterface> preferences;

  public SettingsModel$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so every get() builds a new
    // SettingsModel.
    super("net.renroria.mobile.android.tavlaplus.core.model.SettingsModel", "members/net.renroria.mobile.android.tavlaplus.core.model.SettingsModel", false, net.renroria.mobile.android.tavlaplus.core.model.SettingsModel.class);
  }

  @Override
  public void attach(Linker linker) {
    preferences = (Binding<PreferencesInterface>)linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", net.renroria.mobile.android.tavlaplus.core.model.SettingsModel.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(preferences);
  }

  @Override
  public SettingsModel get() {
    SettingsModel result = new SettingsModel(preferences.get());
    return result;
  }

}
