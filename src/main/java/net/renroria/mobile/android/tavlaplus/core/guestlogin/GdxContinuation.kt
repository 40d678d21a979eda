/*
 * Wraps a coroutine continuation so that its value or exception is delivered on the GL thread
 * recorded by GdxUI. It resumes directly when already on that thread and otherwise posts the
 * resumption to libGDX's runnable queue.
 */
package net.renroria.mobile.android.tavlaplus.core.guestlogin

import com.badlogic.gdx.Gdx
import kotlin.coroutines.experimental.Continuation
import kotlin.coroutines.experimental.CoroutineContext

// Resumes the wrapped continuation on the libGDX GL thread.
internal class GdxContinuation<T>(val cont: Continuation<T>) : Continuation<T> {
    override val context: CoroutineContext
        get() = cont.context

    override fun resume(value: T) {
        // If GdxUI.initialize was never called, isOnGlThread is false, so every resumption is
        // posted.
        if (GdxUI.isOnGlThread) {
            cont.resume(value)
        } else {
            // postRunnable runs the block later on the render thread, so the resumption is
            // deferred rather than immediate.
            Gdx.app.postRunnable {
                cont.resume(value)
            }
        }
    }

    override fun resumeWithException(exception: Throwable) {
        if (GdxUI.isOnGlThread) {
            cont.resumeWithException(exception)
        } else {
            Gdx.app.postRunnable {
                cont.resumeWithException(exception)
            }
        }
    }
}
