/*
 * Downloads bytes through the HTTP interface, decodes them into a Bitmap and re-encodes that
 * bitmap as PNG, returning the PNG bytes. It returns null when the HTTP download returns null or
 * when PNG compression fails. On SDK levels below HONEYCOMB the decoded bitmap is recycled once it
 * has been encoded.
 */
package net.renroria.mobile.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.ByteArrayOutputStream;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

/**
 * Implementation of the ImageDownloadInterface.
 */
public class AndroidImageDownload implements ImageDownloadInterface {

    private ApplicationBuildInterface buildInterface;
    private Logger log;
    private HttpRequestInterface httpInterface;

    public AndroidImageDownload(HttpRequestInterface httpInterface, ApplicationBuildInterface buildInterface, Logger logger) {
        this.buildInterface = buildInterface;
        this.log = logger;
        this.httpInterface = httpInterface;
    }

    @Override
    public byte[] download(String url) throws Exception{
        byte[] bytes = httpInterface.download(url);

        byte[] compressedBytes = null;
        if (bytes != null) {
            Bitmap source = BitmapFactory.decodeByteArray(bytes, 0, bytes.length); //NOSONAR
            compressedBytes = bitmapToByteArray(source);
            clearNativeBitmapData(source);
        }

        return compressedBytes;
    }

    private void clearNativeBitmapData(Bitmap source) {
        // Only on SDK levels below HONEYCOMB is the bitmap recycled right away, to free its pixel
        // memory eagerly; newer levels leave it to garbage collection.
        if (buildInterface.getSdkInt() < Build.VERSION_CODES.HONEYCOMB) {
            source.recycle();
        }
    }

    private byte[] bitmapToByteArray(Bitmap source) {
        // The initial buffer size is two bytes per pixel; for example, a 100x50 image starts with
        // 10,000 bytes. The stream grows past this if needed.
        int initCapacity = 2 * source.getWidth() * source.getHeight();

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(initCapacity);
        // PNG is lossless, so Android ignores the quality argument of 0.
        if (source.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream)) {
            return byteArrayOutputStream.toByteArray();
        } else {
            // The stream grows on its own, so a failed compress does not depend on the buffer
            // size and null is returned.
            return null;
        }
    }
}
