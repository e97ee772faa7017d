/*
 * Base of the download pipeline's steps: each is a Callable run on the download's thread, which
 * stops (InterruptedException) as soon as that thread is interrupted by a cancel or pause.
 */
package app.worker

import java.util.concurrent.Callable

abstract class BaseWorker<T> : Callable<T> {
    @Throws(InterruptedException::class)
    protected fun checkCancelled() {
        if (Thread.interrupted()) {
            throw InterruptedException()
        }
    }
}
