package net.renroria.mobile.android.facebook.util;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.log.Logger;

/**
 * This class is a generated Dagger adapter class for ProfilePictureCacheCleaner.
 * It is used by the Dagger library for dependency injection.
 * Adapters like this one allow Dagger to supply the dependencies needed by ProfilePictureCacheCleaner.
 */
public final class ProfilePictureCacheCleaner$$InjectAdapter extends Binding<ProfilePictureCacheCleaner> implements MembersInjector<ProfilePictureCacheCleaner>, Provider<ProfilePictureCacheCleaner> {
  /**
   * Filled by attach; get and injectMembers need attach to have run first.
   */
  private Binding<ImageRepository> imageRepo;
  private Binding<Logger> log;

  /**
   * Constructs a new instance of the binding for ProfilePictureCacheCleaner.
   */
  public ProfilePictureCacheCleaner$$InjectAdapter() {
    // The keys are the class binding and its members binding; false marks this binding as not a
    // singleton.
    super("net.renroria.mobile.android.facebook.util.ProfilePictureCacheCleaner", "members/net.renroria.mobile.android.facebook.util.ProfilePictureCacheCleaner", false, ProfilePictureCacheCleaner.class);
  }

  /**
   * Initializes the binding by linking required dependencies.
   */
  @Override
  public void attach(Linker linker) {
    // The keys are fully qualified type names that must match the binding registered for each
    // type.
    imageRepo = (Binding<ImageRepository>) linker.requestBinding("net.renroria.mobile.android.image.ImageRepository", ProfilePictureCacheCleaner.class, getClass().getClassLoader());
    log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", ProfilePictureCacheCleaner.class, getClass().getClassLoader());
  }

  /**
   * Adds dependencies to the given set if needed.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are field dependencies, so they go in the members set and the constructor set stays
    // empty.
    injectMembersBindings.add(imageRepo);
    injectMembersBindings.add(log);
  }

  /**
   * Provides a new instance of ProfilePictureCacheCleaner.
   * Dagger calls this to create an instance when it's needed.
   */
  @Override
  public ProfilePictureCacheCleaner get() {
    // The no-argument constructor is used, then fields are filled; a constructor that takes
    // arguments would break this.
    ProfilePictureCacheCleaner result = new ProfilePictureCacheCleaner();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the given instance.
   */
  @Override
  public void injectMembers(ProfilePictureCacheCleaner object) {
    object.imageRepo = imageRepo.get();
    object.log = log.get();
  }
}
