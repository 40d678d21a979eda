package net.renroria.mobile.android.tavlaplus.core.audio;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.tavlaplus.core.model.SettingsModel;

/**
 * A binding that uses {@link javax.inject.Inject @Inject}-annotated constructors.
 */
public final class AudioManager$$InjectAdapter extends Binding<AudioManager> implements Provider<AudioManager> {
  private Binding<SettingsModel> settings;
  private Binding<Logger> log;

  public AudioManager$$InjectAdapter() {
    super("net.renroria.mobile.android.tavlaplus.core.audio.AudioManager", "members/net.renroria.mobile.android.tavlaplus.core.audio.AudioManager", NOT_SINGLETON, AudioManager.class);
  }

  /**
   * Links the inject adapter to its dependencies.
   *
   * @param linker the linker to create required dependencies.
   */
  @SuppressWarnings("unchecked")  // Casts loosely-typed Object to generically bound Binding type.
  @Override
  public void attach(Linker linker) {
    settings = (Binding<SettingsModel>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.model.SettingsModel", AudioManager.class, getClass().getClassLoader());
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", AudioManager.class, getClass().getClassLoader());
  }

  /**
   * Returns dependencies of {@code AudioManager}.
   *
   * @param getBindings         dependencies required to construct instances.
   * @param injectMembersBindings dependencies required for member injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(settings);
    getBindings.add(log);
  }

  /**
   * Builds {@code AudioManager} instances, linking their dependencies as necessary.
   */
  @Override
  public AudioManager get() {
    AudioManager result = new AudioManager(settings.get(), log.get());
    return result;
  }
}
