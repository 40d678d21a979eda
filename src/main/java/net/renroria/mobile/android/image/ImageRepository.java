/*
 * Looks up image bytes in three tiers: memory on the caller's thread, then disk on the task
 * executor, then a network download. Each hit is posted as an ImageEvent to the given listener, or
 * to the bus when there is no listener, and hits from lower tiers are copied into the higher
 * caches. A listener also gets onImageEventFail for each tier that misses. For example, a memory
 * miss, a disk miss and a successful download give two failure calls followed by one success.
 * initialize must be called first so that the disk cache is open.
 */
package net.renroria.mobile.android.image;

import com.squareup.otto.Bus;

import java.util.Map;

import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.log.Logger;

/**
 * Manages caching and downloading of images. Posts ImageEvent with image data to the bus,
 * or to the given ImageEventListener when there is one.
 * <p/>
 * UI components (ImageView, BitmapDrawable etc.) could listen to these events with at less data (byte[]) copy.
 *
 */
public class ImageRepository {

    /**
     * Runs the disk lookup and the download hand-off off the caller's thread.
     */
    private TaskExecutorInterface taskExecutor;
    private final CacheInterface memoryCache;
    private final CacheInterface diskCache;
    private final DownloadInterface downloadManager;
    private final Bus bus;
    private final Logger log;

    public ImageRepository(TaskExecutorInterface taskExecutor, CacheInterface memoryCache, CacheInterface diskCache, DownloadInterface downloadManager, Bus bus, Logger logger) {
        this.taskExecutor = taskExecutor;
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
        this.downloadManager = downloadManager;
        this.bus = bus;
        this.log = logger;
    }

    public void initialize() {
        log.d("Initializing caches.");
        memoryCache.initialize();
        diskCache.initialize();
    }

    /**
     * Both public entry points pass a null bundle map, so events created from them carry null
     * bundleMap.
     */
    public void requestImage( final String url,  final String target, final ImageEventListener imageEventListener ) {
        requestImageData(url, target, null, imageEventListener);
    }

    public void requestImage( final String url,  final String target ) {
        requestImageData(url, target, null, null);
    }

    @SuppressWarnings("ConstantConditions")
    private void requestImageData(final String url, final String target, final Map<String, String> bundleMap, final ImageEventListener imageEventListener) {
        // Only this memory lookup runs synchronously on the caller's thread.
        byte[] bytes = memoryCache.get(url);

        if (bytes != null) { //memory hit
            ImageEvent imageEvent = new ImageEvent(ImageEvent.Source.MEMORY, bytes, url, target, bundleMap);
            postImageEvent(imageEventListener, imageEvent);
            return;
        }

        // Reports a miss for this tier even though the lookup continues, so a listener can still
        // receive a success afterwards.
        if (imageEventListener != null) {
            imageEventListener.onImageEventFail("Image requesting from memory - fail");
        }
        //memory miss -> go to disk on a background thread
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                requestImageAsync(url, target, bundleMap, imageEventListener);
            }
        });
    }

    /**
     * Delivery goes to either the listener or the bus, never both; with a listener, nothing
     * reaches the bus.
     */
    private void postImageEvent(final ImageEventListener imageEventListener, final ImageEvent imageEvent) {
        if (imageEventListener != null) {
            imageEventListener.onImageEventSuccess(imageEvent);
        } else {
            bus.post(imageEvent);
        }
    }

    private void requestImageAsync(final String url, final String target, final Map<String, String> bundleMap, final ImageEventListener imageEventListener) {
        byte[] bytes = diskCache.get(url);

        if (bytes != null) { //disk hit

            // Promotes a disk hit into memory so that the next request for the URL is served
            // synchronously.
            memoryCache.put(url, bytes); //cache in memory

            ImageEvent imageEvent = new ImageEvent(ImageEvent.Source.DISK, bytes, url, target, bundleMap);
            postImageEvent(imageEventListener, imageEvent);
            return;
        }

        if (imageEventListener != null) {
            imageEventListener.onImageEventFail("Image requesting from disk - fail");
        }
        //neither memory nor disk is available, initiate a download
        downloadManager.download(url, new DownloadListener() {
            @Override
            public void onSuccess(byte[] byteData) {
                // Runs on the download thread and fills both caches before posting, so later
                // requests hit memory.
                memoryCache.put(url, byteData);
                diskCache.put(url, byteData);

                ImageEvent imageEvent = new ImageEvent(ImageEvent.Source.NETWORK, byteData, url, target, bundleMap);
                postImageEvent(imageEventListener, imageEvent);

                log.d(url + " downloaded and cached.");
            }

            @Override
            public void onFailed(String error, Throwable cause) {
                log.w("Image not found " + error);
                if (imageEventListener != null) {
                    imageEventListener.onImageEventFail(error);
                }
                if (cause != null) {
                    log.w(cause.getMessage(), cause);
                }
            }
        });
    }



    /**
     * Receives events directly instead of through the bus, and also receives the intermediate miss
     * messages for each tier.
     */
    public interface ImageEventListener {

        public void onImageEventSuccess(ImageEvent imageEvent);

        public void onImageEventFail(String errorMsg);
    }

}
