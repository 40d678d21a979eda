package com.google.android.gles_jni;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/** Stand-in for the device's EGL context (no GPU under Robolectric): its GL answers version strings and nothing else. */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;
    private final GL gl = (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> {
        if (m.getName().equals("glGetString")) return "OpenGL ES 2.0";
        Class<?> r = m.getReturnType();
        return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : r == float.class ? 0f : null;
    });
    public EGLContextImpl(long ctx) { mEGLContext = ctx; }
    public GL getGL() { return gl; }
}
