/*
 * Coroutine interceptor that wraps each continuation in GdxContinuation, treating the thread that
 * called initialize as the GL thread.
 */
package net.renroria.mobile.android.tavlaplus.core.guestlogin

import kotlin.coroutines.experimental.AbstractCoroutineContextElement
import kotlin.coroutines.experimental.Continuation
import kotlin.coroutines.experimental.ContinuationInterceptor

object GdxUI : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    private var glThread: Thread? = null

    /**
     * Call this from the GL thread before coroutines resume; until then no thread counts as the GL
     * thread.
     */
    fun initialize() {
        glThread = Thread.currentThread()
    }

    val isOnGlThread: Boolean
        get() = Thread.currentThread() === glThread

    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> {
        return GdxContinuation(continuation)
    }
}
