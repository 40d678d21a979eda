package net.renroria.mobile.android.admob;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * Dagger 1 binding for AdmobManagerDesktop. The class has no dependencies, so there is no attach,
 * and get() creates a new instance each time.
 */
public final class AdmobManagerDesktop$$InjectAdapter extends Binding<AdmobManagerDesktop> implements Provider<AdmobManagerDesktop> {
  public AdmobManagerDesktop$$InjectAdapter() {
    super("net.renroria.mobile.android.admob.AdmobManagerDesktop", "members/net.renroria.mobile.android.admob.AdmobManagerDesktop", false, AdmobManagerDesktop.class);
  }

  @Override
  public AdmobManagerDesktop get() {
    AdmobManagerDesktop result = new AdmobManagerDesktop();
    return result;
  }
}
