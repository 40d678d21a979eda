package net.renroria.host;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the device's GL surface under Robolectric: no GL thread; once resumed and attached the
 * renderer is told the surface exists, as large as the screen, then draws a frame every 16 ms on the main looper until paused;
 * a queued event (the pause frame) runs on a thread of its own.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

    private final Handler main = new Handler(Looper.getMainLooper());
    private GLSurfaceView.Renderer renderer;
    private boolean created;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            renderer.onDrawFrame(GL);
            main.postDelayed(this, 16);
        }
    };

    @Implementation protected void setRenderer(GLSurfaceView.Renderer renderer) { this.renderer = renderer; }
    @Implementation protected void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser) { }
    @Implementation protected void setEGLContextClientVersion(int version) { }
    @Implementation protected void setPreserveEGLContextOnPause(boolean preserve) { }
    @Implementation protected void setRenderMode(int mode) { }
    @Implementation protected void requestRender() { }
    /** As on a device, a queued event runs on a GL thread of its own: libgdx's pause waits on the main thread for it. */
    @Implementation protected void queueEvent(Runnable r) { new Thread(r, "GLThread").start(); }

    @Implementation
    protected void onResume() {
        main.postDelayed(() -> {
            if (!created) {
                created = true;
                renderer.onSurfaceCreated(GL, null);
                DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
                renderer.onSurfaceChanged(GL, screen.widthPixels, screen.heightPixels);
            }
            if (!running) {
                running = true;
                main.post(frame);
            }
        }, 16);
    }

    @Implementation protected void onPause() { running = false; }
}
