/*
 * Saves a capture of the OpenGL frame as an image file and deletes it again on request. initialize
 * must supply the view first, because capture and scaling both read its width and height.
 * getScreenshotAsFile does the work in order: getScreenshot reads RGBA pixels and puts the rows
 * top-down, scaleScreenshot wraps them in a bitmap and resizes it, ImageUtils compresses it at
 * qualityValue, and the bytes go to a timestamp-named file in external storage. A failed GL read
 * yields a null buffer, which becomes a null bitmap.
 */
package net.renroria.mobile.android.screenshot;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLException;
import android.view.View;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.renroria.mobile.android.file.FileHandle;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.util.ImageUtils;
import net.renroria.mobile.android.util.ScreenshotUtils;

public class AndroidScreenshot implements ScreenshotInterface {

	private static final int LOSSLESS_COMPRESS_RATIO = Quality.HIGHEST.getValue(); // 100
	private static final int DEFAULT_COMPRESS_RATIO = Quality.LOWEST.getValue(); // 10

	/**
	 * Set to Quality.LOWEST (10) in the constructor and not changed in the shown code, so every
	 * saved file is compressed at 10.
	 */
	private int qualityValue;

	/**
	 * Appended to the millisecond timestamp to form each output file name.
	 */
	private String extension = ".png"; // NOT final

	private List<Bitmap> screenshots = new ArrayList<Bitmap>();

	private Logger log;

	private HttpRequestInterface httpInterface;

	private Files fileModule;

	/**
	 * Null until initialize is called; getScreenshot and scaleScreenshot dereference it.
	 */
	private View gameView;

	/**
	 * Screenshot
	 * 
	 * @param log
	 * @param httpInterface
	 * @param fileModule
	 */
	@Inject
	public AndroidScreenshot(Logger log, HttpRequestInterface httpInterface,
	        Files fileModule) {
		this.log = log;
		this.httpInterface = httpInterface;
		this.fileModule = fileModule;
		this.qualityValue = DEFAULT_COMPRESS_RATIO;
	}

	/**
	 * Initialize - sets the view whose contents are captured.
	 * 
	 * @param gameView
	 */
	public void initialize(View gameView) {
		this.gameView = gameView;
	}

	/**
	 * Captures the screenshot.
	 * 
	 * @See Pixel format, rgba 4 bytes.
	 * @returns ByteBuffer
	 */
	private ByteBuffer getScreenshot() {
		log.d("getScreenshot");
		ByteBuffer screenshotAsByteBuffer; // in rgba
		int h = gameView.getHeight();
		int w = gameView.getWidth();
		log.d("screen width : " + w);
		log.d("screen height : " + h);
		// Four bytes per pixel (R, G, B, A), so a 3x2 view needs 6 pixels and 24 bytes.
		int totalPixelCount = w * h;
		int totalByteCountRGBA = totalPixelCount * 4;

		screenshotAsByteBuffer = ByteBuffer.allocateDirect(totalByteCountRGBA);
		log.d("buffer allocated");

		try {
			// Reads from the GL context current on the calling thread, whose origin is the
			// bottom-left corner, so row 0 in the buffer is the bottom of the screen.
			GLES10.glReadPixels(0, 0, w, h, GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, screenshotAsByteBuffer);
			log.d("pixels loaded into buffer");
			int totalBytesPerLine = w * 4; // rgba
			byte[] lines = new byte[totalByteCountRGBA];
			// We will reverse rows!
			for (int line = 0; line < h; line++) {
				screenshotAsByteBuffer.position((h - line - 1) * totalBytesPerLine);
				screenshotAsByteBuffer.get(lines, line * totalBytesPerLine, totalBytesPerLine);
			}
			// clear resets the position to 0 so put overwrites from the start; flip then leaves
			// the position at 0 so copyPixelsFromBuffer reads from the first byte.
			screenshotAsByteBuffer.clear();
			screenshotAsByteBuffer.put(lines);
			screenshotAsByteBuffer.flip();

		} catch (GLException e) {
			log.e("Exception occured while getting screenshot!", e);
			// The null is passed on; scaleScreenshot then returns null instead of a bitmap.
			screenshotAsByteBuffer = null;
		}

		return screenshotAsByteBuffer;
	}

	/**
	 * Scales screenshot for thumbnail usage.
	 * 
	 * @Calls ScreenshotUtils
	 * @return Bitmap
	 */
	private Bitmap scaleScreenshot(ByteBuffer screenshotAsByteBuffer) {
		final Bitmap screenShot;

		if (screenshotAsByteBuffer != null) {

			// Both target sizes come from ScreenshotUtils, given the view size and 800.
			int scaledWidth = ScreenshotUtils.getScreenshotWidth(gameView.getWidth(),
			        gameView.getHeight(), 800);
			int scaledHeight = ScreenshotUtils.getScreenshotHeight(gameView.getWidth(),
			        gameView.getHeight(), 800);
			log.d("decoding byte array into bitmap!");
			// The bitmap is made at full view size because copyPixelsFromBuffer needs it to match
			// the 4-bytes-per-pixel buffer exactly.
			Bitmap bitmap = Bitmap.createBitmap(gameView.getWidth(), gameView.getHeight(),
			        Bitmap.Config.ARGB_8888);
			bitmap.copyPixelsFromBuffer(screenshotAsByteBuffer);
			// The false flag turns off bilinear filtering while scaling.
			screenShot = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
		} else {
			screenShot = null;
		}

		return screenShot;
	}

	/**
	 * Get screenshot as a file.
	 * 
	 * @return File
	 */
	public File getScreenshotAsFile() {
		ByteBuffer bitmapSource = getScreenshot();
		Bitmap scaledScreenshot = scaleScreenshot(bitmapSource);
		byte[] compressedData = ImageUtils.compressAsByteArray(scaledScreenshot, qualityValue);
		// Two captures in the same millisecond get the same name.
		String filename = System.currentTimeMillis() + extension;
		FileHandle fh = fileModule.external(filename);
		fh.writeBytes(compressedData, false);
		File file = fh.file();
		return file;
	}

	/**
	 * Called when screenshot - specified via fileName - is no longer needed.
	 * 
	 * @param fileName
	 */
	public void disposeAsFile(String fileName) {
		// fileName is resolved against external storage, as getScreenshotAsFile does; the result
		// of delete is ignored.
		fileModule.external(fileName).file().delete();
	}

	/**
	 * Enum for quality levels.
	 * 
	 */
	public enum Quality {
		/**
		 * The values are image quality levels from 10 to 100, as given to the compression step.
		 */
		LOWEST(10), // 10
		LOW(25), // 25
		MEDIUM(50), // 50
		HIGH(75), // 75
		HIGHEST(100); // 100

		private final int value;

		private Quality(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}
}
