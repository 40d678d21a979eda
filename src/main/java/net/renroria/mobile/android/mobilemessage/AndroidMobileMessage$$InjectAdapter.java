/*
 * Dagger binding that builds AndroidMobileMessage by constructor injection, supplying its Bus and
 * Logger. The linker calls attach to resolve both bindings by key before get can use them, and
 * getDependencies reports both as needed at construction time. The false flag passed to the
 * constructor marks the binding as not a singleton, so each get creates a new instance.
 */
package net.renroria.mobile.android.mobilemessage;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;

public final class AndroidMobileMessage$$InjectAdapter extends Binding<AndroidMobileMessage> implements Provider<AndroidMobileMessage> {
  private Binding<Bus> bus;
  private Binding<Logger> logger;

  public AndroidMobileMessage$$InjectAdapter() {
    super("net.renroria.mobile.android.mobilemessage.AndroidMobileMessage", "members/net.renroria.mobile.android.mobilemessage.AndroidMobileMessage", false, AndroidMobileMessage.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AndroidMobileMessage.class, getClass().getClassLoader());
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AndroidMobileMessage.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(bus);
    getBindings.add(logger);
  }

  @Override
  public AndroidMobileMessage get() {
    AndroidMobileMessage result = new AndroidMobileMessage(bus.get(), logger.get());
    return result;
  }

}
