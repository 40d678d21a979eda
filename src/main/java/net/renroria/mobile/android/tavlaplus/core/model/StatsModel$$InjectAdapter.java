/*
 * Tells the Dagger object graph how to create StatsModel. attach resolves bindings for
 * PreferencesInterface and String through the linker, getDependencies reports both, and get calls
 * the two-argument constructor with their current values. attach must run first, because both
 * binding fields are null before it.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.PreferencesInterface;

public final class StatsModel$$InjectAdapter extends Binding<StatsModel> implements Provider<StatsModel> {
  private Binding<PreferencesInterface> preferences;
  private Binding<String> userId;

  public StatsModel$$InjectAdapter() {
    super("net.renroria.mobile.android.tavlaplus.core.model.StatsModel", "members/net.renroria.mobile.android.tavlaplus.core.model.StatsModel", false, net.renroria.mobile.android.tavlaplus.core.model.StatsModel.class);
  }

  @Override
  public void attach(Linker linker) {
    preferences = (Binding<PreferencesInterface>)linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", net.renroria.mobile.android.tavlaplus.core.model.StatsModel.class, getClass().getClassLoader());
    // The key is the plain "java.lang.String", so the user id comes from whatever unqualified
    // String binding the graph holds.
    userId = (Binding<String>)linker.requestBinding("java.lang.String", net.renroria.mobile.android.tavlaplus.core.model.StatsModel.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(preferences);
    getBindings.add(userId);
  }

  @Override
  public StatsModel get() {
    StatsModel result = new StatsModel(preferences.get(), userId.get());
    return result;
  }

}
