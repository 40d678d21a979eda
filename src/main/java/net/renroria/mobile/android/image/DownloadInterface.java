package net.renroria.mobile.android.image;

/**
 * Interface for downloading a file.
 */
public interface DownloadInterface {

    /**
     * The listener is notified asynchronously.
     */
    public void download(String path, DownloadListener downloadListener);

}
