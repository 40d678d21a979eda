package net.renroria.mobile.android.notification.push;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

/**
 * A binding for {@link AmazonPushNotification}'s constructor.
 *
 * @see AmazonPushNotification#AmazonPushNotification(Logger)
 */
public final class AmazonPushNotification$$InjectAdapter extends Binding<AmazonPushNotification> implements Provider<AmazonPushNotification> {
  /**
   * Set in attach by the linker and read in get, so attach must run before get.
   */
  private Binding<Logger> logger;

  public AmazonPushNotification$$InjectAdapter() {
    super("net.renroria.mobile.android.notification.push.AmazonPushNotification", "members/net.renroria.mobile.android.notification.push.AmazonPushNotification", false, AmazonPushNotification.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The binding key is the fully qualified Logger class name. Renaming or moving Logger changes
    // the key that is needed.
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AmazonPushNotification.class, getClass().getClassLoader());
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
    // Only the constructor dependency is reported, because this class takes no member injection.
    getBindings.add(logger);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public AmazonPushNotification get() {
    // A new instance is built on every call, because the binding is not marked as a singleton.
    AmazonPushNotification result = new AmazonPushNotification(logger.get());
    return result;
  }

}
