package net.renroria.mobile.android.image;

/**
 * Downloads a file from network for the incoming url.
 */
public interface ImageDownloadInterface {

    /**
     * This may return null when nothing was downloaded.
     */
    public byte[] download(String url) throws Exception;

}
