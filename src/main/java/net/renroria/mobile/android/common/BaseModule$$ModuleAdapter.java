/*
 * Wires the provider methods of BaseModule into a Dagger 1 object graph, with one binding class
 * per provided type. getBindings registers each binding under a string key, which is the type
 * name, prefixed with "@javax.inject.Named(value=...)/" when the method carries a qualifier. For a
 * binding with inputs, the Linker calls attach to resolve each dependency key into a Binding.
 * getDependencies then reports those Bindings for graph validation. Only after that can get() call
 * the matching BaseModule method with the resolved values, so attach must always run before get().
 */
package net.renroria.mobile.android.common;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.crypto.CryptInterface;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.image.CacheInterface;
import net.renroria.mobile.android.image.DownloadInterface;
import net.renroria.mobile.android.image.ImageDownloadInterface;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.NetModule;

/**
 * Registers the bindings provided by {@code net.renroria.mobile.android.common.BaseModule}.
 * 
 * <p>This class is generated. To make changes, do so within the {@code net.renroria.mobile.android.common.BaseModule} module.
 */
public final class BaseModule$$ModuleAdapter extends ModuleAdapter<BaseModule> {
  private static final String[] INJECTS = {
    "members/com.squareup.otto.Bus",
    "members/net.renroria.mobile.android.facebook.util.ProfilePictureCacheCleaner",
  };
  /**
   * The array is empty because BaseModule declares no classes for static field injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  /**
   * Modules listed here are added to the graph together with this one, which lets bindings below
   * depend on keys this adapter never contributes.
   */
  private static final Class<?>[] INCLUDES = {
      NetModule.class,
  };

  public BaseModule$$ModuleAdapter() {
    // The arguments are the module class, the injects keys, the static injections and a false
    // overrides flag. Then come the includes, complete = false and library = true, matching the
    // @Module attributes. With complete = false, graph validation accepts keys that this module
    // uses but does not bind.
    super(BaseModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Called when the graph is built without a module instance, so BaseModule must keep a public
   * no-argument constructor.
   */
  @Override
  public BaseModule newModule() {
    return new BaseModule();
  }

  /**
   * Every binding shares the one module instance passed in, so all provider calls go to the same
   * BaseModule object. Each key string must match, character for character, the key that
   * dependents request in their attach methods. A mismatch, such as "Named(value=diskcache)"
   * against "diskCache", leaves the dependent unresolved at link time.
   */
  @Override
  public void getBindings(BindingsGroup bindings, BaseModule module) {
    bindings.contributeProvidesBinding("net.renroria.mobile.android.log.session.SessionLogger", new ProvideSessionLoggerProvidesAdapter(module));
    bindings.contributeProvidesBinding("net.renroria.mobile.android.log.Logger", new ProvideLoggerProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
    // TaskExecutorInterface is registered twice, once qualified and once plain. The two keys
    // differ only by the Named prefix, so they are separate bindings with separate singleton
    // instances.
    bindings.contributeProvidesBinding("@javax.inject.Named(value=SingleThreadTaskExecutor)/net.renroria.mobile.android.common.util.TaskExecutorInterface", new SingleThreadTaskExecutorProvidesAdapter(module));
    bindings.contributeProvidesBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", new TaskExecutorProvidesAdapter(module));
    bindings.contributeProvidesBinding("net.renroria.mobile.android.inappbilling.IabFactoryInterface", new IabFactoryInterfaceProvidesAdapter(module));
    bindings.contributeProvidesBinding("net.renroria.mobile.android.crypto.CryptInterface", new ProvideCrypticInterfaceProvidesAdapter(module));
    bindings.contributeProvidesBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", new ProvideBuildInterfaceProvidesAdapter(module));
    bindings.contributeProvidesBinding("net.renroria.mobile.android.image.ImageRepository", new ProvideImageRepositoryProvidesAdapter(module));
    // The memory and disk caches share the CacheInterface type and are told apart only by their
    // Named qualifier in the key.
    bindings.contributeProvidesBinding("@javax.inject.Named(value=memoryCache)/net.renroria.mobile.android.image.CacheInterface", new ProvideMemoryCacheProvidesAdapter(module));
    bindings.contributeProvidesBinding("@javax.inject.Named(value=diskCache)/net.renroria.mobile.android.image.CacheInterface", new ProvideDiskCacheProvidesAdapter(module));
    bindings.contributeProvidesBinding("net.renroria.mobile.android.image.DownloadInterface", new ProvideDownloadInterfaceProvidesAdapter(module));
    bindings.contributeProvidesBinding("net.renroria.mobile.android.image.ImageDownloadInterface", new ProvideImageDownloadInterfaceProvidesAdapter(module));
    bindings.contributeProvidesBinding("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", new ProvidePurchaseVerifierProvidesAdapter(module));
    bindings.contributeProvidesBinding("net.renroria.mobile.android.net.HttpRequestHelper", new ProvideHttpRequestHelperProvidesAdapter(module));
    bindings.contributeProvidesBinding("net.renroria.mobile.android.file.Files", new ProvideFileModuleProvidesAdapter(module));
    bindings.contributeProvidesBinding("net.renroria.mobile.android.common.util.PreferencesInterface", new ProvidePrefencesInterfaceProvidesAdapter(module));
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class ProvideSessionLoggerProvidesAdapter extends ProvidesBinding<SessionLogger>
      implements Provider<SessionLogger> {
    /**
     * Holds the module whose provideSessionLogger method builds the value, and the three Binding
     * fields stay null until attach runs.
     */
    private final BaseModule module;
    private Binding<Logger> logger;
    private Binding<TaskExecutorInterface> taskExecutor;
    private Binding<Files> fileModule;

    public ProvideSessionLoggerProvidesAdapter(BaseModule module) {
      // The super arguments are the provided key, true for singleton scope (the graph creates one
      // instance and reuses it), the module class name and the provider method name. The last two
      // are used in error messages.
      super("net.renroria.mobile.android.log.session.SessionLogger", true, "net.renroria.mobile.android.common.BaseModule", "provideSessionLogger");
      this.module = module;
      // Marking the binding as a library binding keeps graph validation from reporting it as
      // unused when nothing in the graph injects SessionLogger.
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked") // Imprecise injection types require cast
    public void attach(Linker linker) {
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
      // The session logger asks for the single-thread executor, not the plain
      // TaskExecutorInterface binding, so its work runs on that dedicated executor.
      taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("@javax.inject.Named(value=SingleThreadTaskExecutor)/net.renroria.mobile.android.common.util.TaskExecutorInterface", BaseModule.class, getClass().getClassLoader());
      fileModule = (Binding<Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", BaseModule.class, getClass().getClassLoader());
    }

    /**
     * The Bindings added here are exactly those fetched in attach. Leaving one out would hide that
     * edge from the graph's cycle and completeness checks.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(logger);
      getBindings.add(taskExecutor);
      getBindings.add(fileModule);
    }

    @Override
    public SessionLogger get() {
      // The arguments are passed in the order of provideSessionLogger's parameters. Since this
      // binding is a singleton, the call normally happens once and later requests reuse the
      // result.
      return module.provideSessionLogger(logger.get(), taskExecutor.get(), fileModule.get());
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class ProvideLoggerProvidesAdapter extends ProvidesBinding<Logger>
      implements Provider<Logger> {
    private final BaseModule module;

    /**
     * This binding has no dependencies, so it overrides neither attach nor getDependencies and
     * get() can run without linking any inputs.
     */
    public ProvideLoggerProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.log.Logger", true, "net.renroria.mobile.android.common.BaseModule", "provideLogger");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Logger get() {
      // Logger is requested by most other bindings in this module. Its single instance is
      // therefore shared by the session logger, the executors, the caches, the preferences and the
      // HTTP helper.
      return module.provideLogger();
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus>
      implements Provider<Bus> {
    private final BaseModule module;

    public ProvideBusProvidesAdapter(BaseModule module) {
      super("com.squareup.otto.Bus", true, "net.renroria.mobile.android.common.BaseModule", "provideBus");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Bus get() {
      // A single Bus instance is shared by the image repository and the billing factory, so events
      // posted by one reach subscribers registered through the other.
      return module.provideBus();
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class SingleThreadTaskExecutorProvidesAdapter extends ProvidesBinding<TaskExecutorInterface>
      implements Provider<TaskExecutorInterface> {
    private final BaseModule module;
    /**
     * Resolved in attach, although the target method does not pass it on.
     */
    private Binding<Logger> log;

    public SingleThreadTaskExecutorProvidesAdapter(BaseModule module) {
      // This binding handles the Named qualifier through its key string, while the method name
      // "singleThreadTaskExecutor" is only used for diagnostics.
      super("@javax.inject.Named(value=SingleThreadTaskExecutor)/net.renroria.mobile.android.common.util.TaskExecutorInterface", true, "net.renroria.mobile.android.common.BaseModule", "singleThreadTaskExecutor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked") // Imprecise injection types require cast
    public void attach(Linker linker) {
      log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(log);
    }

    @Override
    public TaskExecutorInterface get() {
      return module.singleThreadTaskExecutor(log.get());
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class TaskExecutorProvidesAdapter extends ProvidesBinding<TaskExecutorInterface>
      implements Provider<TaskExecutorInterface> {
    private final BaseModule module;
    private Binding<Logger> log;

    public TaskExecutorProvidesAdapter(BaseModule module) {
      // This plain TaskExecutorInterface key is the one requested by the image repository, the
      // download interface and the billing factory.
      super("net.renroria.mobile.android.common.util.TaskExecutorInterface", true, "net.renroria.mobile.android.common.BaseModule", "taskExecutor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked") // Imprecise injection types require cast
    public void attach(Linker linker) {
      log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(log);
    }

    @Override
    public TaskExecutorInterface get() {
      // Builds the general executor from the resolved Logger. Its executor service is also handed
      // to the download manager through provideDownloadInterface.
      return module.taskExecutor(log.get());
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class IabFactoryInterfaceProvidesAdapter extends ProvidesBinding<IabFactoryInterface>
      implements Provider<IabFactoryInterface> {
    /**
     * The nine Binding fields match the nine parameters of iabFactoryInterface. Together they make
     * this binding the widest node in the graph, reaching most other bindings in this module.
     */
    private final BaseModule module;
    private Binding<Bus> bus;
    private Binding<Logger> logger;
    private Binding<PurchaseVerifierInterface> purchaseVerifierInterface;
    private Binding<SessionLogger> sessionLogger;
    private Binding<ApplicationBuildInterface> buildInterface;
    private Binding<HttpRequestInterface> httpInterface;
    private Binding<Files> fileModule;
    private Binding<TaskExecutorInterface> taskExecutor;
    private Binding<PreferencesInterface> preferences;

    public IabFactoryInterfaceProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.inappbilling.IabFactoryInterface", true, "net.renroria.mobile.android.common.BaseModule", "iabFactoryInterface");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked") // Imprecise injection types require cast
    public void attach(Linker linker) {
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseModule.class, getClass().getClassLoader());
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
      purchaseVerifierInterface = (Binding<PurchaseVerifierInterface>) linker.requestBinding("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", BaseModule.class, getClass().getClassLoader());
      // Requesting SessionLogger pulls in that binding's own dependencies: Logger, the
      // single-thread executor and Files. Linking this factory therefore links all of them.
      sessionLogger = (Binding<SessionLogger>) linker.requestBinding("net.renroria.mobile.android.log.session.SessionLogger", BaseModule.class, getClass().getClassLoader());
      buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BaseModule.class, getClass().getClassLoader());
      // No binding for HttpRequestInterface is contributed in getBindings above, so the linker
      // must find it in another module of the graph. If none provides it, linking fails.
      httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BaseModule.class, getClass().getClassLoader());
      fileModule = (Binding<Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", BaseModule.class, getClass().getClassLoader());
      // This requests the plain executor key, so billing work shares the general executor rather
      // than the single-thread one used by the session logger.
      taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", BaseModule.class, getClass().getClassLoader());
      preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", BaseModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
      getBindings.add(logger);
      getBindings.add(purchaseVerifierInterface);
      getBindings.add(sessionLogger);
      getBindings.add(buildInterface);
      getBindings.add(httpInterface);
      getBindings.add(fileModule);
      getBindings.add(taskExecutor);
      getBindings.add(preferences);
    }

    @Override
    public IabFactoryInterface get() {
      // The argument order must match iabFactoryInterface's parameter order. Two of those
      // parameters are interfaces, so swapping two same-typed positions would still compile, but
      // reordering these types would not.
      return module.iabFactoryInterface(bus.get(), logger.get(), purchaseVerifierInterface.get(), sessionLogger.get(), buildInterface.get(), httpInterface.get(), fileModule.get(), taskExecutor.get(), preferences.get());
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class ProvideCrypticInterfaceProvidesAdapter extends ProvidesBinding<CryptInterface>
      implements Provider<CryptInterface> {
    private final BaseModule module;

    public ProvideCrypticInterfaceProvidesAdapter(BaseModule module) {
      // The key names the CryptInterface type while the method name is provideCrypticInterface;
      // these two strings are independent and each must stay as written.
      super("net.renroria.mobile.android.crypto.CryptInterface", true, "net.renroria.mobile.android.common.BaseModule", "provideCrypticInterface");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public CryptInterface get() {
      return module.provideCrypticInterface();
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class ProvideBuildInterfaceProvidesAdapter extends ProvidesBinding<ApplicationBuildInterface>
      implements Provider<ApplicationBuildInterface> {
    private final BaseModule module;
    /**
     * Build information depends on preferences, and preferences depend only on Logger. The chain
     * Logger to PreferencesInterface to ApplicationBuildInterface therefore stays free of cycles.
     */
    private Binding<PreferencesInterface> preferences;

    public ProvideBuildInterfaceProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", true, "net.renroria.mobile.android.common.BaseModule", "provideBuildInterface");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked") // Imprecise injection types require cast
    public void attach(Linker linker) {
      preferences = (Binding<PreferencesInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.PreferencesInterface", BaseModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public ApplicationBuildInterface get() {
      // Several other bindings wait on this value: the disk cache, the image download interface,
      // the HTTP helper and the billing factory. All of them receive this one singleton.
      return module.provideBuildInterface(preferences.get());
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class ProvideImageRepositoryProvidesAdapter extends ProvidesBinding<ImageRepository>
      implements Provider<ImageRepository> {
    /**
     * Six inputs, matching provideImageRepository's parameters; the two CacheInterface fields
     * differ only by the qualifier in the key each one requests.
     */
    private final BaseModule module;
    private Binding<TaskExecutorInterface> taskExecutor;
    private Binding<CacheInterface> memoryCache;
    private Binding<CacheInterface> diskCache;
    private Binding<DownloadInterface> downloadInterface;
    private Binding<Bus> bus;
    private Binding<Logger> log;

    public ProvideImageRepositoryProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.image.ImageRepository", true, "net.renroria.mobile.android.common.BaseModule", "provideImageRepository");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked") // Imprecise injection types require cast
    public void attach(Linker linker) {
      taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", BaseModule.class, getClass().getClassLoader());
      // The qualified keys route memoryCache to the in-memory provider and diskCache to the disk
      // provider. Swapping the two key strings would swap the caches without any compile error,
      // since both fields have the same type.
      memoryCache = (Binding<CacheInterface>) linker.requestBinding("@javax.inject.Named(value=memoryCache)/net.renroria.mobile.android.image.CacheInterface", BaseModule.class, getClass().getClassLoader());
      diskCache = (Binding<CacheInterface>) linker.requestBinding("@javax.inject.Named(value=diskCache)/net.renroria.mobile.android.image.CacheInterface", BaseModule.class, getClass().getClassLoader());
      downloadInterface = (Binding<DownloadInterface>) linker.requestBinding("net.renroria.mobile.android.image.DownloadInterface", BaseModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseModule.class, getClass().getClassLoader());
      log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
    }

    /**
     * All six resolved Bindings are reported so validation sees the repository's full set of
     * dependencies, including the named caches.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(taskExecutor);
      getBindings.add(memoryCache);
      getBindings.add(diskCache);
      getBindings.add(downloadInterface);
      getBindings.add(bus);
      getBindings.add(log);
    }

    @Override
    public ImageRepository get() {
      // memoryCache and diskCache are both CacheInterface. The compiler would accept them in
      // either position, so their order here has to follow the parameter order of
      // provideImageRepository.
      return module.provideImageRepository(taskExecutor.get(), memoryCache.get(), diskCache.get(), downloadInterface.get(), bus.get(), log.get());
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class ProvideMemoryCacheProvidesAdapter extends ProvidesBinding<CacheInterface>
      implements Provider<CacheInterface> {
    private final BaseModule module;

    /**
     * This binding has no dependencies, so the Named key in super is all that separates it from
     * the disk cache binding.
     */
    public ProvideMemoryCacheProvidesAdapter(BaseModule module) {
      super("@javax.inject.Named(value=memoryCache)/net.renroria.mobile.android.image.CacheInterface", true, "net.renroria.mobile.android.common.BaseModule", "provideMemoryCache");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public CacheInterface get() {
      return module.provideMemoryCache();
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class ProvideDiskCacheProvidesAdapter extends ProvidesBinding<CacheInterface>
      implements Provider<CacheInterface> {
    private final BaseModule module;
    /**
     * The disk cache needs build information, logging and file access. Through buildInterface it
     * also depends on the PreferencesInterface binding.
     */
    private Binding<ApplicationBuildInterface> buildInterface;
    private Binding<Logger> log;
    private Binding<Files> fileModule;

    public ProvideDiskCacheProvidesAdapter(BaseModule module) {
      super("@javax.inject.Named(value=diskCache)/net.renroria.mobile.android.image.CacheInterface", true, "net.renroria.mobile.android.common.BaseModule", "provideDiskCache");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked") // Imprecise injection types require cast
    public void attach(Linker linker) {
      buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BaseModule.class, getClass().getClassLoader());
      log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
      fileModule = (Binding<Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", BaseModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(buildInterface);
      getBindings.add(log);
      getBindings.add(fileModule);
    }

    @Override
    public CacheInterface get() {
      // The arguments follow the order of provideDiskCache's parameters: build interface, logger,
      // then Files.
      return module.provideDiskCache(buildInterface.get(), log.get(), fileModule.get());
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class ProvideDownloadInterfaceProvidesAdapter extends ProvidesBinding<DownloadInterface>
      implements Provider<DownloadInterface> {
    private final BaseModule module;
    private Binding<TaskExecutorInterface> taskExecutor;
    /**
     * The download interface is built on top of the image download binding, which in turn needs
     * HTTP access from outside this module.
     */
    private Binding<ImageDownloadInterface> imageDownloadInterface;

    public ProvideDownloadInterfaceProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.image.DownloadInterface", true, "net.renroria.mobile.android.common.BaseModule", "provideDownloadInterface");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked") // Imprecise injection types require cast
    public void attach(Linker linker) {
      // This requests the same plain executor key as the image repository. Both therefore share
      // one TaskExecutorInterface singleton.
      taskExecutor = (Binding<TaskExecutorInterface>) linker.requestBinding("net.renroria.mobile.android.common.util.TaskExecutorInterface", BaseModule.class, getClass().getClassLoader());
      imageDownloadInterface = (Binding<ImageDownloadInterface>) linker.requestBinding("net.renroria.mobile.android.image.ImageDownloadInterface", BaseModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(taskExecutor);
      getBindings.add(imageDownloadInterface);
    }

    @Override
    public DownloadInterface get() {
      // The module method unwraps the executor's service before building the download manager;
      // this adapter only forwards the resolved objects.
      return module.provideDownloadInterface(taskExecutor.get(), imageDownloadInterface.get());
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class ProvideImageDownloadInterfaceProvidesAdapter extends ProvidesBinding<ImageDownloadInterface>
      implements Provider<ImageDownloadInterface> {
    private final BaseModule module;
    /**
     * The HTTP dependency is resolved from a key that getBindings in this adapter never registers,
     * so it must come from another module in the graph.
     */
    private Binding<HttpRequestInterface> httpInterface;
    private Binding<ApplicationBuildInterface> buildInterface;
    private Binding<Logger> log;

    public ProvideImageDownloadInterfaceProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.image.ImageDownloadInterface", true, "net.renroria.mobile.android.common.BaseModule", "provideImageDownloadInterface");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked") // Imprecise injection types require cast
    public void attach(Linker linker) {
      httpInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", BaseModule.class, getClass().getClassLoader());
      buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BaseModule.class, getClass().getClassLoader());
      log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpInterface);
      getBindings.add(buildInterface);
      getBindings.add(log);
    }

    @Override
    public ImageDownloadInterface get() {
      // The arguments follow the order of provideImageDownloadInterface's parameters: HTTP
      // interface, build interface, then logger.
      return module.provideImageDownloadInterface(httpInterface.get(), buildInterface.get(), log.get());
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class ProvidePurchaseVerifierProvidesAdapter extends ProvidesBinding<PurchaseVerifierInterface>
      implements Provider<PurchaseVerifierInterface> {
    private final BaseModule module;

    public ProvidePurchaseVerifierProvidesAdapter(BaseModule module) {
      // This binding has no inputs; the billing factory is the only binding in this adapter that
      // requests its key.
      super("net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface", true, "net.renroria.mobile.android.common.BaseModule", "providePurchaseVerifier");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public PurchaseVerifierInterface get() {
      return module.providePurchaseVerifier();
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class ProvideHttpRequestHelperProvidesAdapter extends ProvidesBinding<HttpRequestHelper>
      implements Provider<HttpRequestHelper> {
    private final BaseModule module;
    /**
     * Despite the name, this binding provides HttpRequestHelper, a key that none of the bindings
     * above request. Its library flag keeps validation from reporting it as unused.
     */
    private Binding<Logger> log;
    private Binding<ApplicationBuildInterface> buildInterface;

    public ProvideHttpRequestHelperProvidesAdapter(BaseModule module) {
      super("net.renroria.mobile.android.net.HttpRequestHelper", true, "net.renroria.mobile.android.common.BaseModule", "provideHttpRequestHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked") // Imprecise injection types require cast
    public void attach(Linker linker) {
      log = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
      buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", BaseModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(log);
      getBindings.add(buildInterface);
    }

    @Override
    public HttpRequestHelper get() {
      // Logger comes first and the build interface second, matching provideHttpRequestHelper's
      // signature.
      return module.provideHttpRequestHelper(log.get(), buildInterface.get());
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class ProvideFileModuleProvidesAdapter extends ProvidesBinding<Files>
      implements Provider<Files> {
    private final BaseModule module;

    public ProvideFileModuleProvidesAdapter(BaseModule module) {
      // Files is requested by the session logger, the disk cache and the billing factory, so its
      // single instance is shared by all three.
      super("net.renroria.mobile.android.file.Files", true, "net.renroria.mobile.android.common.BaseModule", "provideFileModule");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Files get() {
      return module.provideFileModule();
    }
  }

  /**
   * A {@code Binding<T>} which implements the provision logic for the
   * bound object. Effectively, an implementation of {@link javax.inject.Provider}.
   */
  public static final class ProvidePrefencesInterfaceProvidesAdapter extends ProvidesBinding<PreferencesInterface>
      implements Provider<PreferencesInterface> {
    private final BaseModule module;
    private Binding<Logger> logger;

    public ProvidePrefencesInterfaceProvidesAdapter(BaseModule module) {
      // The key is spelled correctly while the method name string is "providePrefencesInterface".
      // The method name string must match the BaseModule method as written, since it is only used
      // in diagnostics.
      super("net.renroria.mobile.android.common.util.PreferencesInterface", true, "net.renroria.mobile.android.common.BaseModule", "providePrefencesInterface");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked") // Imprecise injection types require cast
    public void attach(Linker linker) {
      // Preferences need only Logger. They sit near the bottom of the dependency chain, and
      // ApplicationBuildInterface builds on them.
      logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", BaseModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(logger);
    }

    @Override
    public PreferencesInterface get() {
      return module.providePrefencesInterface(logger.get());
    }
  }
}
