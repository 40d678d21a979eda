/*
 * Passes screenshot requests on to an AndroidScreenshot set by initialize: getScreenshotAsFile
 * returns its file, and disposeAsFile hands it the file name to dispose of. initialize must run
 * before either call.
 */
package net.renroria.mobile.android.tavlaplus.android;

import java.io.File;

import net.renroria.mobile.android.screenshot.AndroidScreenshot;
import net.renroria.mobile.android.tavlaplus.core.feedback.ScreenshotHelperInterface;

public class ScreenshotHelperAndroid implements ScreenshotHelperInterface {

    private AndroidScreenshot androidScreenshot;

    public void initialize(AndroidScreenshot androidScreenshot) {
        this.androidScreenshot = androidScreenshot;
    }

    @Override
    public File getScreenshotAsFile() {
        return androidScreenshot.getScreenshotAsFile();
    }

    @Override
    public void disposeAsFile(String fileName) {
        androidScreenshot.disposeAsFile(fileName);
    }
}
