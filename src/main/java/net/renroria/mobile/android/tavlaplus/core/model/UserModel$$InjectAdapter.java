package net.renroria.mobile.android.tavlaplus.core.model;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<UserModel>} implementation which satisfies
 * JIT bindings for instances discovered through annotations
 * on {@code members/net.renroria.mobile.android.tavlaplus.core.model.UserModel} or its supertypes.
 * This binding also implements {@code Provider<UserModel>}
 * and supports field and method injection.
 */
public final class UserModel$$InjectAdapter extends Binding<UserModel>
    implements Provider<UserModel> {
  /**
   * Binding for the Bus passed to the UserModel constructor; null until attach runs.
   */
  private Binding<Bus> bus;
  
  public UserModel$$InjectAdapter() {
    super("net.renroria.mobile.android.tavlaplus.core.model.UserModel", "members/net.renroria.mobile.android.tavlaplus.core.model.UserModel", false, UserModel.class);
  }
  
  @Override
  public void attach(Linker linker) {
    // Must run before get, or bus.get() there throws NullPointerException.
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", UserModel.class, getClass().getClassLoader());
  }
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as a constructor dependency only; UserModel has no injected members.
    getBindings.add(bus);
  }
  
  @Override
  public UserModel get() {
    // Each call builds a new UserModel; this binding is created with singleton set to false.
    UserModel result = new UserModel(bus.get());
    return result;
  }
  
}
