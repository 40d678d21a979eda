/*
 * Encodes a Bitmap as JPEG into an in-memory byte array, passing compressRatio to Bitmap.compress
 * as the JPEG quality, which Android takes on a 0 to 100 scale.
 */
package net.renroria.mobile.android.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
    public static byte[] compressAsByteArray(Bitmap bitmap, int compressRatio) {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, compressRatio, bos);

        final byte[] compressedData = bos.toByteArray();
        return compressedData;
    }
}
