/*
 * Dagger binding that builds AndroidCountryManager through its @Inject constructor, with no
 * members injection. The linker first calls attach to resolve the three dependency bindings by
 * key. getDependencies then reports them so the graph can check them. get asks each binding for an
 * instance and passes them to the constructor in the order logger, preferences, HTTP interface.
 */
package net.renroria.mobile.android.util.country;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

/**
 * A {@code Binding<AndroidCountryManager>} implementation which creates new
 * instances via the {@code @Inject} annotated constructor.
 */
public final class AndroidCountryManager$$InjectAdapter extends Binding<AndroidCountryManager> implements Provider<AndroidCountryManager> {
  private Binding<Logger> log;
  private Binding<PreferencesInterface> preferences;
  private Binding<HttpRequestInterface> httpInterface;

  public AndroidCountryManager$$InjectAdapter() {
    // The first argument is the provides key, the second the members-injection key, and false
    // marks the binding as not singleton, so each get call builds a new instance.
    super("net.renroria.mobile.android.util.country.AndroidCountryManager", "members/net.renroria.mobile.android.util.country.AndroidCountryManager", false, AndroidCountryManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each dependency is requested with its fully qualified type name as key and
    // AndroidCountryManager as the requester. These fields stay null until attach runs, so get
    // only works after linking.
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidCountryManager.class, getClass().getClassLoader());
    preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", AndroidCountryManager.class, getClass().getClassLoader());
    httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", AndroidCountryManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(log);
    getBindings.add(preferences);
    getBindings.add(httpInterface);
  }

  @Override
  public AndroidCountryManager get() {
    AndroidCountryManager result = new AndroidCountryManager(log.get(), preferences.get(), httpInterface.get());
    return result;
  }

}
