package net.renroria.mobile.android.image;

/**
 * Listener that informs download success/failure status to caller of DownloadManager#download method.
 */
public interface DownloadListener {

    public void onSuccess(byte[] bytes);

    /**
     * cause may be null when there is no exception.
     */
    public void onFailed(String error, Throwable cause);

}
