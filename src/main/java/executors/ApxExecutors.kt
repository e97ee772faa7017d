/*
 * The SDK's threads: the main thread (where callbacks to the host run) and a background pool for
 * database, network and file work.
 */
package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

open class ApxExecutors {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val mainThread = Executor { mainHandler.post(it) }
    private val background: ExecutorService = Executors.newCachedThreadPool()
    private val downloads: ExecutorService = Executors.newFixedThreadPool(2)

    fun mainThread(): Executor = mainThread

    /** Where results are handed back to the host: the main thread. */
    fun callbackExecutor(): Executor = mainThread

    fun getExecutor(): Executor = background

    fun runInBackground(task: Runnable) {
        background.execute(task)
    }

    fun <T> submit(task: Callable<T>): Future<T> = background.submit(task)

    /** Runs a download request (DownloadRequest). */
    fun enqueue(request: Runnable) {
        background.execute(request)
    }

    /** Runs a download, at most two at a time. */
    fun startDownload(task: Runnable) {
        downloads.execute(task)
    }
}
