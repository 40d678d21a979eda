/*
 * Dagger binding that builds DesktopMobileMessage by constructor injection with its Logger. attach
 * resolves the Logger binding by key, and getDependencies reports it as needed at construction.
 * The false flag marks the binding as not a singleton, so each get returns a new instance.
 */
package net.renroria.mobile.android.mobilemessage;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

public final class DesktopMobileMessage$$InjectAdapter extends Binding<DesktopMobileMessage> implements Provider<DesktopMobileMessage> {
  private Binding<Logger> log;

  public DesktopMobileMessage$$InjectAdapter() {
    super("net.renroria.mobile.android.mobilemessage.DesktopMobileMessage", "members/net.renroria.mobile.android.mobilemessage.DesktopMobileMessage", false, DesktopMobileMessage.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", DesktopMobileMessage.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(log);
  }

  @Override
  public DesktopMobileMessage get() {
    DesktopMobileMessage result = new DesktopMobileMessage(log.get());
    return result;
  }

}
