/*
 * Declares how the shared services of the app are built: logging, an event bus, two task
 * executors, preferences, build information, file access, image caching and downloading, HTTP
 * helpers and in-app billing. Each @Provides @Singleton method is called at most once per graph,
 * and its result goes to every dependent. Parameters are filled from other providers here or from
 * included modules. Qualifiers split same-typed services: a named single-thread executor versus
 * the general one, and a named memory cache versus a named disk cache. The image pipeline goes
 * from file access and build information to the disk cache, then joins the memory cache, the
 * download manager, the bus and the logger in ImageRepository.
 */
package net.renroria.mobile.android.common;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import net.renroria.mobile.android.buildinfo.AndroidBuild;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.AndroidPreferences;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutor;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.crypto.CryptInterface;
import net.renroria.mobile.android.facebook.util.ProfilePictureCacheCleaner;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.file.LwjglFiles;
import net.renroria.mobile.android.image.AndroidImageDownload;
import net.renroria.mobile.android.image.CacheInterface;
import net.renroria.mobile.android.image.DiskCache;
import net.renroria.mobile.android.image.DownloadInterface;
import net.renroria.mobile.android.image.DownloadManager;
import net.renroria.mobile.android.image.ImageDownloadInterface;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.image.MemoryLruCache;
import net.renroria.mobile.android.inappbilling.IabFactoryImpl;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.DesktopLogger;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.log.session.SessionLoggerImpl;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.NetModule;

/**
 * complete = false lets this module depend on types it does not provide, such as
 * HttpRequestInterface. library = true stops validation from flagging providers that nothing in
 * the graph injects. The injects entries allow members injection of Bus and
 * ProfilePictureCacheCleaner instances from this graph.
 */
@Module(
        includes = NetModule.class,
        injects = {
                Bus.class,
                ProfilePictureCacheCleaner.class,
        },
        complete = false,
        library = true
)
public class BaseModule {

    @Provides
    @Singleton
    public SessionLogger provideSessionLogger(Logger logger, @Named("SingleThreadTaskExecutor")TaskExecutorInterface taskExecutor, Files fileModule) {
        return new SessionLoggerImpl(logger, taskExecutor, fileModule);
    }

    @Provides
    @Singleton
    public Logger provideLogger() {
        return new DesktopLogger();
    }

    @Provides
    @Singleton
    public Bus provideBus() {
        // ThreadEnforcer.ANY lets Otto accept register and post calls from any thread. Services
        // that run on executor threads can therefore post to this bus.
        return new Bus(ThreadEnforcer.ANY);
    }

    @Provides
    @Singleton
    @Named("SingleThreadTaskExecutor")
    public TaskExecutorInterface singleThreadTaskExecutor(Logger log) {
        return Utils.createSingleThreadTaskExecutor("SingleThreadTaskExecutor");
    }

    @Provides
    @Singleton
    public TaskExecutorInterface taskExecutor(Logger log) {
        return new TaskExecutor(log);
    }

    @Provides
    @Singleton
    public IabFactoryInterface iabFactoryInterface(Bus bus, Logger logger, PurchaseVerifierInterface purchaseVerifierInterface, SessionLogger sessionLogger, ApplicationBuildInterface buildInterface,
                                            HttpRequestInterface httpInterface, Files fileModule, TaskExecutorInterface taskExecutor, PreferencesInterface preferences) {
        IabFactoryImpl iabFactory = new IabFactoryImpl(bus, logger, purchaseVerifierInterface, sessionLogger, buildInterface, httpInterface, fileModule, taskExecutor, preferences);
        return iabFactory;
    }

    @Provides
    @Singleton
    CryptInterface provideCrypticInterface() {
        return new CryptInterface() {
            @Override
            public String encryptBase64(String unencryptedString) throws Exception {
                return unencryptedString;
            }

            @Override
            public String decryptBase64(String encryptedString) throws Exception {
                return encryptedString;
            }
        };
    }

    @Provides
    @Singleton
    public ApplicationBuildInterface provideBuildInterface(PreferencesInterface preferences) {
        return new AndroidBuild(preferences);
    }

    @Provides
    @Singleton
    ImageRepository provideImageRepository(TaskExecutorInterface taskExecutor, @Named("memoryCache") CacheInterface memoryCache, @Named("diskCache") CacheInterface diskCache,
                                           DownloadInterface downloadInterface, Bus bus, Logger log) {
        return new ImageRepository(taskExecutor, memoryCache, diskCache, downloadInterface, bus, log);
    }

    @Provides
    @Singleton
    @Named("memoryCache")
    CacheInterface provideMemoryCache() {
        return new MemoryLruCache();
    }

    @Provides
    @Singleton
    @Named("diskCache")
    CacheInterface provideDiskCache(ApplicationBuildInterface buildInterface, Logger log, Files fileModule) {
        return new DiskCache(buildInterface, log, fileModule);
    }

    @Provides
    @Singleton
    DownloadInterface provideDownloadInterface(TaskExecutorInterface taskExecutor, ImageDownloadInterface imageDownloadInterface) {
        // Only the executor service is passed on, so downloads run on the same service that backs
        // the general TaskExecutorInterface singleton.
        return new DownloadManager(taskExecutor.getExecutorService(), imageDownloadInterface);
    }

    @Provides
    @Singleton
    ImageDownloadInterface provideImageDownloadInterface(HttpRequestInterface httpInterface, ApplicationBuildInterface buildInterface, Logger log) {
        return new AndroidImageDownload(httpInterface, buildInterface, log);
    }

    @Provides
    @Singleton
    PurchaseVerifierInterface providePurchaseVerifier() {
        return new PurchaseVerifierInterface() {
            @Override
            public void verify(PurchaseSuccessEvent purchaseSuccessEvent, VerificationListener listener) {
                throw new RuntimeException("You should provide a real implementation for PurchaseVerifierInterface");
            }
        };
    }

    @Provides
    @Singleton
    HttpRequestHelper provideHttpRequestHelper(Logger log, ApplicationBuildInterface buildInterface) {
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper(log, buildInterface);
        return httpRequestHelper;
    }

    @Provides
    @Singleton
    Files provideFileModule() {
        // Files is a singleton, so the session logger, the disk cache and the billing factory all
        // share this one LwjglFiles instance.
        return new LwjglFiles();
    }

    @Provides
    @Singleton
    public PreferencesInterface providePrefencesInterface(Logger logger) {
        AndroidPreferences androidPreferences = new AndroidPreferences(logger);
        return androidPreferences;
    }
}
