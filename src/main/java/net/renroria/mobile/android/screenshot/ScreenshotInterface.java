/*
 * Empty interface with no methods; AndroidScreenshot implements it, so it names a type only.
 */
package net.renroria.mobile.android.screenshot;

public interface ScreenshotInterface {

}
