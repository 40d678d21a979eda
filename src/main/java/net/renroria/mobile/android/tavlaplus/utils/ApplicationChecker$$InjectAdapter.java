/*
 * Dagger binding that builds ApplicationChecker through its injected constructor. attach resolves
 * the ApplicationInfoInterface binding from the linker, and getDependencies reports that binding
 * so the graph can link and validate it. get then constructs a checker from the resolved
 * dependency. attach must run before get, since the field is null until then.
 */
package net.renroria.mobile.android.tavlaplus.utils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.appinfo.ApplicationInfoInterface;

/**
 * A binding for {@code ApplicationChecker}'s constructor.
 */
public final class ApplicationChecker$$InjectAdapter extends Binding<ApplicationChecker> implements Provider<ApplicationChecker> {
  private Binding<ApplicationInfoInterface> applicationInfoInterface;

  public ApplicationChecker$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call builds a fresh
    // ApplicationChecker.
    super("net.renroria.mobile.android.tavlaplus.utils.ApplicationChecker", "members/net.renroria.mobile.android.tavlaplus.utils.ApplicationChecker", false, ApplicationChecker.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    applicationInfoInterface = (Binding<ApplicationInfoInterface>) linker.requestBinding("net.renroria.mobile.android.appinfo.ApplicationInfoInterface", ApplicationChecker.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(applicationInfoInterface);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ApplicationChecker get() {
    ApplicationChecker result = new ApplicationChecker(applicationInfoInterface.get());
    return result;
  }

}
