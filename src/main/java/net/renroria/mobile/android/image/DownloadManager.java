package net.renroria.mobile.android.image;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * An asynchronous download manager. Uses an ImageDownloadInterface internally to download the incoming urls.
 * If downlod succeeds, it calls the incoming DownloadListener#onSuccess method with image bytes.
 * Otherwise, it calls DownloadListener#onFailed.
 *
 * A url that is already being downloaded is not downloaded again. Subsequent calls for the same path
 * while its download is in progress get an early return.
 */
public class DownloadManager implements DownloadInterface {

    private Map<String, Future> activeTasks = new ConcurrentHashMap<>();
    private final ImageDownloadInterface imageDownloadInterface;
    private ExecutorService executor;

    public DownloadManager(ExecutorService executorService, ImageDownloadInterface imageDownloadInterface) {
        this.imageDownloadInterface = imageDownloadInterface;
        this.executor = executorService;
    }


    @Override
    public void download(String path, DownloadListener downloadListener) {
        // Only the path is checked for duplicates, so a second request for the same path gets no
        // callback at all.
        boolean isInProgress = activeTasks.containsKey(path); //yes, we only check path.

        if (!isInProgress) {
            submitTask(new DownloadTask(path, downloadListener));
        }
    }

    private void submitTask(DownloadTask downloadTask) {
        // The entry is added before the task is handed to the executor, so a very fast task
        // cannot remove its entry before it is added.
        FutureTask<Void> future = new FutureTask<>(downloadTask, null);
        activeTasks.put(downloadTask.getUrl(), future);
        try {
            executor.execute(future);
        } catch (RuntimeException e) {
            activeTasks.remove(downloadTask.getUrl());
            throw e;
        }
    }

    private final class DownloadTask implements Runnable {
        private final String url;
        private final DownloadListener downloadListener;

        public DownloadTask(String url, DownloadListener downloadListener) {
            this.url = url;
            this.downloadListener = downloadListener;
        }

        @Override
        public void run() {
            try {
                byte[] bytes = imageDownloadInterface.download(url);

                if (bytes == null) {
                    downloadListener.onFailed("download returned NULL.", null);
                } else {
                    downloadListener.onSuccess(bytes);
                }

            } catch (Exception e) {
                downloadListener.onFailed("Exception caught while downloading " + url, e);
            } finally {
                // The entry is always removed, whether the download succeeds, fails or throws, so
                // the URL can be requested again.
                activeTasks.remove(url);
            }
        }

        public String getUrl() {
            return url;
        }
    }
}
