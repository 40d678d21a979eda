package net.renroria.mobile.android.notification.push;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;

/**
 * A binding for {@link GooglePushNotification}'s constructor.
 *
 * @see GooglePushNotification#GooglePushNotification(Logger, PreferencesInterface, ApplicationBuildInterface)
 */
public final class GooglePushNotification$$InjectAdapter extends Binding<GooglePushNotification> implements Provider<GooglePushNotification> {
  /**
   * All three are filled by attach and must be linked before get runs.
   */
  private Binding<Logger> logger;
  private Binding<PreferencesInterface> preferencesInterface;
  private Binding<ApplicationBuildInterface> buildInterface;

  public GooglePushNotification$$InjectAdapter() {
    super("net.renroria.mobile.android.notification.push.GooglePushNotification", "members/net.renroria.mobile.android.notification.push.GooglePushNotification", false, GooglePushNotification.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Each key is a fully qualified class name. Renaming or moving a dependency class changes the
    // binding that is requested.
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", GooglePushNotification.class, getClass().getClassLoader());
    preferencesInterface = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", GooglePushNotification.class, getClass().getClassLoader());
    buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", GooglePushNotification.class, getClass().getClassLoader());
  }

  /**
   * Used internally retrieve the set of dependencies of this object
   * @param getBindings Use this set to bind any sub-dependencies of
   *        this type.
   * @param injectMembersBindings Use this set to bind any sub-dependencies
   *        for injecting members of this type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the constructor dependencies are added. injectMembersBindings stays empty because this
    // class has no injected fields.
    getBindings.add(logger);
    getBindings.add(preferencesInterface);
    getBindings.add(buildInterface);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public GooglePushNotification get() {
    // The argument order must match the constructor (Logger, PreferencesInterface,
    // ApplicationBuildInterface). A new instance is created on every call.
    GooglePushNotification result = new GooglePushNotification(logger.get(), preferencesInterface.get(), buildInterface.get());
    return result;
  }

}
