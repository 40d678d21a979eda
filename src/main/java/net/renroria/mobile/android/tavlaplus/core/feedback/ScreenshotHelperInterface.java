/*
 * Declares two operations: obtain a screenshot as a File, and dispose of one by its file name.
 */
package net.renroria.mobile.android.tavlaplus.core.feedback;

import java.io.File;

public interface ScreenshotHelperInterface {
    File getScreenshotAsFile();
    void disposeAsFile(String screenshotFileName);
}
