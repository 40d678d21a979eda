/*
 * Scales a width and height so the longer side fits within maxSideSize while keeping the aspect
 * ratio. The two methods must get the same arguments to return a matching pair, and a square is
 * handled like a landscape image. Example: 1080x1920 with a limit of 960 gives 540x960, and sizes
 * already within the limit come back unchanged.
 */
package net.renroria.mobile.android.util;

public class ScreenshotUtils {
    public static int getScreenshotWidth(final int width, final int height, final int maxSideSize) {
        final int preferredWidth;
        if (width < height) {
            if (height > maxSideSize) {
                // The shorter side is scaled by maxSideSize over the longer side, and the int cast
                // truncates any fraction.
                preferredWidth = (int) ((float) maxSideSize * width / height);
            } else {
                preferredWidth = width;
            }
        } else {
            if (width > maxSideSize) {
                preferredWidth = maxSideSize;
            } else {
                preferredWidth = width;
            }
        }
        return preferredWidth;
    }

    public static int getScreenshotHeight(final int width, final int height, final int maxSideSize) {
        final int preferredHeight;
        if (width < height) {
            if (height > maxSideSize) {
                preferredHeight = maxSideSize;
            } else {
                preferredHeight = height;
            }
        } else {
            if (width > maxSideSize) {
                preferredHeight = (int) ((float) maxSideSize * height / width);
            } else {
                preferredHeight = height;
            }
        }
        return preferredHeight;
    }
}
