package net.renroria.host;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's GL driver under Robolectric: shaders, programs and objects get increasing
 * ids, compiling and linking succeed, and every other call libgdx makes does nothing.
 */
@Implements(GLES20.class)
public class ShadowGLES20 {
    private static int nextId = 1;

    @Implementation protected static int glCreateShader(int type) { return nextId++; }
    @Implementation protected static int glCreateProgram() { return nextId++; }
    @Implementation protected static void glGenBuffers(int n, IntBuffer ids) { fill(n, ids); }
    @Implementation protected static void glGenBuffers(int n, int[] ids, int offset) { fill(n, ids, offset); }
    @Implementation protected static void glGenTextures(int n, IntBuffer ids) { fill(n, ids); }
    @Implementation protected static void glGenTextures(int n, int[] ids, int offset) { fill(n, ids, offset); }
    @Implementation protected static void glGenFramebuffers(int n, IntBuffer ids) { fill(n, ids); }
    @Implementation protected static void glGenFramebuffers(int n, int[] ids, int offset) { fill(n, ids, offset); }
    @Implementation protected static void glGenRenderbuffers(int n, IntBuffer ids) { fill(n, ids); }
    @Implementation protected static void glGenRenderbuffers(int n, int[] ids, int offset) { fill(n, ids, offset); }

    @Implementation protected static void glGetShaderiv(int shader, int name, IntBuffer params) {
        // Only GL_COMPILE_STATUS reads 1; any other query, such as the info log length, reads 0,
        // unlike a driver.
        params.put(params.position(), name == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation protected static void glGetProgramiv(int program, int name, IntBuffer params) {
        params.put(params.position(), name == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    /**
     * Every name gives 4096, where a driver answers each query with its own value.
     */
    @Implementation protected static void glGetIntegerv(int name, IntBuffer params) { params.put(params.position(), 4096); }
    /**
     * Every name gets this one string, extensions and vendor included.
     */
    @Implementation protected static String glGetString(int name) { return "OpenGL ES 2.0"; }
    @Implementation protected static int glCheckFramebufferStatus(int target) { return GLES20.GL_FRAMEBUFFER_COMPLETE; }

    private static void fill(int n, IntBuffer ids) {
        for (int i = 0; i < n; i++) ids.put(ids.position() + i, nextId++);
    }

    private static void fill(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) ids[offset + i] = nextId++;
    }
}
